/*
 * Shows a vote error either as a fixed image or as a text message on a tip background, and
 * positions itself according to the layout mode. init inflates the layout and loads both images.
 * setNewErrorType swaps the image for text. setMiddleShow stores a flag that updateViewLayout
 * reads, so it has to be set before the layout is updated. In full-screen or middle mode the view
 * is centered in its parent; otherwise it is centered vertically and offset horizontally within
 * the space left beside the landscape second width.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view;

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

public class OpenClassVoteErrorView extends BaseObserverView {
    private ImageView ivError;
    private RelativeLayout rlError;
    private View errorView;
    private TextView tvError;
    private ImageView tvErrorTip;
    private boolean isShowMiddle = false;

    public OpenClassVoteErrorView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflated with attachToRoot false, so it is attached explicitly by the addView call
        // below.
        errorView = LayoutInflater.from(context).inflate(R.layout.live_os_small_class_open_class_vote_error, this, false);
        addView(errorView);
        this.ivError = (ImageView) errorView.findViewById(R.id.errorView);
        ImageSupport.setImageResource(ivError, R.drawable.live_os_common_vote_error);
        rlError = (RelativeLayout) errorView.findViewById(R.id.rl_error);
        tvError = (TextView) errorView.findViewById(R.id.tv_error_content);
        tvErrorTip = (ImageView) errorView.findViewById(R.id.tv_error_tip);
        ImageSupport.setBackgroundBitmapResource(tvError, R.drawable.live_os_common_iv_error_tip_bg);
        ImageSupport.setBackgroundBitmapResource(tvErrorTip, R.drawable.live_os_common_iv_error_tip);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    /**
     * Clears both tip backgrounds and drops their references before the shared onDestroy teardown.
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

    /**
     * Hides the default error image and shows the text message with the given content; does
     * nothing until init has found ivError.
     */
    public void setNewErrorType(String vContent) {
        if (ivError != null) {
            ivError.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            tvError.setText(vContent);
        }
    }

    public void setMiddleShow(boolean showMiddle) {
        isShowMiddle = showMiddle;
    }

    @Override
    public void updateViewLayout() {
        // Measures with unspecified bounds so that getMeasuredWidth below holds the view's natural
        // width for the margin calculation.
        this.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (openClassLayoutData.isFullscrean() || isShowMiddle || LiveCourseGlobalConfig.isMasterFullScreen()) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Centers the view horizontally in the screen width left after removing the landscape
            // second width. Example: screen 2000, second width 600 and measured width 400 give
            // (2000 - 600 - 400) / 2 = 500.
            layoutParams.leftMargin = (SystemUtil.getScreenWidth(getActivity()) - openClassLayoutData.getLandscapeSecondWidth() - this.getMeasuredWidth()) / 2;
        }
        setLayoutParams(layoutParams);
    }

}
