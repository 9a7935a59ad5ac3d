/*
 * Base activity for the live room: it owns one course-session data object and one session manager,
 * hands them out through the lifecycle-loader methods and destroys both when the activity
 * finishes. Requests started for a result are registered by token, and every onActivityResult call
 * is fanned out to them, each one filtering by its own request code. An exit confirmation is built
 * on demand, choosing the small-class or the regular dialog from the global course config, and
 * confirming it ends in safeFinish. logConfig reports the device Configuration to statistics,
 * telling the first entry apart from later ones.
 */
package com.sybelio.library.liveroom.os.support.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;
import com.sybelio.library.liveroom.lifecycle.LiveRoomCycleOwner;
import com.sybelio.library.liveroom.loading.ICourseLoading;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.loading.CourseSession;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.session.CourseSessionData;
import com.sybelio.library.liveroom.os.session.CourseSessionManager;
import com.sybelio.library.liveroom.os.support.ui.LiveSmallClassOpenClassDialog;
import com.sybelio.library.liveroom.os.support.ui.OpenClassDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseLiveFragmentActivity extends FragmentActivity implements LifecycleDataLoader,
                                                                          LiveRoomCycleOwner {
    public static final String    TAG                               = "LiveFragmentActivity";
    public ICourseLoading courseLoading;
    // 存储直播课的数据
    private       CourseSessionData courseSessionData = new CourseSessionData();
    // 存储直播课状态更新管理对象
    private       CourseSessionManager courseSessionManager = new CourseSessionManager();
    private OpenClassDialog dialog;
    private LiveSmallClassOpenClassDialog smallClassOpenClassDialog;

    public CourseSession courseSession = new CourseSession();

    /**
     * 存储当前的调用的所有的请求
     */
    private Map<String, IActivityResult> activityResultMap = new HashMap<>();

    private List<String> excludes = new ArrayList<String>() {
        {
            add("Lenovo");
        }
    };

    /**
     * 获取当前机器品牌标识
     */
    final String brand = Build.BRAND;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered request sees every result; each one's checkRunActivityResult ignores
        // results whose request code differs or that arrive after it was made inactive.
        for (String key : activityResultMap.keySet()) {
            IActivityResult result = activityResultMap.get(key);
            if (result != null) {
                result.checkRunActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 帮助运行一个请求, 请求流程
     *
     * @param result
     */
    public void runActivityRequest(IActivityResult result) {
        if (result != null) {
            // Registered before run() so a result that arrives for it is already routed.
            activityResultMap.put(result.token(), result);
            result.run();
        }
    }

    /**
     * 帮助停止一个请求, 需要在重写{@link #runActivityRequest(IActivityResult)}作为回调之后方法执行的位置
     * 否则可能造成处理不当
     *
     * @param result
     */
    public void stopActivityRequest(IActivityResult result) {
        if (result != null) {
            activityResultMap.remove(result.token());
        }
    }

    /**
     * @return LifecycleOwner
     */
    @Override
    @NonNull
    public LifecycleOwner liveRoomCycleOwner() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // Session objects are destroyed right after super.finish(); safeFinish() skips this call
        // when the activity is already finishing.
        courseSessionData.onDestroy();
        courseSessionManager.onDestroy();
    }

    /**
     * 获取常驻的生命周期数据
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <L extends CourseLifeCycleData> L courseSessionData() {
        // Unchecked cast: the caller picks the return type, and a type other than the actual data
        // class fails with ClassCastException at the caller.
        return (L) courseSessionData;
    }

    /**
     * 完整直播课的生命周期
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <S extends CourseLifeCycleManager> S courseSessionManager() {
        return (S) courseSessionManager;
    }

    /**
     * Base defaults that always return true; subclasses may override them.
     */
    public boolean isLiving() {
        return true;
    }

    public boolean checkSpecDevice() {
        return true;
    }

    public void logConfig(int common, Configuration configuration) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads every instance field of the Configuration by reflection, skipping static
            // constants, and stores each value under its field name in the JSON.
            Field[] fields = configuration.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod)) {
                    continue;
                }
                String name = f.getName();
                f.setAccessible(true);
                jsonObject.put(name, f.get(configuration));
            }
            LiveRoomSessionConfig liveRoomSessionConfig = LiveRoomLibraryConfig.SESSION_CONFIG;
            // If the flag is not yet set, the event is "enter_liveroom_config" with "true"; if it
            // is set, the event is "enter_liveroom_config_again" with "false". The flag is read
            // before activityLoaded() runs.
            if (liveRoomSessionConfig.activityInitialed) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo(this, "enter_liveroom_config_again", common, jsonObject.toString(), "false");
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo(this, "enter_liveroom_config", common, jsonObject.toString(), "true");
            }
            liveRoomSessionConfig.activityLoaded();
            LiveLog.d("CONFIG_INFO", jsonObject.toString());
        } catch (Throwable e) {
            // Any failure, including a reflective access error, is only printed and not rethrown.
            e.printStackTrace();
        }
    }

    private void ThreeScreen(Boolean isLive, Boolean isPlayback) {
        OpenClassDialog.Builder builder = new OpenClassDialog.Builder(this);
        // Unboxes the Boolean arguments; when neither flag is set, no title is given and the
        // cancel button visibility is left to the builder's default.
        if (isLive) {
            builder.setDialogTitle("是否退出直播间");
            builder.setCancelIsVisibility(true);

        } else if (isPlayback) {
            builder.setDialogTitle("是否退出回看");
            builder.setCancelIsVisibility(true);
        }

        LiveLog.d(TAG, "ThreeScreen shoe exit dialog");
        dialog = builder.create();
        // Confirming dismisses the dialog, clears the field and finishes the activity; clearing
        // the field is what lets buildExitDialog show a dialog again.
        dialog.setOnSubmitClickListener(view -> {
            LiveLog.d(TAG, "ThreeScreen setOnSubmitClickListener");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            safeFinish();
        });
        // Cancel only dismisses and clears the field, leaving the activity open.
        dialog.setOnCancleClickListener(view -> {
            LiveLog.d(TAG, "ThreeScreen setOnCancleClickListener");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.show();
    }

    /**
     * Same flow as ThreeScreen, using the small-class dialog and its own field; the text is set
     * only for live or playback courses.
     */
    public void smallClass(Boolean isLive, Boolean isPlayback) {
        LiveSmallClassOpenClassDialog.Builder builder = new LiveSmallClassOpenClassDialog.Builder(this);
        if (isLive) {
            builder.setContent("是否退出直播间");

        } else if (isPlayback) {
            builder.setContent("是否退出回看");
        }

        LiveLog.d(TAG, "smallClass shoe exit dialog");
        smallClassOpenClassDialog = builder.create();
        smallClassOpenClassDialog.setOnSubmitClickListener(view -> {
            LiveLog.d(TAG, "smallClass setOnSubmitClickListener");
            if (smallClassOpenClassDialog != null && smallClassOpenClassDialog.isShowing()) {
                smallClassOpenClassDialog.dismiss();
                smallClassOpenClassDialog = null;
            }
            safeFinish();
        });
        smallClassOpenClassDialog.setOnCancleClickListener(view -> {
            LiveLog.d(TAG, "smallClass setOnCancleClickListener");
            if (smallClassOpenClassDialog != null && smallClassOpenClassDialog.isShowing()) {
                smallClassOpenClassDialog.dismiss();
                smallClassOpenClassDialog = null;
            }
        });
        smallClassOpenClassDialog.show();
    }

    /**
     * While either dialog field is non-null no new dialog is built, so repeated exit requests show
     * at most one dialog; the fields are cleared only by the dialogs' own buttons, and only while
     * the dialog is showing.
     */
    public void buildExitDialog() {
        //判断Activity中是否只有一个Dialog
        if (dialog != null) {
            return;
        }
        //小班课Dialog
        if (smallClassOpenClassDialog != null) {
            return;
        }
        // Both flags come from the global course video type; for any other type both are false,
        // and the chosen dialog gets no title or content.
        Boolean isLive = CourseVideoType.OPEN_CLASS_LIVE
                .equals(LiveCourseGlobalConfig.getCourseVideoType());
        Boolean isPlayback = CourseVideoType.OPEN_CLASS_PLAYBACK
                .equals(LiveCourseGlobalConfig.getCourseVideoType());

        if (LiveCourseGlobalConfig.isSmallClass()) {
            smallClass(isLive, isPlayback);
        } else {
            ThreeScreen(isLive, isPlayback);
        }
    }

    public void safeFinish() {
        LiveLog.d(TAG,"safeFinish");
        /**是否处于 正在销毁的状态*/
        if (!isFinishing()) {
            finish();
        }
    }
}
