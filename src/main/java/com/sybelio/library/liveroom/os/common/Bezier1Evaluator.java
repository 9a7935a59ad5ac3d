/*
 * Interpolates a PointF along the straight line between the animator's start and end values; t = 0
 * gives the start, t = 1 the end, and t = 0.5 the midpoint.
 */
package com.sybelio.library.liveroom.os.common;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class Bezier1Evaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {

        //贝塞尔公式 B(t) = (1 - t) * P0 + t * P1
        float b1 = 1 - t;

        //P其实就是表示的坐标的'X'或'Y'
        float x = b1 * startValue.x + t * endValue.x;
        float y = b1 * startValue.y + t * endValue.y;

        PointF p = new PointF(x, y);
        return p;
    }
}
