/*
 * A TextView that trims the extra vertical space the font adds around its text. Each measure pass
 * sizes a throwaway one-line TextView at the same pixel size to find that extra space and keeps it
 * in mAdditionalPadding. For non-exact heights, the height becomes the text's wrapped height minus
 * that space plus this view's padding, and onDraw shifts the text up by a sixth of it.
 */
package com.sybelio.library.liveroom.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * No Padding TextView
 *
 */
@SuppressLint("AppCompatCustomView")
public class NoPaddingTextView extends TextView {

    public NoPaddingTextView(Context context) {
        super(context);
        init();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Holds the last positive extra height. It starts at 0 and keeps its old value when a later
     * probe gives zero or less.
     */
    private int mAdditionalPadding;

    /**
     * Example: a 40px text size and a 53px probe height give 13; the float difference is truncated
     * to int.
     */
    private int getAdditionalPadding() {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLines(1);
        textView.measure(0, 0);
        float additionalPadding = textView.getMeasuredHeight() - textSize;
        if (additionalPadding > 0) {
            mAdditionalPadding = (int) additionalPadding;
        }
        return mAdditionalPadding;
    }

    private void init() {
        setIncludeFontPadding(false);
    }

    /**
     * The 0 height spec is UNSPECIFIED, so this returns the full wrapped height of the text at the
     * given width.
     */
    private int measureHeight(String text, int widthMeasureSpec) {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        textView.measure(widthMeasureSpec, 0);
        return textView.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 因为测量的时候要把我们计算出来的 mAdditionalPadding 减掉
        // 为了让文字看起来居中，我们将整体文字向上移动 mAdditionalPadding / 6 距离
        canvas.translate(0, -mAdditionalPadding / 6);
        // With mAdditionalPadding 13, integer division gives a shift of 13 / 6 = 2px.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据当前字体大小计算出需要去掉的额外高度
        getAdditionalPadding();
        // 如果高度是固定大小（EXACTLY），就不进行特殊处理
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: a wrapped height of 53, an extra height of 13 and 4px top and bottom padding
        // give an exact height of 48.
        if (mode != MeasureSpec.EXACTLY) {
            // 在规定宽度下测量文字的高度
            int heightMeasure = measureHeight(getText().toString(), widthMeasureSpec);
            // 测量到的高度减去 mAdditionalPadding，再加上上下 padding
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasure - mAdditionalPadding + (getPaddingTop() + getPaddingBottom()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
