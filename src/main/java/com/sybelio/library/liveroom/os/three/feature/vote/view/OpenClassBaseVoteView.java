/*
 * Abstract base for vote views that makes releasing a view the same as destroying it by sending
 * releaseView straight to onDestroy.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view;

import android.content.Context;

import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;

public abstract class OpenClassBaseVoteView extends BaseObserverView {


    public OpenClassBaseVoteView(Context context) {
        super(context);
    }

    @Override
    public void releaseView() {
        onDestroy();
    }
}
