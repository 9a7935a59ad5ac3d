/*
 * Hosts the chat guide overlay: GreenScreenChatGuideObserver calls showChatGuideView and
 * hideChatGuideView, which create, attach and remove a GreenScreenGuideView, and no view exists
 * until the first show call.
 */
package com.sybelio.library.liveroom.os.green.feature.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class GreenScreenChatGuideFeature extends AbstractOpenFeature {
    private GreenScreenGuideView chatGuideView;

    public GreenScreenChatGuideFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_SCREEN_CHAT_GUIDE;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new GreenScreenChatGuideObserver(this));
    }

    /**
     * The view is built lazily, so only the messageData of the first call after a hide reaches it,
     * and later calls reuse the existing view. It is removed before being added, so repeated show
     * events never add it twice.
     */
    public void showChatGuideView(MessageData<Integer> messageData) {
        if (chatGuideView == null) {
            chatGuideView = new GreenScreenGuideView(parent.getContext(), messageData);
        }
        removeView(chatGuideView,false);
        addView(chatGuideView );
        chatGuideView.showChatGuideView();

        LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity());
    }

    /**
     * Nulling the view makes the next show build a fresh one, whose click steps start from zero
     * again.
     */
    public void hideChatGuideView() {
        if (chatGuideView != null) {
            removeView(chatGuideView );
            chatGuideView = null;
        }
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
    }

}
