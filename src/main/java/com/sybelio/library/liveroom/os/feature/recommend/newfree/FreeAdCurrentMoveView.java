/*
 * Lets the user drag its first child around inside its own bounds and still report a short tap on
 * that child as a click. onMeasure records the container size, and the first onLayout that sees a
 * child attaches this class as that child's touch listener. onTouch then moves the child by
 * rewriting its RelativeLayout margins, clamping them to stay tempValue pixels inside the edges.
 * On release it decides, from distance and press time, whether the gesture was a click, and if so
 * forwards it to the listener.
 */
package com.sybelio.library.liveroom.os.feature.recommend.newfree;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;

public class FreeAdCurrentMoveView extends RelativeLayout implements View.OnTouchListener{
    private String tag = "CurrentMoveVIew";
    /**
     * Inset in pixels used when clamping margins, so the child is kept 30 px away from an edge
     * instead of touching it.
     */
    private int tempValue = 30; // 消除手指点击与窗口边界重叠
    /**
     * Length in milliseconds of the translation animations below.
     */
    private Long duration = 500L;
    private Context mContent;
    /**
     * Container size captured in onMeasure; the drag clamps use it as the right and bottom limits.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Size of the child at the first layout; it is not refreshed afterwards.
     */
    int childViewW = 0;
    int childViewH = 0;
    private View childView = null;
    /**
     * Press and release times, compared in judgeIsClick against tempTime.
     */
    private Long startTime = 0L;
    private Long endTime = 0L;
    private int down_LocationX = 0;
    private int down_LocationY = 0;
    private int up_locationX = 0;
    private int up_locationY = 0;
    /**
     * A tap may move less than 10 px on each axis and last less than 350 ms and still count as a
     * click.
     */
    private int tempDistance = 10;
    private Long tempTime = 350L;
    /**
     * Must be set before the first tap, since the release branch calls it directly when a click is
     * detected.
     */
    private addItemOnClickListener listener;
    /**
     * Makes sure the child is captured and the listener attached only once, however often layout
     * runs.
     */
    private boolean isInit = false;



    public FreeAdCurrentMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
    }

    public FreeAdCurrentMoveView(Context context) {
        super(context);
        mContent = context;
    }

    public FreeAdCurrentMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent = context;
    }


    /**
     * Offset between the finger's raw position and the child's margins at press time, so the child
     * keeps the same grab point while dragging.
     */
    private int xDelta;
    private int yDelta;
    /**
     * New margins computed during a move; the release branch reuses and clamps them.
     */
    int xDistance;
    int yDistance;




    public void setChildViewClickListener(addItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns true, so the child consumes every touch event and never gets its own click
     * handling.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //获取到手指处的横坐标和纵坐标
        android.widget.RelativeLayout.LayoutParams params;
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                down_LocationX = (int) event.getRawX();
                down_LocationY = (int) event.getRawY();
                params = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
                // Example: a press at raw X 200 on a child with leftMargin 150 gives xDelta 50; a
                // later move to raw X 260 gives xDistance 210.
                xDelta = X - params.leftMargin;
                yDelta = Y - params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                params = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();

                xDistance = X - xDelta;
                yDistance = Y - yDelta;


                // A negative margin is clamped to tempValue (30), not to 0.
                if (yDistance < 0 ) {
                    yDistance = tempValue ;
                }
                if (xDistance < 0 ) {
                    xDistance = tempValue ;
                }

                // Example: with a container 1000 px wide and params.width 200, any xDistance of
                // 800 or more becomes 770. This needs an exact pixel width, since WRAP_CONTENT and
                // MATCH_PARENT are negative constants.
                if (xDistance >= measuredWidth - params.width) {
                    xDistance = measuredWidth - params.width - tempValue;
                }
                if (yDistance >= measuredHeight - params.height) {
                    yDistance = measuredHeight - params.height - tempValue;
                }

                params.leftMargin = xDistance;
                params.topMargin = yDistance;
                v.setLayoutParams(params);
                break;





            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                up_locationX = (int) event.getRawX();
                up_locationY = (int) event.getRawY();

                params = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
                // On release the edge checks use the raw finger position rather than the computed
                // margin, so a finger near an edge snaps the child to the inset.
                if (X >= measuredWidth - params.width) {
                    xDistance = measuredWidth - params.width  - tempValue;
                }

                if (Y >= measuredHeight - params.height) {
                    yDistance = measuredHeight - params.height - tempValue;
                }

                if (X < tempValue ) {
                    xDistance = tempValue ;
                }
                if (Y < tempValue) {
                    yDistance = tempValue;
                }

                if (Y - down_LocationY != 0 && X - down_LocationX != 0) {
                    params.leftMargin = xDistance;
                    params.topMargin = yDistance;
                    v.setLayoutParams(params);
                }

                //实现单击事件 ,防止和移动事件冲突
                if (judgeIsClick()) {
                    listener.onItemClick(childView);
                    LiveLog.d("ddd", "2");
                } else {
                    LiveLog.d("ddd", "1");
                }

                break;




        }
        return true;
    }

    /**
     * 判断是否为点击事件和相关处理
     *
     * return
     */
    private boolean judgeIsClick() {
        int distanceX = Math.abs(up_locationX - down_LocationX);
        int distanceY = Math.abs(up_locationY - down_LocationY);
        Long time = Math.abs(startTime - endTime);
        if (distanceX < tempDistance) {
            if (distanceY < tempDistance) {
                if (time < tempTime) { //按下时间超过tempTime就表示移动了 不触发 单击事件
                    return true;
                }
            }
        }
        return false;
    }

    interface addItemOnClickListener{
        void onItemClick(View view);
    };


    /**
     * Animates childView's translationY from startY to distanceY over duration; this is separate
     * from the margin-based dragging.
     */
    private void moveTranslationY(int startY, int distanceY) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(childView, "translationY", startY, distanceY);
        animator.setDuration(duration).start();
    }


    private void moveTranslationX(int startX, int distanceX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(childView, "translationX", startX, distanceX);
        animator.setDuration(duration).start();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only once, on the first layout that has a child, so later layouts or extra children
        // never change which view is draggable.
        if (getChildCount()>0 && !isInit) {
            isInit = true;
            childView = getChildAt(0);
            childViewW = childView.getWidth();
            childViewH = childView.getHeight();
            childView.setOnTouchListener((OnTouchListener) this);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Refreshed on every measure, so the drag limits follow size changes of the container.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    private void logicIphone() {

    }


}
