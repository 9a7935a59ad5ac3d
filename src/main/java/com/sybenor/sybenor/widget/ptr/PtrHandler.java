package com.sybenor.sybenor.widget.ptr;

import android.view.View;

/** What a PtrFrameLayout asks its owner: may a pull start now, and the refresh itself. */
public interface PtrHandler {

    /** True when the content is at its top so that pulling down starts a refresh. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Starts the refresh; the owner calls frame.refreshComplete() when it is done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
