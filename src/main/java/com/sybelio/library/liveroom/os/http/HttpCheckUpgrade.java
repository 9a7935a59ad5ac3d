/*
 * Asks the server whether the SDK version in use needs an upgrade and, if so, shows an upgrade
 * dialog on the given activity. onCheckVersion posts a signed query and feeds the JSON reply to
 * onApiCompleted, which decodes the data field into ResultData and shapes the dialog by mode.
 * Confirming logs the click through logUpdate and opens the download link in a browser. A forced
 * upgrade cannot be dismissed with back, which instead raises a logout confirmation that finishes
 * the activity. The owner calls onDestroy so the upgrade dialog is dismissed and released with the
 * activity.
 */
package com.sybelio.library.liveroom.os.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.common.utils.system.SignHelper;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.utils.LiveRoomUtil;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpCheckUpgrade {
    public static final String UPGRADE_PATH = "/i/sdk/update/query";
    public static final String UPGRADE_LOG_PATH = "/i/sdk/update/click";
    protected LiveCommonDialog mCommonDialog;
    private Activity activity;
    /**
     * Created on the first reply that needs a dialog and reused for later ones, so its title,
     * content and buttons are set again each time.
     */
    protected LiveCommonDialog updateDialog;
    protected LiveCommonDialog logoutDialog;

    public HttpCheckUpgrade(Activity activity) {
        this.activity = activity;
    }

    public void onCheckVersion() {

        Map<String, String> parmas = new HashMap<>();

        // 整体参数格式
        parmas.put("course_type", LiveCourseGlobalConfig.COURSE_DATA.courseType + "");
        parmas.put("system_type", "1");
        parmas.put("version", LiveCourseGlobalConfig.ENV.SDK_VERSION);
        parmas.put("app_id", LiveCourseGlobalConfig.HTTP_CONFIG.sZyliveAppid);
        parmas.put("app_type", LiveCourseGlobalConfig.getAppType() + "");
        parmas.put("timestamp", System.currentTimeMillis() + "");
        // The signature covers every parameter put so far and is added last; the request then
        // receives a copy of the map.
        String sign = SignHelper.getSign(parmas, LiveCourseGlobalConfig.HTTP_CONFIG.sZyliveScretekey);
        parmas.put("sign", sign);

        RequestManager.postCommonRecvJSONObject(LiveCourseGlobalConfig.HTTP_CONFIG.sZyliveUrl + UPGRADE_PATH, new HashMap<String, String>(parmas), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                onApiCompleted(jsonObject);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    public void onApiCompleted(JSONObject jsonObject) {
        final String data = jsonObject.optString("data");
        // data is read as a string and decoded into ResultData; when decoding gives null, no
        // dialog appears.
        final ResultData resultData = GsonUtils.getGsson().fromJson(data, ResultData.class);
        if (resultData != null) {
            //不需要升级
            if (resultData.mode == 0) {
                return;
            }

            // The reply arrives asynchronously, so the activity may already be gone; a dialog is
            // never built on an invalid activity.
            if (SystemUtil.isActivityInviladate(activity)) {
                return;
            }

            if (updateDialog == null) {
                updateDialog = new LiveCommonDialog(activity);
            }
            updateDialog.setTitle("升级提示");
            updateDialog.setContent(resultData.update_text);

            // Mode 1 is a forced upgrade: only the upgrade button is visible and back does not
            // dismiss. Any other non-zero mode shows both buttons and lets back close the dialog.
            if (resultData.mode == 1) {
                updateDialog.setPositiveButton("立即升级");
                updateDialog.setBtnVisiable(View.VISIBLE, View.GONE);
                updateDialog.setPressBackDismiss(false);
            } else {
                updateDialog.setPositiveButton("立即升级");
                updateDialog.setNegativeButton("继续使用");
                updateDialog.setBtnVisiable(View.VISIBLE, View.VISIBLE);
                updateDialog.setPressBackDismiss(true);
            }
            updateDialog.show();
            updateDialog.setOnCloseListener(new LiveCommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    Dialog localDialog = updateDialog;
                    if (null != localDialog) {
                        localDialog.dismiss();
                    }
                    if (confirm) {
                        logUpdate(LiveCourseGlobalConfig.COURSE_DATA.userId, resultData.update_id, LiveCourseGlobalConfig.COURSE_DATA.courseType);
                        jumpBrowerDwonload(resultData.version_url);
                        // In forced mode the activity is finished right after the browser is
                        // launched; in optional mode it stays open.
                        if (resultData.mode == 1) {
                            if (SystemUtil.isActivityInviladate(activity)) {
                                return;
                            }
                            activity.finish();
                        }
                    }
                }
            });
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's down event acts, either dismissing or, in forced mode,
                    // asking about logging out. The method returns true for every key, so the
                    // dialog never runs its own key handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (null != updateDialog) {
                            if (updateDialog.isPressBackDismiss) {
                                updateDialog.dismiss();
                            } else {
                                showLogoutDialog();
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    private void showLogoutDialog() {
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        if (logoutDialog == null) {
            // Only confirm dismisses this dialog and finishes the activity; a cancel does nothing
            // in this listener.
            logoutDialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_logout_confirm), new LiveCommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }
            });
        }
        logoutDialog.show();
    }

    /**
     * Reports the user's click on the upgrade button; the request is sent without a callback, so
     * its outcome is not observed here.
     */
    private void logUpdate(String userId, String updateId, int courseType) {
        Map<String, String> parmas = new HashMap<>();

        // 整体参数格式
        parmas.put("user_id", userId);
        parmas.put("update_id", updateId);
        parmas.put("course_type", courseType + "");
        parmas.put("system_type", "1");
        parmas.put("version", LiveCourseGlobalConfig.ENV.SDK_VERSION);
        parmas.put("app_id", LiveCourseGlobalConfig.HTTP_CONFIG.sZyliveAppid);
        parmas.put("app_type", LiveCourseGlobalConfig.getAppType() + "");
        parmas.put("timestamp", System.currentTimeMillis() + "");
        String sign = LiveRoomUtil.getSign(parmas);
        parmas.put("sign", sign);

        RequestManager.postCommonRecvJSONObject(LiveCourseGlobalConfig.HTTP_CONFIG.sZyliveUrl + UPGRADE_LOG_PATH, new HashMap<String, String>(parmas));
    }

    private void jumpBrowerDwonload(String url) {
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        // Opening the link can throw, for example when no installed app handles the URL, so the
        // exception is caught and only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Dismisses a showing upgrade dialog and drops the reference, so a later reply builds a fresh
     * dialog.
     */
    public void onDestroy() {
        if (null != updateDialog) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }
        if (null != logoutDialog) {
            if (logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
            logoutDialog = null;
        }
    }

    /**
     * Mirrors the data object of the upgrade reply: mode 0 means no upgrade, 1 forced, anything
     * else optional. update_id is echoed back in logUpdate, and version_url is opened on confirm.
     */
    public class ResultData {

        @SerializedName("mode")
        public int mode;

        @SerializedName("update_id")
        public String update_id;

        @SerializedName("update_text")
        public String update_text;

        @SerializedName("version_url")
        public String version_url;
    }

}
