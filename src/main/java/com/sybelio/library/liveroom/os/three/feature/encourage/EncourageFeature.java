/*
 * Shows praise and encouragement animations in the live room. An observer bound at initialization
 * turns socket messages into showView calls. Each group praise adds a new EncourageView, while the
 * one-to-one small stove messages keep at most one SmallStoveView and replace any earlier one.
 * Views remove themselves from the feature once their animation ends.
 */
package com.sybelio.library.liveroom.os.three.feature.encourage;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.feature.encourage.IEncourage;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P;

public class EncourageFeature extends AbstractOpenFeature implements IEncourage
{

	public EncourageFeature(Context context, FeatureEnum featureEnum)
	{
		super(context, featureEnum);
	}

	public EncourageFeature(Context context, FeatureEnum featureEnum, int siteInParent)
	{
		super(context, featureEnum, siteInParent);
	}
	
	@Override
	public FeatureEnum feature()
	{
		return FeatureEnum.ENCOURAG_PRAISE_BOARD;
	}

	@Override
	public void initialFeature(ViewGroup parentView)
	{
		super.initialFeature(parentView);
		bingingObserverHandler(new EncourageObserver(this));
		bingingObserverHandler(new CourseCommonSessionObserver(this));
		exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
	}

	/**
	 * Releases before removing so the view's callbacks, which check isDetached, stop acting once
	 * it leaves the feature.
	 */
	public void removeSpecificView(BaseObserverView view)
	{
		view.releaseView();
		this.removeView(view);
	}

	@Override
	public void showEncourageP2P()
	{
		// Same replace step as the showView overloads below, but it is fed an empty praise message
		// built here and logs no exposure event.
		if (smallStoveView != null)
		{
			removeView(smallStoveView);
			smallStoveView = null;
		}
		smallStoveView = new SmallStoveView(parent.getContext(), this);
		smallStoveView.showView(new SmallStovePraiseP2P.Builder().build());
		addView(smallStoveView);
	}

	private SmallStoveView smallStoveView;

	/**
	 * Group views are not tracked, so several may overlap; each one removes itself through
	 * removeSpecificView.
	 */
	void showView(EncouragePraiseGroup data)
	{
		EncourageView encourageView = new EncourageView(parent.getContext(), this);
		encourageView.showView(data);
		addView(encourageView);
	}

	void showView(SmallStovePraiseP2P data)
	{
		if (smallStoveView != null)
		{
			removeView(smallStoveView);
			smallStoveView = null;
		}
		smallStoveView = new SmallStoveView(parent.getContext(), this);
		smallStoveView.showView(data);
		addView(smallStoveView);
		// The exposure event is counted only after the view has been added.
		LiveRoomSdkStatisticsManager.onEventInfo("Praise_exposure");
	}

	void showView(SmallStoveEncourageP2P data)
	{
		if (smallStoveView != null)
		{
			removeView(smallStoveView);
			smallStoveView = null;
		}
		smallStoveView = new SmallStoveView(parent.getContext(), this);
		smallStoveView.showView(data);
		addView(smallStoveView);
		LiveRoomSdkStatisticsManager.onEventInfo("Encourage_exposure");
	}
}
