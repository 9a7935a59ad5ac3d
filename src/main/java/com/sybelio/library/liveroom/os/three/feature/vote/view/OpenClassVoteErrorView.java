/*
 * Shows a vote error notice: either a fixed error image or, after setNewErrorType, a text message
 * with a tip graphic. init inflates the layout and loads the images. updateViewLayout measures the
 * view and centers it either in the whole parent or in the area left of the second column.
 * releaseView drops the backgrounds before destroying. setMiddleShow must be called before
 * updateViewLayout to take effect.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    private TextView tvError;
    private ImageView tvErrorTip;
    private View errorView;
    /**
     * When true, forces full centering in updateViewLayout even outside the full-screen modes.
     */
    private boolean isShowMiddle =false;

    public OpenClassVoteErrorView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflated with this view as parent but not attached, so the layout's root params are
        // resolved against this view; it is then added explicitly.
        errorView = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_vote_error, this, false);
        addView(errorView);
        ivError = (ImageView) errorView.findViewById(R.id.errorView);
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

    public void setMiddleShow(boolean showMiddle){
        isShowMiddle = showMiddle;
    }

    /**
     * Switches from the image to the text form. Only ivError is checked because init sets all
     * three views together.
     */
    public void setNewErrorType(String errorMesssage) {
        if (ivError != null) {
            ivError.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            tvError.setText(errorMesssage);
        }
    }


    @Override
    public void updateViewLayout() {
        // Measuring with unspecified specs gives the natural content width that the left margin
        // below needs.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(w, h);

        // 横竖切换
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (openClassLayoutData.isFullscrean() || isShowMiddle || LiveCourseGlobalConfig.isMasterFullScreen()) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            // 在屏幕宽度减去第二栏宽度的区域内水平居中
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Example: a screen width of 1920, a second column of 480 and a measured width of 400
            // give (1920 - 480 - 400) / 2 = 520.
            params.leftMargin = (SystemUtil.getScreenWidth(getActivity())
                    - openClassLayoutData.getLandscapeSecondWidth()
                    - getMeasuredWidth()) / 2;
        }
        setLayoutParams(params);
    }
}
