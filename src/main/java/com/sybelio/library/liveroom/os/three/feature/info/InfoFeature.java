/*
 * Builds the chat-board feature panel for an open class. After the base setup, the course video
 * type in the global config picks what goes into the panel: a live chat view for live classes or a
 * playback info view for playback. The view is built from the custom layout's context. A
 * second-board layout observer is bound to the feature in every case.
 */
package com.sybelio.library.liveroom.os.three.feature.info;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.layout.SecondBoardFeatureLayout;
import com.sybelio.library.liveroom.os.three.feature.info.live.OpenClassLiveChatView;
import com.sybelio.library.liveroom.os.three.feature.info.playback.OpenClassPlaybackInfoView;

public class InfoFeature extends AbstractOpenFeature {

    @Override
    public FeatureEnum feature() {
        // Reports CHAT_BOARD whatever enum was passed to the constructor.
        return FeatureEnum.CHAT_BOARD;
    }

    public InfoFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public InfoFeature(Context context, FeatureEnum featureEnum, int contentViewId) {
        super(context, featureEnum, contentViewId);
    }

    @Override
    public void initialFeature(ViewGroup customLayout) {
        super.initialFeature(customLayout);
        // With a null custom layout, or a video type that is neither open-class live nor playback,
        // no child view is added, but the observer below is still bound.
        if (customLayout != null) {
            if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                addView(new OpenClassLiveChatView(customLayout.getContext()));
            } else if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                addView(new OpenClassPlaybackInfoView(customLayout.getContext()));
            }
        }
        bingingObserverHandler(new SecondBoardFeatureLayout(this));
    }
}
