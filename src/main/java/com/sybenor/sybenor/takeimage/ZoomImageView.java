/*
 * Displays one bitmap through a ZoomableBitmapDrawable that holds its scale and offset, and turns
 * touch input into zooming and panning. A PinchZoomListener, set as the touch listener, handles
 * two-finger scaling. Events it does not consume reach a GestureDetector through onTouchEvent,
 * which pans, flings through a Scroller, switches scale on a double tap and calls the click and
 * long-click listeners. resetScale derives the fit, minimum and maximum scales from the view width
 * and bitmap width, and runs again whenever either changes. Zoom transitions run as a
 * ZoomAnimation that onDraw samples on each frame while animating is true.
 */
package com.sybenor.sybenor.takeimage;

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

import com.sybelio.utils.BitmapUtils;
import com.sybelio.utils.Utils;

import java.io.File;

public class ZoomImageView extends View {
	
	/**
	 * Length of each zoom transition in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 300;  
	/**
	 * Smallest finger spacing in pixels that starts a pinch, so the scale ratio in ACTION_MOVE is
	 * never divided by a near-zero span.
	 */
	private static final float MIN_PINCH_SPAN = 10;
	private static final float DEFAULT_SCALE = 1.0f;

	private static final float MAX_SCALE_LIMIT = 3.0f;
	private static final float MIN_SCALE_LIMIT = 1.0f;
	
	
	/**
	 * A bitmap with either side above this many pixels switches the view to software rendering in
	 * setImageBitmap.
	 */
	private static final int MAX_BITMAP_DIMENSION = 1024;
	
	
	/**
	 * Recomputed by resetScale; a pinch release clamps the scale into minScale to maxScale.
	 */
	private float minScale = MIN_SCALE_LIMIT;
	private float fitScale = MIN_SCALE_LIMIT;
	private float maxScale = MIN_SCALE_LIMIT;
	
	private GestureDetector gestureDetector;
	private GestureListener gestureListener;
	/**
	 * True while a zoom runs; it blocks scroll and fling and makes onDraw keep sampling
	 * zoomAnimation.
	 */
	private boolean animating;
	private Scroller scroller;
	private ZoomAnimation zoomAnimation;
	
	/**
	 * Kept here because the overridden setters never pass the listeners to View; the gesture
	 * listener calls them directly.
	 */
	private OnClickListener clickListener;
	
	private OnLongClickListener longClickListener;
	
	private Bitmap bitmap;
	private int imageWidth;
	private boolean zoomable = true;
	
	
	/**
	 * Starts empty so calls made before any bitmap is set, such as resetScale from init, still
	 * have a drawable to update.
	 */
	private ZoomableBitmapDrawable drawable = new ZoomableBitmapDrawable(null);
	
	public ZoomImageView(Context context) {
		super(context);
		init();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * fitScale makes the bitmap width fill the view width. Example: a 1080 px view with a 540 px
	 * bitmap gives fitScale 2, maxScale max(2, 3) = 3, minScale 1; a 2160 px bitmap gives fitScale
	 * 0.5, maxScale 3, minScale 0.5. While imageWidth is still 0, the float division yields
	 * Infinity or NaN instead of throwing.
	 */
	private void resetScale() {
		if (zoomable) {
			fitScale = ((float) getWidth()) / imageWidth;
			if (fitScale > 1f) {
				maxScale = Math.max(fitScale, MAX_SCALE_LIMIT);
				minScale = MIN_SCALE_LIMIT;
			} else {
				maxScale = MAX_SCALE_LIMIT;
				minScale = fitScale;
			}
		} else {
			// A non-zoomable view pins all three scales at 1.
			minScale = MIN_SCALE_LIMIT;
			fitScale = MIN_SCALE_LIMIT; 
			maxScale = MIN_SCALE_LIMIT;
		}
		drawable.setScale(fitScale);
		invalidate();
	}

	/**
	 * Pinch events go to the touch listener first; anything it returns false for continues to
	 * onTouchEvent and the gesture detector.
	 */
	private void init() {
		scroller = new Scroller(getContext());
		gestureListener = new GestureListener();
		gestureDetector = new GestureDetector(gestureListener);
		setZoomable(true);
		setOnTouchListener(new PinchZoomListener());
	}

	/**
	 * Ends a fling and drops the zoom animation, so onDraw stops sampling it.
	 */
	private void stopAnimation() {
		drawable.setQuickDraw(false);
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		zoomAnimation = null;
		animating = false;
	}

	private void animateToScale(boolean fromPinch) {

		float scale = drawable.getScale();
		
		float targetScale;
		
		if (fromPinch) {
			// A pinch release snaps into range: with maxScale 3, a pinch to 4 animates back to 3,
			// while a scale already in range equals the target and returns below without
			// animating.
			targetScale = Math.max(minScale, Math.min(maxScale, scale));
		} else {
			// A double tap switches between fitScale and 1 around their midpoint. With fitScale
			// 0.5 the threshold is 0.75, so a scale of 0.5 targets 1 and a scale of 1 targets 0.5.
			// With fitScale 2 the threshold is 1.5, so 1 targets 2 and 2 targets 1.
			if (scale >= ((fitScale + 1f) / 2f)) {
				// If more than half way between minimum and maximum, animate to
				// minimum
				targetScale = Math.min(fitScale, MIN_SCALE_LIMIT);
			} else {
				// If less than half way between minimum and maximum, animate to
				// maximum
				targetScale = Math.max(fitScale, MIN_SCALE_LIMIT);
			}
		}

		if (targetScale == scale) {
			return;
		}

		zoomAnimation = new ZoomAnimation(scale, targetScale);
		zoomAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
		zoomAnimation.setDuration(ANIMATION_DURATION);
		zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				drawable.setQuickDraw(true);
				animating = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				drawable.setQuickDraw(false);
				animating = false;
			}
		});
		// Set before start so the invalidate below draws a frame that already samples the
		// animation.
		animating = true;
		zoomAnimation.start();

		invalidate();
	}
	
	public void setImageFile(File file) throws OutOfMemoryError, Exception {
		// A file that fails to decode leaves the current image unchanged. Otherwise the bitmap is
		// turned by the degree BitmapUtils.readPictureDegree reports for the file.
		Bitmap bitmap = Utils.decodeBitmap(file.getAbsolutePath());
		if (bitmap != null) {
           bitmap = BitmapUtils.rotaingImageView(BitmapUtils.readPictureDegree(file.getPath()),bitmap);
		   this.setImageBitmap(bitmap);
		}
	}

	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		this.bitmap = bitmap;
		if (bitmap.getWidth() > MAX_BITMAP_DIMENSION || bitmap.getHeight() > MAX_BITMAP_DIMENSION) {
			Utils.adjustRenderMode(this, View.LAYER_TYPE_SOFTWARE);
		}
		// The outgoing drawable is cut off from this view before replacement, so it can no longer
		// trigger redraws here.
		drawable.setCallback(null);
		unscheduleDrawable(drawable);
		imageWidth = bitmap.getWidth();
		drawable = new ZoomableBitmapDrawable(bitmap);
		drawable.setCallback(this);
		// Uses the current size; before layout this is 0 by 0, and onSizeChanged later sets the
		// real bounds and scales.
		drawable.setBounds(0, 0, getWidth(), getHeight());
		resetScale();
	}
	
	public void onBitmapChanged(Bitmap bitmap) {
		
	}
	
	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener clickListener) {
		this.longClickListener = clickListener;
	}
	
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		resetScale();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
		drawable.setCallback(null);
		// The view recycles the bitmap it was given, so a caller must not draw that bitmap again
		// after the view leaves the window.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Invalidating on every frame keeps frames coming until onAnimationEnd clears animating;
		// the scale is updated before this frame draws.
		if (animating) {
			invalidate();
			drawable.setScale(zoomAnimation.getCurrentScale());
		}
		drawable.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (drawable != null) {
			drawable.setBounds(0, 0, w, h);
			resetScale();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives only events the pinch listener did not consume.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean verifyDrawable(Drawable dr) {
		// Accepts any drawable, so invalidations from whichever ZoomableBitmapDrawable is current
		// are honoured.
		super.verifyDrawable(dr);
		return true;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Scrollbars use the negated offset as the position and the drawable's intrinsic size as
		// the range.
		return (int) -drawable.getOffsetX();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return drawable.getIntrinsicWidth();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return (int) -drawable.getOffsetY();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return drawable.getIntrinsicHeight();
	}

	@Override
	public void computeScroll() {
		drawable.setQuickDraw(false);
		// The framework calls computeScroll while drawing, and each call advances the fling one
		// step.
		if (scroller.computeScrollOffset()) {
			int newCurrX = scroller.getCurrX();
			int newCurrY = scroller.getCurrY();
			// A scroller position equal to the current offset means the fling has stopped moving
			// the image, so it is ended.
			if (newCurrX == drawable.getOffsetX()
					&& newCurrY == drawable.getOffsetY()) {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				return;
			}
			drawable.setOffset(newCurrX, newCurrY);
			// Quick drawing stays on only for this step; the next call clears it at the top.
			drawable.setQuickDraw(true);
			awakenScrollBars();
			postInvalidate();
		}
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Set by PinchZoomListener when a second finger lands and cleared by onDown at the start
		 * of the next gesture. While it is set, taps, long presses, scrolls and flings are
		 * ignored.
		 */
		private boolean multiTouched = false;
		
		public void setMultiTouched(boolean multiTouched) {
			this.multiTouched = multiTouched;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Any new touch halts a running fling.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			multiTouched = false;
			// Returning true makes onTouchEvent consume the down event, so the rest of the gesture
			// keeps reaching this view.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (multiTouched) {
				return false;
			}
			// The drawable receives the tap point before the zoom starts.
			drawable.setTouchPoint(e.getX(), e.getY());
			animateToScale(false);
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			if (multiTouched) {
				return;
			}
			if (!multiTouched && null != longClickListener) {
				longClickListener.onLongClick(ZoomImageView.this);
			}
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap arrives only after the double-tap window passes, so a double
			// tap never also fires a click.
			if (multiTouched) {
				return false;
			}
			if (!multiTouched && null != clickListener) {
				clickListener.onClick(ZoomImageView.this);
			}
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (animating || multiTouched) {
				return false;
			}

			// distanceX is the previous position minus the current one, so a 20 px drag to the
			// right gives -20 and raises the offset by 20.
			float dx = distanceX;
			float dy = distanceY;

			float oldX = drawable.getOffsetX();
			float oldY = drawable.getOffsetY();
			drawable.setOffset(drawable.getOffsetX() - dx, drawable
					.getOffsetY()
					- dy);

			// The redraw happens only when setOffset actually moved the image.
			if (oldX != drawable.getOffsetX() || oldY != drawable.getOffsetY()) {
				invalidate();
			}

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (!animating && !multiTouched) {
				stopAnimation();
				// Velocities in pixels per second pass through unchanged; the fling is bounded by
				// the drawable's minimum and maximum offsets.
				scroller
						.fling((int) drawable.getOffsetX(), (int) drawable
								.getOffsetY(), (int) (velocityX * 1),
								(int) (velocityY * 1), (int) drawable.getMinX(),
								(int) drawable.getMaxX(),
								(int) drawable.getMinY(),
								(int) drawable.getMaxY());
				invalidate();
				return true;
			}
			return false;
		}

	}
	
	/**
	 * Never attached to a view: start() only marks it started, and onDraw advances it through
	 * getCurrentScale.
	 */
	static class ZoomAnimation extends Animation {

		private final float startScale;
		private final float endScale;
		private float currentScale;
		private Transformation transformation;

		public ZoomAnimation(float startScale, float endScale) {
			this.currentScale = startScale;
			this.startScale = startScale;
			this.endScale = endScale;
		}

		public float getCurrentScale() {
			// Each call evaluates the animation at the current wall-clock time, which runs
			// applyTransformation and the listener callbacks before the stored scale is returned.
			getTransformation(System.currentTimeMillis(), transformation);
			return currentScale;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// Example: from 1 to 2 with an interpolated time of 0.5 gives 1.5.
			currentScale = startScale + ((endScale - startScale) * interpolatedTime);
		}
	}
	
	class PinchZoomListener implements OnTouchListener {
		private final PointF midPoint = new PointF();
		/**
		 * Finger spacing when the pinch started, the base for every later scale ratio.
		 */
		private float distance = DEFAULT_SCALE;
		private float initialScale = DEFAULT_SCALE;
		private boolean pinching;

		private void computeMidPoint(PointF midPoint, MotionEvent event) throws MyIllegalArgumentException {
			// Fewer than two pointers throws; onTouch catches it and passes the event on.
			if (event.getPointerCount() < 2) {
				throw new MyIllegalArgumentException("It is one IllegalArgumentException, event.getPointerCount() < 2");
			}
			float x = (event.getX(0) + event.getX(1)) / 2;
			float y = (event.getY(0) + event.getY(1)) / 2;
			midPoint.set(x, y);
		}

		private float computeSpacing(MotionEvent event) throws MyIllegalArgumentException {
			if (event.getPointerCount() < 2) {
				throw new MyIllegalArgumentException("It is one IllegalArgumentException, event.getPointerCount() < 2");
			}
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		public boolean onTouch(View v, MotionEvent event) {
			try {
				int action = event.getAction();
				// ACTION_MASK strips the pointer index, so a second finger at any index matches
				// ACTION_POINTER_DOWN.
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Marked before the span check, so even a pinch too narrow to start still
					// suppresses taps and scrolling for this gesture.
					gestureListener.setMultiTouched(true);
					distance = computeSpacing(event);
					if (distance > MIN_PINCH_SPAN) {
						computeMidPoint(midPoint, event);
						drawable.setTouchPoint(midPoint.x, midPoint.y);
						initialScale = drawable.getScale();
						pinching = true;
						// Consumed here, so the gesture detector never sees the pinch start.
						return true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (pinching) {
						float newDistance = computeSpacing(event);
						// Scales in proportion to the spacing: starting 200 px apart at scale 1,
						// moving to 300 px gives 1.5.
						float newScale = (newDistance / distance) * initialScale;
						drawable.setScale(newScale);
						ZoomImageView.this.invalidate();
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (pinching) {
						// Releasing after a pinch clamps the scale into range with an animation.
						animateToScale(true);
					}
					pinching = false;
				case MotionEvent.ACTION_POINTER_UP:
					if (pinching) {
						animateToScale(true);
					}
					pinching = false;
				}
				// Unconsumed events continue to onTouchEvent and the gesture detector.
				return false;
			} catch (MyIllegalArgumentException e) {
				// An event with fewer than two pointers is logged and left for onTouchEvent.
				e.printStackTrace();
				return false;
			}
		}
	}
	
	class MyIllegalArgumentException extends Exception {

		// 序列化版本ID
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
	
}
