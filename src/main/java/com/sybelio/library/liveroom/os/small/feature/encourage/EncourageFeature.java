/*
 * Shows praise and encouragement effects in the live room. initialFeature registers
 * EncourageObserver, which decodes socket messages and calls the matching showView overload here.
 * Each group message gets a new view, chosen by screen mode. One-to-one small-stove messages
 * replace the single tracked SmallStoveView. Views call removeSpecificView to release and detach
 * themselves once their effect ends.
 */
package com.sybelio.library.liveroom.os.small.feature.encourage;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.encourage.IEncourage;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P;

public class EncourageFeature extends AbstractOpenFeature implements IEncourage {
    /**
     * The only small-stove view on screen; it stays null until the first one-to-one message or
     * showEncourageP2P call.
     */
    private SmallStoveView smallStoveView;

    public EncourageFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public EncourageFeature(Context context, FeatureEnum featureEnum, int flag) {
        super(context, featureEnum, flag);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.ENCOURAG_PRAISE_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);


        // EncourageObserver routes the three encourage message types to the showView overloads
        // below.
        bingingObserverHandler(new EncourageObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * The view is released before it leaves the container, so its own work stops first; for
     * EncourageView that means its animation and its callbacks.
     */
    public void removeSpecificView(BaseObserverView view) {
        view.releaseView();
        removeView(view);
    }

    void showView(EncouragePraiseGroup data) {
        // Three-screen mode uses the animated EncourageView, and every other mode uses the
        // layout-based EncourageViewSmallclass. Neither view is stored, so several group views can
        // be on screen at once, and each one removes itself.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            EncourageView encourageView = new EncourageView(parent.getContext(), this);
            encourageView.showView(data);
            addView(encourageView);
        } else {
            EncourageViewSmallclass encourageView = new EncourageViewSmallclass(parent.getContext(), this);
            encourageView.showView(data);
            addView(encourageView);
        }


    }

    @Override
    public void showEncourageP2P() {
        // Any existing small-stove view is replaced, so at most one is shown at a time.
        if (smallStoveView != null) {
            removeView(smallStoveView);
            smallStoveView = null;
        }
        smallStoveView = new SmallStoveView(parent.getContext(), this);
        // Shows a praise message built with no fields set, and unlike the message-driven overloads
        // it logs no exposure event.
        smallStoveView.showView(new SmallStovePraiseP2P.Builder()
                  .build());
        addView(smallStoveView);
    }

    void showView(SmallStoveEncourageP2P data) {
        if (smallStoveView != null) {
            removeView(smallStoveView);
            smallStoveView = null;
        }
        smallStoveView = new SmallStoveView(parent.getContext(), this);
        smallStoveView.showView(data);
        addView(smallStoveView);

        // The exposure event is counted only after the view has been added.
        LiveRoomSdkStatisticsManager.onEventInfo("Encourage_exposure");
    }

    void showView(SmallStovePraiseP2P data) {
        if (smallStoveView != null) {
            removeView(smallStoveView);
            smallStoveView = null;
        }
        smallStoveView = new SmallStoveView(parent.getContext(), this);
        smallStoveView.showView(data);
        addView(smallStoveView);

        LiveRoomSdkStatisticsManager.onEventInfo("Praise_exposure");
    }
}
