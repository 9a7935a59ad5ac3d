/*
 * Consumes every touch while keeping the listener it displaced, so CourseTouchSupport can restore
 * that listener later.
 */
package com.sybelio.library.liveroom.support.touch;

import android.view.MotionEvent;
import android.view.View;

public class CourseTouchListener implements View.OnTouchListener {

    private View.OnTouchListener delegateLietener;

    @Deprecated
    public View.OnTouchListener getDelegateLietener() {
        return delegateLietener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event. The stored delegate is never called from here.
        return true;
    }

    @Deprecated
    public void setDelegateLietener(View.OnTouchListener delegateLietener) {
        this.delegateLietener = delegateLietener;
    }
}
