package com.sybenor.sybenor.widget.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the CalendarView and folds it: open, the whole month shows; folded, only the week of the
 * chosen day. In between (a drag, or the fold moving) the month grid is cut from below and slid
 * up so that the chosen day's row stays in sight.
 */
public class CalendarLayout extends FrameLayout {

    private static final long DURATION = 240L;

    private CalendarView calendarView;
    /** How much of the month grid is hidden: 0 when open, up to all rows but one. */
    private float hidden;
    private ValueAnimator animator;

    public CalendarLayout(Context context) {
        super(context);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) calendarView = (CalendarView) child;
        }
    }

    /** Folds (true) or opens (false) the calendar, moving there. */
    public void setShrinkCalendar(boolean shrink) {
        if (shrink) shrink(true); else expand(true);
    }

    public void expandBy(float dy) {
        if (calendarView == null) return;
        startDrag();
        setHidden(hidden - dy);
    }

    public void shrinkBy(float dy) {
        if (calendarView == null || calendarView.isWeekMode()) return;
        startDrag();
        setHidden(hidden + dy);
    }

    /** Opens the month grid; animate moves there, else it opens at once. */
    public void expand(boolean animate) {
        if (calendarView == null) return;
        startDrag();
        moveTo(0, animate && isLaidOut(), false);
    }

    /** Folds to the week row; animate moves there, else it folds at once. */
    public void shrink(boolean animate) {
        if (calendarView == null || calendarView.isWeekMode()) return;
        startDrag();
        moveTo(maxHidden(), animate && isLaidOut(), true);
    }

    public void toggle(boolean animate) {
        if (calendarView == null) return;
        if (calendarView.isWeekMode() || hidden > 0) expand(animate); else shrink(animate);
    }

    private void startDrag() {
        if (animator != null) animator.cancel();
        if (calendarView.isWeekMode()) {
            calendarView.setWeekMode(false);
            setHidden(maxHidden());
        }
    }

    private void moveTo(float target, boolean animate, final boolean fold) {
        if (!animate || hidden == target) {
            setHidden(target);
            if (fold) fold();
            return;
        }
        animator = ValueAnimator.ofFloat(hidden, target).setDuration(DURATION);
        animator.addUpdateListener(a -> setHidden((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (fold && !cancelled) fold();
            }
        });
        animator.start();
    }

    private void fold() {
        calendarView.setWeekMode(true);
        hidden = 0;
        requestLayout();
    }

    private int maxHidden() {
        return Math.max(0, (calendarView.monthView.rows() - 1) * calendarView.itemHeight());
    }

    private void setHidden(float value) {
        int max = maxHidden();
        hidden = Math.max(0, Math.min(max, value));
        float fraction = max == 0 ? 0 : hidden / max;
        calendarView.monthView.setTranslationY(-calendarView.selectedRow() * calendarView.itemHeight() * fraction);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (calendarView != null && !calendarView.isWeekMode() && hidden > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(0, getMeasuredHeight() - (int) hidden));
        }
    }
}
