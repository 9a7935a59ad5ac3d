/*
 * Shows a small-class praise animation. initialFeature registers a SmallClassObserver, which
 * forwards MVP progress broadcasts to showMVPAnim. That method builds a fresh SmallClassMVPView
 * for each broadcast, attaches it and fills it with the broadcast data. The view hands itself back
 * to dismissView to be removed. Initialisation also marks the recommend board as exclusive with
 * this feature.
 */
package com.sybelio.library.liveroom.os.small.feature.mvp.smallclass;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpProgessBroadcast;

public class SmallClassMVPFeature extends AbstractOpenFeature {

    public SmallClassMVPFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public SmallClassMVPFeature(Context context, FeatureEnum feature, int type) {
        super(context, feature, type);
    }

    @Override
    public void dismissFeatureView(boolean isSoftExit) {
        super.dismissFeatureView(isSoftExit);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.SMALLCLASS_MVP_SVGA;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new SmallClassObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * A null view is ignored, so calling this twice or with nothing is harmless.
     */
    public void dismissView(SmallClassMVPView view) {
        if (null != view) {
            removeView(view);
        }
    }

    public void showMVPAnim(SmallClassMvpProgessBroadcast broadcast) {
        // The statistics event is logged before the null check, so it is recorded even when the
        // broadcast is null.
        LiveRoomSdkStatisticsManager.onEventInfo("AFTER_CLASS_PRAISE_LIST_OPEN_BROADCAST");
        if (null == broadcast) {
            return;
        }
        // Nothing is shown until initialFeature has supplied a parent. Each broadcast adds a new
        // view, and earlier views stay until dismissView removes them.
        if (null != parent) {
            SmallClassMVPView mvpView = new SmallClassMVPView(parent.getContext(), this);
            addView(mvpView);
            mvpView.prepareData(broadcast);
        }
    }

}
