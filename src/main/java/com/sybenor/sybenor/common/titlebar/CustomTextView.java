/*
 * Makes taps on the left and right compound drawables of a text view act as separate buttons. Each
 * time a finger lifts, the view checks the right drawable first and then the left. A hit calls the
 * matching listener and consumes the event. Any other touch goes to the standard handling, so
 * ordinary clicks on the text still reach the view's click listener.
 */
package com.sybenor.sybenor.common.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    private DrawableLeftListener leftListener;
    private DrawableRightListener rightListener;
    /**
     * These are indexes into getCompoundDrawables(), which returns the left, top, right and bottom
     * drawables in that order; only index 0 (left) and index 2 (right) are read.
     */
    final int codeZero = 0;
    final int codeOne = 1;
    final int codeTwo = 2;
    final int codeThree = 3;

    public interface DrawableLeftListener {
        public void onDrawableClick(View view);
    }

    public interface DrawableRightListener {
        public void onDrawableClick(View view);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is tested, so the down and move events always reach the standard
        // handling and the pressed state still updates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (rightListener != null) {
                Drawable drawable = getCompoundDrawables()[codeTwo];
                //如果右边没有图片，不再处理
                if (drawable != null && event.getX() >= (getWidth() - drawable.getBounds().width())) {
                    rightListener.onDrawableClick(this);
                    // Returning true consumes the release, so the view's own click listener does
                    // not also fire for this tap.
                    return true;
                }
            }
            if (leftListener != null) {
                Drawable drawable = getCompoundDrawables()[codeZero];
                //如果左边没有图片，不再处理
                if (drawable != null && event.getX() <= drawable.getBounds().width()) {
                    leftListener.onDrawableClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.leftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.rightListener = listener;
    }
}
