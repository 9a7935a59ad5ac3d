/*
 * Shows a full-size confirmation image after an answer card is submitted successfully. init
 * inflates the layout without a parent and adds it with MATCH_PARENT RelativeLayout params.
 * updateViewLayout relies on those params and sets a right margin that leaves room for the
 * landscape second area unless the course is full screen. releaseView drops the image's background
 * and the layout reference before onDestroy, so later layout calls return early.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.image.ImageSupport;

/**
 * 答题卡提交成功
 */

public class OpenClassVoteSuccessView extends BaseObserverView {
    // 答题卡提交成功的根布局
    private View errorView;

    /**
     * 提交答案成功之后的反馈图片
     */
    private ImageView successVoteView;

    public OpenClassVoteSuccessView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflated with a null parent, so the layout's own root params are ignored. The
        // RelativeLayout params given to addView below are what updateViewLayout later casts and
        // edits.
        errorView = LayoutInflater.from(context).inflate(R.layout.live_os_green_vote_success, null, false);
        successVoteView = errorView.findViewById(R.id.tv_success_vote_ok);
        addView(errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageSupport.setImageResource(successVoteView, R.drawable.live_os_common_vote_ok);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {
        // errorView is null before init and after releaseView, so layout updates are skipped then.
        if (errorView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        if (openClassLayoutData.isFullscrean() || LiveCourseGlobalConfig.isMasterFullScreen()) {
            params.rightMargin = 0;
        } else {
            // In the split layout, the right margin equals the second area's width so the image
            // does not cover that area. Full screen uses a margin of 0.
            params.rightMargin = openClassLayoutData.getLandscapeSecondWidth();
        }
        errorView.setLayoutParams(params);
    }

    @Override
    public void releaseView() {
        if (successVoteView != null) {
            successVoteView.setBackground(null);
            successVoteView = null;
        }
        errorView = null;
        onDestroy();
    }
}
