/*
 * Registers the main board container as the CONTAINER_BOARD feature.
 */
package com.sybelio.library.liveroom.os.manager.feature.main;

import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.layout.MainBoardFeatureLayout;

public class MainBodyBoardFeature extends AbstractMainFeature {

    public MainBodyBoardFeature(ViewGroup view) {
        super(view);

    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.CONTAINER_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup view) {
        super.initialFeature(view);
        // Binding here makes MainBoardFeatureLayout's constructor size the container at once from
        // the session layout data. It then resizes the container on later fullscreen and refresh
        // events.
        bingingObserverHandler(new MainBoardFeatureLayout(this));
    }
}
