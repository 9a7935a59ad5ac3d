/*
 * Shared base for vote views: releaseView is routed to onDestroy, so every subclass gets its
 * teardown from the base view's destroy path.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view;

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
