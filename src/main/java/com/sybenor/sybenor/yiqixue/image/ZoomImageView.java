/*
 * Draws a bitmap through a ZoomBitmapDrawable, whose scale, touch point and offset this view sets,
 * and lets the user pan, fling, pinch and double-tap it. A TouchListener handles two-finger
 * pinches and sees each event before onTouchEvent, where a GestureDetector turns the rest into
 * scrolls, flings, double taps and single-tap clicks. fitToView sets the scale limits and
 * recomputes them when the size, bitmap or zoomable flag changes. animateToScale animates toward
 * those limits, and computeScroll moves the offset during a fling. The multiTouched and animating
 * flags make single-finger gestures stand aside during a pinch or a zoom animation.
 */
package com.sybenor.sybenor.yiqixue.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.sybelio.utils.Utils;

import java.io.File;

public class ZoomImageView extends View {
    private static final float DEFAULT_SCALE = 1.0f;
    private static final int ANIMATION_DURATION_MS = 300;
    private static final float MIN_MULTI_TOUCH_SPAN = 10f;
    private static final float MAX_FIT_SCALE = 3.0f;
    private static final float MIN_SCALE = 1.0f;
    /**
     * Bitmaps wider or taller than this make setImageBitmap call Utils.adjustRenderMode.
     */
    private static final int MAX_BITMAP_SIZE = 1024;

    private Bitmap bitmap;
    private Scroller scroller;
    private GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ZoomBitmapDrawable imageDrawable = new ZoomBitmapDrawable(null);

    private boolean zoomable = true;
    private boolean animating;
    private ZoomAnimation zoomAnimation;
    /**
     * normalScale and maxScale bound the scale a pinch settles to; fitScale is the scale that
     * fills the view's width.
     */
    private float normalScale = DEFAULT_SCALE;
    private float fitScale = DEFAULT_SCALE;
    private float maxScale = DEFAULT_SCALE;
    private int bitmapWidth;
    private OnClickListener clickListener;

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Set when a second finger goes down and cleared on the next first-finger down, so the
         * tap, scroll and fling callbacks ignore the whole gesture in between.
         */
        private boolean multiTouched;

        public void setMultiTouched(boolean flag) {
            multiTouched = flag;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!multiTouched) {
                // The zoom centres on the tapped point, then toggles between the fit and default
                // scales.
                imageDrawable.setTouchPoint(e.getX(), e.getY());
                animateToScale(false);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling still running.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            multiTouched = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (animating || multiTouched) {
                return false;
            }
            cancelAnimations();
            // The drawable's min and max offsets bound the fling; velocities are truncated to
            // whole pixels per second.
            scroller.fling((int) imageDrawable.getOffsetX(), (int) imageDrawable.getOffsetY(), (int) (velocityX * 1f), (int) (velocityY * 1f),
                    (int) imageDrawable.getMinX(), (int) imageDrawable.getMaxX(), (int) imageDrawable.getMinY(), (int) imageDrawable.getMaxY());
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (animating || multiTouched) {
                return false;
            }
            // Redraws only when setOffset actually moved the image, compared against the values
            // read before the call.
            float oldX = imageDrawable.getOffsetX();
            float oldY = imageDrawable.getOffsetY();

            imageDrawable.setOffset(imageDrawable.getOffsetX() - distanceX, imageDrawable.getOffsetY() - distanceY);

            if (oldX != imageDrawable.getOffsetX() || oldY != imageDrawable.getOffsetY()) {
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (multiTouched) {
                return false;
            }
            if (!multiTouched) {
                if (clickListener != null) {
                    clickListener.onClick(ZoomImageView.this);
                }
            }
            return true;
        }
    }

    /**
     * Registered as the view's OnTouchListener. It returns true for a pinch's pointer-down and
     * moves, which keeps those events from the GestureDetector, so a pinch is not also read as a
     * scroll.
     */
    class TouchListener implements View.OnTouchListener {
        private final PointF lastMidPoint = new PointF();
        private float startSpan = 1.0f;
        private float startScale = 1.0f;
        private boolean pinching;

        /**
         * Both helpers read only the first two pointers and throw when fewer are down; onTouch
         * catches that and reports the event as unhandled.
         */
        private void computeMidPoint(PointF point, MotionEvent event) throws MyIllegalArgumentException {
            if (event.getPointerCount() < 2) {
                throw new MyIllegalArgumentException("It is one IllegalArgumentException, event.getPointerCount() < 2");
            }

            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2f, y / 2f);
        }

        private float computeSpan(MotionEvent event) throws MyIllegalArgumentException {
            if (event.getPointerCount() < 2) {
                throw new MyIllegalArgumentException("It is one IllegalArgumentException, event.getPointerCount() < 2");
            }
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // Straight-line distance between the two pointers: (100,100) and (400,500) give 500.
            return (float) Math.sqrt(x * x + y * y);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (pinching) {
                            float span = computeSpan(event);
                            // The scale follows the span ratio from the pinch start: starting at
                            // span 200 and scale 1.0, a span of 300 gives 1.5.
                            float newScale = span / startSpan * startScale;
                            imageDrawable.setScale(newScale);
                            invalidate();
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        gestureListener.setMultiTouched(true);
                        startSpan = computeSpan(event);
                        // A pinch starts only when startSpan is above 10, so the divisor in the
                        // move step is always over 10.
                        if (startSpan > MIN_MULTI_TOUCH_SPAN) {
                            computeMidPoint(lastMidPoint, event);
                            imageDrawable.setTouchPoint(lastMidPoint.x, lastMidPoint.y);
                            startScale = imageDrawable.getScale();
                            pinching = true;
                            return true;
                        }
                        return false;
                    // Lifting any finger ends the pinch and lets the scale settle within its
                    // limits; returning false lets the detector still see the up event.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (pinching) {
                            animateToScale(true);
                        }
                        pinching = false;
                        return false;
                    default:
                        return false;
                }
            } catch (MyIllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Computes a scale value rather than transforming the view: applyTransformation stores from +
     * (to - from) × t, so going from 1.0 to 0.5 at t = 0.4 gives 0.8.
     */
    static class ZoomAnimation extends Animation {
        private final float fromScale;
        private final float toScale;
        private float currentScale;
        private Transformation transformation;

        public ZoomAnimation(float fromScale, float toScale) {
            currentScale = fromScale;
            this.fromScale = fromScale;
            this.toScale = toScale;
        }

        public float getCurrentScale() {
            // Calling getTransformation with the current time steps the animation, fires its
            // listener callbacks and calls applyTransformation; start() leaves the start time to
            // be set by the first such call.
            getTransformation(System.currentTimeMillis(), transformation);
            return currentScale;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            currentScale = fromScale + ((toScale - fromScale) * interpolatedTime);
        }
    }

    class MyIllegalArgumentException extends Exception {
        private static final long serialVersionUID = 4556373224624899856L;

        public MyIllegalArgumentException() {
            super();
        }

        public MyIllegalArgumentException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public MyIllegalArgumentException(String detailMessage) {
            super(detailMessage);
        }

        public MyIllegalArgumentException(Throwable throwable) {
            super(throwable);
        }
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initGestures();
    }

    public ZoomImageView(Context context) {
        super(context);
        initGestures();
    }

    /**
     * Example with a 1080-px-wide view: a 540-px bitmap gives fitScale 2.0, so normalScale is 1
     * and maxScale is 3; a 2160-px bitmap gives 0.5, so normalScale is 0.5 and maxScale is 3. The
     * drawable is reset to fitScale in every case.
     */
    private void fitToView() {
        if (zoomable) {
            fitScale = (float) getWidth() / bitmapWidth;
            if (fitScale > DEFAULT_SCALE) {
                maxScale = Math.max(fitScale, MAX_FIT_SCALE);
                normalScale = DEFAULT_SCALE;
            } else {
                maxScale = MAX_FIT_SCALE;
                normalScale = fitScale;
            }
        } else {
            // A non-zoomable view pins all three scales at 1, so pinches and double taps settle
            // back to 1.
            normalScale = DEFAULT_SCALE;
            fitScale = DEFAULT_SCALE;
            maxScale = DEFAULT_SCALE;
        }
        imageDrawable.setScale(fitScale);
        invalidate();
    }

    private void initGestures() {
        scroller = new Scroller(getContext());
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(gestureListener);

        setZoomable(true);

        setOnTouchListener(new TouchListener());
    }

    private void cancelAnimations() {
        imageDrawable.setQuickDraw(false);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        zoomAnimation = null;
        animating = false;
    }

    private void animateToScale(boolean force) {
        float currentScale = imageDrawable.getScale();
        float endScale;
        if (force) {
            // On pinch release the scale is clamped into [normalScale, maxScale]: with 0.5 and 3,
            // a scale of 4 ends at 3 and a scale of 0.3 ends at 0.5.
            endScale = Math.max(normalScale, Math.min(maxScale, currentScale));
        } else {
            // On double tap, with fitScale 0.5 the midpoint is 0.75, so a scale of 1.0 goes to 0.5
            // and a scale of 0.5 goes back to 1.0.
            float middleScale = (fitScale + DEFAULT_SCALE) / 2f;
            if (currentScale >= middleScale) {
                endScale = Math.min(fitScale, DEFAULT_SCALE);
            } else {
                endScale = Math.max(fitScale, DEFAULT_SCALE);
            }
        }

        // No animation starts when the scale is already at its target.
        if (endScale == currentScale) {
            return;
        }
        zoomAnimation = new ZoomAnimation(currentScale, endScale);
        zoomAnimation.setInterpolator(new DecelerateInterpolator(DEFAULT_SCALE));
        zoomAnimation.setDuration(ANIMATION_DURATION_MS);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageDrawable.setQuickDraw(true);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageDrawable.setQuickDraw(false);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Set here as well as in onAnimationStart so that onDraw starts polling the animation at
        // once; the listener fires only after onDraw calls getCurrentScale.
        animating = true;
        zoomAnimation.start();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Always reports the drawable as owned, so invalidation from imageDrawable reaches this
        // view.
        super.verifyDrawable(who);
        return true;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // Offsets are negated: an image shifted 200 px left has offset -200 and scroll position
        // 200.
        return (int) -imageDrawable.getOffsetX();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return imageDrawable.getIntrinsicWidth();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each fling step moves the offset and posts another redraw until
        // the scroller settles.
        imageDrawable.setQuickDraw(false);
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            if (newX != imageDrawable.getOffsetX() || newY != imageDrawable.getOffsetY()) {
                imageDrawable.setOffset(newX, newY);
                imageDrawable.setQuickDraw(true);
                awakenScrollBars();
                postInvalidate();
            } else if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
        }
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return (int) -imageDrawable.getOffsetY();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return imageDrawable.getIntrinsicHeight();
    }

    public void onBitmapChanged(Bitmap bitmap) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
        imageDrawable.setCallback(null);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While animating, each frame requests the next one and reads the animated scale, until
        // onAnimationEnd clears the flag.
        if (animating) {
            invalidate();
            imageDrawable.setScale(zoomAnimation.getCurrentScale());
        }
        imageDrawable.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (imageDrawable != null) {
            // Bounds follow the view size, and the scale limits are recomputed for the new width.
            imageDrawable.setBounds(0, 0, w, h);
            fitToView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the current image in place.
        if (bitmap == null) {
            return;
        }
        this.bitmap = bitmap;

        if (bitmap.getWidth() > MAX_BITMAP_SIZE || bitmap.getHeight() > MAX_BITMAP_SIZE) {
            Utils.adjustRenderMode(this, 1);
        }

        // The outgoing drawable is detached and unscheduled so it can no longer invalidate or post
        // work to this view.
        imageDrawable.setCallback(null);
        unscheduleDrawable(imageDrawable);

        bitmapWidth = bitmap.getWidth();
        imageDrawable = new ZoomBitmapDrawable(bitmap);
        imageDrawable.setCallback(this);
        // If the view is not laid out yet its size is 0; onSizeChanged later sets the real bounds
        // and refits.
        imageDrawable.setBounds(0, 0, getWidth(), getHeight());
        fitToView();
    }


    public void setImageFile(File imageFile) throws OutOfMemoryError, Exception {
        // A null decode result keeps the current image; decoding errors propagate to the caller.
        Bitmap bitmap = Utils.decodeBitmap(imageFile.getAbsolutePath());
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stored rather than registered, so only a confirmed single tap outside a pinch calls it.
        this.clickListener = onClickListener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        fitToView();
    }
}
