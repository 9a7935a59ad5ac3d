/*
 * Maps animation progress onto a two-part curve: a quadratic rise to about 1.0 at 0.7071, then a
 * parabola that dips to 0.93566 and climbs back to about 1.0.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.anim;

import android.view.animation.Interpolator;

/**
 * 麦克风 Animation - 移动动画 - 插值器
 * 
 */
public class MicBounceInterpolator implements Interpolator {

    private static float bounce(float t) {
        return t * t * 2.0f;
    }

    private static float bounce2(float t) {
        return t * t * 3.0f;
    }

    @Override
    public float getInterpolation(float input) {
        if (input < 0.7071F) {
            return bounce(input);
        }
        return bounce2(input - 0.85355F) + 0.93566F;
    }
}
