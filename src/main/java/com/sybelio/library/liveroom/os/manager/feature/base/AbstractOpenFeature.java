/*
 * Base for features identified by a FeatureEnum constant. The constant's name() is the key handed
 * to AbstractFeature, the value featureKey returns, and the form stored in the exclusive-feature
 * list.
 */
package com.sybelio.library.liveroom.os.manager.feature.base;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

import java.util.ArrayList;

public abstract class AbstractOpenFeature extends AbstractFeature {

    public AbstractOpenFeature(Context context, FeatureEnum feature) {
        super(context, feature.name());
        LiveCourseGlobalConfig.isTest();
    }

    public AbstractOpenFeature(Context context, FeatureEnum feature, int flag) {
        // This is the only constructor that passes a flag through, and it skips the
        // LiveCourseGlobalConfig.isTest call.
        super(context, feature.name(), flag);
    }

    public AbstractOpenFeature(ViewGroup parent, ViewGroup current) {
        super(parent, current);
        LiveCourseGlobalConfig.isTest();
    }

    public void exclusiveFeature(FeatureEnum... feature) {
        // The list is created on first use, and names are appended without any check for
        // duplicates.
        if (exclusiveFeatures == null) {
            exclusiveFeatures = new ArrayList<>();
        }
        for (FeatureEnum f : feature) {
            exclusiveFeatures.add(f.name());
        }
    }

    public abstract FeatureEnum feature();

    @Override
    public String featureKey() {
        return feature().name();
    }

    @Override
    public void switchToImmersive() {
        // Immersive switching is handed to the global config and scheduled against this feature's
        // activity.
        LiveCourseGlobalConfig.scheduleImmersiveTouch(this.getActivity());
    }
}
