package com.sybelio.library.liveroom.support.widget.keyboard;

/** Told by KeyboardHeightProvider when the soft keyboard opens or closes, with its height. */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(boolean show, int height);
}
