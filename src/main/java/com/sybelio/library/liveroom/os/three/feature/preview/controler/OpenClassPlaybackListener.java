/*
 * Callbacks to show a seek preview at a progress value and hide it.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.controler;

public interface OpenClassPlaybackListener {
    void onShowPreview(long max, long progress);
    void onHidePreview();
}
