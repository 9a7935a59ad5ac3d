/*
 * Shows a feedback card after a failed answer-card submission, with an error image or, once
 * setNewErrorType is called, a text message on a tip background. init inflates the card and loads
 * its images. updateViewLayout measures the card at its natural size and places it either centred
 * on screen or centred in the screen width left over after the landscape second area.
 * setMiddleShow must be called before updateViewLayout for the centred mode to take effect.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.image.ImageSupport;

/**
 * 答题卡提交失败等错误的显示
 */

public class OpenClassVoteErrorView extends BaseObserverView {
    /**
     * When true, the card is always centred in the parent, even in the split layout.
     */
    private boolean isShowMiddle = false;
    private View errorView;
    private ImageView ivError;
    private RelativeLayout rlError;
    private TextView tvError;
    private ImageView tvErrorTip;

    public OpenClassVoteErrorView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        errorView = LayoutInflater.from(context).inflate(R.layout.live_os_green_vote_error, this, false);
        addView(errorView);
        ivError = errorView.findViewById(R.id.errorView);
        ImageSupport.setImageResource(ivError, R.drawable.live_os_common_vote_error);
        rlError = errorView.findViewById(R.id.rl_error);
        tvError = errorView.findViewById(R.id.tv_error_content);
        tvErrorTip = errorView.findViewById(R.id.tv_error_tip);

        ImageSupport.setBackgroundBitmapResource(tvError, R.drawable.live_os_common_iv_error_tip_bg);
        ImageSupport.setBackgroundBitmapResource(tvErrorTip, R.drawable.live_os_common_iv_error_tip);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    public void setMiddleShow(boolean showMiddle) {
        this.isShowMiddle = showMiddle;
    }

    /**
     * ivError is null only before init, so the check also guards rlError and tvError. The card
     * then hides the error image and shows the message block instead.
     */
    public void setNewErrorType(String content) {
        if (ivError != null) {
            ivError.setVisibility(GONE);
            rlError.setVisibility(View.VISIBLE);
            tvError.setText(content);
        }
    }

    @Override
    public void updateViewLayout() {
        // UNSPECIFIED specs let the card report its natural size, which the left margin below
        // needs through getMeasuredWidth.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(w, h);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (!openClassLayoutData.isFullscrean() && !isShowMiddle && !LiveCourseGlobalConfig.isMasterFullScreen()) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            // Centres the card horizontally in the space that remains once the second area's width
            // is taken off. For example, a screen width of 1920, a second width of 480 and a
            // measured width of 400 give (1920 − 480 − 400) / 2 = 520.
            lp.leftMargin = (SystemUtil.getScreenWidth(getActivity()) - openClassLayoutData.getLandscapeSecondWidth() - getMeasuredWidth()) / 2;
        } else {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        this.setLayoutParams(lp);
    }


    /**
     * Drops the tip backgrounds and nulls the text views before onDestroy. After this,
     * setNewErrorType must not be called, because tvError is null while ivError is not.
     */
    @Override
    public void releaseView() {
        if (tvError != null) {
            tvError.setBackground(null);
            tvError = null;
        }
        if (tvErrorTip != null) {
            tvErrorTip.setBackground(null);
            tvErrorTip = null;
        }
        onDestroy();
    }
}
