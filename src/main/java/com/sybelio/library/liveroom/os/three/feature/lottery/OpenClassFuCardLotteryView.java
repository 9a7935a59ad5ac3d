/*
 * Shows a pushed reward-card image for a fixed time and then asks its host to remove it.
 * setFuCarContent loads the image at a set pixel size. On success it tells the
 * FuCardDisplayListener to attach the view and starts a DURATION countdown, and onFinish asks the
 * listener to dismiss it. The listener must be set before setFuCarContent, or neither callback
 * reaches the host.
 */
package com.sybelio.library.liveroom.os.three.feature.lottery;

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

public class OpenClassFuCardLotteryView extends BaseObserverView implements CountDownManager.OnFinishListener {


    /**
     * 福卡展示监听器
     */
    public interface FuCardDisplayListener {
        void onSuccess();

        void dismissView();
    }

    /**
     * A countdown of 2000 ms keeps the card visible for two seconds after the image is ready.
     */
    public final static int DURATION = 2000;//福卡展示时长，毫秒

    private TextView tvLotteryName;

    private ImageView ivFuCard;

    private CountDownManager countDownManager;

    private FuCardDisplayListener fuCardDisplayListener;

    public OpenClassFuCardLotteryView(Context context) {
        super(context);
    }

    private int[] getBitmapSize() {
        // The sizes are converted from dp to pixels for the current activity's density, so the
        // image is requested at 232 x 276 dp on any screen.
        Activity activity = getActivity();
        int[] size = new int[]{
                ScreenUtils.dp2px(activity, 232),
                ScreenUtils.dp2px(activity, 276)
        };
        return size;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_three_fu_card_horizontal, this, true);
        ivFuCard = findViewById(R.id.iv_fu_card);
    }

    @Override
    public void onFinish() {
        // The host decides how to remove this view, and in LotteryFeature that ends in
        // releaseView.
        if (fuCardDisplayListener != null) {
            fuCardDisplayListener.dismissView();
        }
    }

    @Override
    public void releaseView() {
        onDestroy();
        // The countdown exists only after a successful load, so it may still be null here.
        if (countDownManager != null) {
            countDownManager.onDestroy();
        }
    }

    /**
     * 设置福卡展示的内容
     *
     * @param sysPushCommodity 福卡数据
     */
    public void setFuCarContent(ResponseMessage.SysPushCommodity sysPushCommodity) {
        final Activity activity = getActivity();
        ImageSupport.loadURL(ivFuCard, sysPushCommodity.reward_image, getBitmapSize()[0], getBitmapSize()[1], new Callback() {

            @Override
            public void onResourceReady(Object bitmap) {
                // The host attaches the view first, and the timer then starts, so the display time
                // is counted from when the card is shown.
                if (fuCardDisplayListener != null) {
                    fuCardDisplayListener.onSuccess();
                }
                countDownManager = new CountDownManager(DURATION);
                countDownManager.startCountDown();
                countDownManager.setOnFinishListener(OpenClassFuCardLotteryView.this);
            }

            @Override
            public void onLoadFailed(Exception e) {
                // On failure neither listener callback runs and no countdown starts. The card
                // stays detached and only a toast reports the error.
                if (e != null) {
                    Toast.makeText(activity, "fu-card on load failed:" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * 设置福卡展示监听
     *
     * @param fuCardDisplayListener 福卡展示监听器
     */
    public void setFuCardDisplayListener(FuCardDisplayListener fuCardDisplayListener) {
        this.fuCardDisplayListener = fuCardDisplayListener;
    }

    @Override
    public void updateViewLayout() {
        // The card wraps its content instead of filling the parent.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
