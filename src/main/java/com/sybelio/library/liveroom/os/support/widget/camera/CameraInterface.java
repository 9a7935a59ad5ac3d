/*
 * Sets out the operations a camera widget provides: setup using the screen width, camera
 * switching, an availability check, preview control, picture taking and full release.
 */
package com.sybelio.library.liveroom.os.support.widget.camera;

public interface CameraInterface {

    /**
     * 初始化 对焦区域等
     */
    void initCameraView(int SCREEN_WIDTH);
    /**
     * 切换摄像头
     */
    void switchCamera();
    /**
     * 检查摄像头是否可用
     */
    boolean checkCamera();
    /**
     * 启动预览
     */
    void startPreview();
    /**
     * 关闭预览
     */
    void stopPreview();
    /**
     * 拍照
     */
    void takePicture();
    /**
     * 释放所有
     */
    void stopAll();
}
