/*
 * Written for the build (no source survived): a round text view with a progress ring (0-100) drawn
 * over an outline circle; COUNT fills the ring clockwise with the progress, COUNT_BACK empties it.
 * The voice upload panels show their upload percentage in it.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws a full outline circle and then a progress arc over it, both with one shared stroke paint.
 * The superclass draws the text last, so the label sits on top of the ring. Each setter stores its
 * value and invalidates, and onDraw rebuilds the ring every time.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int outLineColor = Color.BLACK;
    private int progressColor = Color.BLUE;
    private int progress;
    private ProgressType progressType = ProgressType.COUNT;
    private final float lineWidth;

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp converted to pixels, for example 9 px at density 3.
        lineWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressType(ProgressType type) {
        progressType = type;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0-100, so 130 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the line stays inside the square of the shorter side; a view
        // that is not square draws its ring at the top-left.
        float half = lineWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(half, half, size - half, size - half);
        paint.setColor(outLineColor);
        canvas.drawOval(bounds, paint);
        // COUNT_BACK shows the remainder: progress 30 sweeps 70% of the circle.
        int shown = progressType == ProgressType.COUNT ? progress : 100 - progress;
        paint.setColor(progressColor);
        // Starts at -90 degrees (the top) and sweeps clockwise; shown 25 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * shown / 100, false, paint);
        super.onDraw(canvas);
    }
}
