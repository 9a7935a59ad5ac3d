/*
 * Eases progress as 2t² until t=0.7071 (about 1.0), then follows a 3× parabola that dips to
 * 0.93566 at t=0.85355 and climbs back to about 1.0 at t=1.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.anim;

import android.view.animation.Interpolator;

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
            return bounce2(t - 0.85355f) + 0.93566f;
        }
    }
}
