/*
 * Shows a live camera preview in a TextureView through the camera2 API and takes one JPEG still on
 * request, then hands back two image files. Setup is a chain of callbacks: the surface becoming
 * available picks a camera and preview size and opens the device. onOpened then builds the preview
 * request and ImageReader and creates the session, and onConfigured starts the repeating preview.
 * All camera callbacks and image delivery run on one background HandlerThread, while the result
 * listener is called back on the view's UI thread. closeCamera tears the chain down in reverse and
 * runs before every reopen.
 */
package com.sybelio.library.liveroom.os.support.widget.camera.api2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.support.widget.camera.CameraView;
import com.sybelio.library.liveroom.os.support.widget.camera.PreviewFrameLayout;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The class uses camera2 classes, which need API 21, so callers must check the platform level
 * before creating it.
 */
@TargetApi(21)
public class Camera2View extends CameraView {

    private static final String TAG = "Camera2View";

    private TextureView textureView;
    private PreviewFrameLayout framePreivew;

    /**
     * Holds a CameraCharacteristics.LENS_FACING value, where 0 is front and 1 is back, and is
     * compared directly against the lens facing of each camera.
     */
    private int currentCameraType = 1;
    private String mCameraId;
    /**
     * Chosen by getOptimalSize; it sets the buffer size of both the SurfaceTexture and the
     * ImageReader and drives configureTransform.
     */
    private Size mPreviewSize;

    /**
     * Kept from onSurfaceTextureAvailable so switchCamera can size and transform the new camera
     * without a fresh surface callback.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private CaptureRequest.Builder mPreviewRequestBuilder;
    private Surface mPreviewSurface;
    private CameraCaptureSession mCaptureSession;
    private ImageReader mImageReader;
    private CameraDevice mCameraDevice;
    private CaptureRequest mPreviewRequest;

    /**
     * Every camera callback, capture result and image-available event is delivered on this thread,
     * so saveImage never runs on the UI thread.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * Maps display rotation to JPEG orientation in degrees; for example ROTATION_0 gives 90 and
     * ROTATION_90 gives 0.
     */
    private static final SparseIntArray ORIENTATION = new SparseIntArray();

    static {
        ORIENTATION.append(Surface.ROTATION_0, 90);
        ORIENTATION.append(Surface.ROTATION_90, 0);
        ORIENTATION.append(Surface.ROTATION_180, 270);
        ORIENTATION.append(Surface.ROTATION_270, 180);
    }

    public Camera2View(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_common_open_class_preview2_frame, this);
        framePreivew = (PreviewFrameLayout) findViewById(R.id.frame_preivew);

        // The handler is always null inside the constructor, so the background thread is started
        // once per instance and lives until stopAll.
        if (mBackgroundHandler == null) {
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    @Override
    public boolean checkCamera() {
        return true;
    }

    @Override
    public void initCameraView(int cameraID) {
        if(cameraID == 1){
            currentCameraType = 0;
        }else{
            currentCameraType = 1;
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(textureListener);
        framePreivew.addView(textureView);

        LiveLog.i(TAG,"INIT");
    }

    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LiveLog.i(TAG,"onSurfaceTextureAvailable");
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            // Closes any camera still held before opening again, so a surface that becomes
            // available a second time does not leave two devices open.
            closeCamera();
            setupCamera(width,height);
            configureTransform(width,height);
            // Must come after setupCamera, which sets mCameraId and mPreviewSize; opening is
            // asynchronous and continues in stateCallback.onOpened.
            openCamera();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LiveLog.i(TAG,"onSurfaceTextureDestroyed");
            closeCamera();
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,int width, int height) {
            LiveLog.i(TAG,"onSurfaceTextureSizeChanged");
            // Only the transform is refreshed on resize; the preview size and camera stay as first
            // chosen.
            configureTransform(width,height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // The device is stored before setupPreview because the request builder and session are
            // both created from mCameraDevice.
            if (mBackgroundHandler == null || textureView == null || !textureView.isAvailable()) {
                camera.close();
                return;
            }
            mCameraDevice = camera;
            setupPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            LiveLog.i(TAG, "CameraDevice Disconnected");
            // A disconnect is reported as event SHOW_TOAST and the device is closed.
            camera.close();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "相机异常断开！！");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            showError(error);
            LiveLog.e(TAG, "CameraDevice Error");
        }
    };

    /**
     * Called from onOpened on the background thread. The buffer size must be set before the
     * Surface is wrapped so the preview stream matches mPreviewSize.
     */
    public void setupPreview(){
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(),mPreviewSize.getHeight());
        LiveLog.i(TAG, "setDefaultBufferSize：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
        mPreviewSurface = new Surface(surfaceTexture);
        try {
            // Requires mPreviewSurface, because the builder adds it as its target.
            getPreviewRequestBuilder();
            // Must come before createCaptureSession, because the ImageReader surface must be one
            // of the session outputs for takePicture to target it later.
            setupImageReader();
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface,mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mCaptureSession = session;
                    // Reached asynchronously once the session is configured; only then can the
                    // repeating preview request be sent.
                    startPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "创建相机失败了");
                }
            }, mBackgroundHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void closeCamera(){
        LiveLog.i(TAG, "closeCamera");
        if (null != mImageReader) {
            // The listener is cleared first so no saveImage runs on a reader that is being closed.
            // Teardown then goes reader, repeating request, session and device.
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
        stopPreview();
        try {
            if (null != mCaptureSession) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null != mCameraDevice) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (null != mPreviewSurface) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    private void setupCamera(int width,int height) {
        CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics openCameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                // Takes the first camera whose lens facing equals currentCameraType; if none
                // matches, mCameraId and mPreviewSize keep their earlier values.
                if(openCameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == currentCameraType){
                    mPreviewSize = getOptimalSize(openCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class),width,height);
                    LiveLog.i(TAG, "setupCamera：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
                    mCameraId = cameraId;
                    break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setupImageReader(){
        LiveLog.i(TAG,"setupImageReader");
        // One JPEG buffer at preview size. With maxImages 1, a new image can only arrive after
        // saveImage closes the current one.
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.JPEG , 1);
        LiveLog.i(TAG, "ImageReader：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                LiveLog.i(TAG,"Image Available!");
                // Runs on the background handler; acquireLatestImage may return null, which
                // saveImage reports as a failed capture.
                Image image = reader.acquireLatestImage();
                saveImage(image);
            }
        },mBackgroundHandler);
    }

    @Override
    public void startPreview() {
        LiveLog.i(TAG,"startPreview");
        // The tag lets results from this repeating request be told apart from other requests in
        // capture callbacks.
        mPreviewRequestBuilder.setTag(TAG);
        mPreviewRequest = mPreviewRequestBuilder.build();
        try {
            // The request repeats until stopRepeating or session close, feeding frames only to the
            // preview surface, since the builder targets nothing else.
            mCaptureSession.setRepeatingRequest(mPreviewRequest, mPreviewCaptureCallback, mBackgroundHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAll() {
        LiveLog.i(TAG,"stopAll");
        // The camera is closed while the background thread still runs; after this the instance has
        // no thread, and the constructor is the only place that creates one.
        closeCamera();
        if(mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
        }
        if(mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
    }

    @Override
    public void stopPreview() {
        LiveLog.i(TAG,"stopPreview");
        try {
            if (mCaptureSession != null) {
                // stopRepeating is only called when the session reports itself reprocessable;
                // otherwise the repeating request stays until the session is closed.
                if(mCaptureSession!= null && mCaptureSession.isReprocessable()) {
                    mCaptureSession.stopRepeating();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchCamera() {
        LiveLog.i(TAG, "switchCamera");
        try {
            CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics openCameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                // The size is computed for every camera before its facing is checked, using the
                // stored surface size from the last onSurfaceTextureAvailable.
                Size previewSize = getOptimalSize(openCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class), mSurfaceWidth, mSurfaceHeight);
                // From back (1) it looks for a front camera and from front (0) for a back one. The
                // first match is stored, the old device is closed, the transform is redone and the
                // new camera is opened, with setup continuing in onOpened.
                if(currentCameraType == 1 && openCameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT){ //打开前置
                    mPreviewSize = previewSize;
                    mCameraId = cameraId;
                    currentCameraType = 0;
                    closeCamera();
                    configureTransform(mSurfaceWidth, mSurfaceHeight);
                    openCamera();
                    break;
                }else if(currentCameraType == 0 && openCameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK){ //打开后置
                    mPreviewSize = previewSize;
                    mCameraId = cameraId;
                    currentCameraType = 1;
                    closeCamera();
                    configureTransform(mSurfaceWidth, mSurfaceHeight);
                    openCamera();
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void takePicture() {
        LiveLog.i(TAG,"takePicture");
        try {
            CaptureRequest.Builder captureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The display rotation is read from the activity held in LiveCourseGlobalConfig and
            // turned into degrees through ORIENTATION.
            int orientation = LiveCourseGlobalConfig.getActivcity().getWindowManager().getDefaultDisplay().getRotation();

            // Only the ImageReader is targeted, so the JPEG reaches onImageAvailable and saveImage
            // rather than the screen.
            captureRequestBuilder.addTarget(mImageReader.getSurface());
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATION.get(orientation));

            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);

            // The repeating preview is stopped before the single still capture is sent.
            stopPreview();

            CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    LiveLog.i("checkState", "afState--->" + result.get(CaptureResult.CONTROL_AF_STATE).intValue());
                }
            };

            // The completion callback only logs the autofocus state; the image itself arrives
            // separately through the ImageReader listener.
            mCaptureSession.capture(captureRequestBuilder.build(), CaptureCallback, mBackgroundHandler);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void getPreviewRequestBuilder(){
        LiveLog.i(TAG,"getPreviewRequestBuilder");
        try {
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs even if createCaptureRequest threw, so a failed request surfaces as an exception
        // here, caught by setupPreview.
        mPreviewRequestBuilder.addTarget(mPreviewSurface);

        MeteringRectangle meteringRegions[] = mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS);
        if (meteringRegions != null && meteringRegions.length > 0) {
            LiveLog.d(TAG,"PreviewRequestBuilder: AF_REGIONS="
                            + meteringRegions[0].getRect().toString());
        }

        // Auto control mode with continuous-picture autofocus; the trigger is left idle, so focus
        // is never locked for capture.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE,
                CaptureRequest.CONTROL_MODE_AUTO);

        // Reset the AF trigger to idle.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    }

    /*
     * Helper method to open the camera instance
     */
    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Opening is asynchronous; success or failure arrives on stateCallback through the
            // background handler.
            cameraManager.openCamera(mCameraId, stateCallback, mBackgroundHandler);
        } catch (SecurityException e) {
            e.printStackTrace();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "创建相机失败了");
        } catch (Throwable e) {
            e.printStackTrace();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "创建相机失败了");
        }
    }

    /**
     *  计算最匹配的分辨率
     */
    private Size getOptimalSize(Size[] mapSizes, int width, int height) {
        // Once an exact-height match is seen in landscape, later candidates must match that height
        // exactly. Candidates added before the match remain in the list, so the result depends on
        // the order the sizes are listed in.
        boolean hasEquals = false;
        List<Size> sizeList = new ArrayList<>();
        for (Size option : mapSizes) {
            LiveLog.i("checkState","getOptimalSize--->" + option.getWidth() + " " + option.getHeight() + " view size:" + width + " "  + height);
            // Landscape example for a 1280x720 view: 1920x1080 is added, then 1600x720 sets
            // hasEquals and is added. Of the two, the smaller area, 1600x720, is returned.
            if (width > height) {
                if(hasEquals){
                    if (option.getWidth() > width && option.getHeight() == height) {
                        sizeList.add(option);
                    }
                }else{
                    if (option.getWidth() > width && option.getHeight() >= height) {
                        if (option.getHeight() == height) {
                            hasEquals = true;
                        }
                        sizeList.add(option);
                    }
                }
            } else {
                // In portrait the view's sides are swapped, because camera output sizes are given
                // landscape. For a 720x1280 view an option must be wider than 1280 and taller than
                // 720, both strictly.
                if (option.getWidth() > height && option.getHeight() > width) {
                    sizeList.add(option);
                }
            }
        }
        // Picks the candidate with the smallest pixel area, that is, the smallest output still
        // larger than the view.
        if (sizeList.size() > 0) {
            return Collections.min(sizeList, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
        }
        // With no candidate, the first reported size is used whatever its shape.
        return mapSizes[0];
    }


    /**
     *  相机进行变换
     */
    private void configureTransform(int width, int height) {
        LiveLog.i(TAG,"configureTransform");
        // Returns without a transform when called before initCameraView or before a preview size
        // exists.
        if (null == textureView || null == mPreviewSize) {
            return;
        }

        // Sorts the view sides so the longer one comes first, whatever the orientation.
        int surfaceLonger = width;
        int sourcePreviewSmaller = height;
        if (sourcePreviewSmaller > surfaceLonger) {
            surfaceLonger = height;
            sourcePreviewSmaller = width;
        }

        Matrix matrix = new Matrix();
        RectF bufferRect = new RectF(0, 0, surfaceLonger, sourcePreviewSmaller);
        // The preview rectangle is built with its sides swapped, height by width, and then centred
        // on the view's centre.
        RectF viewRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());

        float centerX = bufferRect.centerX();
        float centerY = bufferRect.centerY();

        viewRect.offset(centerX - viewRect.centerX(), centerY - viewRect.centerY());
        matrix.setRectToRect(bufferRect, viewRect, Matrix.ScaleToFit.FILL);

        // Scales by the larger of the two ratios so the preview covers the view. For example, a
        // 1080x1920 view with a 1920x1080 preview gives max(1080/1080, 1920/1920) = 1.
        float scale = Math.max(
                (float) sourcePreviewSmaller / mPreviewSize.getHeight(),
                (float) surfaceLonger / mPreviewSize.getWidth());
        matrix.postScale(scale, scale, centerX, centerY);
        // A fixed -90 degree rotation about the centre, applied whatever the display rotation is.
        matrix.postRotate(-90, centerX, centerY);

        LiveLog.i(TAG, "configureTransform：" + scale + " " + centerX + " " + centerY + " -90");

        textureView.setTransform(matrix);
    }

    /**
     * 显示错误
     */
    private void showError(int error) {
        LiveLog.i(TAG,"showError:" + error);
        // Each known CameraDevice error becomes event SHOW_TOAST with a message; unknown codes are
        // only logged.
        switch (error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "相机设备发生了一个致命错误");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "当前相机设备已经在一个更高优先级的地方打开了");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "由于相关设备策略该相机设备无法打开");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "相机服务发生了一个致命错误");
                break;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已打开相机数量到上限了，无法再打开新的相机了");
                break;
            default:
                break;
        }
    }

    /*
     * 相机开始预览回调
     */
    private CameraCaptureSession.CaptureCallback mPreviewCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        // Both callbacks are empty, so preview frames produce no per-frame work.
        @Override
        public void onCaptureProgressed(CameraCaptureSession session,
                                        CaptureRequest request,
                                        CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                                       CaptureRequest request,
                                       TotalCaptureResult result) {
        }

    };

    /*
     * 图片保存
     */
    private void saveImage(Image image){
        LiveLog.i(TAG,"saveImage");
        // A missing image or one with no planes is reported as failure, and nothing is written.
        if(image == null || image.getPlanes().length == 0){
            captureFinished(null, null);
            return;
        }
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // The image is closed right after its bytes are copied, which frees the reader's single
        // slot before the slower decoding and file writes.
        image.close();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            Bitmap cropImage = cropBitmap(bitmap);
            File styleFile = saveBitmapToFile(cropImage, createPictureFile());
            // The first file is always the unflipped crop. For the front lens (0), the crop is
            // passed through horverImage before the second write, so only that file differs.
            if(currentCameraType == 0){
                cropImage = horverImage(cropImage);
            }
            File pdfFile = saveBitmapToFile(cropImage, createPictureFile());

            cropImage.recycle();
            captureFinished(styleFile, pdfFile);
        } catch (Throwable e) {
            captureFinished(null, null);
        }

    }

    private void captureFinished(final File styleFile, final File pdfFile){
        LiveLog.i(TAG,"captureFinished");
        // Posted to the TextureView so the listener runs on the UI thread rather than the camera
        // background thread.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                if (onTakePictureInfo != null) {
                    // Success is true only when both files were produced; the listener may be
                    // null, in which case the result is dropped.
                    onTakePictureInfo.onTakePicture(styleFile != null && pdfFile != null, styleFile, pdfFile);
                }
            }
        });
    }
}
