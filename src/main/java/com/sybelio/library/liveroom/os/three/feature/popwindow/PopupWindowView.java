/*
 * Hosts a rounded, transparent WebView dialog that loads a pop-up page with live and user ids
 * appended to its URL, and lets the page close or control it through a JavaScript bridge. The show
 * method that is called picks the mode: a general pop-up, a student pop-up that also captures the
 * back key, or a free-live activity page whose display time is logged. The page's sendMessage
 * calls drive the close button's visibility until 5000 ms after showing; a handler message then
 * forces the button visible and stops later sendMessage calls from changing it. Closing goes back
 * through the owning PopWindowFeature, which calls release to drop handler messages, destroy the
 * WebView and log the close.
 */
package com.sybelio.library.liveroom.os.three.feature.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LivePopWindow;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindow;
import com.sybelio.library.liveroom.os.three.feature.popwindow.callback.IBaseFV;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExaminationBridgeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExternalJsCallNativeBridge;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class PopupWindowView extends BaseObserverView implements View.OnClickListener, IOnKeyBack,
        ExaminationBridgeInterface, IBaseFV {

    /**
     * Values of the page's msgType field that liveroomDisMissView acts on; any other value is
     * ignored.
     */
    private static final String JS_MSG_TYPE_TEACHEREVALUATE = "teacherEvaluate";
    private static final String JS_MSG_TYPE_FREELIVE = "freeLive";
    private RelativeLayout root;
    private CourseWebView webView;
    private ImageView ivClose;
    private String mUrl;
    /**
     * Set only by the URL overload of showPopWindowView; makes a close-button tap log the display
     * duration.
     */
    private boolean isShowFreeLive = false;
    /**
     * Latest close flag the page sent through sendMessage; it is read when the posted visibility
     * update runs.
     */
    private boolean isJSNotifyClose = false;

    /**
     * Becomes true when the delayed message fires; after that, sendMessage no longer changes the
     * close button.
     */
    private boolean is5Later = false;
    private static final int MSG_WHAT_CHANGE_VISIBLE = 20001;

    /**
     * True only for LiveStudentPopUpWindow pop-ups until release; it controls back-key
     * interception and the close event sent on tap.
     */
    private boolean isStudentPopWindow;
    /**
     * Runs on the looper of the thread that created the view. The only message acted on forces the
     * close button visible and latches is5Later, and every message is reported as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (MSG_WHAT_CHANGE_VISIBLE == msg.what) {
                is5Later = true;
                if (ivClose != null && ivClose.getVisibility() != VISIBLE) {
                    ivClose.setVisibility(VISIBLE);
                }
            }
            return true;
        }
    });
    /**
     * Pop-up name used for the show and close statistics events; it stays null for the free-live
     * URL overload, so no close event is logged for that mode.
     */
    private String name;
    /**
     * Wall-clock time the free-live page was shown, used as the start point for the duration in
     * reportFreeLiveLog.
     */
    private long mFreeLiveH5ShowTime = 0;

    public PopupWindowView(Context context, PopWindowFeature mFeature) {
        super(context);
        this.mFeature = mFeature;
    }

    private PopWindowFeature mFeature;

    /**
     * Leaves the XML size alone when the screen is wider than 546 dp plus a 48 dp margin and
     * taller than 306 dp plus 48 dp. Otherwise it sizes the WebView to the screen height minus 48
     * dp at 16:9, capped at the width minus 48 dp. At density 1 on an 800 by 300 screen, the
     * height check fails; the height becomes 252 and the width 252*16/9 = 448, which is under the
     * 752 cap.
     */
    private void adjustLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int screenWidth = SystemUtil.getScreenWidth(activity);
        int screenHeight = SystemUtil.getScreenHeight(activity);

        if (screenWidth > Utils.dip2px(activity, 546) + Utils.dip2px(activity, 48) && screenHeight > Utils.dip2px(activity, 306) + Utils.dip2px(activity, 48)) {
            return;
        }

        int newHeight = screenHeight - Utils.dip2px(activity, 48);
        int newWidth = newHeight * 16 / 9; // 16:9

        if (newWidth > screenWidth - Utils.dip2px(activity, 48)) {
            newWidth = screenWidth - Utils.dip2px(activity, 48);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        if (params != null) {
            params.width = newWidth;
            params.height = newHeight;
            webView.setLayoutParams(params);
        }
    }

    private void reportFreeLiveLog() {
        // Duration is the milliseconds since the free-live page was shown; a page shown at time T
        // and closed at T+12000 logs 12000 with the live id.
        long now = System.currentTimeMillis();
        long endDuration = now - mFreeLiveH5ShowTime;
        LiveRoomSdkStatisticsManager
                .onEventAnyInfo("freelive_orderpop_close_click", LiveCourseGlobalConfig.COURSE_DATA.liveId, endDuration);

    }

    private void resetFreeLiveParam() {
        // Clears the course data's activity URL for exit once the free-live page is shown.
        LiveCourseGlobalConfig.COURSE_DATA.setActivityUrlWhenOut(null);
    }

    /**
     * Appends live_id and user_id from the course data, joining with & when the URL already has a
     * query and with ? otherwise: page?x=1 becomes page?x=1&live_id=L&user_id=U, and page becomes
     * page?live_id=L&user_id=U. Null or empty input is returned unchanged.
     */
    public String contactUrl(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.contains("?")) {
                s += String.format("&live_id=%s&user_id=%s", LiveCourseGlobalConfig.COURSE_DATA.liveId, LiveCourseGlobalConfig.COURSE_DATA.userId);
            } else {
                s += String.format("?live_id=%s&user_id=%s", LiveCourseGlobalConfig.COURSE_DATA.liveId, LiveCourseGlobalConfig.COURSE_DATA.userId);
            }
        }
        return s;
    }

    @Override
    public String getInitParams() {
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());
            result = jsonObject.toString();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        LiveLog.d("123456", "是否是广告页面");
        View v = LayoutInflater.from(context).inflate(R.layout.live_os_three_pop_window, this, true);
        root = (RelativeLayout) v.findViewById(R.id.root);

        webView = (CourseWebView) v.findViewById(R.id.webview);

        // 背景要透明
        webView.setBackgroundColor(0);
        // Calling mutate keeps the alpha change on this view's own drawable rather than on
        // drawables that share its state.
        webView.getBackground().mutate().setAlpha(0);
        // Runs only after webView is found, since adjustLayout reads its layout params.
        adjustLayout();
        ivClose = (ImageView) v.findViewById(R.id.iv_btn_close);
        ivClose.setOnClickListener(this);

        // Dims the overlay behind the page to alpha 190 of 255, again on a mutated copy.
        root.getBackground().mutate().setAlpha(190);
        webView.getSettings().setJavaScriptEnabled(true);

        // JavaScript must be on for the page to reach the bridge, which the page sees as the
        // external object and which is built around this view.
        webView.addJavascriptInterface(new ExternalJsCallNativeBridge(this), "external");
        webView.setClipToOutline(true); // 设置成圆角 setOutline
        // Clips the WebView to a rounded rectangle of radius 15 dp that matches its current size;
        // this is skipped when the outline, view or context is missing.
        webView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline == null || view == null) {
                    return;
                }
                Context c = getContext();
                if (c == null) {
                    return;
                }
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Utils.dip2px(getContext(), 15));
            }
        });
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        return isStudentPopWindow;
    }

    @Override
    public boolean isEnableKeyBoard() {
        return false;
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void liveroomDisMissView(String jsonData) {
        try {
            final JSONObject object = new JSONObject(jsonData);
            String msgType = object.optString("msgType");
            if (JS_MSG_TYPE_TEACHEREVALUATE.equals(msgType)) {
                final int startCount = object.optInt("startCount");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mFeature != null) {
                            mFeature.removeSpecificView(PopupWindowView.this);
                            mFeature.showTeacherRateResult(startCount);
                            mFeature = null;
                        }
                    }
                });
            } else if (JS_MSG_TYPE_FREELIVE.equals(msgType)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportFreeLiveLog();
                        if (mFeature != null) {
                            mFeature.removeSpecificView(PopupWindowView.this);
                            mFeature = null;
                        }
                      }
                });
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            if (isStudentPopWindow) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW);
            }
            if (isShowFreeLive) {
                reportFreeLiveLog();
            }
            if (mFeature != null) {
                mFeature.removeSpecificView(PopupWindowView.this);
            }
        }
    }

    @Override
    public void openSecondWebview(String s) {

    }

    @Override
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            webView.removeJavascriptInterface("__zyLiveNative2");
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }

        // 释放H5界面关闭按钮的log记录
        try {
            isStudentPopWindow = false;
            if (!TextUtils.isEmpty(name)) {
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_CLOSE, name);
            }
            CourseKeyBackSupport.remove(this, courseSessionData());
        } catch (Exception e) {

        }

    }

    @Override
    public void releaseView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendMessage(String jsonData) {

        try {
            JSONObject object = new JSONObject(jsonData);
            isJSNotifyClose = object.optBoolean("close");
        } catch (JSONException e) {
            isJSNotifyClose = false;
            e.printStackTrace();
        }

        if (is5Later) {
            return;
        }

        if (ivClose != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ivClose.setVisibility(isJSNotifyClose ? VISIBLE : INVISIBLE);
                }
            });
        }

    }

    @Override
    public void updateViewLayout() {

    }

    /**
     * webview 展示弹框
     * 
     * @param popWindow
     */
    public void showPopWindowView(LivePopWindow popWindow) {
        if (popWindow == null) {
            return;
        }

        String url = contactUrl(popWindow.url);
        mUrl = url;
        if (null != webView) {
            webView.loadUrl(url);
        }
        name = popWindow.name;
        if (!TextUtils.isEmpty(name)) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_SHOW, name);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHANGE_VISIBLE, 5000);
    }

    /**
     * webview 展示弹框
     * 
     * @param popWindow
     */
    public void showPopWindowView(LiveStudentPopUpWindow popWindow) {
        if (popWindow == null) {
            return;
        }
        isStudentPopWindow = true;
        CourseKeyBackSupport.add(this, courseSessionData());
        String url = contactUrl(popWindow.url);
        mUrl = url;
        if (null != webView) {
            webView.loadUrl(url);
        }
        name = popWindow.name;
        if (!TextUtils.isEmpty(name)) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_SHOW, name);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHANGE_VISIBLE, 5000);
    }

    /**
     * 展示活动页
     * 
     * @param url
     */
    public void showPopWindowView(String url) {
        isShowFreeLive = true;
        mFreeLiveH5ShowTime = System.currentTimeMillis();
        resetFreeLiveParam();
        String s = contactUrl(url);
        mUrl = s;
        if (null != webView) {
            webView.loadUrl(s);
        }

        LiveRoomSdkStatisticsManager.onEventAnyInfo("freelive_orderpop_show", LiveCourseGlobalConfig.COURSE_DATA.liveId);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHANGE_VISIBLE, 5000);
    }

}
