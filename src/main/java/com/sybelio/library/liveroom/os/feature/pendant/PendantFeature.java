/*
 * A feature container that holds at most one OpenClassPendantView at a time. Its observer passes
 * each award broadcast to showPendantView, which removes any current layer, adds a new one, sizes
 * it, registers this feature as the listener and shows the award. The layer's own close, the
 * feature's dismissal and a replacement all go through dismissPendantView, which releases, removes
 * and forgets the view.
 */
package com.sybelio.library.liveroom.os.feature.pendant;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.feature.pendant.observer.PendantFeatureObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

/**
 * 类说明：公开课奖品推送
 */

public class PendantFeature extends AbstractOpenFeature implements OpenClassPendantView.OpenClassPendantViewListener {

    /**
     * 交互视图
     */
    private OpenClassPendantView pendantView;

    public PendantFeature(Context observerObject, FeatureEnum feature) {
        super(observerObject, feature);
    }

    public PendantFeature(Context observerObject, FeatureEnum feature, int operationType) {
        super(observerObject, feature, operationType);
    }

    @Override
    public void dismissFeatureView(boolean animation) {
        // The layer is released and removed before the base dismissal runs.
        dismissPendantView();
        super.dismissFeatureView(animation);
    }

    /**
     * 关闭奖品推送弹层
     */
    public void dismissPendantView() {
        // The null check makes repeated calls harmless, for example a close that arrives after a
        // replacement or dismissal already cleared the view.
        if (pendantView != null) {
            pendantView.releaseView();
            removeView(pendantView);
            pendantView = null;
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.PENDANT_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Binds PendantFeatureObserver so that award broadcasts reach showPendantView.
        bingingObserverHandler(new PendantFeatureObserver(this));
    }

    @Override
    public void onClose() {
        dismissPendantView();
    }

    /**
     * 打开奖品推送组件
     *
     * @param param 发放奖品广播
     */
    public void showPendantView(ResponseMessage.SendSpecialAwardBroadcast param) {
        // Any previous layer is released first, so two award layers never stack.
        dismissPendantView();
        pendantView = new OpenClassPendantView(parent.getContext());
        this.addView(pendantView);
        pendantView.updateViewLayout();
        pendantView.setListener(this);
        pendantView.showPendant(param);
    }

}
