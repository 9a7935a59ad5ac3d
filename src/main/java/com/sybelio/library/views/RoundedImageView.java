/*
 * Clips the image's drawing to the oval inscribed in the view's current bounds, rebuilding the
 * path on every draw so that size changes are followed.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to a round shape (a circle in a square view, an oval otherwise).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addOval(mRect, Path.Direction.CW);
        // Save and restore bracket the clip so that it covers only this view's image and nothing
        // the canvas draws afterwards.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
