/*
 * Animates a PointF along a cubic Bezier curve whose two control points are fixed at construction,
 * while the animator supplies the start and end points on each call.
 */
package com.sybelio.library.liveroom.os.common;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class Bezier3Evaluator implements TypeEvaluator<PointF> {

    private PointF mP1, mP2;

    public Bezier3Evaluator(PointF p1, PointF p2) {
        mP1 = p1;
        mP2 = p2;
    }

    @Override
    public PointF evaluate(float t, PointF p0, PointF p3) {

        float oneMinusT = 1f - t;

        PointF point = new PointF();

        // P = (1-t)^3 * P0 + 3t(1-t)^2 * P1 + 3t^2(1-t) * P2 + t^3 * P3
        PointF mP0 = p0;
        PointF mP3 = p3;

        // The four weights always sum to 1; at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125,
        // which places the point midway between the curve's ends.
        float a = oneMinusT * oneMinusT * oneMinusT;
        float b = 3 * t * oneMinusT * oneMinusT;
        float c = 3 * t * t * oneMinusT;
        float d = t * t * t;

        point.x = (a * mP0.x) + (b * mP1.x) + (c * mP2.x) + (d * mP3.x);
        point.y = (a * mP0.y) + (b * mP1.y) + (c * mP2.y) + (d * mP3.y);

        return point;
    }
}
