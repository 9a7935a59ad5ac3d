/*
 * Shows a fu-card reward image and dismisses it after a fixed countdown. setFuCarContent loads the
 * image at 232 by 276 dp. On success it notifies the listener, which adds the view, and then
 * starts a CountDownManager whose finish calls the listener's dismissView. releaseView destroys
 * the view and its countdown, and the listener must be set before content is loaded so that
 * neither callback is missed.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery;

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
 * 福卡抽奖的view
 */
public class OpenClassFuCardLotteryView extends BaseObserverView implements CountDownManager.OnFinishListener {

    /**
     * Countdown length given to CountDownManager; the countdown starts only after the image is
     * ready.
     */
    public static final int DURATION = 2000;

    private ImageView ivFuCard;
    private TextView tvLotteryName;
    private FuCardDisplayListener fuCardDisplayListener;

    private CountDownManager countDownManager;

    public interface FuCardDisplayListener {
        void onSuccess();

        void dismissView();
    }

    public OpenClassFuCardLotteryView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_fu_card_horizontal, this, true);

        ivFuCard = (ImageView) findViewById(R.id.iv_fu_card);
    }

    @Override
    public void onFinish() {
        // Runs when the countdown started in onResourceReady ends; if no listener is set, the view
        // stays on screen.
        if (null != fuCardDisplayListener) {
            fuCardDisplayListener.dismissView();
        }
    }

    @Override
    public void updateViewLayout() {
        // Wraps its content rather than matching the parent, so only the card area is occupied.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    @Override
    public void releaseView() {
        onDestroy();
        // A countdown exists only once an image has loaded, so a view released earlier has none to
        // destroy.
        if (null != countDownManager) {
            countDownManager.onDestroy();
        }
    }

    public void setFuCarContent(final ResponseMessage.SysPushCommodity data) {
        final Activity activity = getActivity();
        // 设置奖卡图片
        ImageSupport.loadURL(ivFuCard, data.reward_image, getBitmapSize()[0], getBitmapSize()[1], new Callback() {
            @Override
            public void onResourceReady(Object resource) {
                if (null != fuCardDisplayListener) {
                    fuCardDisplayListener.onSuccess();
                }

                // 设置倒计时
                countDownManager = new CountDownManager(DURATION);
                countDownManager.startCountDown();
                countDownManager.setOnFinishListener(OpenClassFuCardLotteryView.this);
            }

            @Override
            public void onLoadFailed(Exception e) {
                // A failed load never calls onSuccess, so the view is never added and no countdown
                // starts.
                if (e != null) {
                    Toast.makeText(activity, "fu-card on load failed:" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void setFuCardDisplayListener(FuCardDisplayListener fuCardDisplayListener) {
        this.fuCardDisplayListener = fuCardDisplayListener;
    }

    private int[] getBitmapSize() {
        // Example: at a density of 2, 232 dp and 276 dp give a 464 by 552 pixel request.
        final Activity activity = getActivity();
        //展示多大
        return new int[]{ScreenUtils.dp2px(activity, 232), ScreenUtils.dp2px(activity, 276)};
    }
}
