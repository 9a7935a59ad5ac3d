/*
 * Lays out at most two children in one horizontal row, each vertically centred within the row
 * height. Measuring goes second child first: it takes the width it needs, and the first child gets
 * whatever width is left, so a long first child is squeezed rather than pushing the second out of
 * the row. The generateLayoutParams overrides give children margin-aware params. onLayout reads
 * the sizes and margins that onMeasure left on each child, so it relies on a measure pass having
 * run first.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

public class LiveRoomAfterClassRankNameItemView extends ViewGroup {
    private int mViewWidth;
    private int mViewHeight;

    public LiveRoomAfterClassRankNameItemView(Context context) {
        super(context);
    }

    public LiveRoomAfterClassRankNameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomAfterClassRankNameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveRoomAfterClassRankNameItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int curWidth = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (child.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int totalLeft = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    int totalHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    // Half the spare height centres the child: a row measured 60 px tall and a 40
                    // px child with no margins give 20, so the child's top sits 10 px below the
                    // top padding.
                    int deleHeight = this.getMeasuredHeight() - totalHeight;
                    child.layout(curWidth + lp.leftMargin,
                            getPaddingTop() + lp.topMargin + deleHeight / 2,
                            curWidth + totalLeft - lp.rightMargin,
                            getPaddingTop() + totalHeight - lp.bottomMargin + deleHeight / 2
                    );
                    curWidth += totalLeft;
                } else {
                    // Children without margin params are aligned to the top padding, not centred.
                    child.layout(curWidth,
                            getPaddingTop(),
                            curWidth + child.getMeasuredWidth(),
                            getPaddingTop() + child.getMeasuredHeight());
                    curWidth += child.getMeasuredWidth();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // More than two children are refused outright, since the width split below handles only
        // two.
        if (count > 2) {
            throw new IllegalStateException("\u6b64 ViewGroup \u53ea\u652f\u6301\u4e24\u4e2a\u5b50 View");
        }
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        if (count == 1) {
            // A single child is measured against the full parent spec.
            this.measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        } else if (count == 2) {
            // 先测量第二个子 View，剩余宽度留给第一个子 View
            View child = getChildAt(1);
            MarginLayoutParams firstChildLp = null;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                firstChildLp = (MarginLayoutParams) child.getLayoutParams();
                this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            int firstWidth = child.getMeasuredWidth();
            firstWidth += firstChildLp == null ? 0 : firstChildLp.leftMargin + firstChildLp.rightMargin;
            // The first child's width spec is what remains after the second child and its margins.
            // With a 300 px spec and a second child 80 px wide plus 5 px margins on each side, the
            // first child gets 210 px in the same mode. A GONE second child leaves it the full
            // width.
            int secondWidthMeasureSpec = MeasureSpec.makeMeasureSpec(wSpecSize - (child.getVisibility() == GONE ? 0 : firstWidth), wSpecMode);
            child = getChildAt(0);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                this.measureChildWithMargins(child, secondWidthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                this.measureChild(child, secondWidthMeasureSpec, heightMeasureSpec);
            }
        }
        // Height is the tallest visible child including its vertical margins, and the summed
        // widths go into mViewWidth, which the width spec then bounds.
        int heightSize = 0;
        int centerWidthSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            centerWidthSize += child.getMeasuredWidth();
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                centerWidthSize += lp.leftMargin + lp.rightMargin;
                heightSize = Math.max(heightSize, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                heightSize = Math.max(heightSize, child.getMeasuredHeight());
            }
        }
        mViewWidth = centerWidthSize + getPaddingLeft() + getPaddingRight();
        // Measured height is that tallest child plus top and bottom padding.
        mViewHeight = heightSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(mViewWidth, widthMeasureSpec), mViewHeight);
    }
}
