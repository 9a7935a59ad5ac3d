/*
 * Registers the status board container as the STATUS_BOARD feature. On initialisation it binds a
 * StatusBoardFeatureLayout, which sizes the container to the full landscape screen and keeps it
 * centred.
 */
package com.sybelio.library.liveroom.os.manager.feature.main;

import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.layout.StatusBoardFeatureLayout;

/**
 * 状态特征
 */
public class StatusBoardFeature extends AbstractMainFeature {
    public StatusBoardFeature(ViewGroup view) {
        super(view);

    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STATUS_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup view) {
        super.initialFeature(view);
        bingingObserverHandler(new StatusBoardFeatureLayout(this));
    }
}
