/*
 * Input-board feature: it reports INPUT_BOARD as its feature and, once initialised with a non-null
 * parent, adds an OpenClassInputView built from that parent's context.
 */
package com.sybelio.library.liveroom.os.green.feature.input;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class InputFeature extends AbstractOpenFeature {

    public InputFeature(Context context, FeatureEnum param) {
        super(context, param);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.INPUT_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup main) {
        super.initialFeature(main);
        if (null != main) {
            addView(new OpenClassInputView(main.getContext()));
        }
    }
}
