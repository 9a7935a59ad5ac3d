/*
 * Holds the monitor board feature and lazily builds two overlay views on it: a praise view fed by
 * sticker broadcasts and a remind view fed by point-to-point reminders. initialFeature registers a
 * MonitorObserver after the base setup. Each view is created on first use and reused for every
 * later message. releaseFeature destroys whichever views exist.
 */
package com.sybelio.library.liveroom.os.small.feature.monitor;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.SendRemindP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SendStickerBroadcast;

import annotations.NotNull;

/**
 * 监听View
 */
public class MonitorFeature extends AbstractOpenFeature {

    private MonitorPraiseView monitorPraiseView;
    private MonitorSmallClassRemindView monitorSmallClassRemindView;

    public MonitorFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public MonitorFeature(Context context, FeatureEnum featureEnum, int i) {
        super(context, featureEnum, i);
    }


    /**
     * Creates the praise view on the first sticker broadcast and reuses that one instance for
     * every later broadcast.
     */
    public void showPraiseView(@NotNull SendStickerBroadcast sendStickerBroadcast) {
        if (monitorPraiseView == null) {
            monitorPraiseView = new MonitorPraiseView();
        }
        monitorPraiseView.show(this, sendStickerBroadcast);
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

    /**
     * Switching to full screen clears only the praise tips; the remind view is left as it is, and
     * nothing happens before the first praise view exists.
     */
    public void switchFullScreen() {
        if (monitorPraiseView != null) {
            monitorPraiseView.dismissTipView(this);
        }
    }

    /**
     * Clears only the tip tied to targetId, unlike switchFullScreen, which clears without an id.
     */
    public void dismissTipView(String targetId) {
        if (monitorPraiseView != null) {
            monitorPraiseView.dismissTipView(this, targetId);
        }
    }

    @Override
    public void releaseFeature() {
        // Base release runs before the views are destroyed; a view that was never shown is still
        // null and is skipped.
        super.releaseFeature();
        if (monitorPraiseView != null) {
            monitorPraiseView.onDestroy();
        }

        if (monitorSmallClassRemindView != null) {
            monitorSmallClassRemindView.onDestroy();
        }
    }

    public void showRemindView(@NotNull SendRemindP2P sendRemindP2P) {
        // Same lazy pattern as the praise view: one remind view instance serves every reminder.
        if (monitorSmallClassRemindView == null) {
            monitorSmallClassRemindView = new MonitorSmallClassRemindView();
        }
        monitorSmallClassRemindView.show(this, sendRemindP2P);
    }
}
