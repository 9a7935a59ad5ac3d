/*
 * Wires the app to a shared update manager: user fields go into the layout config, and each update
 * result is passed on to a caller's callback. buildUserParams reads the signed-in profile into a
 * map that starts with "isAuto" set to "true". setAutoUpdateFlag rewrites that key in the config's
 * stored map, and checkForUpdate marks a check as manual until its result arrives.
 * onUpdateNotificationClick handles a notification tap: it opens the update dialog, removes the
 * notification and logs the tap.
 */
package com.sybenor.sybenor.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.download.update.manager.AppBaseUpdateManager;
import com.sybelio.download.update.request.UpdateStateListener;
import com.sybenor.sybenor.signin.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateHelper {

    public interface UpdateCallback {
        /**
         * 更新结果回调
         *
         * @param updateType 更新状态
         */
        void onUpdateResult(int updateType, String info);
    }


    public static void checkForUpdate(boolean silent, final UpdateCallback callback) {
        setAutoUpdateFlag(true);
        // The manager holds one listener, so each call replaces the one set before; a result that
        // arrives later goes to the newest callback only.
        AppBaseUpdateManager.getInstance().setUpdateReturnStateListener(new UpdateStateListener() {
            @Override
            public void onUpdateStateListener(int updateType, String info) {
                // Puts "isAuto" back to "true" before the callback runs, so the manual mark lasts
                // for one result.
                setAutoUpdateFlag(false);

                if (callback == null) {
                    return;
                }

                callback.onUpdateResult(updateType, info);
            }
        });
    }

    public static Map<String, String> buildUserParams() {
        Map<String, String> userParams = new HashMap<>();
        String version = "";
        String userId = "";

        // With no profile both values stay empty strings; otherwise concatenation gives their text
        // form, e.g. a grade of 3 becomes "3".
        if (LoginUtils.INSTANCE.getProfile() != null) {
            userId += LoginUtils.INSTANCE.getStudentId();
            version += LoginUtils.INSTANCE.getProfile().grade;
        }

        userParams.put("clazzLevel", version);
        userParams.put("user", userId);
        userParams.put("userType", "3");
        userParams.put("ktwelve", "PRIMARY_SCHOOL");
        userParams.put("isAuto", "true");
        if (!userParams.isEmpty()) {
            AppBaseLayoutConfig.initUserParams(userParams, true);
            return userParams;
        } else {
            return null;
        }

    }

    /**
     * 设置是否为手动检测更新的标记
     *
     * @param isManual 是否手动检测更新
     */
    public static void setAutoUpdateFlag(boolean isManual) {
        Map<String, String> userInfoParams = AppBaseLayoutConfig.getUserInfoParams();
        if (userInfoParams != null) {
            // Stores the inverse as text: true gives "false" and false gives "true". Nothing
            // happens while the config has no map.
            userInfoParams.put("isAuto", "" + (!isManual));
        }
    }

    public static void onUpdateNotificationClick(Activity mActivity) {
        AppBaseUpdateManager.getInstance().showUpdateDialog(mActivity, true);
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes the notification posted under id 7896, if one is showing.
            notificationManager.cancel(7896);
        }

        AppBaseUpdateManager.getInstance().getUpdateLogState("update_notify_click");
    }
}
