/*
 * Shows a vote success image across its container and keeps it clear of the landscape second width
 * unless a full-screen mode is active. init inflates and adds the layout with full-size params and
 * loads the image. updateViewLayout only adjusts the right margin, and it returns early once
 * releaseView has dropped the layout reference.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class OpenClassVoteSuccessView extends BaseObserverView {
    private ImageView successVoteView;
    private View errorView;

    public OpenClassVoteSuccessView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        errorView = LayoutInflater.from(context).inflate(R.layout.live_os_small_class_open_class_vote_success, null, false);
        successVoteView = (ImageView) errorView.findViewById(R.id.tv_success_vote_ok);
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(errorView, iParams);
        ImageSupport.setImageResource(successVoteView, R.drawable.live_os_common_vote_ok);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {
        if (errorView == null) {
            return;
        }

        // The params that addView attached to the child in init are changed here and set back on
        // the child.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        // Full-screen in either mode removes the right margin; otherwise the margin equals the
        // landscape second width, so a second width of 600 gives a right margin of 600.
        if (openClassLayoutData.isFullscrean() || LiveCourseGlobalConfig.isMasterFullScreen()) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = openClassLayoutData.getLandscapeSecondWidth();
        }
        errorView.setLayoutParams(layoutParams);
    }

    @Override
    public void releaseView() {
        // Clears the image background and drops both references before the base onDestroy.
        if (successVoteView != null) {
            successVoteView.setBackground(null);
            successVoteView = null;
        }

        errorView = null;
        onDestroy();
    }
}
