/*
 * Operations a camera view must offer: setup, preview start and stop, capture, camera check,
 * switching and full shutdown.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall.camera;

public interface CameraInterface {
	public void initCameraView();

	public void takePicture();

	public void startPreview();

	public void stopPreview();

	public boolean checkCamera();

	public void switchCamera();

	public void stopAll();
}
