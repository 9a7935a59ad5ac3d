/*
 * Registers a view as the NAV_FLOAT_CONTAINER_BOARD feature. It keeps the inherited empty
 * initialFeature, so no layout observer resizes it.
 */
package com.sybelio.library.liveroom.os.manager.feature.main;

import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class NavFloatFeature extends AbstractMainFeature {
    public NavFloatFeature(ViewGroup view) {
        super(view);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NAV_FLOAT_CONTAINER_BOARD;
    }
}
