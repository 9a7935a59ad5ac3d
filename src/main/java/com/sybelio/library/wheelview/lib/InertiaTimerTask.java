/*
 * One timer step of fling inertia for WheelView. The first run clamps the starting velocity to
 * ±2000. Each run shifts totalScrollY by a step derived from the velocity, moves the velocity 20
 * closer to zero, and sends 1000 to the view's handler. Once the speed is 20 or less, the run
 * cancels the future task and sends 2000 instead.
 */
package com.sybelio.library.wheelview.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {

    /**
     * Integer.MAX_VALUE marks that the first run has not yet set the starting velocity.
     */
    float currentVelocityY = Integer.MAX_VALUE;
    final float velocityY;

    final WheelView loopView;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        if (currentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocityY = 2000F;
                } else {
                    currentVelocityY = -2000F;
                }
            } else {
                currentVelocityY = velocityY;
            }
        }
        if (Math.abs(currentVelocityY) >= 0.0F && Math.abs(currentVelocityY) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is velocity × 10 / 1000, truncated. For example, 2000 gives 20 px, 1980 gives
        // 19 px, and anything under 100 gives 0.
        int i = (int) ((currentVelocityY * 10F) / 1000F);
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (-loopView.initPosition) * itemHeight;
            float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // When the new position is within 0.3 of an item height of either end, that end is
            // moved to the previous position. The clamp below then stops the wheel there.
            if (loopView.totalScrollY - itemHeight * 0.3 < top) {
                top = loopView.totalScrollY + i;
            } else if (loopView.totalScrollY + itemHeight * 0.3 > bottom) {
                bottom = loopView.totalScrollY + i;
            }

            if (loopView.totalScrollY <= top) {
                // A velocity of ±40 gives a step of 0 and decays to ±20, so the inertia ends on
                // the next run.
                currentVelocityY = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocityY = -40F;
            }
        }
        if (currentVelocityY < 0.0F) {
            currentVelocityY = currentVelocityY + 20F;
        } else {
            currentVelocityY = currentVelocityY - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }

}
