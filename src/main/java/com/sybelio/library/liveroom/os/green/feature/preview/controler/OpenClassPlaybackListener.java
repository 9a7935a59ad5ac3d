/*
 * Lets a playback slider ask its host to show a frame preview for a position and hide it again.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.controler;

public interface OpenClassPlaybackListener {
    /**
     * 隐藏预览图
     */
    void onHidePreview();

    /**
     * 显示预览图
     * @param duration  视频总时长
     * @param progress 视频当前位置
     */
    void onShowPreview(long duration, long progress);
}
