/*
 * Paces praise hearts on the floating view. A user's own praise shows one heart at once, while
 * synced praise totals become a backlog that is drained one heart per handler tick. init must run
 * before the other calls, since they all go through the view it stores, and start and stop gate
 * everything through mDestroyed.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.view;

import android.os.Handler;
import android.os.Message;

public class LiveRoomFloatPraiseHelper {
    public static final String TAG = "LiveRoomFloatPraiseHelper";

    private static final int STOCK_PRAISE_DIVISOR = 200;
    private static final int DELAY_TIME_BETWEEN_HEART = 400;


    private LiveRoomFloatingPraiseView mPraiseView;
    private int delayTime;
    /**
     * Running total of praise known locally; stop leaves it as is, so later synced totals are
     * still compared against it.
     */
    private int mTempCount = 0;

    public int getTempCount() {
        return mTempCount;
    }

    private int mPraiseToDo = 0;
    private InternalHandler mHandler = new InternalHandler();

    private boolean mDestroyed = false;

    public void init(LiveRoomFloatingPraiseView hvPraiseView) {
        mPraiseView = hvPraiseView;
        delayTime = DELAY_TIME_BETWEEN_HEART;

    }


    public void onReceivePraise(int count, boolean isUserPraise) {
        if (mDestroyed) {
            return;
        }
        if (count <= 0) {
            return;
        }
        // User taps add to the backlog and show one heart at once, but they do not schedule the
        // handler; the added amount is drained once a synced count restarts it.
        if (isUserPraise) {
            mPraiseToDo += count;
            mTempCount += count;
            mPraiseView.onReceivePraise(false, 1);
        } else {
            // 同步过来的数量只在比本地多时处理，否则忽略
            if (count > mTempCount) {
                // Synced counts are totals. With 10 known locally, a sync of 25 queues 15 and
                // raises the total to 25, while a sync of 8 changes nothing.
                int deltaCount = count - mTempCount;
                mPraiseToDo += deltaCount;
                mTempCount = count;
                mHandler.removeCallbacksAndMessages(null);
                mHandler.refreshNewMessage();
            }
        }
    }

    public void start() {
        mDestroyed = false;
        mPraiseView.start();
    }

    public void stop() {
        mDestroyed = true;
        // 清空表情动画、数据
        mPraiseView.stop();
        mPraiseToDo = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    private final class InternalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 处理 ui
            if (mPraiseToDo > 0) {
                mPraiseView.onReceivePraise(false, 1);
                // Backlogs above 100 shrink by 20 per heart and smaller ones by 2, so 130 goes to
                // 110, 90, 88, and a backlog of 5 gives three hearts 400 ms apart.
                if (mPraiseToDo > 100) {
                    mPraiseToDo = mPraiseToDo - 20;
                } else {
                    mPraiseToDo = mPraiseToDo > 1 ? mPraiseToDo - 2 : mPraiseToDo - 1;
                }
                sendEmptyMessageDelayed(0, delayTime);
            }
        }

        public void refreshNewMessage() {
            // Dropping pending ticks first keeps only one chain of delayed messages running.
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(0, 0);
        }

    }
}
