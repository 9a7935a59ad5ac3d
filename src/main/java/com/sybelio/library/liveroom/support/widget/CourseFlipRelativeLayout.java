/*
 * Watches touches on this layout for a single horizontal or vertical drag and reports it through
 * overridable hooks, without consuming the events itself. ACTION_DOWN records the start point.
 * Each ACTION_MOVE runs determineDrag, which locks an orientation once a move passes 25 px on one
 * axis only, and rules the drag out if it passes on both. ACTION_UP, ACTION_CANCEL, or any event
 * after a drag was ruled out, calls onFlip for a horizontal drag and then resets all state through
 * endDrag. Subclasses override disableFlipEvent, the three hooks, and may use hiteTestFlip to
 * detect a flip that ended in the last second.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;

public class CourseFlipRelativeLayout extends CourseRelativeLayout {

	/**
	 * Position at the previous MOVE, updated on every move; gives the per-event delta passed to
	 * the hooks.
	 */
	private float mLastTouchX;
	private float mLastTouchY;

	/**
	 * Reference point for the 25 px threshold; it only advances when a move passes the threshold
	 * on one axis.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	// 初次按下的X
	private float mInitialMotionX;

	/**
	 * Paired with mInitialMotionX; the total vertical offset since ACTION_DOWN is measured from
	 * here.
	 */
	private float mInitialMotionY;

	/**
	 * ID of the active pointer. This is used to retain consistency during
	 * drags/flings if multiple pointers are used.
	 */
	protected int mActivePointerId = INVALID_POINTER;

	/**
	 * Sentinel value for no current active pointer. Used by
	 * {@link #mActivePointerId}.
	 */
	private static final int INVALID_POINTER = -1;

	/**
	 * Minimum movement in pixels before a drag direction is decided.
	 */
	private static final int MIN_DISTANCE_FOR_FLING = 25;

	/**
	 * Set when one move passes the threshold on both axes; the next event that is not ACTION_DOWN
	 * ends the gesture.
	 */
	private boolean mIsUnableToDrag = false;

	private boolean mIsBeingDragged = false;

	public enum FlipState {
		NONE, LANDSCAPE, PORTRAIT
	}

	/**
	 * Chosen at most once per gesture; reset to NONE on ACTION_DOWN and in endDrag.
	 */
	private FlipState flipOrientation = FlipState.NONE;

	/**
	 * Timestamp of the last completed horizontal or vertical drag, read by hiteTestFlip.
	 */
	private long lastFlipEventTime = 0;

	public CourseFlipRelativeLayout(Context context) {
		super(context);
	}

	public CourseFlipRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseFlipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CourseFlipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With flips disabled, the layout behaves like a plain CourseRelativeLayout.
		if (this.disableFlipEvent()) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return this.onProcessEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.disableFlipEvent()) {
			return super.onTouchEvent(ev);
		} else {
			// onProcessEvent as written here always returns false, so this falls through to
			// super.onTouchEvent unless a subclass overrides it.
			if (this.onProcessEvent(ev)) {
				return true;
			} else {
				return super.onTouchEvent(ev);
			}
		}
	}

	/**
	 * Subclasses return true to turn off flip detection entirely.
	 */
	public boolean disableFlipEvent() {
		return false;
	}

	public boolean onProcessEvent(MotionEvent ev) {

		final int action = ev.getAction();

		/*
		 * End of the gesture (or a drag that was ruled out): report a
		 * horizontal flip if one was being dragged, then reset the state.
		 */
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
				|| (action != MotionEvent.ACTION_DOWN && mIsUnableToDrag)) {
			// Only a drag whose orientation was already locked produces a callback; a short tap or
			// a ruled-out drag just resets.
			if (mIsBeingDragged) {
				final int activePointerId = mActivePointerId;
				final int pointerIndex = getPointerIndex(ev, activePointerId);
				if (activePointerId != INVALID_POINTER && pointerIndex != -1) {
					// Direction comes from the total offset since ACTION_DOWN: with a down at
					// x=100 and an up at x=160, xDiff is 60, giving RIGHT. An offset of exactly 0
					// fires nothing.
					final float xDiff = ev.getX(pointerIndex) - mInitialMotionX;
					ev.getY(pointerIndex);
					if (FlipState.LANDSCAPE.equals(this.flipOrientation)) {
						lastFlipEventTime = System.currentTimeMillis();
						if (xDiff > 0) {
							LiveLog.d("onProcessEvent", "向右滑...");
							onFlip(FlipEvent.RIGHT);
						} else if (xDiff < 0) {
							LiveLog.d("onProcessEvent", "向左滑...");
							onFlip(FlipEvent.LEFT);
						}
					} else if (FlipState.PORTRAIT.equals(this.flipOrientation)) {
						// A vertical drag only records the time; no onFlip is called for it.
						lastFlipEventTime = System.currentTimeMillis();

					}
				} else {
					this.endDrag();
				}
			}
			// Runs for every ending event, so the active pointer becomes INVALID_POINTER and later
			// MOVEs are ignored until the next ACTION_DOWN.
			this.endDrag();

		}

		final int pointerIndex;
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP fall through the switch, so a second finger
		// neither replaces the active pointer nor ends the gesture.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			/*
			 * 记录第一个按下的位置的X Y值
			 */
			pointerIndex = ev.getActionIndex();
			// For ACTION_DOWN the action index is 0, so this tracks the first finger.
			mActivePointerId = ev.getPointerId(pointerIndex);
			if (mActivePointerId != INVALID_POINTER) {
				// Remember where the motion event started
				final float x = ev.getX(pointerIndex);
				mLastMotionX = mLastTouchX = mInitialMotionX = x;

				final float y = ev.getY(pointerIndex);
				mLastMotionY = mLastTouchY = mInitialMotionY = y;
				LiveLog.d("onProcessEvent", "ACTION_DOWN：" + mActivePointerId);
				mIsBeingDragged = false;
				mIsUnableToDrag = false;
				flipOrientation = FlipState.NONE;
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (mActivePointerId != INVALID_POINTER) {
				LiveLog.d("onProcessEvent", "ACTION_MOVE：" + mActivePointerId);

				determineDrag(ev);
			}
			break;
		}
		}
		return false;
	}

	/**
	 * Example: with mLastMotionX=100, a move to x=130 with y changing by 10 gives xDiff=30 and
	 * yDiff=10. That locks LANDSCAPE and calls onFlipDragStart with 130 minus the previous x and
	 * 130 minus the initial x. Had y also moved 30, the drag would be ruled out instead.
	 */
	private void determineDrag(MotionEvent ev) {
		final int activePointerId = mActivePointerId;
		final int pointerIndex = getPointerIndex(ev, activePointerId);
		if (activePointerId == INVALID_POINTER || pointerIndex == -1) {
			return;
		}
		final float x = ev.getX(pointerIndex);
		final float dx = x - mLastMotionX;
		final float xDiff = Math.abs(dx);
		final float y = ev.getY(pointerIndex);
		final float dy = y - mLastMotionY;
		final float yDiff = Math.abs(dy);

		// Progress is reported only from the move after the one that locked the orientation, using
		// the locked axis: the delta since the previous event and the total since ACTION_DOWN.
		if (mIsBeingDragged) {
			if (FlipState.LANDSCAPE.equals(this.flipOrientation)) {
				this.onFlipDraging(flipOrientation, x - mLastTouchX, x - mInitialMotionX);
			} else {
				this.onFlipDraging(flipOrientation, y - mLastTouchY, y - mInitialMotionY);
			}
		}

		if (xDiff > MIN_DISTANCE_FOR_FLING) {
			if (yDiff > MIN_DISTANCE_FOR_FLING) {
				mIsUnableToDrag = true;
			} else {
				if (FlipState.NONE.equals(flipOrientation)) {
					flipOrientation = FlipState.LANDSCAPE;
					this.startDrag();
					this.onFlipDragStart(flipOrientation, x - mLastTouchX, x - mInitialMotionX);
				}
				mLastMotionX = x;
				mLastMotionY = y;
			}
			mLastTouchX = x;
			mLastTouchY = y;
			// Returns early, so the log line below is skipped for horizontal moves; the last-touch
			// position is still updated above.
			return;
		} else if (yDiff > MIN_DISTANCE_FOR_FLING) {
			if (xDiff > MIN_DISTANCE_FOR_FLING) {
				mIsUnableToDrag = true;
			} else {
				if (FlipState.NONE.equals(flipOrientation)) {
					flipOrientation = FlipState.PORTRAIT;
					this.startDrag();
					this.onFlipDragStart(flipOrientation, y - mLastTouchY, y - mInitialMotionY);
				}
				mLastMotionX = x;
				mLastMotionY = y;
			}
		}
		LiveLog.d("onProcessEvent", "mLastTouchX：" + x);
		mLastTouchX = x;
		mLastTouchY = y;
	}

	/**
	 * Has a side effect: when the pointer is no longer in the event, this clears mActivePointerId
	 * so further moves are ignored.
	 */
	private int getPointerIndex(MotionEvent event, int id) {
		int activePointerIndex = event.findPointerIndex(id);
		if (activePointerIndex == -1) {
			mActivePointerId = INVALID_POINTER;
		}
		return activePointerIndex;
	}

	private void startDrag() {
		mIsBeingDragged = true;
	}

	/**
	 * Returns to the idle state; detection starts again only at the next ACTION_DOWN.
	 */
	private void endDrag() {
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;
		flipOrientation = FlipState.NONE;
	}

	/**
	 * Empty by default; receives the locked orientation, the delta since the previous event and
	 * the total since ACTION_DOWN on the locked axis.
	 */
	public void onFlipDragStart(FlipState flipStatus, float x, float y) {
	}

	public void onFlipDraging(FlipState flipStatus, float x, float y) {
	}

	// Called with FlipEvent.RIGHT or FlipEvent.LEFT when a horizontal drag ends.
	public void onFlip(FlipEvent event) {

	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * True for 1000 ms after any drag with a locked orientation ends, whether horizontal or
	 * vertical; callers can use it to tell a tap right after a flip from an ordinary one.
	 */
	public boolean hiteTestFlip() {
		long currenttime = System.currentTimeMillis();
		if (currenttime - lastFlipEventTime < 1000) {
			return true;
		}
		return false;
	}

}
