/*
 * Lets the user drag any child of this RelativeLayout by touch while keeping it near the layout's
 * bounds. onLayout registers this view as the touch listener of every child, and onMeasure records
 * the layout's measured size and a 30dp edge margin. onTouch then moves the touched child by
 * rewriting its leftMargin and topMargin. Children must carry RelativeLayout.LayoutParams, since
 * they are cast without a check. Their width and height are read straight from the params as pixel
 * sizes.
 */
package com.sybelio.library.liveroom.os.small.feature.focusmode.customer;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;

public class FocusCurrentMoveView extends RelativeLayout implements View.OnTouchListener {


    private Context mContent;
    private String tag = "CurrentMoveVIew";
    /**
     * Offset between the finger's raw screen position and the child's margins at ACTION_DOWN. It
     * is subtracted on every move so the child keeps the point where it was grabbed.
     */
    private int xDelta;
    private int yDelta;

    private int parentWidth;
    private int parentHeight;
    /**
     * Edge margin in pixels (30dp), set in onMeasure; it stays zero until the first measure pass.
     */
    private int tempValue = 0;

    public FocusCurrentMoveView(Context context) {
        super(context);
        this.mContent = context;
    }

    public FocusCurrentMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContent = context;
    }

    public FocusCurrentMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContent = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        //适应子控件跟随移动


            for (int i = 0; i < childCount; i++) {
                // Listeners are set again on every layout pass, so children added later also
                // become draggable.
                getChildAt(i).setOnTouchListener(this);

            }


    }

    /**
     * Last computed margins; ACTION_UP starts them from the child's current margins and keeps
     * those for any axis it does not clamp itself.
     */
    int xDistance;
    int yDistance;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = this.getMeasuredWidth();
        parentHeight = this.getMeasuredHeight();
        tempValue = ScreenUtils.dp2px(mContent, 30f);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int x = (int)event.getRawX();
        final int y = (int)event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LayoutParams lParams = (LayoutParams)view.getLayoutParams();
                // Raw coordinates are screen-based while margins are parent-relative, so only
                // their difference is kept. For example, a finger at rawX 500 on a child with
                // leftMargin 100 gives xDelta 400.
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();
                xDistance = x - xDelta;
                yDistance = y - yDelta;
                // 限制 上下左右四个边 宽度，防止出界
                if (yDistance < 0) {
                    // A position past an edge snaps to tempValue away from that edge, not to the
                    // edge itself. With parentWidth 1000, width 200 and tempValue 90, xDistance
                    // 850 becomes 710 and -5 becomes 90, while 750 is left as it is.
                    yDistance = 0 + tempValue;
                }

                if (xDistance < 0) {
                    xDistance = 0 + tempValue;
                }

                if (xDistance >= parentWidth - layoutParams.width) {
                    xDistance = parentWidth - layoutParams.width - tempValue;
                }
                if (yDistance >= parentHeight - layoutParams.height) {
                    yDistance = parentHeight - layoutParams.height - tempValue;
                }
                layoutParams.leftMargin = xDistance;
                layoutParams.topMargin =  yDistance;
                view.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:

                LayoutParams lyParams = (LayoutParams)view.getLayoutParams();
                // On release, the child's margins are compared with the bounds. The child is moved
                // only when a margin lies within tempValue of the left or top edge, or at or
                // beyond parent size minus child size.
                final int left = lyParams.leftMargin;
                final int top = lyParams.topMargin;
                xDistance = left;
                yDistance = top;
                if (left >= parentWidth - lyParams.width) {
                    xDistance = parentWidth - lyParams.width - tempValue;
                }
                if (top >= parentHeight - lyParams.height) {
                    yDistance = parentHeight - lyParams.height - tempValue;
                }
                if (left < tempValue) {
                    xDistance = tempValue;

                }
                if (top < tempValue) {
                    yDistance = tempValue;

                }

                if (left >= parentWidth - lyParams.width ||
                        top >= parentHeight - lyParams.height ||
                        left < tempValue ||
                        top < tempValue) {
                    lyParams.leftMargin = xDistance;
                    lyParams.topMargin = yDistance;
                    view.setLayoutParams(lyParams);
                }
                break;
        }
        invalidate();//不断更新处理。
        // Returning true consumes every event of the gesture, so the child's own touch handling
        // does not run for these touches.
        return true;
    }
}
