/*
 * Exposes a caller-supplied ViewGroup as the VIDEO_CONTROL_BOARD feature. Initialisation adds that
 * group to the feature's views, and dismissal drops the reference after the base dismissal has
 * run.
 */
package com.sybelio.library.liveroom.os.feature.common;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class PreviewControlFeature extends AbstractOpenFeature {

    private ViewGroup viewGroup;

    public PreviewControlFeature(Context context, FeatureEnum feature, int configPriority, ViewGroup viewGroup) {
        super(context, feature, configPriority);
        this.viewGroup = viewGroup;
    }

    @Override
    public void dismissFeatureView(boolean fade) {
        super.dismissFeatureView(fade);
        // Cleared only after the base dismissal, so the feature no longer keeps the caller's view
        // alive.
        viewGroup = null;
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VIDEO_CONTROL_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        addView(viewGroup);
    }
}
