/*
 * Drags and the fling animation both feed doScroll, which adds pixels to scrollingOffset and moves
 * currentItem by the rows passed, rounding to the nearer item and keeping the remainder. onDraw
 * rebuilds the item views for the rows in view and draws the inner layout shifted so the current
 * row sits between the two lines. On release, or when a fling ends, justify animates the leftover
 * offset away, and finishScrolling then tells the scroll listeners.
 */
package com.sybenor.sybenor.mine.component.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.sybenor.sybenor.mine.component.widget.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle between two lines, visibleItems
 * rows show, dragging or flinging turns it and it settles on the nearest item. The item views are
 * laid out in an inner LinearLayout that is drawn shifted by the scroll offset; views that leave
 * the visible range go to the ItemViewRecycler for reuse.
 */
public class WheelView extends View {
    /**
     * The animation counts being under this many pixels from its final y as arrived, and justify
     * doesn't animate offsets of this size or less.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int JUSTIFY_DURATION = 200;

    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * 0 until the first child has a height; getItemHeight keeps retrying until then.
     */
    private int itemHeight = 0;
    private LinearLayout itemsLayout;
    private int firstItem;
    private WheelTextAdapter viewAdapter;
    private final ItemViewRecycler recycler = new ItemViewRecycler(this);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /** How far the items are shifted from the current item's place, in pixels. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private float lastTouchedY;
    /**
     * Chooses what the animation does when the Scroller ends: false after a fling, so it justifies
     * next; true during the justify scroll, so it finishes.
     */
    private boolean justifying;
    private final Paint linePaint = new Paint();

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The sign matches a drag: a fling runs the Scroller against the finger's velocity, so
            // currY going from 0 to -30 gives delta +30, like a 30 px downward drag.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            // Frames repeat until the Scroller ends; the end of a fling then starts justify, and
            // the end of the justify scroll calls finishScrolling.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                justifying = false;
                // Only y moves, from 0, with bounds of plus and minus Integer.MAX_VALUE so the
                // Scroller never stops early; the list's ends are held in doScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                removeCallbacks(animation);
                postOnAnimation(animation);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2f);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public WheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Drops the old adapter's cached and shown views and the offset; currentItem and the cached
     * itemHeight are kept, and the next onDraw refills the layout.
     */
    public void setViewAdapter(WheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        recycler.clearCaches();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        scrollingOffset = 0;
        invalidate();
    }

    /** The wheel stops at its first and last item; it never wraps round. */
    public boolean isCyclic() {
        return false;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to item index at once; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        // The offset is cleared here; doScroll saves it before calling and sets its own remainder
        // afterwards.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        // Used uncached until a child has a height: 250 px and 5 rows give 50 px.
        return getHeight() / visibleItems;
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Prepends when first is true, else appends; returns false when the adapter gives no view, as
     * for an index outside its items, which lets callers stop at the list's ends.
     */
    private boolean addViewItem(int index, boolean first) {
        View view = viewAdapter == null ? null : viewAdapter.getItem(index, recycler.getInRangeView(), itemsLayout);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (itemsLayout != null) {
            firstItem = recycler.recycleOutOfRange(itemsLayout, firstItem, new ItemRange());
        } else {
            createItemsLayout();
        }
        int half = visibleItems / 2;
        // Adds the visibleItems rows around currentItem bottom to top, each at index 0: 5 rows
        // around item 1 try 3 down to -1, -1 gives no view, and firstItem ends at 0.
        for (int i = currentItem + half; i >= currentItem - half; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
        int width = calculateLayoutWidth(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Valid because calculateLayoutWidth has just measured the layout; e.g. 40 px rows × 5
            // = 200 px, capped by an AT_MOST limit.
            View child = itemsLayout.getChildAt(0);
            int rowHeight = child != null ? child.getMeasuredHeight() : 0;
            height = Math.max(rowHeight * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures the items layout twice: unconstrained to find its natural width, then at the chosen
     * width exactly so the rows get that width. Height stays unspecified, so the layout may be
     * taller than the wheel.
     */
    private int calculateLayoutWidth(int widthSize, int mode) {
        createItemsLayout();
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l, b - t);
    }

    private void layoutItems(int width, int height) {
        if (itemsLayout != null) {
            itemsLayout.layout(0, 0, width, Math.max(height, itemsLayout.getMeasuredHeight()));
        }
    }

    /** The items from the first partly visible row to the last, around the current item. */
    private ItemRange getItemsRange() {
        int rowHeight = getItemHeight();
        if (rowHeight == 0) {
            return new ItemRange();
        }
        int first = currentItem;
        int count = 1;
        // Widens by one row on each side until the rows cover the height: 250 px with 50 px rows
        // stops at count 5, first = currentItem - 2.
        while (count * rowHeight < getHeight()) {
            first--;
            count += 2;
        }
        // A nonzero offset shows one partial extra row, above it when positive; whole rows in the
        // offset widen further: offset 120 with 50 px rows lowers first by 3 and adds 3 to count.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / rowHeight;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new ItemRange(first, count);
    }

    /** Puts the views of the visible range into the items layout; true when that changed it. */
    private boolean rebuildItems() {
        ItemRange range = getItemsRange();
        boolean updated;
        if (itemsLayout != null) {
            int first = recycler.recycleOutOfRange(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }
        // When the first child lies inside the range, rows above it are prepended down to
        // range.first, stopping at the first index the adapter refuses.
        if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getFirst();
        }
        int first = firstItem;
        // Appends until the child count reaches range.count; while the layout is empty, each
        // refused index moves first up one: first -2, count 5 refuses -2 and -1, adds items 0 to
        // 2, and firstItem ends at 0.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // New children change the layout's size, so it is remeasured at the view's width and laid
        // out again before drawing.
        if (rebuildItems()) {
            calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
            layoutItems(getWidth(), getHeight());
        }
        int rowHeight = getItemHeight();
        canvas.save();
        // Puts currentItem's row in the middle: item 5, firstItem 2, 50 px rows and 250 px height
        // give 150 - 100 = 50, so that row is drawn from 100 to 150 around the centre 125.
        int top = (currentItem - firstItem) * rowHeight + (rowHeight - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        canvas.drawLine(0, center - rowHeight / 2f, getWidth(), center - rowHeight / 2f, linePaint);
        canvas.drawLine(0, center + rowHeight / 2f, getWidth(), center + rowHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                removeCallbacks(animation);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels; lastTouchedY moves only once at least a pixel is
                // applied, so slow moves add up rather than being lost.
                int distance = (int) (event.getY() - lastTouchedY);
                if (distance != 0) {
                    startScrolling();
                    doScroll(distance);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // The detector returns true for a fling, whose animation justifies when it ends; any other
        // release settles the wheel here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            isScrollingPerformed = false;
        }
        invalidate();
    }

    /** Scrolls back by the remaining offset so that an item rests in the middle. */
    private void justify() {
        justifying = true;
        lastScrollY = 0;
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            // Runs y from 0 to scrollingOffset, so the frames' deltas add up to minus the offset:
            // an offset of 18 is scrolled back by 18 px over 200 ms.
            scroller.startScroll(0, 0, 0, scrollingOffset, JUSTIFY_DURATION);
            removeCallbacks(animation);
            postOnAnimation(animation);
        } else {
            finishScrolling();
        }
    }

    /** Shifts the items by delta pixels; whole rows passed change the current item. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int rowHeight = getItemHeight();
        if (rowHeight == 0) {
            return;
        }
        int count = scrollingOffset / rowHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % rowHeight;
        // A remainder beyond half a row counts as one more row, so the item nearest the centre
        // becomes current: 50 px rows, offset 30 and item 4 give count 0, then pos 3, count 1,
        // leaving offset -20.
        if (Math.abs(fixPos) <= rowHeight / 2) {
            fixPos = 0;
        }
        // At the ends pos is clamped to 0 or the last item and count is cut to the rows actually
        // passed, so the surplus stays in the offset.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // setCurrentItem zeroes scrollingOffset, so the offset is saved first and the rows passed
        // are taken off afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * rowHeight;
        // A leftover above one view height, as when dragging past the first item, is folded to at
        // least one height and under two, so it can't grow without bound.
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }
}
