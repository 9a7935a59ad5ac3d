/*
 * Animates four child views by passing their backgrounds one slot along every 800 ms, for as long
 * as the footer is visible. initData inflates the layout and finds the four views. The main-looper
 * Handler then reposts the move runnable after each tick. setVisibility starts the loop when the
 * view is shown and cancels it when the view is hidden.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.library.R;
import com.sybelio.logger.YrLogger;

public class ViewMoreFooter1 extends RelativeLayout {
    private View btn1;
    private View btn2;
    private View btn3;
    private View btn4;
    private static final int MOVE_GAP_TIME = 800;
    private Handler mHandler;
    private YrLogger mYrLogger = new YrLogger("ViewMoreFooter1");

    /**
     * Each tick moves btn1's background to btn2, btn2's to btn3 and btn3's to btn4, and btn4's
     * wraps round to btn1. After four ticks (3.2 s) the starting pattern is back.
     */
    Runnable move = new Runnable() {
        public void run() {
            mYrLogger.d("move");
            // btn4's background is saved first because the next line overwrites it.
            Drawable start4 = btn4.getBackground();
            btn4.setBackgroundDrawable(btn3.getBackground());
            btn3.setBackgroundDrawable(btn2.getBackground());
            btn2.setBackgroundDrawable(btn1.getBackground());
            btn1.setBackgroundDrawable(start4);
            // The runnable reschedules itself only while visible. Removing before posting keeps at
            // most one pending copy in the queue.
            if (getVisibility() == VISIBLE) {
                mHandler.removeCallbacks(move);
                mHandler.postDelayed(move, MOVE_GAP_TIME);
            }
        }
    };

    public ViewMoreFooter1(Context context) {
        super(context);
        initData();
    }

    public ViewMoreFooter1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        // The handler is bound to the main looper, so background changes run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(getContext()).inflate(R.layout.base_view_more_footer, this);
        btn1 = findViewById(R.id.base_view_more_btn1);
        btn2 = findViewById(R.id.base_view_more_btn2);
        btn3 = findViewById(R.id.base_view_more_btn3);
        btn4 = findViewById(R.id.base_view_more_btn4);
    }

    /**
     * Removing before posting means repeated VISIBLE calls restart the 800 ms delay rather than
     * stacking extra ticks.
     */
    public void setVisibility(int vis) {
        super.setVisibility(vis);
        switch (vis) {
        case VISIBLE:
            mHandler.removeCallbacks(move);
            mHandler.postDelayed(move, MOVE_GAP_TIME);
            break;
        case GONE:
        case INVISIBLE:
            mHandler.removeCallbacks(move);
            break;
        }
    }

}
