/*
 * Runs a countdown in a TextView, showing the time left as rounded whole seconds. When time runs
 * out it re-enables the view and notifies an optional finish listener. Callers build it, call
 * startTimer, and call onDestory or CancelTimer to stop it early.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread;

import android.widget.TextView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs;

/**
 * 倒计时管理类
 */

class LiveCountDownManager {
    /**
     * 倒计时管理，参数动态可设置的
     */

    private final CountDownTimerCopyFromAPI26AndFixs timer;
    private OnCountDownFinishLinstener countDownFinishLinstener;

    public interface OnCountDownFinishLinstener {
        void onCountDownFinish();
    }

    public LiveCountDownManager(TextView textView, long milisInfuture, OnCountDownFinishLinstener linstener) {
        // The listener is assigned after the timer is built, and onFinish reads the field only
        // when it fires, so the later assignment still takes effect.
        this(textView, milisInfuture, 1000);
        this.countDownFinishLinstener = linstener;
    }

    public LiveCountDownManager(final TextView textView, long milisInfuture) {
        this(textView, milisInfuture, 1000);
    }

    public LiveCountDownManager(final TextView textView, long milisInfuture, long countDowniInterval) {
        timer = new CountDownTimerCopyFromAPI26AndFixs(milisInfuture, countDowniInterval) {
            @Override
            public void onTick(long length) {
                textView.setText(roundSecond(length) + "s");
                String nums = length + "";
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                if (countDownFinishLinstener != null) {
                    countDownFinishLinstener.onCountDownFinish();
                }
            }
        };
    }

    private long roundSecond(long milis) {
        // Rounds to the nearest second, so 4600 ms shows as 5s and 4400 ms as 4s.
        return Math.round(milis * 1.0 / 1000);
    }

    public void CancelTimer() {
        timer.cancel();
    }


    /**
     * 取消计时器
     */
    public void onDestory() {
        CancelTimer();
        LiveLog.d(getClass().getSimpleName(), " onDestroy~~~~");
    }

    public void startTimer() {
        timer.start();
    }
}
