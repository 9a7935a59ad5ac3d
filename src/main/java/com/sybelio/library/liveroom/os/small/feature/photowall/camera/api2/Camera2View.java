/*
 * Shows a Camera2 preview in a TextureView inside the inflated PreviewFrameLayout and captures
 * single JPEG stills to files. Once initCameraView adds the TextureView, the surface becoming
 * available drives the chain: pick a camera of the current facing and a preview size, set the view
 * transform, then open the device. When the device opens, a capture session is created with the
 * preview surface and an ImageReader surface, and a repeating preview request is started. A still
 * capture goes to the reader, whose callback decodes, crops, saves and reports through
 * onTakePictureInfo on the UI thread. All camera callbacks share one background handler and the
 * fields for the device, session, size and facing; failures are sent as message 5001 through
 * CourseMessageDispatch.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall.camera.api2;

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
import android.hardware.camera2.params.StreamConfigurationMap;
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
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.CameraView;
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.PreviewFrameLayout;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera2 classes exist only from API level 21, so the class is limited to that level.
 */
@TargetApi(21)
public class Camera2View extends CameraView {
    private final static String TAG = "Camera2View";
    private PreviewFrameLayout framePreivew;
    private TextureView textureView;
    //当前打开的相机id
    private String mCameraId;
    //预览大小
    private Size mPreviewSize;
    //预览请求的参数
    private CaptureRequest mPreviewRequest;
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private Surface mPreviewSurface;
    //camera的状态回调
    private CameraDevice.StateCallback stateCallback;
    //截图的接口图像
    private ImageReader mImageReader;
    //当前摄像头朝向，默认后置摄像头
    private int currentCameraType = 1;

    /**
     * Created in the constructor; device, session, capture and ImageReader callbacks all run on
     * this thread, so saveImage and setupPreview run off the UI thread.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * Set in onOpened and onConfigured respectively, and reset to null by closeCamera, so a null
     * value means that stage has not completed or has been torn down.
     */
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;


    /**
     * Passed to every repeating preview request; neither callback acts on the results, so preview
     * frames go only to the TextureView.
     */
    private CameraCaptureSession.CaptureCallback mPreviewCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {

        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }
    };

    /**
     * Maps display rotation to the JPEG_ORIENTATION degrees used in takePicture, for example
     * ROTATION_90 gives 0 and ROTATION_0 gives 90.
     */
    private static final SparseIntArray ORIENTATION = new SparseIntArray();

    static {
        ORIENTATION.append(Surface.ROTATION_0, 90);
        ORIENTATION.append(Surface.ROTATION_90, 0);
        ORIENTATION.append(Surface.ROTATION_180, 270);
        ORIENTATION.append(Surface.ROTATION_270, 180);
    }


    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        //当创建的时候
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LiveLog.i(TAG, "onSurfaceTextureAvailable");
            // Remembered so switchCamera can recompute the preview size and transform for the new
            // camera without a fresh surface callback.
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            // Tears down any earlier device first, so a recreated surface never leaves the old
            // session writing into a dead texture.
            closeCamera();
            // setupCamera must run before configureTransform, because configureTransform returns
            // early while mPreviewSize is still null.
            setupCamera(width, height);
            configureTransform(width, height);
            openCamera();
        }

        //当surface改变的时候
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LiveLog.i(TAG, "onSurfaceTextureSizeChanged");
            // Only the transform is recomputed; the preview size and the open session stay as
            // chosen for the first surface size.
            configureTransform(width, height);
        }

        //当销毁的时候
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LiveLog.i(TAG, "onSurfaceTextureDestroyed");
            closeCamera();
            // Returning true lets TextureView release the SurfaceTexture itself once the camera
            // has been closed.
            return true;
        }


        //当更新的时候
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    /**
     * Last size reported by onSurfaceTextureAvailable; zero until the surface exists, in which
     * case switchCamera would size against 0 by 0.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;


    public Camera2View(Context context) {
        super(context);

        this.stateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                // Runs on the background handler; the device must be stored before setupPreview,
                // which creates the request and session from it.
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
                LiveLog.i(TAG, "CameraDevice Disconnected");
                // A message is sent and the device is closed; the device field is left unchanged.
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

        LayoutInflater.from(getContext()).inflate(R.layout.live_os_small_open_class_preview2_frame, this);
        framePreivew = (PreviewFrameLayout) findViewById(R.id.frame_preivew);
        // The field is never set before this point in the constructor, so one thread is started
        // per view and ended by stopAll.
        if (mBackgroundHandler == null) {
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }

    }

    //拍摄完成的回调
    private void captureFinished(File file, File thumb) {
        LiveLog.i(TAG, "captureFinished");
        // saveImage runs on the background thread, so the listener is invoked through the view's
        // UI queue; success is reported only when both files exist.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                if (onTakePictureInfo != null) {
                    onTakePictureInfo.onTakePicture(file != null && thumb != null, file, thumb);
                }
            }
        });
    }

    private void closeCamera() {
        LiveLog.i(TAG, "closeCamera");
        // The reader listener is detached and the reader closed first, so no image arrives and is
        // saved while the session and device are being closed.
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
        stopPreview();
        try {
            if (mCaptureSession != null) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Each resource is nulled after closing, so repeated calls, from surface destroy,
        // switchCamera and stopAll, do nothing further.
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
     * 按预览尺寸缩放并旋转TextureView的画面
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        LiveLog.i(TAG, "configureTransform");
        if (null == textureView || null == mPreviewSize) {
            return;
        }
        // The rectangles always use the landscape form of the view, with the longer side as width.
        // Example: view 1080x1920 and preview 1920x1080 give max 1920, min 1080, texture rect
        // 1920x1080 centred at (960,540).
        int max = Math.max(viewWidth, viewHeight);
        int min = Math.min(viewWidth, viewHeight);
        Matrix matrix = new Matrix();
        final RectF textureRectF = new RectF(0, 0, max, min);
        final RectF previewRectF = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());

        float centerX = textureRectF.centerX();
        float centerY = textureRectF.centerY();

        // Continuing the example, the preview rect 1080x1920 is moved by (420,-420) so both rects
        // share the centre (960,540).
        previewRectF.offset(centerX - previewRectF.centerX(), centerY - previewRectF.centerY());

        matrix.setRectToRect(textureRectF, previewRectF, Matrix.ScaleToFit.FILL);
        // The larger of the two ratios is used, so the preview covers the view and any excess is
        // cropped rather than letterboxed; for the example both ratios are 1.
        float select = Math.max(
                (float) min / mPreviewSize.getHeight(),
                (float) max / mPreviewSize.getWidth());
        matrix.postScale(select, select, centerX, centerY);
        // The final -90 degree turn about the centre makes the swapped-axis preview upright in the
        // view.
        matrix.postRotate(-90, centerX, centerY);
        LiveLog.i(TAG, "configureTransform：" + select + " " + centerX + " " + centerY + " " + -90);
        textureView.setTransform(matrix);
    }

    private Size getOptimalSize(Size[] sizeMap, int width, int height) {
        List<Size> sizeList = new ArrayList<>();
        // In landscape, once a size with exactly the view height is found, later sizes must also
        // match that height exactly, while sizes added before that stay in the list.
        boolean exchange = false;
        for (Size option : sizeMap) {
            LiveLog.i("checkState", "getOptimalSize--->" + option.getWidth() + " " + option.getHeight() + " view size:" + width + " " + height);
            if (width > height) {
                if (exchange) {
                    if (option.getWidth() > width && option.getHeight() == height) {
                        sizeList.add(option);
                    }
                } else {
                    if (option.getWidth() > width && option.getHeight() >= height) {
                        if (option.getHeight() == height) {
                            exchange = true;
                        }
                        sizeList.add(option);
                    }
                }
            } else {
                // In portrait the view axes are swapped and both must be strictly exceeded: for a
                // 1080x1920 view, 1920x1080 is rejected and 2560x1440 is accepted.
                if (option.getWidth() > height && option.getHeight() > width) {
                    sizeList.add(option);
                }
            }
        }
        if (sizeList.size() > 0) {
            // Among the candidates the one with the smallest pixel area wins, keeping the buffer
            // as small as the view allows.
            return Collections.min(sizeList, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
        }
        // With no candidate the first size the camera reports is used, whatever its dimensions.
        return sizeMap[0];
    }

    @Override
    public boolean checkCamera() {
        // Reports the camera as usable without querying CameraManager or permissions.
        return true;
    }

    @Override
    public void initCameraView() {

        // The view is created here and not in the constructor, so textureView is null until this
        // runs; its listener starts the whole open sequence.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(textureListener);
        framePreivew.addView(textureView);
        LiveLog.i(TAG, "INIT");
    }


    private void getPreviewRequestBuilder() {
        LiveLog.i(TAG, "getPreviewRequestBuilder");
        // 创建CaptureRequestBuilder，设置一些基本的参数
        try {
            // The preview request targets only the preview surface; still captures use their own
            // request aimed at the ImageReader.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        mPreviewRequestBuilder.addTarget(mPreviewSurface);
        // The template's default autofocus regions are read only to be logged.
        MeteringRectangle[] rectangles = mPreviewRequestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS);
        if (rectangles != null && rectangles.length > 0) {
            LiveLog.d(TAG, "PreviewRequestBuilder: AF_REGIONS=" + rectangles[0].getRect().toString());
        }
        // 设置一些照相机需要的参数
        // 3A参数
        // auto focus
        // auto exposure
        // auto white balance
        // 最差的情况，照相机至少要实现下面的匹设置参数
        // 3A — 自动对焦，自动曝光，自动白平衡。
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        // Idle trigger with continuous-picture autofocus keeps the lens refocusing during preview
        // without any explicit focus trigger.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    }


    private void openCamera() {
        // mCameraId must already be set by setupCamera or switchCamera. Opening is asynchronous
        // and its outcome arrives at stateCallback on the background handler.
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            manager.openCamera(mCameraId, stateCallback, mBackgroundHandler);
        } catch (SecurityException e) {
            // CameraManager throws SecurityException when the camera permission is missing; this
            // and every other failure is logged and reported as an error message.
            e.printStackTrace();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "创建相机失败了");
        } catch (Throwable t) {
            t.printStackTrace();
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "创建相机失败了");
        }
    }

    /**
     * 保存图片到文件
     */
    private void saveImage(Image image) {
        LiveLog.i(TAG, "saveImage");
        // A null image or one with no planes is reported at once as a failed capture with both
        // files null.
        if (image == null || image.getPlanes().length == 0) {
            this.captureFinished(null, null);
            return;
        }
        // A JPEG image holds its compressed bytes in a single plane; they are copied out and the
        // image closed before decoding, freeing the reader's only slot.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        image.close();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        File file = null;
        try {
            bitmap = cropBitmap(bitmap);
            // The first file is written before any mirroring, so for the front camera it keeps the
            // unmirrored picture.
            file = CameraView.saveBitmapToFile(bitmap, CameraView.createPictureFile());
            // 前置摄像头的图片做镜像翻转
            if (currentCameraType == CameraCharacteristics.LENS_FACING_FRONT) {
                bitmap = horverImage(bitmap);
            }
            // The second file holds the mirrored bitmap for the front camera and the same cropped
            // bitmap for the back camera; the bitmap is recycled only after both writes.
            File thumbFile = CameraView.saveBitmapToFile(bitmap, CameraView.createPictureFile());
            bitmap.recycle();
            captureFinished(file, thumbFile);
        } catch (Throwable t) {
            new StringBuilder().append("").append(t);
            captureFinished(null, null);
        }
    }

    private void setupCamera(int width, int height) {
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // The first camera whose LENS_FACING equals currentCameraType is used; if none
            // matches, mCameraId and mPreviewSize keep their earlier values.
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                //摄像头朝向
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                //使用当前朝向的摄像头
                if (facing == currentCameraType) {
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    // Sizes are taken from those the camera can output to a SurfaceTexture, so the
                    // chosen size is valid for the preview buffer.
                    mPreviewSize = getOptimalSize(map.getOutputSizes(SurfaceTexture.class), width, height);
                    LiveLog.i(TAG, "setupCamera：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
                    mCameraId = cameraId;
                    return;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void setupImageReader() {
        LiveLog.i(TAG, "setupImageReader");
        //JPEG格式
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.JPEG, 1);
        LiveLog.i(TAG, "ImageReader：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                LiveLog.i(TAG, "Image Available!");
                // acquireLatestImage returns the newest queued image and drops older ones; with
                // one slot this is the capture just delivered.
                Image mImage = reader.acquireLatestImage();
                saveImage(mImage);
            }
        }, mBackgroundHandler);
    }

    private void showError(int error) {
        LiveLog.i(TAG, "showError:" + error);
        // Error codes not listed here are only logged and produce no message.
        switch (error) {
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已打开相机数量到上限了，无法再打开新的相机了");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "当前相机设备已经在一个更高优先级的地方打开了");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "相机设备发生了一个致命错误");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "由于相关设备策略该相机设备无法打开");
                break;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "相机服务发生了一个致命错误");
                break;
        }
    }

    public void setupPreview() {
        // Called from onOpened on the background thread; needs textureView, its SurfaceTexture and
        // mPreviewSize already in place.
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // The texture buffer gets the preview size so the stream matches the dimensions
        // configureTransform scaled for.
        texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        LiveLog.i(TAG, "setDefaultBufferSize：" + mPreviewSize.getWidth() + " " + mPreviewSize.getHeight());
        mPreviewSurface = new Surface(texture);
        try {
            getPreviewRequestBuilder();
            // The builder and reader must exist before the session is created, because every
            // surface a later request may target must be listed when the session is made.
            setupImageReader();
            CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The session is stored before startPreview, which sends the repeating request
                    // through it.
                    mCaptureSession = session;
                    startPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "创建相机失败了");
                }
            };
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()), sessionStateCallback, mBackgroundHandler);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void startPreview() {
        LiveLog.i(TAG, "startPreview");
        // The request is rebuilt from the shared builder on each call, so settings changed on the
        // builder apply the next time preview starts.
        mPreviewRequestBuilder.setTag(TAG);
        mPreviewRequest = mPreviewRequestBuilder.build();
        try {
            // 发送预览请求
            mCaptureSession.setRepeatingRequest(mPreviewRequest, mPreviewCaptureCallback, mBackgroundHandler);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public void stopAll() {
        LiveLog.i(TAG, "stopAll");
        // The camera is closed before the thread quits so close calls do not depend on a dead
        // handler.
        closeCamera();
        if (mBackgroundThread != null) {
            // The thread is created only in the constructor, so after this the view cannot reopen
            // the camera on its own background thread.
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
            // stopRepeating is called only when a session exists; failures are only logged.
            if (mCaptureSession != null) {
                mCaptureSession.stopRepeating();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void switchCamera() {
        LiveLog.i(TAG, "switchCamera");
        try {

            CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // A size is computed for every camera visited, from the surface size stored in
                // onSurfaceTextureAvailable, but only the one for the chosen camera is kept.
                Size size = getOptimalSize(map.getOutputSizes(SurfaceTexture.class), mSurfaceWidth, mSurfaceHeight);

                // The first camera of the opposite facing is chosen: from front (0) it looks for
                // back (1) and the reverse; with no such camera nothing changes.
                if (currentCameraType == CameraCharacteristics.LENS_FACING_FRONT) {
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                        mPreviewSize = size;
                        mCameraId = cameraId;
                        currentCameraType = CameraCharacteristics.LENS_FACING_BACK;
                        // The new size, id and facing are set before closing and reopening,
                        // because configureTransform and openCamera read these fields.
                        closeCamera();
                        configureTransform(mSurfaceWidth, mSurfaceHeight);
                        openCamera();
                        return;
                    }
                } else if (currentCameraType == CameraCharacteristics.LENS_FACING_BACK) {
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        mPreviewSize = size;
                        mCameraId = cameraId;
                        currentCameraType = CameraCharacteristics.LENS_FACING_FRONT;
                        closeCamera();
                        configureTransform(mSurfaceWidth, mSurfaceHeight);
                        openCamera();
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void takePicture() {
        LiveLog.i(TAG, "takePicture");
        try {
            CaptureRequest.Builder mBuilder = this.mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Display rotation comes from the activity held by LiveCourseGlobalConfig; for
            // ROTATION_0 the JPEG orientation is set to 90 through ORIENTATION.
            int rotation = LiveCourseGlobalConfig.getActivcity().getWindowManager().getDefaultDisplay().getRotation();
            // Only the reader surface is targeted, so this frame never reaches the preview and is
            // delivered to the reader listener and then saveImage.
            mBuilder.addTarget(mImageReader.getSurface());
            mBuilder.set(CaptureRequest.JPEG_ORIENTATION, Camera2View.ORIENTATION.get(rotation));
            mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            // Repeating preview is stopped before the single capture is queued on the same
            // session.
            stopPreview();

            CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                    // The autofocus state is only logged; saving does not wait on it.
                    Integer afstate = result.get(CaptureResult.CONTROL_AF_STATE);
                    LiveLog.i("checkState", "afState--->" + afstate.intValue());
                }
            };
            // The capture is queued once; its image arrives through the ImageReader listener on
            // the background handler.
            mCaptureSession.capture(mBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (Throwable t) {
            t.printStackTrace();
            captureFinished(null, null);
        }
    }

}
