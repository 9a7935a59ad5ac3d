/*
 * Registers a view as the ROOT_BOARD feature, using it as both parent and child. It binds no
 * layout observer, so its size is left unchanged.
 */
package com.sybelio.library.liveroom.os.manager.feature.main;

import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

/**
 * 根特征
 */
public class RootBoardFeature extends AbstractMainFeature {

    public RootBoardFeature(ViewGroup view) {
        super(view);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.ROOT_BOARD;
    }
}
