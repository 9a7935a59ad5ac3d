/*
 * Shows and hides the chat panel for green-screen and small classes, and counts down an automatic
 * hide. GreenScreenChatObserver calls showGreenChatView, hideChatView and showChatAiteView on
 * incoming events, while showInitView attaches the panel once during initialisation. hideChatDown
 * starts a one-second tick through CustomizeHandler that re-posts mHideChatRunnable until
 * GREENCHAT_DEFAULT_TIME drops to zero, then hides the panel. isShow keeps show and hide from
 * running twice, and releaseFeature stops the ticks and drops the handler.
 */
package com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;

/**
 * 绿幕消息
 */

public class GreenScreenChatFeature extends AbstractOpenFeature {

    private GreenScreenChatView chatView;
    private RelativeLayout currentView;//显示绿幕消息的view
    private boolean isShow = false;
    /**
     * Works as a tick counter rather than a fixed value: hideChatDown overwrites it and each
     * MSG_HIDE_CHAT decrements it, ending below zero.
     */
    private int GREENCHAT_DEFAULT_TIME = 5;//绿幕消息展现时间的次数，默认为5次
    private final long ONECE_TIME = 1 * 1000;//每次倒计时的间隔
    private static final int MSG_HIDE_CHAT = 1132;

    private Context context;

    public GreenScreenChatFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
        this.context = context;
    }

    public GreenScreenChatFeature(Context context, FeatureEnum featureEnum, int flag) {
        super(context, featureEnum, flag);
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new GreenScreenChatObserver(this));
        showInitView();
    }


    @Override
    public void releaseFeature() {
        super.releaseFeature();
        if (handler != null) {
            if (handler.hasMessages(MSG_HIDE_CHAT)) {
                handler.removeMessages(MSG_HIDE_CHAT);
            }
            handler.removeCallbacksAndMessages(null);
            // From here on the handler is null, so hideChatDown relies on being called before
            // releaseFeature.
            handler = null;
        }
        mHideChatRunnable = null;
    }


    /**
     * Attaches the panel without its show animation and marks it shown. Because of that, a
     * following showGreenChatView returns at once until hideChatView resets isShow. It also stamps
     * the global last-show time and clears greenChatShowLock.
     */
    public void showInitView() {
        if (chatView == null) {
            chatView = new GreenScreenChatView(parent.getContext());
        }
        // A view can have only one parent, so any earlier attachment is removed before addView.
        if (chatView.getParent() != null) {
            ((ViewGroup) chatView.getParent()).removeView(chatView);
        }
        addView(chatView);
        isShow = true;
        LiveCourseGlobalConfig.LIVE_INFO.lastShowChatTime = System.currentTimeMillis();
        LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock = false;
        currentView = chatView;

    }

    public void showGreenChatView() {

        if (isShow) {
            return;
        }

        // Returns only when the class is neither a small class nor a green-screen class; either
        // one is enough to show the panel.
        if (!LiveCourseGlobalConfig.isSmallClass() && !LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }
        if (chatView == null) {
            chatView = new GreenScreenChatView(parent.getContext());
        }

        if (chatView.getParent() != null) {
            ((ViewGroup) chatView.getParent()).removeView(chatView);
        }
        addView(chatView);
        isShow = true;

        currentView = chatView;
        chatView.show();
        chatView.startAnima();
    }

    /**
     * Leaves chatView attached: only its dismiss animation runs. isShow is cleared so that the
     * next show can proceed.
     */
    public void hideChatView() {
        if (!isShow) {
            return;
        }
        if(currentView!=null){
            currentView.clearAnimation();
        }

        if(chatView!=null){
            chatView.dissmissAnima();
        }
        isShow = false;
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_SCREEN_CHAT;
    }

    private Runnable mHideChatRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_HIDE_CHAT);
            handler.sendMessage(message);
        }
    };


    public CustomizeHandler handler = new CustomizeHandler(this);

    public class CustomizeHandler extends AbstractWeakReferenceHandler<GreenScreenChatFeature> {
        public CustomizeHandler(GreenScreenChatFeature tt) {
            super(tt);
        }

        @Override
        public void handleMessage(Message msg, GreenScreenChatFeature t) {
            // Each tick first schedules the next one a second later, then checks the counter; at
            // zero or below it cancels that pending tick and hides. Trace for hideChatDown(2): the
            // tick at 1s takes 2 to 1, at 2s 1 to 0, and at 3s it hides and leaves -1. The panel
            // therefore goes about time+1 seconds after the call.
            switch (msg.what) {
                case MSG_HIDE_CHAT:
                    handler.postDelayed(mHideChatRunnable, 1000);
                    if (GREENCHAT_DEFAULT_TIME <= 0) {
                        handler.removeCallbacks(mHideChatRunnable);
                        hideChatView();
                    }
                    GREENCHAT_DEFAULT_TIME--;
                    break;
            }
        }
    }

    /**
     * Replays live_os_small_slide_none on the current panel, first clearing any animation still
     * running on it.
     */
    public void dissmissAnima() {
        Animation animChatIn = AnimationUtils.loadAnimation(context,
                R.anim.live_os_small_slide_none);
        if (currentView != null && animChatIn != null) {
            currentView.clearAnimation();
            currentView.startAnimation(animChatIn); //执行动画
        }
    }

    public void hideChatDown(int time) {
        GREENCHAT_DEFAULT_TIME = time;
        handler.removeCallbacks(mHideChatRunnable);
        // Drops every pending tick and message, so a new countdown replaces a running one instead
        // of adding to it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(mHideChatRunnable, ONECE_TIME);
    }

    /**
     * chatView is created by showInitView during initialFeature, so this relies on the feature
     * having been initialised.
     */
    public void showChatAiteView(String text) {
        chatView.showChatAiteView(text);
    }
}
