/*
 * Process-wide singleton that decides at launch whether to open the splash ad screen or go
 * straight to the main screen, and that holds user state used elsewhere. showSplashAd takes the ad
 * candidate from adInfo, or from the last splash ad saved in the config store, and checks it
 * through a global task. It then navigates and finishes the launching activity. refreshUserTag
 * fetches the user's tag from the course API and maps it to userType. getIndexName turns userType
 * into an index name, and reset clears it. The dictionary config is loaded lazily from preferences
 * and cached.
 */
package com.sybenor.sybenor.splashad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.course.body.GradeListResponse;
import com.sybenor.sybenor.course.config.DicConfigResponse;
import com.sybenor.sybenor.course.config.UserTagResponse;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.room.ad.AdHelper;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.ActivityUtils;
import com.sybenor.sybenor.utils.NetworkUtil;
import com.sybenor.sybenor.utils.TaskExecutor;

import course.CourseApi;
import app.callback.Callback2;
import app.urls.AppConstants;
import app.prefs.AppConfigStore;

import java.io.File;

@SuppressLint("CheckResult")
public class SplashAdManager {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private volatile static SplashAdManager instance = null;

    public AdvertData.BeList.AdInfo adInfo;
    /**
     * Starts at 0. reset sets it to -1 to mean unknown, and refreshUserTag sets it to 0 or 1.
     */
    public int userType;

    private DicConfigResponse dicConfig;

    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (null == instance) {
            synchronized (SplashAdManager.class) {
                if (null == instance) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    public void showSplashAd(final Activity activity) {
        if (activity == null) {
            return;
        }
        // 判断是否连接网络
        if (!NetworkUtil.isOnline()) {
            // When offline, no ad is attempted: the user goes to the main screen and the launcher
            // finishes, so it is not left on the back stack.
            MainActivity.startMainActivity(activity);
            activity.finish();
            return;
        }
        // An ad already held in memory is kept; otherwise the last persisted splash ad is reused,
        // which may be null.
        if (adInfo == null) {
            adInfo = AppConfigStore.getLastSplashAd();
        }

        TaskExecutor.instance.execGlobalTask(new Callback2() {
            // Shared between the two callbacks: the navigation in onFailure uses whatever value
            // onSuccess stored, and false if onSuccess has not run.
            boolean adReady;

            @Override
            public void onSuccess() {
                AdvertData.BeList.AdInfo info = adInfo;
                // Ready only if the ad exists, its local path is non-empty, that file exists on
                // disk and AdHelper allows showing it for MENU_ID_HELP.
                adReady = info != null
                        && !Utils.isStringEmpty(info.getLocalPath())
                        && new File(adInfo.getLocalPath()).exists()
                        && AdHelper.Companion.canShowAd(AppConstants.MENU_ID_HELP);
            }

            @Override
            public void onFailure() {
                if (adReady) {
                    SplashADActivity.start(activity, false);
                } else {
                    MainActivity.startMainActivity(activity);
                }
                // The launching activity finishes in both branches, so the user lands only on the
                // chosen screen.
                activity.finish();
            }
        });
    }

    public void reset() {
        userType = -1;
        adInfo = null;
    }

    public DicConfigResponse getDicConfig() {
        // Until setDicConfig stores a value, the first call loads from preferences. A null result
        // is loaded again on the next call.
        if (dicConfig == null) {
            dicConfig = AppConfigStore.loadDicConfigFromPrefs();
        }
        return dicConfig;
    }

    public void setDicConfig(DicConfigResponse config) {
        this.dicConfig = config;
    }

    @SuppressLint("CheckResult")
    public void fetchIndex(FragmentActivity mActivity, final OnIndexListener onIndexListener) {
        // Gives up without calling the listener if the activity is gone, the user is not logged in
        // or no user type has been stored.
        if (mActivity == null || ActivityUtils.isActivityDestroyed(mActivity)) {
            return;
        }

        if (!LoginUtils.INSTANCE.isLoggedIn())
            return;

        if (TextUtils.isEmpty(AppConfigStore.getUserType())) {
            return;
        }

        if (onIndexListener != null) {
            onIndexListener.getIndex(getIndexName());
        }
    }

    public AdvertData.BeList.AdInfo getAdInfo() {
        return adInfo;
    }

    public String getIndexName() {
        // For example, userType 1 gives "study", 0 gives "home", and -1 after reset gives an empty
        // string.
        if (userType > -1) {
            if (userType == 1)
                return "study";
            return "home";
        } else {
            return "";
        }
    }

    public void refreshUserTag() {
        if (!LoginUtils.INSTANCE.isLoggedIn()) {
            return;
        }
        // The call returns the response body directly on the caller's thread. A null result leaves
        // both userType and the stored type unchanged.
        RespBody<XueError, UserTagResponse> responseRespBody = CourseApi.getUserTagConfig();
        if (responseRespBody.result != null) {

            AppConfigStore.getDicConfig();
            // Only "LOW_PRICE_USER" maps to 1; "NEW_USER" and any other tag map to 0. The raw tag
            // string is persisted as it came.
            if ("NEW_USER".equals(responseRespBody.result.userType)) {
                userType = 0;
            } else if ("LOW_PRICE_USER".equals(responseRespBody.result.userType)) {
                userType = 1;
            } else {
                userType = 0;
            }
            AppConfigStore.setUserType(responseRespBody.result.userType);
        }
    }

    /**
     * fetchIndex passes the value of getIndexName to this listener.
     */
    public interface OnIndexListener {
        public void getIndex(String index);
    }

    public interface DataLoadListener {
        void onConfigLoaded(DicConfigResponse response);

        void onGradeListLoaded(GradeListResponse response);
    }
}
