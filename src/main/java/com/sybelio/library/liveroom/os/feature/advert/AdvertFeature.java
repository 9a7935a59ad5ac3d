/*
 * Shows an advert overlay as the PUSH_ADVERT feature. Initialising the feature binds two observers
 * that take this feature as their target. showAdvertView builds one AdvertView the first time
 * under the parent, sends message ASK_KEY_BOARD_HIDE, re-attaches the view and hands the advert to
 * it. Dismissal tears the view down first and only then runs the base dismissal.
 */
package com.sybelio.library.liveroom.os.feature.advert;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LiveMiddleAd;

public class AdvertFeature extends AbstractOpenFeature {

    private AdvertView view;

    public AdvertFeature(Context ctx, FeatureEnum featureEnum, int type) {
        super(ctx, featureEnum, type);
    }

    public AdvertFeature(Context ctx, FeatureEnum featureEnum) {
        super(ctx, featureEnum);
    }

    @Override
    public void dismissFeatureView(boolean fade) {
        // Running dismissView first cancels the view's countdown and records the close statistic
        // before the base class dismisses the feature.
        dismissView();
        super.dismissFeatureView(fade);
    }

    public void dismissView() {
        if (view != null) {
            view.dismissView();
            removeView(view);
            // Clearing the field forces a fresh AdvertView on the next show.
            view = null;
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.PUSH_ADVERT;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new AdvertObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    public void showAdvertView(LiveMiddleAd middleAd, boolean stats) {
        if (parent != null) {
            if (view == null) {
                view = new AdvertView(parent, parent.getContext());
            }
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // The view is removed without being destroyed and then added again, so a repeated show
        // re-attaches the same instance instead of adding it twice.
        removeViewNotDestroy(view);
        addView(view);
        view.showAdvertView(middleAd, stats);
    }
}
