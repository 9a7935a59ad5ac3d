/*
 * Shows and removes a guide popup for the green-screen chat in response to events routed by
 * GreenScreenChatGuideObserver. The popup is built from the first show message and kept until
 * hideChatGuideView drops it. Later show events therefore reattach the same view, and a new one is
 * built only after a hide.
 */
package com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

/**
 * 绿幕弹出消息的提问框
 */

public class GreenScreenChatGuideFeature extends AbstractOpenFeature {

    private GreenScreenGuideView chatGuideView;
    public GreenScreenChatGuideFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public GreenScreenChatGuideFeature(Context context, FeatureEnum featureEnum, int flag) {
        super(context, featureEnum, flag);
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new GreenScreenChatGuideObserver(this));
    }


    @Override
    public void releaseFeature() {
        super.releaseFeature();
    }



    /**
     * The message reaches the view only when the view is first built; if one already exists, the
     * new message is ignored. removeView is called before addView so a repeated show re-adds the
     * existing view. Immersive touch is scheduled on the activity after the view is shown.
     */
    public void showChatGuideView(MessageData<Integer> message) {
        if (chatGuideView == null) {
            chatGuideView = new GreenScreenGuideView(parent.getContext(), message);
        }
        removeView(chatGuideView, false);
        addView(chatGuideView);
        chatGuideView.showChatGuideView();
        LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity());

    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_SCREEN_CHAT_GUIDE;
    }

    /**
     * Nulling the reference makes the next show build a fresh view from its own message.
     */
    public void hideChatGuideView() {
        if (chatGuideView != null) {
            removeView(chatGuideView);
            chatGuideView = null;
        }
    }
}
