/*
 * Shows a live camera preview inside a TextureView through the camera2 API and turns a still
 * capture into saved picture files. When the texture surface becomes available, the code picks the
 * camera facing the current direction and a preview size, rotates the preview with a matrix, and
 * opens the device. The open callback then builds a session holding both the preview surface and a
 * JPEG ImageReader, and a repeating preview request starts. takePicture sends one still request to
 * the reader, and the decoded bytes go to cropBitmap and to file saving before the result is
 * posted to onTakePictureInfo on the UI thread. All camera callbacks and image delivery run on one
 * background HandlerThread owned by the view.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall.camera.api2;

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
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.CameraView;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.PreviewFrameLayout;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@TargetApi(21)
public class Camera2View extends CameraView {
    private static final String TAG = "Camera2View";

    /**
     * Created only in the constructor and stopped in stopAll; camera open, session, capture and
     * ImageReader callbacks are all delivered on it through mBackgroundHandler.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    private CameraDevice mCameraDevice;
    private String mCameraId;
    private ImageReader mImageReader;
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest mPreviewRequest;

    /**
     * Starts as back-facing; setupCamera matches against it and switchCamera flips it between
     * LENS_FACING_BACK and LENS_FACING_FRONT.
     */
    private int currentCameraType = CameraCharacteristics.LENS_FACING_BACK; // 当前相机

    private TextureView textureView;

    /**
     * Chosen by getOptimalSize; it sizes the SurfaceTexture buffer and the ImageReader, and
     * configureTransform returns early while it is null.
     */
    private Size mPreviewSize;
    private PreviewFrameLayout framePreivew;
    private Surface mPreviewSurface;

    /**
     * Kept from onSurfaceTextureAvailable so switchCamera can choose a size and set the transform
     * without a new surface callback.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Maps display rotation to the JPEG_ORIENTATION degrees set in takePicture, for example
     * ROTATION_0 gives 90 and ROTATION_270 gives 180.
     */
    private static final SparseIntArray ORIENTATION = new SparseIntArray();

    public Camera2View(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_three_open_class_preview2_frame, this);
        framePreivew = findViewById(R.id.frame_preivew);
        // The background thread starts here before any camera call, because openCamera,
        // createCaptureSession and the ImageReader listener are all handed mBackgroundHandler.
        if (mBackgroundHandler == null) {
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    static {
        /**
         * 调整方向的数组
         * */
        ORIENTATION.append(Surface.ROTATION_0, 90);
        ORIENTATION.append(Surface.ROTATION_90, 0);
        ORIENTATION.append(Surface.ROTATION_180, 270);
        ORIENTATION.append(Surface.ROTATION_270, 180);
    }

    @Override
    public boolean checkCamera() {
        return true;
    }

    /**
     * 监听器
     */
    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        //当TextureView中的SurfaceTexture准备使用的时候，回调该函数
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LiveLog.i(TAG, "onSurfaceTextureAvailable");
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            // Order matters: any earlier device is closed first, setupCamera must set mPreviewSize
            // and mCameraId before configureTransform can act, and openCamera starts the async
            // chain that ends in startPreview.
            closeCamera();
            setupCamera(width, height);
            configureTransform(width, height);
            openCamera();
        }

        //当TextureView的宽高发生改变时，调用该函数
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LiveLog.i(TAG, "onSurfaceTextureSizeChanged");
            // Only the display matrix is recomputed on resize; the camera, session and preview
            // size stay as they are.
            configureTransform(width, height);
        }

        //当SurfaceTexture过期或释放时调用的方法
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LiveLog.i(TAG, "onSurfaceTextureDestroyed");
            closeCamera();
            return true;
        }

        //当SurfaceTexture中任意一次调用updateTexImage()方法时，调用该函数
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * 初始化相机
     * */
    @Override
    public void initCameraView() {
        // The TextureView is created and added here, so the camera is opened only after this view
        // is attached and its surface reports available.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(textureListener);
        framePreivew.addView(textureView);
        LiveLog.i(TAG, "INIT");
    }

    /**
     * 选择与当前朝向一致的相机并计算预览尺寸
     * */
    private void setupCamera(int width, int height) {
        CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // The first camera whose facing matches currentCameraType wins; if none matches or
                // a lookup throws, mCameraId and mPreviewSize keep their previous values.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == currentCameraType) {
                    mPreviewSize = getOptimalSize(
                            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class)
                            , width, height);
                    LiveLog.i(TAG, "setupCamera：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
                    mCameraId = cameraId;
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相机
     * */
    private void openCamera() {
        CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Opening is asynchronous; the result arrives in stateCallback on the background
            // handler, not as a return value.
            cameraManager.openCamera(mCameraId, stateCallback, mBackgroundHandler);
        } catch (SecurityException se) {
            se.printStackTrace();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "\u521b\u5efa\u76f8\u673a\u5931\u8d25\u4e86");
        } catch (Throwable e) {
            e.printStackTrace();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "\u521b\u5efa\u76f8\u673a\u5931\u8d25\u4e86");
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // The device is stored before setupPreview because the request builder, the reader
            // setup and the session all use mCameraDevice.
            if (mBackgroundHandler == null || !camera.getId().equals(mCameraId) || textureView == null
                    || !textureView.isAvailable()) {
                camera.close();
                return;
            }
            mCameraDevice = camera;
            setupPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            /**
             * 摄像头断开连接时会调用此函数
             * */
            LiveLog.i(TAG, "CameraDevice Disconnected");
            // The device is closed here; mCameraDevice stays set until closeCamera runs.
            camera.close();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "\u76f8\u673a\u5f02\u5e38\u65ad\u5f00\uff01\uff01");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            /**
             * 打开摄像头报错  会调用此函数
             * */
            camera.close();
            showError(error);
            LiveLog.e(TAG, "CameraDevice Error");
        }
    };

    private void showError(int errorcode) {
        LiveLog.i(TAG, "showError:" + errorcode);
        String errorMsg = null;
        // Only the five known camera error codes map to a message; any other code is logged and
        // nothing is dispatched.
        switch (errorcode) {
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                errorMsg = "\u76f8\u673a\u8bbe\u5907\u53d1\u751f\u4e86\u4e00\u4e2a\u81f4\u547d\u9519\u8bef";
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                errorMsg = "\u76f8\u673a\u670d\u52a1\u53d1\u751f\u4e86\u4e00\u4e2a\u81f4\u547d\u9519\u8bef";
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                errorMsg = "\u5f53\u524d\u76f8\u673a\u8bbe\u5907\u5df2\u7ecf\u5728\u4e00\u4e2a\u66f4\u9ad8\u4f18\u5148\u7ea7\u7684\u5730\u65b9\u6253\u5f00\u4e86";
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                errorMsg = "\u7531\u4e8e\u76f8\u5173\u8bbe\u5907\u7b56\u7565\u8be5\u76f8\u673a\u8bbe\u5907\u65e0\u6cd5\u6253\u5f00";
                break;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                errorMsg = "\u5df2\u6253\u5f00\u76f8\u673a\u6570\u91cf\u5230\u4e0a\u9650\u4e86\uff0c\u65e0\u6cd5\u518d\u6253\u5f00\u65b0\u7684\u76f8\u673a\u4e86";
                break;
        }
        if (errorMsg != null) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, errorMsg);
        }
    }

    private void closeCamera() {
        LiveLog.i(TAG, "closeCamera");
        // The reader listener is detached before closing so no image callback reaches saveImage
        // while the camera is being torn down.
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
        // Teardown runs from the inside out: the reader, then the repeating request, then the
        // session, then the device, with each field nulled so a later call skips it.
        stopPreview();
        try {
            if (mCaptureSession != null) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    /**
     * 创建预览会话
     * */
    public void setupPreview() {
        // Called from onOpened on the background thread; it needs textureView's SurfaceTexture and
        // mPreviewSize, both set before openCamera.
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        // The buffer size is set before the Surface is made, so the preview stream is produced at
        // mPreviewSize instead of at the view size.
        surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        LiveLog.i(TAG, "setDefaultBufferSize：" + mPreviewSize.getWidth()+" "+mPreviewSize.getHeight());
        mPreviewSurface = new Surface(surfaceTexture);

        try {
            // This must follow the Surface creation because it adds mPreviewSurface as the target,
            // and setupImageReader must come before the session since its surface is in the output
            // list.
            getPreviewRequestBuilder();
            setupImageReader();
            // A camera2 session only accepts requests aimed at the surfaces it was created with,
            // so both the preview surface and the reader surface are given here to let takePicture
            // target the reader later.
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            mCaptureSession = session;
                            startPreview();
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "\u521b\u5efa\u76f8\u673a\u5931\u8d25\u4e86");
                        }
                    }, mBackgroundHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置预览
     * */
    @Override
    public void startPreview() {
        LiveLog.i(TAG, "startPreview");
        mPreviewRequestBuilder.setTag(TAG);
        mPreviewRequest = mPreviewRequestBuilder.build();
        try {
            // The repeating request keeps preview frames flowing until stopRepeating or the
            // session closes; mPreviewCaptureCallback does nothing with the results.
            mCaptureSession.setRepeatingRequest(mPreviewRequest, mPreviewCaptureCallback, mBackgroundHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAll() {
        LiveLog.i(TAG, "stopAll");
        // The camera is closed before the thread quits, so close callbacks can still be dispatched
        // while the looper drains.
        closeCamera();
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
        }
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
    }

    @Override
    public void stopPreview() {
        LiveLog.i(TAG, "stopPreview");
        try {
            // stopRepeating is called only when a session exists.
            if (mCaptureSession != null) {
                mCaptureSession.stopRepeating();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchCamera() {
        LiveLog.i(TAG, "switchCamera");
        CameraManager cameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // Every camera gets a preview size computed from the stored surface size, but only the
            // first one facing the other way is used; if none does, nothing changes.
            for (String CameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(CameraId);
                //获取StreamConfigurationMap，它是管理摄像头支持的所有输出格式和尺寸
                Size tempPreviewSize = getOptimalSize(
                        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class)
                        , mSurfaceWidth, mSurfaceHeight);
                if (currentCameraType == CameraCharacteristics.LENS_FACING_BACK &&
                        characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) { //切换前置摄像头
                    // State is updated before closeCamera and openCamera so the reopen uses the
                    // new id, size and facing; setupCamera is not called on this path.
                    mPreviewSize = tempPreviewSize;
                    mCameraId = CameraId;
                    currentCameraType = CameraCharacteristics.LENS_FACING_FRONT;
                    closeCamera();
                    configureTransform(mSurfaceWidth, mSurfaceHeight);
                    openCamera();
                    return;
                }
                if (currentCameraType == CameraCharacteristics.LENS_FACING_FRONT &&
                        characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) { //切换后置摄像头
                    mPreviewSize = tempPreviewSize;
                    mCameraId = CameraId;
                    currentCameraType = CameraCharacteristics.LENS_FACING_BACK;
                    closeCamera();
                    configureTransform(mSurfaceWidth, mSurfaceHeight);
                    openCamera();
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private CameraCaptureSession.CaptureCallback mPreviewCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                        CaptureResult partialResult) {

        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                       TotalCaptureResult result) {
        }
    };

    @Override
    public void takePicture() {
        LiveLog.i(TAG, "takePicture");
        try {
            // The still request targets only the ImageReader surface, so the frame is delivered to
            // onImageAvailable and then to saveImage rather than to the preview.
            CaptureRequest.Builder captureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The rotation comes from the activity held by LiveCourseGlobalConfig, not from this
            // view, and is mapped through ORIENTATION.
            int rotation = LiveCourseGlobalConfig.getActivcity().getWindowManager().getDefaultDisplay().getRotation();
            captureRequestBuilder.addTarget(mImageReader.getSurface());
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATION.get(rotation));
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

            captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE,
                    CaptureRequest.CONTROL_AWB_MODE_AUTO);

            // The preview is asked to stop before the still capture is queued on the same session.
            stopPreview();
            //得到mCaptureSession.capture()第二个参数
            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    // The callback only logs the focus state; the picture itself is handled by the
                    // reader listener.
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    LiveLog.i("checkState", "afState--->" + afState.intValue());
                }
            };
            mCaptureSession.capture(captureRequestBuilder.build(), captureCallback, mBackgroundHandler);
        } catch (Throwable e) {
            e.printStackTrace();
            captureFinished(null, null);
        }
    }

    private void configureTransform(int width, int height) {
        LiveLog.i(TAG, "configureTransform");
        if (null == textureView || null == mPreviewSize) {
            return;
        }
        // The larger side is always treated as the width, so portrait and landscape surfaces give
        // the same landscape rectangle before the final rotation.
        int viewwidth = Math.max(width, height);
        int viewheight = Math.min(width, height);
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewwidth, viewheight);
        // With 1080x1920 given, the view rect is 1920x1080 centred at (960, 540); a 1920x1080
        // preview gives a 1080x1920 buffer rect offset by (420, -420) to share that centre.
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth()); // 注意此处宽高是反的
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
        // The larger ratio makes the preview cover the view; for a 1920x1080 view and 1920x1080
        // preview both ratios are 1 so the scale is 1.
        float scale = Math.max(
                (float) viewheight / mPreviewSize.getHeight(),
                (float) viewwidth / mPreviewSize.getWidth());
        // A fixed -90 degree turn about the centre is applied after the scale, whatever the
        // display rotation or camera facing.
        int orientation = -90;
        matrix.postScale(scale, scale, centerX, centerY);
        matrix.postRotate(orientation, centerX, centerY); // 此处旋转实现竖屏预览
        LiveLog.i(TAG, "configureTransform：" + scale + " " + centerX + " " + centerY + " " + orientation);
        textureView.setTransform(matrix);
    }

    //选择最接近屏幕尺寸
    private Size getOptimalSize(Size[] previewSizes, int viewWidth, int viewHeight) {
        List<Size> previewSizess = new ArrayList<>();
        boolean flogColse = false;
        for (Size size : previewSizes) {
            LiveLog.i("checkState", "getOptimalSize--->" + size.getWidth() + " " + size.getHeight() + " view size:" + viewWidth + " " + viewHeight);
            if (viewWidth > viewHeight) {
                if (flogColse) {
                    if (size.getWidth() > viewWidth && size.getHeight() == viewHeight) {
                        previewSizess.add(size);
                    }
                    continue;
                }
                if (size.getWidth() > viewWidth && size.getHeight() >= viewHeight) {
                    if (size.getHeight() == viewHeight) {
                        flogColse = true;
                    }
                    previewSizess.add(size);
                }
            } else {
                if (size.getWidth() > viewHeight && size.getHeight() > viewWidth) {
                    previewSizess.add(size);
                }
            }

        }
        // 取候选中面积最小的，没有候选时取第一个
        if (previewSizess.size() > 0) {
            // For a 1920x1080 view with candidates 2560x1440 and 2400x1080, the areas 3686400 and
            // 2592000 make 2400x1080 the result.
            Size bigSize = Collections.min(previewSizess, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
            return bigSize;
        }
        // With no candidate the first size the camera listed is used unchanged, which may be
        // smaller than the view.
        return previewSizes[0];
    }

    /**
     * 配置预览的参数
     * */
    private void getPreviewRequestBuilder() {
        LiveLog.i(TAG, "getPreviewRequestBuilder");
        try {
            // Uses the preview template so the device supplies defaults that are then overridden
            // below.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mPreviewRequestBuilder.addTarget(mPreviewSurface);
        // The default focus regions are read only for logging; they are not changed.
        MeteringRectangle[] afRegions = mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS);
        if (afRegions != null && afRegions.length > 0) {
            LiveLog.d(TAG, "PreviewRequestBuilder: AF_REGIONS=" + afRegions[0].getRect().toString());
        }
        // 自动控制模式
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        // The trigger stays idle so no one-shot focus scan is started; continuous picture focus
        // runs on its own.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        //连续对焦
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    }

/**********************************拍照回调逻辑代码*******************************/

    /**
     * 配置ImageReader
     */
    private void setupImageReader() {
        LiveLog.i(TAG, "setupImageReader");
        // The reader produces JPEG at the preview size rather than at a larger still size, and
        // holds at most one image at a time.
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.JPEG, 1);
        LiveLog.i(TAG, "ImageReader：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                LiveLog.i(TAG, "Image Available!");
                // With one image allowed, acquireLatestImage returns the frame just captured, or
                // null, which saveImage handles.
                Image image = reader.acquireLatestImage();
                saveImage(image);
            }
        }, mBackgroundHandler);
    }


    /**
     * 保存图片
     */
    private void saveImage(Image image) {
        LiveLog.i(TAG, "saveImage");
        // A missing image or one without planes still reports a failed result so the caller is
        // always told when a capture ends.
        if (image == null || image.getPlanes().length == 0) {
            captureFinished(null, null);
            return;
        }
        // JPEG data arrives in a single plane; its bytes are copied out so the image can be closed
        // before decoding and the reader can take another frame.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        int size = buffer.remaining();
        byte[] bytes = new byte[size];
        buffer.get(bytes);
        image.close();
        Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, size);
        try {
            Bitmap target = cropBitmap(source);
            // The capture file is written before the front-camera branch replaces target, so it
            // holds the bitmap from cropBitmap without horverImage applied.
            File captureFile = saveBitmapToFile(target, createPictureFile());
            if(currentCameraType == CameraCharacteristics.LENS_FACING_FRONT){
                target = horverImage(target);
            }
            File previewFile = saveBitmapToFile(target, createPictureFile());
            target.recycle();
            captureFinished(captureFile, previewFile);
        } catch (Throwable e) {
            // Any failure while cropping, saving or mirroring reports failure with both files
            // null.
            captureFinished(null, null);
        }
    }

    /**
     * 进行一次拍照以后
     *
     * @param captureFile 拍摄的图片
     * @param previewFile 预览用图片（前置摄像头时为镜像后的图片）
     */
    private void captureFinished(final File captureFile, final File previewFile) {
        LiveLog.i(TAG, "captureFinished");
        // saveImage runs on the background thread, so the result is posted to the view's UI thread
        // before onTakePictureInfo is called; success means both files exist.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                if (onTakePictureInfo != null) {
                    onTakePictureInfo.onTakePicture(captureFile != null && previewFile != null, captureFile, previewFile);
                }
            }
        });
    }
}
