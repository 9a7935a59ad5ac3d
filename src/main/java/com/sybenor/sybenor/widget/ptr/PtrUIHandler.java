package com.sybenor.sybenor.widget.ptr;

/** A header's view of the pull: told each step of a pull and of the refresh that follows. */
public interface PtrUIHandler {

    void setBarColor(int barColor);

    /** Back at rest, the header hidden. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has begun. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
