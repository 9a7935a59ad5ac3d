/*
 * RecyclerView with pull-to-refresh and simple gestures; it wraps the adapter so a
 * RecyclerViewHeader becomes the first row. While the list is at its top, dragging down grows the
 * header's visible height by the finger movement divided by 1.5. Releasing past the header's real
 * height marks refreshing, sets state 2 and calls onRefresh. A Scroller then animates the header
 * to its real height or to zero, applied frame by frame in computeScroll. On release without
 * refreshing, a small movement counts as a click and a long horizontal one as a flip; stopRefresh
 * collapses the header.
 */
package com.sybelio.library.liveroom.support.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;

public class PullRefreshRecyclerView extends RecyclerView {

    /**
     * -1 marks that no touch is being tracked.
     */
    private float mLastY = -1;
    private float mLastX = -1;
    private float mInitY = -1;
    private float mInitX = -1;
    /**
     * Finger movement is divided by this, so a 30 px drag adds 20 px of header.
     */
    private static final float OFFSET_RADIO = 1.5f;
    private static final int SCROLLBACK_HEADER = 0;
    public static final int SCROLL_DURATION = 200;

    private Scroller mScroller;
    /**
     * Only SCROLLBACK_HEADER is ever assigned; computeScroll applies the Scroller to the header
     * only in that mode.
     */
    private int mScrollBack;
    private OnRefreshListener mOnRefreshListener;
    private RecyclerViewHeader mHeaderView;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private Adapter adapter;
    /**
     * mEnableRefresh, set by setEnablePullRefresh, gates all MOVE handling; mEnablePullRefresh
     * gates the header state changes and the refresh trigger.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mEnableRefresh = true;
    private boolean mPullRefreshing = false;

    private boolean forceEnableClick = false;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The header is created here but only becomes a row in setAdapter.
     */
    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new RecyclerViewHeader(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * Example: while refreshing with a real height of 120 and a visible height of 200, the header
     * scrolls by -80 over 200 ms to 120; when not refreshing, it scrolls to 0.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderView.getRealityHeight()) {
            return;
        }

        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mPullRefreshing && height > mHeaderView.getRealityHeight()) {
            finalHeight = mHeaderView.getRealityHeight();
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * States 0 and 1 follow whether the header is pulled past its real height; they are left alone
     * during a refresh.
     */
    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) { // update only when pullRefresh feature is enabled.
            if (mHeaderView.getVisibleHeight() > mHeaderView.getRealityHeight()) {
                mHeaderView.setState(1);
            } else {
                mHeaderView.setState(0);
            }
        }
        smoothScrollBy(0, 0);
    }

    /**
     * Runs during drawing; postInvalidate keeps frames coming until the Scroller finishes, moving
     * the header one step each frame.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void forceEnableClick(boolean yes) {
        forceEnableClick = yes;
    }

    /**
     * The wrapper is what the RecyclerView observes, so it must also be notified for the list to
     * redraw.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mHeaderAndFooterWrapper != null) {
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking from this event when no DOWN was seen.
        if(mLastY == -1){
            mLastY=ev.getRawY();
        }
        // In open-class playback, pulling and gestures are off unless forceEnableClick was set.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveRoomLibraryConfig.courseVideoType) && !forceEnableClick) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitY = mLastY = ev.getRawY();
                mInitX = mLastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true without calling super also stops the list itself from scrolling
                // on MOVE.
                if (!mEnableRefresh) { // disable pull to refresh
                    return true;
                }
                final float currentY = ev.getRawY();
                final float deltaY = currentY - mLastY;
                mLastY = currentY;

                final float currentX = ev.getRawX();
                mLastX = currentX;
                // Pulling counts only at the top, when the header row (0) or the first inner item
                // (1) is completely visible; the casts require a LinearLayoutManager.
                if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0
                        || ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition()==1) {
                    // The header grows on a downward drag, and shrinks on an upward one only while
                    // it is still visible.
                    if (mHeaderView.getVisibleHeight() > 0 || deltaY > 0) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                }
                break;
            // UP, CANCEL and every other action end tracking and settle the header.
            default:
                mLastY = -1;
                mLastX = -1;
                if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0
                        || ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition()==1) {
                    // Example: with a real height of 120 and a visible height of 150, a refresh
                    // starts, and resetHeaderHeight then scrolls the header back to 120.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderView.getRealityHeight()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(2);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else {
                    resetHeaderHeight();
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (!mPullRefreshing) {
                        final float heightMove = ev.getRawY() - mInitY;
                        final float wightMove = ev.getRawX() - mInitX;
                        // Example: moving 6 px down and 4 px right is a click; moving 250 px left
                        // and 30 px down is a left flip; a 150 px horizontal move is neither.
                        if (Math.abs(heightMove) < 10 && Math.abs(wightMove) < 10) {
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.onClick();
                            }
                        }else if(Math.abs(wightMove) > Math.abs(heightMove) && Math.abs(wightMove) > 200){
                            if(wightMove>0){
                                LiveLog.d("onProcessEvent","向右滑...");
                                if(mOnRefreshListener != null){
                                    mOnRefreshListener.onFlipRight();
                                }
                            }else if(wightMove<0){
                                LiveLog.d("onProcessEvent","向左滑...");
                                if(mOnRefreshListener != null){
                                    mOnRefreshListener.onFlipLeft();
                                }
                            }
                        }
                    }
                    mInitY = -1;
                    mInitX = -1;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * The header is added after the wrapper is installed; each new adapter gets a fresh wrapper
     * holding the same header view.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        super.setAdapter(mHeaderAndFooterWrapper);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
    }

    public void setEnablePullRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setIfHasData(boolean hasData) {
        if (mHeaderView != null) {
            mHeaderView.setHasData(hasData);
        }

    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    /**
     * All four callbacks fire from onTouchEvent: onRefresh on release past the threshold, and the
     * others on an ACTION_UP that is not refreshing.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onClick();

        void onFlipLeft();

        void onFlipRight();
    }

    /**
     * The header is collapsed only while a refresh is in progress; otherwise its height is left as
     * it is.
     */
    public void stopRefresh() {
        mScrollBack = SCROLLBACK_HEADER;
        int height = mHeaderView.getVisibleHeight();
        int finalHeight = 0; // default: scroll back to dismiss header.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            invalidate();
        }
    }


}
