/*
 * Told when a floating feature view (the voice-read panel) is closed by its own close button.
 */
package com.sybelio.library.liveroom.support.listener;

public interface FloatViewListener {
    void onClose();
}
