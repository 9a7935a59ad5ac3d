/*
 * Shows a reward card overlay that loads the pushed image at a fixed size. Once the image loads,
 * it reports success to its listener and starts a countdown of DURATION, and the end of that
 * countdown asks the listener to dismiss it. The listener must be set before setFuCarContent,
 * because both callbacks go through it and are skipped when it is null. A failed load only shows a
 * toast with the error message, so the card is never reported ready and never timed out.
 */
package com.sybelio.library.liveroom.os.green.feature.lottery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.manager.countdown.CountDownManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.image.Callback;
import com.sybelio.library.liveroom.support.image.ImageSupport;

/**
 * 福卡抽奖
 */
public class OpenClassFuCardLotteryView extends BaseObserverView implements CountDownManager.OnFinishListener {
    /**
     * Passed to the countdown that starts only after the image is ready.
     */
    public static final int DURATION = 2000;//播放时间
    private TextView tvLotteryName;
    private ImageView ivFuCard;

    private FuCardDisplayListener fuCardDisplayListener;
    /**
     * Stays null until the image is ready, which is why releaseView checks it.
     */
    private CountDownManager countDownManager;

    public OpenClassFuCardLotteryView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_green_fu_card_horizontal, this, true);
        ivFuCard = findViewById(R.id.iv_fu_card);
    }

    @Override
    public void updateViewLayout() {
        // Wraps the card's content rather than filling the parent, unlike the full-screen lottery
        // panel.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void releaseView() {
        // Destroys the view, then stops the countdown if one was started; before the image loads
        // there is none.
        onDestroy();
        if (countDownManager != null) {
            countDownManager.onDestroy();
        }
    }

    /**
     * Target decode size is 232 by 276 dp, converted to pixels for the current activity.
     */
    private int[] getBitmapSize() {
        Activity activity = getActivity();
        return new int[]{ScreenUtils.dp2px(activity, 232.0F), ScreenUtils.dp2px(activity, 276.0F)};
    }

    public void setFuCarContent(ResponseMessage.SysPushCommodity data) {
        final Activity activity = getActivity();
        ImageSupport.loadURL(ivFuCard, data.reward_image, getBitmapSize()[0], getBitmapSize()[1], new Callback() {
            @Override
            public void onLoadFailed(Exception exception) {
                if (exception != null) {
                    Toast.makeText(activity, "fu-card on load failed:" + exception.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResourceReady(Object object) {
                // The host attaches the view in onSuccess, so the countdown starts only after the
                // card has been added.
                if (fuCardDisplayListener != null) {
                    fuCardDisplayListener.onSuccess();
                }
                countDownManager = new CountDownManager(DURATION);
                countDownManager.startCountDown();
                countDownManager.setOnFinishListener(OpenClassFuCardLotteryView.this);
            }
        });
    }

    @Override
    public void onFinish() {
        // Ends the display by handing removal to the host, which detaches and releases this view.
        if (fuCardDisplayListener != null) {
            fuCardDisplayListener.dismissView();
        }
    }

    public void setFuCardDisplayListener(FuCardDisplayListener fuCardDisplayListener) {
        this.fuCardDisplayListener = fuCardDisplayListener;
    }

    public interface FuCardDisplayListener {

        void onSuccess();

        void dismissView();

    }
}
