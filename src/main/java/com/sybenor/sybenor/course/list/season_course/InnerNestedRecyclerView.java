/*
 * A RecyclerView that decides on every move whether its parent may take over the gesture, based on
 * the direction of the drag since the down event. A down event blocks parent interception.
 * Horizontal and upward drags release the parent, and downward drags release it only once the list
 * is at its top. onInterceptTouchEvent feeds each event through onTouchEvent with the intercepting
 * flag set, so this choice is made even when a child view receives the touch.
 */
package com.sybenor.sybenor.course.list.season_course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class InnerNestedRecyclerView extends RecyclerView {

    public InnerNestedRecyclerView(Context context) {
        super(context);
    }

    public InnerNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerNestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float downX;
    private float downY;
    /**
     * Four distinct direction codes, compared only by resolveDirection and the switch in
     * onTouchEvent.
     */
    private static final int left = 0x6C;
    private static final int top = 0x74;
    private static final int right = 0x72;
    private static final int bottom = 0x62;

    /**
     * The larger absolute offset picks the axis, and ties go to the vertical one: a move from
     * (100, 100) to (110, 160) gives dx 10 and dy 60, hence bottom, and a move of zero on both
     * axes gives top.
     */
    private int resolveDirection(float disx, float disy) {
        if (Math.abs(disx) > Math.abs(disy)) {
            return disx > 0 ? right : left;
        } else {
            return disy > 0 ? bottom : top;
        }
    }

    private boolean intercepting;

    /**
     * Runs the same direction handling while a child is touched, and takes the gesture from the
     * child only once the list starts to scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        intercepting = true;
        onTouchEvent(e);
        intercepting = false;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Blocking the parent at the down event keeps the gesture here until a move
                // decides otherwise.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;

                int orientation = resolveDirection(dx, dy);
                int[] location = new int[2];
                this.getLocationOnScreen(location);

                switch (orientation) {
                    case left:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case top:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // An upward drag returns true without passing the event to RecyclerView's
                        // own touch handling.
                        return true;
                    case right:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case bottom:
                        if (!canScrollVertically(-1)) {
                            // 滑动到顶时
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }

        // When called from onInterceptTouchEvent, this returns true without running RecyclerView's
        // handling, so the event is not processed twice.
        return intercepting || super.onTouchEvent(e);
    }

    private int maxY;

    private NeedInterceptListener needInterceptListener;

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public interface NeedInterceptListener {
        void onInterceptChanged(boolean isIntercepting);
    }

    public void setNeedIntercepectListener(NeedInterceptListener needIntercepectListener) {
        this.needInterceptListener = needIntercepectListener;
    }
}
