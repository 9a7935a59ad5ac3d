/*
 * Shows a remind view whenever remind data is passed to showRemindView; MonitorObserver, bound in
 * initialFeature, is the handler registered for this feature's messages. The remind view is
 * created on first use and the same instance is reused for every later reminder. releaseFeature
 * runs the base release first and then destroys that view if it was ever created.
 */
package com.sybelio.library.liveroom.os.three.feature.monitor;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.SendRemindP2P;

import annotations.NotNull;

public class MonitorFeature extends AbstractOpenFeature {

    private MonitorThirdScreenRemindView monitorThirdScreenRemindView;

    public MonitorFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public MonitorFeature(Context context, FeatureEnum feature, int index) {
        super( context, feature, index );
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.MONITOR_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new MonitorObserver(this));
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
        // The view exists only after showRemindView has run at least once, hence the null check
        // before destroying it.
        if (monitorThirdScreenRemindView != null) {
            monitorThirdScreenRemindView.onDestroy();
        }
    }

    public void showRemindView(@NotNull SendRemindP2P data) {
        // Lazy creation means a feature that never receives a reminder never builds this view.
        if (monitorThirdScreenRemindView == null) {
            monitorThirdScreenRemindView = new MonitorThirdScreenRemindView();
        }
        monitorThirdScreenRemindView.show(this, data);
    }

}
