/*
 * Shows a full-size lottery popup whose confirm button reports a close to an
 * OpenClassLotteryListener. init inflates the layout, wires the button and sets the background
 * images. The owner supplies the listener and decides what closing means.
 */
package com.sybelio.library.liveroom.os.three.feature.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class OpenClassLotteryView extends BaseObserverView {


    public interface OpenClassLotteryListener {
        void close();
    }

    private TextView btnConfirm;

    private OpenClassLotteryListener openClassLotteryListener;


    public OpenClassLotteryView(Context context) {
        super(context);
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.live_os_three_lottery_horizontal, this, true);
        btnConfirm = findViewById(R.id.btn_confirm);
        // A tap before any listener is set does nothing.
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
        // It always returns true.
        return true;
    }


    @Override
    public void releaseView() {
        onDestroy();
    }

    public void setOpenClassLotteryListener(OpenClassLotteryListener openClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener;
    }

    @Override
    public void updateViewLayout() {
        // The popup fills its parent, so it covers the whole area it is added to.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
