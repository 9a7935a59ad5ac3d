/*
 * Follows a pull through its states: INIT, then PREPARE once a pull starts or autoRefresh is
 * called, then LOADING while the refresh runs, then COMPLETE until the header has slid away, and
 * then INIT again. The offset field is the single position of the content, and both finger moves
 * and the animator change it. onLayout places the content at that offset and the header just above
 * it. Each change of position and each change of phase is passed to the registered PtrUIHandlers,
 * and the PtrHandler is asked whether a pull may start and is told when a refresh begins.
 */
package com.sybenor.sybenor.widget.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: its content is the child given in the layout, the header (set with
 * setHeaderView) sits above it. Pulling the content down while it is at its top (as the
 * PtrHandler decides) moves both; let go past getOffsetToRefresh() and the refresh begins (the
 * header stays in view) until refreshComplete() is called.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * A finger move of 34px moves the content only 20px.
     */
    private static final float RESISTANCE = 1.7f;

    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private byte status = PTR_STATUS_INIT;
    private int offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // A handler already in the list is not added a second time.
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public PtrHandler getPtrHandler() {
        return ptrHandler;
    }

    /** True while a refresh runs. */
    public boolean isPullToRefresh() {
        return status == PTR_STATUS_LOADING;
    }

    /** How far (px) the content must be pulled for a refresh: the header's height, at least 60dp. */
    public int getOffsetToRefresh() {
        // At density 3 the floor is 180px, so a header 150px high still needs a 180px pull.
        int min = (int) (60 * getResources().getDisplayMetrics().density);
        return Math.max(header != null ? header.getMeasuredHeight() : 0, min);
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (status == PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : uiHandlers) h.onUIRefreshPrepare(this);
        beginRefresh();
    }

    /** Ends the running refresh: the header slides away. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : uiHandlers) h.onUIRefreshComplete(this);
        animateTo(0, () -> {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler h : uiHandlers) h.onUIReset(this);
        });
    }

    private void beginRefresh() {
        status = PTR_STATUS_LOADING;
        // The animation starts from the current offset, so after a longer pull the content settles
        // back to exactly the threshold; handlers are told once the animation has started.
        animateTo(getOffsetToRefresh(), null);
        for (PtrUIHandler h : uiHandlers) h.onUIRefreshBegin(this);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The first child that is not the header becomes the content.
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                // The header is measured with no height limit, so it keeps its natural height;
                // getOffsetToRefresh depends on that height.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            int h = header.getMeasuredHeight();
            // The header's bottom edge sits on the content's top edge, so at offset 0 the whole
            // header lies above the top.
            header.layout(left, top + offset - h, left + header.getMeasuredWidth(), top + offset);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY stays fixed for the slop check, while lastY follows each move to give its
                // step.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                // A pull starts only when the total downward travel passes the slop, this step is
                // also downward, no refresh is running, and the handler agrees; with no handler
                // set, any pull may start.
                if (!dragging && status != PTR_STATUS_LOADING && y - downY > touchSlop && dy > 0
                        && (ptrHandler == null || ptrHandler.checkCanDoRefresh(this, content, header))) {
                    dragging = true;
                    status = PTR_STATUS_PREPARE;
                    for (PtrUIHandler h : uiHandlers) h.onUIRefreshPrepare(this);
                }
                if (dragging) {
                    // The step is cut to a whole number, so 5px of finger gives 2px of movement
                    // and very small steps give none; the offset never goes below 0, and returning
                    // true keeps the event from the children while dragging.
                    moveTo(Math.max(0, offset + (int) (dy / RESISTANCE)), true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Releasing at or beyond the threshold starts the refresh; releasing short of
                    // it slides the content back and resets the state.
                    if (offset >= getOffsetToRefresh()) {
                        beginRefresh();
                    } else {
                        animateTo(0, () -> {
                            status = PTR_STATUS_INIT;
                            for (PtrUIHandler h : uiHandlers) h.onUIReset(this);
                        });
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Events that are not part of a pull go on to the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int pos, boolean underTouch) {
        offset = pos;
        indicator.setCurrentPos(pos);
        // The new offset only takes effect in the next onLayout, so a layout is requested here.
        requestLayout();
        for (PtrUIHandler h : uiHandlers) h.onUIPositionChange(this, underTouch, status, indicator);
    }

    private void animateTo(int target, Runnable end) {
        if (animator != null) {
            // The listeners are removed first, so cancelling the old animation does not run the
            // end action that belonged to it.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        // Moves made by the animator are reported as not under touch.
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue(), false));
        if (end != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }
}
