/*
 * Shapes animation progress so it rises quickly to full value, then dips slightly and settles
 * back.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.anim;

import android.view.animation.Interpolator;

/**
 * 自定义弹跳插值器
 */
public class MicBounceInterpolator implements Interpolator {

    private static float bounce(float t) {
        return t * t * 2.0f;
    }

    private static float bounce2(float t) {
        return t * t * 3.0f;
    }

    @Override
    public float getInterpolation(float t) {
        if (t < 0.7071f) {
            return bounce(t);
        } else {
            // Both pieces give 1.0 at t=0.7071; this piece dips to 0.93566 at t=0.85355 and
            // returns to 1.0 at t=1.
            return bounce2(t - 0.85355f) + 0.93566f;
        }
    }
}
