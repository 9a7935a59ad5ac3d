/*
 * Draws a rectangle filled through the inherited ShapeDrawable paint, then outlines it with its
 * own stroke paint. The fill comes from RectShape and so keeps square corners; only the outline is
 * rounded by cornerRadius.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public class CustomShapeDrawable extends ShapeDrawable {
    /**
     * Corner radius in pixels, used for both the x and y radius of the outline; zero gives a
     * square outline.
     */
    private float cornerRadius;
    private Paint strokePaint;

    public CustomShapeDrawable(float cornerRadius) {
        super(new RectShape());
        this.cornerRadius = cornerRadius;
        // 初始化边框绘制
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        strokePaint.setStrokeWidth(2);           // 设置描边宽度
        strokePaint.setColor(Color.parseColor("#cc000000"));            // 设置描边颜色
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // 绘制填充
        super.onDraw(shape, canvas, paint);
        // 绘制描边
        RectF rectF = new RectF(getBounds());
        // Drawn after the fill so the outline sits on top of it; the 2-pixel stroke is centred on
        // the bounds edge.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint);
    }
}
