/*
 * Adds the dundun info view to the course layout and keeps its immersive styling in step with the
 * session layout. The layout data is read once at initialization. After that, each immersive
 * switch arrives through the common session observer bound here, and the data is read again and
 * the flag pushed to the view. The live status is also cached and refreshed on each local status
 * change.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduninfo;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class DunDunInfoFeature extends AbstractOpenFeature implements CourseImmersiveObserver, CourseLocalStatusChangeObserver
{
	private CourseDunDunInfoView coursePreviewInfoView;

	LiveStatus liveStatus;

	public DunDunInfoFeature(Context context, FeatureEnum featureEnum) {
		super(context, featureEnum);
	}

	public DunDunInfoFeature(Context context, FeatureEnum featureEnum,
							  int siteInParent) {
		super(context, featureEnum, siteInParent);
	}

	@Override
	public FeatureEnum feature()
	{
		return FeatureEnum.DUNDUN_INFO;
	}

	@Override
	public void initialFeature(ViewGroup parentView)
	{
		super.initialFeature(parentView);
		liveStatus = LiveCourseGlobalConfig.LIVE_INFO.liveStatus;
		bingingObserverHandler(new CourseCommonSessionObserver(this));

		// Without a parent no view is built, and later immersive updates are skipped by the null
		// check in updateFeatureInfoViewImmersive.
		if (parentView != null)
		{
			coursePreviewInfoView = new CourseDunDunInfoView(parentView.getContext());
			CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
			addView(coursePreviewInfoView);
			coursePreviewInfoView.updateImmersive(layoutData.isImmersive());
		}
	}

	@Override
	public void releaseFeature()
	{
		super.releaseFeature();
	}

	@Override
	public void onCourseLocalStatusChange()
	{
		// Only the cached field changes; the view is not touched here.
		liveStatus = LiveCourseGlobalConfig.LIVE_INFO.liveStatus;
	}

	@Override
	public void onSwitchImmersive(CourseActivityLayoutData courseLayoutData)
	{
		// The passed layout data is ignored; the flag is read from the global session config
		// instead.
		updateFeatureInfoViewImmersive();
	}

	/**
	 * 	更新课件信息沉浸式状态
	 */
	public void updateFeatureInfoViewImmersive()
	{
		if (coursePreviewInfoView != null)
		{
			CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
			coursePreviewInfoView.updateImmersive(layoutData.isImmersive());
		}
	}

}
