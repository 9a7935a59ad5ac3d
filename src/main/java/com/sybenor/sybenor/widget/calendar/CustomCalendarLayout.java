/*
 * Hosts a CalendarLayout and a header view, and turns vertical drags that start on the header into
 * resize calls on the calendar. A down event inside a band that starts at the header's on-screen
 * top and is as tall as the common_60 dimension sets isTouchOnHeader. onInterceptTouchEvent then
 * claims the gesture, and onTouchEvent passes the raw-Y step of each move to expandBy or shrinkBy.
 * On up or cancel, the net distance from the down point picks expand, toggle or shrink.
 */
package com.sybenor.sybenor.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class CustomCalendarLayout extends LinearLayout {

    private CalendarLayout calendarLayout;
    private View hideOrShowView;
    /**
     * Raw Y of the gesture's down point; only up or cancel compare against it, to pick the final
     * state.
     */
    private float touchDownY;
    /**
     * Raw Y of the last handled event; each move measures its step from here and then advances it,
     * so the steps add up to the drag without counting any part twice.
     */
    private float lastTouchY;
    /**
     * Set on every down in onInterceptTouchEvent and read by later moves and by onTouchEvent, so
     * its value lasts for one gesture.
     */
    boolean isTouchOnHeader = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist among this layout's descendants, because the touch methods use these
        // fields without null checks.
        calendarLayout = (CalendarLayout) findViewById(R.id.calendar_layout);
        hideOrShowView = findViewById(R.id.hide_or_show);
    }

    public CustomCalendarLayout(@NonNull Context context) {
        super(context);
    }

    public CustomCalendarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCalendarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the values compare directly with
                // getLocationOnScreen below and don't depend on where this view sits.
                touchDownY = ev.getRawY();
                lastTouchY = ev.getRawY();

                int[] location = new int[2];
                hideOrShowView.getLocationOnScreen(location);
                // location[1] is the header's top edge in screen pixels; the hit band runs from
                // there down by the common_60 dimension, with both edges excluded. Example: a top
                // of 400 and a 180 px band accept touch Y from 401 to 579.
                int xtop = location[1];
                // 获取触摸事件的y坐标
                int touchY = (int) ev.getRawY();
                // 计算View下边界的y坐标
                int bottomOfView = xtop + getContext().getResources().getDimensionPixelSize(R.dimen.common_60);
                // 如果触摸事件的y坐标在View的高度范围内，拦截该触摸事件，否则不拦截
                if (touchY > xtop && touchY < bottomOfView) {
                    isTouchOnHeader = true;
                } else {
                    isTouchOnHeader = false;
                }

                // Returning true on the down takes the gesture from the children at once and sends
                // it to this view's onTouchEvent; otherwise normal dispatch goes on.
                if (isTouchOnHeader) {
                    return true;
                } else {
                    break;
                }

            case MotionEvent.ACTION_MOVE:
                // The absolute difference is never negative, so a move is intercepted only when
                // the gesture began on the header.
                if (Math.abs(ev.getRawY() - lastTouchY) >= 0) {
                    if (isTouchOnHeader) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                lastTouchY = event.getRawY();
                // Returning true on a header down keeps the following move and up events coming
                // to this view.
                return isTouchOnHeader;
            case MotionEvent.ACTION_MOVE:
                // A positive step means the finger moved down, and the calendar grows by that many
                // pixels. Example: lastTouchY 500 and an event at 512 give expandBy(12), and
                // lastTouchY becomes 512.
                if (event.getRawY() - lastTouchY > 0) {
                    calendarLayout.expandBy(event.getRawY() - lastTouchY);
                    lastTouchY = event.getRawY();
                    return true;
                } else if (event.getRawY() - lastTouchY < 0) {
                    calendarLayout.shrinkBy(Math.abs(event.getRawY() - lastTouchY));
                    lastTouchY = event.getRawY();
                    return true;
                } else {
                    // A move with no change still resets the anchor and falls through to the
                    // default handling.
                    lastTouchY = event.getRawY();
                    break;
                }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The decision uses the whole drag from the down point, not the last step: a net
                // downward drag ends expanded, an upward one ends shrunk, and a touch with no net
                // movement toggles.
                if (event.getRawY() - touchDownY > 0) {
                    calendarLayout.expand(false);
                } else if (event.getRawY() - touchDownY == 0) {
                    calendarLayout.toggle(true);
                } else {
                    calendarLayout.shrink(false);
                }
                break;

        }
        return super.onTouchEvent(event);
    }
}
