/*
 * Abstract base for the vote views. It adds nothing to BaseObserverView except sending releaseView
 * straight to onDestroy, so a subclass that does not override releaseView is released by being
 * destroyed.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.view;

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
