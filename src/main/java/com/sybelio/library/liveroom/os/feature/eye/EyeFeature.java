/*
 * Registers as the EYE_BOARD feature and, when initialized with a parent, builds an
 * OpenClassEyeProtectionView from the parent's context and adds it to the feature.
 */
package com.sybelio.library.liveroom.os.feature.eye;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class EyeFeature extends AbstractOpenFeature {

    public EyeFeature(Context context,FeatureEnum featureEnum) {
        super(context,featureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.EYE_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // With a null parent there is no context to build the view from, so the feature stays
        // empty.
        if (parent != null) {
            OpenClassEyeProtectionView eye = new OpenClassEyeProtectionView(parent.getContext());
            addView(eye);
        }
    }
}
