/*
 * Shows a full-screen lottery panel that inflates its horizontal layout and sets the root and
 * button backgrounds from drawables. Its confirm button forwards a click to the nested listener's
 * close method, which is the panel's only outward channel.
 */
package com.sybelio.library.liveroom.os.green.feature.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class OpenClassLotteryView extends BaseObserverView {
    private TextView btnConfirm;
    private OpenClassLotteryListener openClassLotteryListener;

    public OpenClassLotteryView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_green_lottery_horizontal, this, true);
        btnConfirm = findViewById(R.id.btn_confirm);
        // A click is dropped when no listener is set, so setOpenClassLotteryListener must be
        // called before the user can tap.
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openClassLotteryListener != null) {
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
        // Fills the whole parent, unlike the reward card, which wraps its content.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void releaseView() {
        // Only the base destroy runs; this panel has no timer to stop.
        onDestroy();
    }

    public void setOpenClassLotteryListener(OpenClassLotteryListener openClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener;
    }

    public interface OpenClassLotteryListener {
        void close();
    }
}
