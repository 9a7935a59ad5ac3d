/*
 * A horizontal team-score bar for the group PK result: a faint rounded track and, over it, a
 * rounded bar whose length is progress / max of the width, shaded from the left colour to the
 * right colour. Drawn in reverse it grows from the right edge.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a padded, rounded track in backColor, then a gradient bar over part of it whose length
 * comes from progress clamped to the range 0 to max. Only setProgress asks for a redraw; the
 * colour, corner and direction setters take effect at the next draw, so they should be called
 * before setProgress.
 */
public class PkProgressBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;
    private float cornerRound;
    private int backColor = Color.parseColor("#1A000000");
    private int frontLeftColor = Color.parseColor("#FF9734");
    private int frontRightColor = Color.parseColor("#FF9734");
    private boolean reverseDraw;

    public PkProgressBarView(Context context) {
        super(context);
    }

    public PkProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getMax() {
        return max;
    }

    /**
     * Values of zero or below are ignored, so the division in onDraw never uses a zero max.
     */
    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
     * "FF9734" without its leading '#'.
     */
    public void setFrontLeftColor(String color) {
        frontLeftColor = Color.parseColor(color);
    }

    public void setFrontRightColor(String color) {
        frontRightColor = Color.parseColor(color);
    }

    public void setCornerRound(int radius) {
        cornerRound = radius;
    }

    public void setReverseDraw(boolean reverse) {
        reverseDraw = reverse;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Clears the gradient left over from the last draw, so the track is painted in the flat
        // back colour.
        paint.setShader(null);
        paint.setColor(backColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, cornerRound, cornerRound, paint);
        // With a 200 px inner width and max 100, progress 30 gives 60 px, 150 clamps to 200 px,
        // and -5 gives 0, which returns after drawing only the track.
        float length = (right - left) * Math.max(0f, Math.min(progress, max)) / max;
        if (length <= 0) {
            return;
        }
        if (reverseDraw) {
            rect.set(right - length, top, right, bottom);
        } else {
            rect.set(left, top, left + length, bottom);
        }
        // The gradient spans the bar's own rect, so frontLeftColor sits at the bar's left edge
        // whether the bar is reversed or not.
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, frontLeftColor, frontRightColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, cornerRound, cornerRound, paint);
    }
}
