/*
 * A full-screen lottery panel for landscape. Its confirm button reports close to a registered
 * listener, and it holds no lottery data of its own.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.image.ImageSupport;

/**
 * 抽奖view， 横屏使用
 */
public class OpenClassLotteryView extends BaseObserverView {

    private OpenClassLotteryListener openClassLotteryListener;

    private TextView btnConfirm;

    public OpenClassLotteryView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_lottery_horizontal, this, true);

        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks made before a listener is set do nothing; the listener, not this view,
                // decides how the panel goes away.
                if (null != openClassLotteryListener) {
                    openClassLotteryListener.close();
                }
            }
        });

        ImageSupport.setBackgroundBitmapResource(findViewById(R.id.tv_root), R.drawable.live_os_common_lottery_horizontal_icon);
        ImageSupport.setBackgroundBitmapResource(btnConfirm, R.drawable.live_os_common_link_mic_confirm);

    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {
        // Matches the parent in both directions, unlike the fu-card view, so the panel covers the
        // whole container.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
    }

    @Override
    public void releaseView() {
        // Releasing only destroys the view; unlike the fu-card view, there is no countdown here to
        // free.
        onDestroy();
    }

    public void setOpenClassLotteryListener(OpenClassLotteryListener openClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener;
    }

    /**
     * Single-callback listener, separate from the OpenClassLotteryListener that LotteryFeature
     * implements with startLottery.
     */
    public interface OpenClassLotteryListener {
        void close();
    }
}
