/*
 * Shows a vote-success image that fills this view, with a right margin that keeps it clear of the
 * second column unless the layout is full screen. init inflates and adds the content, and
 * updateViewLayout sets the margin. releaseView drops the image and the content reference before
 * destroying, after which updateViewLayout does nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view;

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
        // Inflated without a parent; addView below supplies RelativeLayout params, which is the
        // type updateViewLayout casts to.
        errorView = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_vote_success, null, false);
        successVoteView = (ImageView) errorView.findViewById(R.id.tv_success_vote_ok);
        addView(errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageSupport.setImageResource(successVoteView, R.drawable.live_os_common_vote_ok);
    }

    @Override
    public boolean isShowInModel() {
        return true;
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

    @Override
    public void updateViewLayout() {
        // errorView is nulled in releaseView, so any layout after release stops here.
        if (errorView == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        // Full-screen modes use no margin. Otherwise the margin equals the second column width, so
        // a width of 480 reserves 480 on the right.
        if (openClassLayoutData.isFullscrean() || LiveCourseGlobalConfig.isMasterFullScreen()) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = openClassLayoutData.getLandscapeSecondWidth();
        }
        errorView.setLayoutParams(params);
    }
}
