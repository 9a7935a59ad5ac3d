/*
 * Maps elapsed fraction t to t cubed plus t, so 0.5 gives 0.625 and 1 gives 2.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view;

import android.view.animation.Interpolator;

public class PraiseAnimIntercepter implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.pow(t, 3) + t);
    }
}
