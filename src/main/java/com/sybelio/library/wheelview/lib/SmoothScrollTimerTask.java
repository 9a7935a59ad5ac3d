/*
 * One timer step that smoothly scrolls WheelView by a given offset. Each run moves totalScrollY by
 * a tenth of the remaining offset, at least 1 px, and sends 1000 to redraw. It finishes by
 * cancelling and sending 3000 once 1 px or less remains. In non-loop mode it also finishes when a
 * step would reach either end of the item range.
 */
package com.sybelio.library.wheelview.lib;

import java.util.TimerTask;

/**
 * @title SmoothScrollTimerTask
 * @describe 平滑滚动的实现
 */
final class SmoothScrollTimerTask extends TimerTask {

    int realTotalOffset;
    int realOffset;
    int offset;
    final WheelView loopView;

    SmoothScrollTimerTask(WheelView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // 把要滚动的范围细分成10小份，按10小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // Small remainders round to 0, so the step is forced to ±1. For example, a remainder of 25
        // gives a step of 2, but 5 gives 0.5, which truncates to 0 and becomes 1.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        if (Math.abs(realTotalOffset) <= 1) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            // 这里如果不是循环模式，则点击空白位置需要回滚，不然就会出现选到－1 item的情况
            if (!loopView.isLoop) {
                float itemHeight = loopView.itemHeight;
                float top = (-loopView.initPosition) * itemHeight;
                float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
                // Both comparisons include the boundary. A step that lands on or past an end is
                // undone and the animation stops.
                if (loopView.totalScrollY <= top || loopView.totalScrollY >= bottom) {
                    loopView.totalScrollY = loopView.totalScrollY - realOffset;
                    loopView.cancelFuture();
                    loopView.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            loopView.handler.sendEmptyMessage(1000);
            // The remaining offset shrinks only after a step has been applied and sent.
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
