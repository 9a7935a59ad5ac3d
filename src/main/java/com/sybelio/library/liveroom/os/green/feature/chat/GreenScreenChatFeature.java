/*
 * Shows a small chat window over the live room, then hides it again after a countdown. Two
 * observers are bound in initialFeature, and GreenScreenChatObserver feeds this class its show and
 * hide calls. showGreenChatView attaches and animates the view, and hideChatDown starts a
 * one-second tick loop. In that loop, mHideChatRunnable sends MSG_HIDE_CHAT to CustomizeHandler,
 * which reposts the runnable until the counter runs out and then calls hideChatView. These paths
 * share isShow and GREENCHAT_DEFAULT_TIME, and releaseFeature tears the loop down, so it must come
 * last.
 */
package com.sybelio.library.liveroom.os.green.feature.chat;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;

public class GreenScreenChatFeature extends AbstractOpenFeature {
    private GreenScreenChatView chatView;
    private RelativeLayout currentView;
    private boolean isShow = false;
    /**
     * Remaining ticks of the hide countdown; hideChatDown overwrites it and each handled
     * MSG_HIDE_CHAT decrements it.
     */
    private int GREENCHAT_DEFAULT_TIME = 5;
    private final long ONECE_TIME = 1000;
    private static final int MSG_HIDE_CHAT = 1132;
    private Context context;
    public CustomizeHandler handler = new CustomizeHandler(this);
    /**
     * Runs once per tick and only turns the tick into a MSG_HIDE_CHAT message, so all counting
     * happens in CustomizeHandler.
     */
    private Runnable mHideChatRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain(handler, MSG_HIDE_CHAT);
            handler.sendMessage(msg);
        }
    };

    public GreenScreenChatFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
        this.context = context;
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_SCREEN_CHAT;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new GreenScreenChatObserver(this));
        showInitView();
    }

    public void showChatAiteView(String aiteName) {
        chatView.showChatAiteView(aiteName);
    }


    /**
     * Called from initialFeature; it attaches the view and sets isShow without calling show or
     * startAnima, so later showGreenChatView calls return early until hideChatView clears isShow.
     * It also stamps lastShowChatTime and clears greenChatShowLock on the global course info.
     */
    public void showInitView() {
        if (chatView == null) {
            chatView = new GreenScreenChatView((Context) parent.getContext());
        }
        // An Android view can have only one parent, so the view is detached first; addView would
        // otherwise throw.
        if (chatView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) chatView.getParent();
            viewGroup.removeView(chatView);

        }
        addView(chatView);
        isShow = true;
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.lastShowChatTime = System.currentTimeMillis();
        liveCourseInfo.greenChatShowLock = false;
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        currentView = chatView;
    }

    /**
     * 展示小窗视图
     */
    public void showGreenChatView() {
        // The countdown restarts before the isShow check, so a show event while already visible
        // extends the visible time instead of being ignored.
        hideChatDown(5);
        if (isShow) return;
        // Outside small-class and green-screen courses the window is never added.
        if (!LiveCourseGlobalConfig.isSmallClass() &&
                !LiveCourseGlobalConfig.isGreenScreen())
            return;
        if (chatView == null) {
            chatView = new GreenScreenChatView((Context) parent.getContext());
        }

        if (chatView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) chatView.getParent();
            viewGroup.removeView(chatView);
        }

        addView(chatView);
        isShow = true;
        currentView = chatView;
        chatView.show();
        chatView.startAnima();
    }

    /**
     * Plays the exit animation but keeps the view attached; only isShow flips, so the next
     * showGreenChatView re-adds and re-animates it.
     */
    public void hideChatView() {
        if (!isShow) return;
        if (null != currentView) {
            currentView.clearAnimation();
        }
        if (null != chatView) {
            chatView.dissmissAnima();
        }
        isShow = false;
    }

    /**
     * Cancels any pending tick or queued message so only one countdown runs, then schedules the
     * first tick one second later. With time 5, the ticks at 1 to 5 seconds count 5 down to 0 and
     * the tick at 6 seconds sees 0 and hides, so the window closes about six seconds after the
     * call.
     */
    public void hideChatDown(int time) {
        GREENCHAT_DEFAULT_TIME = time;
        handler.removeCallbacks(mHideChatRunnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(mHideChatRunnable, ONECE_TIME);
    }

    public void dissmissAnima() {
        Animation exitAnima = AnimationUtils.loadAnimation(context, R.anim.live_os_green_slide_none);
        if (currentView != null && exitAnima != null) {
            currentView.clearAnimation();
            currentView.startAnimation(exitAnima);
        }
    }

    /**
     * Removes every pending tick and message and drops the handler and runnable; no show or
     * countdown call may follow release.
     */
    @Override
    public void releaseFeature() {
        super.releaseFeature();
        if (handler != null) {
            if (handler.hasMessages(MSG_HIDE_CHAT)) {
                handler.removeMessages(MSG_HIDE_CHAT);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mHideChatRunnable = null;
    }

    public class CustomizeHandler extends AbstractWeakReferenceHandler<GreenScreenChatFeature> {
        public CustomizeHandler(GreenScreenChatFeature reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, GreenScreenChatFeature reference) {
            // 每秒倒计时一次，倒计时结束后隐藏小窗
            if (msg.what == MSG_HIDE_CHAT) {
                // The next tick is queued before the check, so once the counter reaches zero the
                // removeCallbacks below cancels that just-queued tick and ends the loop.
                handler.postDelayed(mHideChatRunnable, ONECE_TIME);
                if (GREENCHAT_DEFAULT_TIME <= 0) {
                    handler.removeCallbacks(mHideChatRunnable);
                    hideChatView();
                }
                GREENCHAT_DEFAULT_TIME--;
            }
        }
    }

}
