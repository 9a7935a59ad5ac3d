/*
 * A full-size layer that shows one special award pushed by the teacher and closes either when the
 * countdown finishes or when the claim button is tapped. showPendant stores the broadcast, logs a
 * show event, fills in the name and image, then starts the countdown. onClick reports the claim
 * over the socket and to the log service from that stored broadcast. Both close paths call the
 * listener and then clear it, so onClose runs at most once for each listener set. releaseView
 * stops the countdown and drops the background bitmaps before the base onDestroy.
 */
package com.sybelio.library.liveroom.os.feature.pendant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.countdown.CountDownManager;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.SpecialAward;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.image.ImageSupport;

/**
 * 类说明：公开课奖品推送弹层
 */

public class OpenClassPendantView extends BaseObserverView implements View.OnClickListener {

    /**
     * 根视图
     */
    private RelativeLayout rl_pendant;
    /**
     * 按钮
     */
    private TextView openClassPendantSubmit;
    /**
     * 描述信息
     */
    private TextView openClassPendantDesc;
    /**
     * 图片信息
     */
    private ImageView openClassPendantImage;

    /**
     * 倒计时
     */
    private CountDownManager countDownManager;
    /**
     * Set by PendantFeature.showPendantView. It is cleared after the first close and again in
     * releaseView.
     */
    private OpenClassPendantViewListener listener;
    /**
     * 发放奖品广播
     */
    private ResponseMessage.SendSpecialAwardBroadcast sendSpecialAwardBroadcast;


    public interface OpenClassPendantViewListener {
        void onClose();
    }

    public void setListener(OpenClassPendantViewListener listener) {
        this.listener = listener;
    }

    public OpenClassPendantView(Context context) {
        super(context);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_os_common_pendant_lands, this, true);
        rl_pendant = (RelativeLayout) findViewById(R.id.rl_pendant);
        openClassPendantSubmit = (TextView) findViewById(R.id.open_class_pendant_submit);
        openClassPendantDesc = (TextView) findViewById(R.id.open_class_pendant_desc);
        openClassPendantImage = (ImageView) findViewById(R.id.open_class_pendant_image);
        openClassPendantSubmit.setOnClickListener(this);
        // Both backgrounds set here are set back to null in releaseView.
        ImageSupport.setBackgroundBitmapResource(rl_pendant, R.drawable.live_os_common_pendant_lands_bg);
        ImageSupport.setBackgroundBitmapResource(openClassPendantSubmit, R.drawable.live_os_common_pendant_submit_bg);
    }

    @Override
    public void onClick(View v) {
        // This uses the broadcast stored by showPendant, so showPendant must run before the button
        // can be tapped. The same teacher id and award id go to both the socket report and the log
        // report.
        LiveSocketManager.INSTANCE
                .specialAwardReport(sendSpecialAwardBroadcast.teacher_id, sendSpecialAwardBroadcast.special_award_id,
                        sendSpecialAwardBroadcast.award);
        LiveLogReportManager.reportReportLog(LiveLogReportType.SPECIAL_AWARD_GET,
                sendSpecialAwardBroadcast.teacher_id, sendSpecialAwardBroadcast.special_award_id);
        // Clearing the listener after the call means a countdown finishing later cannot call
        // onClose a second time.
        if (listener != null) {
            listener.onClose();
            listener = null;
        }

    }

    @Override
    public void releaseView() {
        // The listener is cleared first, so a finish callback that still arrives cannot call
        // onClose.
        listener = null;
        if (countDownManager != null) {
            countDownManager.onDestroy();
            countDownManager = null;
        }
        if (rl_pendant != null) {
            rl_pendant.setBackground(null);
        }
        if (openClassPendantSubmit != null) {
            openClassPendantSubmit.setBackground(null);
        }
        onDestroy();
    }

    /**
     * 显示弹层
     *
     * @param info 发放奖品广播
     */
    public void showPendant(ResponseMessage.SendSpecialAwardBroadcast info) {
        // Kept for onClick, which reads the same broadcast when the claim button is tapped.
        this.sendSpecialAwardBroadcast = info;
        LiveLogReportManager.reportReportLog(LiveLogReportType.SPECIAL_AWARD_SHOW, sendSpecialAwardBroadcast.teacher_id,
                sendSpecialAwardBroadcast.special_award_id);
        SpecialAward award = info.award;
        openClassPendantDesc.setText(award.award_name);
        // The same default gift drawable is given for both fallback arguments of the image load.
        ImageSupport.loadURL(openClassPendantImage, award.src_url, R.drawable.live_os_common_pendant_gift_default,
                R.drawable.live_os_common_pendant_gift_default);
        starCountDown();
    }

    /**
     * 开始倒计时
     */
    public void starCountDown() {
        // The countdown length is 10000. onTick does nothing, so only the finish matters, and it
        // closes the layer through the listener.
        countDownManager = new CountDownManager(10000L);
        countDownManager.setOnTickListener(new CountDownManager.OnTickListener() {

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });
        countDownManager.setOnFinishListener(new CountDownManager.OnFinishListener() {

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onClose();
                    listener = null;
                }
            }
        });
        countDownManager.startCountDown();
    }

    @Override
    public void updateViewLayout() {
        // The layer fills its parent in both directions. PendantFeature calls this right after
        // addView, so these params replace whatever addView assigned.
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

}
