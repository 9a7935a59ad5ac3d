/*
 * Registers as the LUANCH_BOARD feature and, when initialized with a non-null parent, adds a
 * LuanchVideoView built from the parent's context. Playback does not start here; only the view is
 * created.
 */
package com.sybelio.library.liveroom.os.feature.luanch;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class LuanchFeature extends AbstractOpenFeature {

    public LuanchFeature(Context context,FeatureEnum featureEnum) {
        super(context,featureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.LUANCH_BOARD;
    }


    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Without a parent there is no context, so no view is added.
        if (parent != null) {
            LuanchVideoView chatboard = new LuanchVideoView(parent.getContext());
            addView(chatboard);
        }
    }
}
