/*
 * Shows an H5 page inside a rounded overlay with a dimmed background, for three kinds of pop:
 * LivePopWindow ads, LiveStudentPopUpWindow student pops (which also capture the back key) and
 * free-course sale pages given as a URL. Every show path appends live_id and user_id to the URL,
 * loads it and schedules a handler message that reveals the close button after 5 seconds. Until
 * that message fires, the page can show or hide the button through the JS bridge's sendMessage.
 * Every close path, whether the button or a liveroomDisMissView call from the page, goes through
 * PopWindowFeature.removeSpecificView, which calls release to clear the handler, destroy the web
 * view, log the close and unregister the back-key hook.
 */
package com.sybelio.library.liveroom.os.small.feature.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.sybelio.library.liveroom.os.small.feature.popwindow.callback.IBaseFV;
import com.sybelio.library.liveroom.os.socket.kodec.LivePopWindow;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindow;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExaminationBridgeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.ExternalJsCallNativeBridge;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  小班课 中间广告弹窗逻辑处理，又名H5弹出窗体
 *
 **/
public class PopupWindowView extends BaseObserverView implements View.OnClickListener, IOnKeyBack, ExaminationBridgeInterface, IBaseFV {
    /**
     * Both msgType values are matched in liveroomDisMissView, where each selects a different close
     * path.
     */
    private static final String JS_MSG_TYPE_FREELIVE = "freeLive";//免费课售卖h5传递换页需求
    private static final String JS_MSG_TYPE_TEACHEREVALUATE = "teacherEvaluate";//老师评分h5传递换页需求

    private RelativeLayout root;
    private CourseWebView webView;

    private String mUrl;
    private ImageView ivClose;

    /**
     * The what-code of the delayed message that forces the close button visible.
     */
    private static final int MSG_WHAT_CHANGE_VISIBLE = 20001;
    private String name;
    private PopWindowFeature mFeature;

    /**
     * Only the student show path sets this. It decides whether the back key is intercepted and
     * whether 70039 is sent on close, and release resets it.
     */
    private boolean isStudentPopWindow;//是否是学生蹦窗

    public PopupWindowView(Context context, PopWindowFeature feature) {
        super(context);
        this.mFeature = feature;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        LiveLog.d("123456", "是否是广告页面");
        LayoutInflater.from(context).inflate(R.layout.live_os_small_pop_window, this, true);
        root = findViewById(R.id.root);
        webView = findViewById(R.id.webview);
        // The web view is made fully transparent so the root's dimmed background shows around the
        // page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().mutate().setAlpha(0);
        // This must come after webView is looked up, because it rewrites that view's layout
        // params.
        adjustLayout();
        ivClose = findViewById(R.id.iv_btn_close);
        ivClose.setOnClickListener(this);
        // Alpha 190 out of 255 leaves the root background partly translucent.
        root.getBackground().mutate().setAlpha(190);
        webView.getSettings().setJavaScriptEnabled(true);
        //此处做一下监听
        webView.addJavascriptInterface(new ExternalJsCallNativeBridge(this), "external");
        webView.setClipToOutline(true);
        webView.setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View view, Outline outline) {
                if (outline != null && view != null && getContext() != null) {
                    // The corner radius is 15dp, and the rectangle is taken from the view's
                    // current size, so it follows resizes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Utils.dip2px(getContext(), 15));
                }
            }

        });

    }

    /**
     * A null pop is ignored. The name is kept so that release can log the matching close event.
     */
    public void showPopWindowView(LivePopWindow pop) {
        if (pop == null) {
            return;
        }
        mUrl = contactUrl(pop.url);
        if (webView != null) {
            webView.loadUrl(mUrl);
        }

        name = pop.name;
        if (!TextUtils.isEmpty(name)) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_SHOW, name);//中间广告展示事件
        }

        // After 5000 ms the close button becomes visible no matter what the page requested.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHANGE_VISIBLE, 5 * 1000);

    }

    @Override
    public void updateViewLayout() {

    }

    /**
     * isJSNotifyClose holds the page's latest close flag. is5Later turns true once the 5-second
     * message fires, and from then on the page can no longer hide the button.
     */
    private boolean isJSNotifyClose = false;
    private boolean is5Later = false;

    /**
     * Created without a Looper argument, so it runs on the thread that built the view. It consumes
     * every message, but only MSG_WHAT_CHANGE_VISIBLE has an effect.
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

    @Override
    public void sendMessage(String dataJson) {
        try {
            // {"close":true} shows the button and {"close":false} hides it. Malformed JSON counts
            // as false, which also hides it.
            isJSNotifyClose = new JSONObject(dataJson).optBoolean("close");
        } catch (JSONException e) {
            isJSNotifyClose = false;
            e.printStackTrace();
        }
        if (is5Later) {
            return;
        }
        if (ivClose != null) {
            // JavaScript interface calls arrive off the UI thread, so the visibility change is
            // posted to the handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ivClose.setVisibility(isJSNotifyClose ? VISIBLE : INVISIBLE);
                }
            });
        }
    }

    @Override
    public void openSecondWebview(String url) {

    }

    @Override
    public boolean isShowInModel() {//默认阻断，除非有需要听，
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == ivClose) {
            // Student pops send 70039 asynchronously, and free-course pages log how long they
            // stayed open, before the view is removed.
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

    /**
     * "p.html" becomes "p.html?live_id=L&user_id=U", and "p.html?a=1" becomes
     * "p.html?a=1&live_id=L&user_id=U". A null or empty url is returned unchanged.
     */
    public String contactUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + String.format("&live_id=%s&user_id=%s", LiveCourseGlobalConfig.COURSE_DATA.liveId, LiveCourseGlobalConfig.COURSE_DATA.userId);
            } else {
                url = url + String.format("?live_id=%s&user_id=%s", LiveCourseGlobalConfig.COURSE_DATA.liveId, LiveCourseGlobalConfig.COURSE_DATA.userId);
            }
        }
        return url;
    }

    @Override
    public void release() {
        if (mHandler != null) {
            // Pending messages go first, so the delayed visibility change cannot run against a
            // destroyed view.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.removeJavascriptInterface("__zyLiveNative2");
            // The web view is detached from its parent before destroy() is called.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }

        // Any exception from the close logging or from the key-back unregistration is swallowed,
        // so release still returns normally.
        try {
            isStudentPopWindow = false;
            if (!TextUtils.isEmpty(name)) {
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_CLOSE, name);
            }

            // This undoes the CourseKeyBackSupport.add made in the student show path.
            CourseKeyBackSupport.remove(this, courseSessionData());

        } catch (Exception e) {
        }

    }

    @Override
    public boolean interceptOnKeyBackEvent() {//是否拦截返回键，学生弹窗时才拦截
        return isStudentPopWindow;
    }

    //免费课售卖H5参数处理
    @Override
    public String getInitParams() {
        // Returns {"uuid": deviceId} to the page. Any failure while building it yields an empty
        // string.
        try {
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());
            return JSONObject.toString();
        } catch (Exception pE) {
            return "";
        }
    }

    @Override//h5消失事件
    public void liveroomDisMissView(String data) {
        // For teacherEvaluate, the view is removed and then the rating result is shown with
        // startCount; a missing count reads as 0 and leads to the toast. For freeLive, the stay
        // time is logged and the view is removed. Clearing mFeature makes a repeated message or a
        // later close click do nothing further. Other types and bad JSON are ignored.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgType = jsonObject.optString("msgType");
            if (JS_MSG_TYPE_TEACHEREVALUATE.equals(msgType)) {
                final int startCount = jsonObject.optInt("startCount");
                // This is posted to the handler because the bridge call runs off the UI thread.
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
    public boolean isEnableKeyBoard() {
        return false;
    }

    @Override
    public void releaseView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stays 0 unless the URL show path stamped it, so reportFreeLiveLog measures from that moment.
     */
    private long mFreeLiveH5ShowTime = 0;
    private boolean isShowFreeLive = false;

    public void showPopWindowView(String url) {
        // The free-course path stamps the show time and clears the stored activity URL for
        // leaving. It sets no name, so no MIDDLE_ADVERTISEMENT events are logged for it.
        isShowFreeLive = true;
        mFreeLiveH5ShowTime = System.currentTimeMillis();
        resetFreeLiveParam();
        mUrl = contactUrl(url);
        if (webView != null) {
            webView.loadUrl(mUrl);
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("freelive_orderpop_show", LiveCourseGlobalConfig.COURSE_DATA.liveId);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHANGE_VISIBLE, 5 * 1000);
    }


    private void resetFreeLiveParam() {
        LiveCourseGlobalConfig.COURSE_DATA.setActivityUrlWhenOut(null);
    }

    public void showPopWindowView(LiveStudentPopUpWindow pop) {
        if (pop == null) {
            return;
        }
        isStudentPopWindow = true;
        // The back-key hook is registered before loading, so the back key is captured while the
        // page loads.
        CourseKeyBackSupport.add(this, courseSessionData());
        mUrl = contactUrl(pop.url);
        if (webView != null) {
            webView.loadUrl(mUrl);
        }

        name = pop.name;
        if (!TextUtils.isEmpty(name)) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MIDDLE_ADVERTISEMENT_SHOW, name);//中间广告展示事件
        }

        mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHANGE_VISIBLE, 5 * 1000);

    }

    private void reportFreeLiveLog() {
        // The duration is in milliseconds; a page closed 12 s after being shown reports 12000.
        long currentCloseH5Time = System.currentTimeMillis();
        long timeDistance = currentCloseH5Time - mFreeLiveH5ShowTime;
        LiveRoomSdkStatisticsManager.onEventAnyInfo("freelive_orderpop_close_click", LiveCourseGlobalConfig.COURSE_DATA.liveId, timeDistance);
    }


    /**
     * The XML size is kept when the screen exceeds both 594dp and 354dp (546dp or 306dp plus a
     * 48dp margin). Otherwise the height is the screen height minus 48dp and the width is 16:9 of
     * that, capped at the screen width minus 48dp. At density 2 with a 1200×700 px screen: 700 is
     * not above 708, so the height becomes 604, the width 604*16/9 = 1073, below the 1104 cap.
     */
    private void adjustLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        int screenWidth = SystemUtil.getScreenWidth(activity);
        int screenHeight = SystemUtil.getScreenHeight(activity);
        int leastWidth = Utils.dip2px(activity, 546) + Utils.dip2px(activity, 48);
        int leastHeight = Utils.dip2px(activity, 306) + Utils.dip2px(activity, 48);

        if (screenWidth > leastWidth && screenHeight > leastHeight) {
            return;
        }

        int webviewHeight = screenHeight - Utils.dip2px(activity, 48);
        int webviewWidth = webviewHeight * 16 / 9;
        int mostWidth = screenWidth - Utils.dip2px(activity, 48);
        if (webviewWidth > mostWidth) {
            webviewWidth = mostWidth;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // With no layout params, the computed size is dropped and the XML size stays.
        if (layoutParams != null) {
            layoutParams.width = webviewWidth;
            layoutParams.height = webviewHeight;
            webView.setLayoutParams(layoutParams);
        }

    }

}
