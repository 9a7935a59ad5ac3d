/*
 * Declares the operations a camera view must offer: capture, preview start and stop, camera
 * switching, setup, a camera check and full shutdown.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall.camera;

public interface CameraInterface {
    /**
     * 拍照
     */
    void takePicture();

    /**
     * 开启预览
     */
    void startPreview();

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 切换摄像头
     */
    void switchCamera();

    void initCameraView();
    /**
     * 检查摄像头
     */
    boolean checkCamera();

    void stopAll();

}
