/*
 * Callbacks for showing or hiding the playback frame preview.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.controler;

/**
 * 功能描述：展示图片
 */
public interface OpenClassPlaybackListener {

    void onHidePreview();

    void onShowPreview(long duration, long time);
}
