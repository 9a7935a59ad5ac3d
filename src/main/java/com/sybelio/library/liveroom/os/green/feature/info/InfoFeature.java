/*
 * Builds the chat-board feature. On initialization it adds one child view chosen by the global
 * course video type: a live chat view for open-class live, or a playback info view for open-class
 * playback. It then binds a SecondBoardFeatureLayout, created around this feature, as an observer.
 */
package com.sybelio.library.liveroom.os.green.feature.info;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.info.live.OpenClassLiveChatView;
import com.sybelio.library.liveroom.os.green.feature.info.playback.OpenClassPlaybackInfoView;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.layout.SecondBoardFeatureLayout;

public class InfoFeature extends AbstractOpenFeature {
	public InfoFeature(Context ctx, FeatureEnum f) {
		super(ctx, f);
	}

	@Override
	public FeatureEnum feature() {
		// Always reports CHAT_BOARD, whatever FeatureEnum was passed to the constructor.
		return FeatureEnum.CHAT_BOARD;
	}

	@Override
	public void initialFeature(ViewGroup parent) {
		super.initialFeature(parent);
		// A null parent only skips adding the child view; the board layout below is still bound.
		if (parent != null) {
			if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig
					.getCourseVideoType())) {
				addView(new OpenClassLiveChatView(parent.getContext()));
			} else if (CourseVideoType.OPEN_CLASS_PLAYBACK
					.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
				addView(new OpenClassPlaybackInfoView(parent.getContext()));
			}
		}

		SecondBoardFeatureLayout boardLayout = new SecondBoardFeatureLayout(
				this);
		bingingObserverHandler(boardLayout);
	}
}
