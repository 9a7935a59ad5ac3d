/*
 * Shows a live camera preview inside an inflated frame layout using the legacy
 * android.hardware.Camera API, and adds tap-to-focus, flash control, front/back switching and
 * still capture on top of it. initCameraView creates a SurfaceView, registers this class as its
 * holder callback and opens the camera. surfaceCreated then binds the camera to that holder,
 * applies parameters and starts preview, and surfaceDestroyed releases the camera and notifies an
 * optional Handler. Every method shares mCamera, surfaceHolder and currentCameraType, so
 * switchCamera releases the old camera before installing a new SurfaceView and reopening. The
 * mIsTakePhoto flag blocks repeat captures until startPreview or a failed or unhandled capture
 * clears it.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall.camera.api1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.CameraView;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.PreviewFrameLayout;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera.getNumberOfCameras, getCameraInfo and open(int), used in getCameraInstance, need API
 * level 9.
 */
@TargetApi(9)
public class Camera1View extends CameraView implements SurfaceHolder.Callback {
    private static final String TAG = "Camera1View";
    /**
     * What value is sent to mHandler after surfaceDestroyed has released the camera, so the owner
     * learns that the camera has closed.
     */
    public static final int SURFACE_VIEW_DESTORY = 111;

    private Context context = null;

    /**
     * Null until getCameraInstance succeeds, and reset to null by surfaceDestroyed, stopAll and
     * switchCamera; every method checks it before use.
     */
    private Camera mCamera = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * The SurfaceView retired by switchCamera, kept in framePreivew until the replacement's
     * surfaceCreated removes it.
     */
    private SurfaceView preSurfaceCamera = null;
    private SurfaceView surfaceCamera = null;
    private PreviewFrameLayout framePreivew = null;
    /**
     * Set in onMeasure; while both are zero, the size finders compare candidates against an aspect
     * ratio of 0.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private View viewFocus = null;
    private PreviewFrameLayout frameLayout = null;
    /**
     * True from the start of takePicture until startPreview or a failed or listener-less capture
     * resets it; touch focusing and repeat captures are ignored meanwhile.
     */
    private boolean mIsTakePhoto;
    /**
     * True only after surfaceCreated has started preview and autofocus; surfaceChanged refocuses
     * only then, and switchCamera clears it.
     */
    private boolean mSurface;
    private boolean mIsDestory = false;

    private MODE mode = MODE.NONE;
    private Handler mHandler;

    private enum MODE {
        NONE, FOCUSING, FOCUSED, FOCUSFAIL
    }

    /**
     * Facing that getCameraInstance looks for; switchCamera toggles it, and a FRONT value makes
     * takePicture pass the bitmap through horverImage before the second save.
     */
    private int currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean loadInited = false; // 是否加载过

    /**
     * Inflates the preview layout into this view and wires the touch listener, but opens no
     * camera; initCameraView must run before any preview appears.
     */
    public Camera1View(Context context) {
        super(context);
        this.context = context;
        this.mIsTakePhoto = false;
        this.mSurface = false;
        // 初始化
        LayoutInflater.from(this.context).inflate(R.layout.live_os_three_open_class_preview_frame, this);
        frameLayout = findViewById(R.id.frame_layout);
        framePreivew = findViewById(R.id.frame_preivew);
        viewFocus = findViewById(R.id.view_focus);
        viewFocus.setVisibility(View.INVISIBLE);
        frameLayout.setOnTouchListener(onTouchListener);
        loadInited = false;
        LiveLog.i(TAG, "INIT");
        LiveLog.i(TAG, "INIT");
    }

    /**
     * False when there is no context or the device lacks FEATURE_CAMERA; callers then skip
     * opening, so mCamera stays null.
     */
    private boolean checkCameraHardware() {
        if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }

        return false;
    }

    /**
     * Parses the raw comma-separated "WxH" list from the parameter string and keeps the entry
     * whose short/long ratio is nearest the view's. Example: a 1080x1920 view gives 0.5625;
     * "1600x1200" scores 0.75 while "1920x1080" scores 0.5625 and wins. Because Size is an inner
     * class of Camera, mCamera must be non-null here.
     */
    private Size findBestPictureSize(Parameters parameters) {
        // Pick the supported size whose aspect ratio is closest to the view's.
        String previewSizeValueString = parameters.get("picture-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("picture-size-value");
        }

        // Uses the screen's pixel size in its current orientation when the parameters list no
        // sizes.
        if (previewSizeValueString == null) {
            // If there is nothing to pick, fall back to the screen size.
            return mCamera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
        }

        // Always in the range 0 to 1; if it stays 0, the candidate with the smallest ratio wins.
        float displayAspectRatio = 0;
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            displayAspectRatio = Math.min((float) this.viewWidth, (float) this.viewHeight)
                    / Math.max((float) this.viewWidth, (float) this.viewHeight);
        }

        float bestWidth = 0;
        float bestHeight = 0;
        float bestAspectRatio = 0;

        // The -1 limit keeps empty trailing entries, which have no 'x' and are skipped below.
        String[] split = previewSizeValueString.split("\\,", -1);
        for (String size : split) {
            size = size.trim();
            int dimPosition = size.indexOf('x');
            if (dimPosition == -1) {
                continue;
            }
            float tmpWidth;
            float tmpHeight;
            try {
                tmpWidth = Float.parseFloat(size.substring(0, dimPosition));
                tmpHeight = Float.parseFloat(size.substring(dimPosition + 1));
            } catch (NumberFormatException nfe) {
                continue;
            }

            // Ratio ignores orientation: 1920x1080 and 1080x1920 both give 0.5625.
            float tmpAspectRatio = Math.min(tmpWidth, tmpHeight) / Math.max(tmpWidth, tmpHeight);

            // Choose the size with the aspect ratio closest to the view.
            if (bestAspectRatio == 0
                    || Math.abs(tmpAspectRatio - displayAspectRatio) < Math.abs(bestAspectRatio - displayAspectRatio)) {
                bestWidth = tmpWidth;
                bestHeight = tmpHeight;
                bestAspectRatio = tmpAspectRatio;
            }
        }
        // Null when no entry parsed, and callers then leave that size unchanged.
        if (bestWidth > 0 && bestHeight > 0) {
            return mCamera.new Size((int) bestWidth, (int) bestHeight);
        }
        return null;
    }

    /**
     * Same selection as findBestPictureSize, applied to the preview size keys.
     */
    private Size findBestPreviewSize(Parameters parameters) {
        // Pick the supported size whose aspect ratio is closest to the view's.
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }

        if (previewSizeValueString == null) {
            // If there is nothing to pick, fall back to the screen size.
            return mCamera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
        }

        float displayAspectRatio = 0;
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            displayAspectRatio = Math.min((float) this.viewWidth, (float) this.viewHeight)
                    / Math.max((float) this.viewWidth, (float) this.viewHeight);
        }

        float bestWidth = 0;
        float bestHeight = 0;
        float bestAspectRatio = 0;

        String[] split = previewSizeValueString.split("\\,", -1);
        for (String size : split) {
            size = size.trim();
            int dimPosition = size.indexOf('x');
            if (dimPosition == -1) {
                continue;
            }
            float tmpWidth;
            float tmpHeight;
            try {
                tmpWidth = Float.parseFloat(size.substring(0, dimPosition));
                tmpHeight = Float.parseFloat(size.substring(dimPosition + 1));
            } catch (NumberFormatException nfe) {
                continue;
            }

            float tmpAspectRatio = Math.min(tmpWidth, tmpHeight) / Math.max(tmpWidth, tmpHeight);

            // Choose the size with the aspect ratio closest to the view.
            if (bestAspectRatio == 0
                    || Math.abs(tmpAspectRatio - displayAspectRatio) < Math.abs(bestAspectRatio - displayAspectRatio)) {
                bestWidth = tmpWidth;
                bestHeight = tmpHeight;
                bestAspectRatio = tmpAspectRatio;
            }
        }
        if (bestWidth > 0 && bestHeight > 0) {
            return mCamera.new Size((int) bestWidth, (int) bestHeight);
        }
        return null;
    }

    /**
     * Reuses an open camera. Otherwise it opens a camera whose facing matches currentCameraType,
     * falls back to id 0 if none opened, and returns null when opening throws.
     */
    private Camera getCameraInstance() {
        if (this.mCamera != null) {
            return this.mCamera;
        }
        Camera c = null;
        try {
            CameraInfo info = new CameraInfo();
            int cameras = Camera.getNumberOfCameras();
            for (int i = 0; i < cameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == currentCameraType && c == null) {
                    try {
                        c = Camera.open(i);
                    } catch (RuntimeException e) {
                    }
                }
            }

            if (c == null) {
                c = Camera.open(0); // attempt to get a Camera instance
            }
        } catch (Exception e) {
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Null means no camera or unreadable parameters; checkCamera treats that as an unusable
     * camera.
     */
    private Integer getMaxZoom() {
        try {
            if (this.mCamera != null) {
                Parameters params = this.mCamera.getParameters();
                return params.getMaxZoom();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one Parameters set (continuous-picture focus if supported, GPS timestamp, best
     * preview and picture sizes, JPEG output), applies it with a single setParameters call, then
     * cancels autofocus. Any exception is swallowed, so a rejected set leaves all earlier settings
     * in place.
     */
    @SuppressLint("InlinedApi")
    private void updateCameraParameters() {
        if (this.mCamera != null) {
            Parameters parameters;
            try {
                parameters = this.mCamera.getParameters();
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                // getSupportedFocusModes can return null, hence the check before contains.
                if (supportedFocusModes != null && supportedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                parameters.setGpsTimestamp(System.currentTimeMillis());

                Camera.Size previewSize = findBestPreviewSize(parameters);
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
                Camera.Size pictrueSize = findBestPictureSize(parameters);
                if (pictrueSize != null) {
                    parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
                }
                LiveLog.i("CustomCameraView", "this.context.getResources().getConfiguration().orientation：" + this.context
                        .getResources()
                        .getConfiguration().orientation);
                parameters.setPictureFormat(ImageFormat.JPEG);
                this.mCamera.setParameters(parameters);
                // Ends any autofocus run in progress, including the one whose success callback
                // invoked this method.
                this.mCamera.cancelAutoFocus();
            } catch (Throwable ignore) {
            }
            LiveLog.i("CustomCameraView", "cancelAutoFocus");
        }
    }

    /**
     * Maps a screen point to the driver's -1000..1000 area space, where the preview spans 2000
     * units per axis. Example: preview x 0..1000 gives unitx 0.5; with a 100-pixel area and a tap
     * at x 500, left is (500-50-500)/0.5 = -100 and right is -100+100/0.5 = 100.
     */
    public Rect calculateTapArea(int focusSizeWidth, int focusSizeHeight, float areaMultiple, float x, float y, int previewleft,
            int previewRight, int previewTop, int previewBottom) {
        int areaWidth = (int) (focusSizeWidth * areaMultiple);
        int areaHeight = (int) (focusSizeHeight * areaMultiple);
        int centerX = (previewleft + previewRight) / 2;
        int centerY = (previewTop + previewBottom) / 2;

        double unitx = ((double) previewRight - (double) previewleft) / 2000;
        double unity = ((double) previewBottom - (double) previewTop) / 2000;
        int left = clamp((int) ((x - areaWidth / 2 - centerX) / unitx), -1000, 1000);
        int top = clamp((int) ((y - areaHeight / 2 - centerY) / unity), -1000, 1000);
        // Right and bottom are built from the already clamped left and top, then clamped again.
        int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
        int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    /**
     * loadInited makes this run once. The callback is registered before the view is added, and the
     * camera is opened straight after, so surfaceCreated finds mCamera set when the surface
     * appears.
     */
    @Override
    public void initCameraView() {
        if (!loadInited) {
            loadInited = true;
            surfaceCamera = new SurfaceView(getContext());
            surfaceHolder = surfaceCamera.getHolder();
            surfaceHolder.addCallback(this);
            framePreivew.addView(surfaceCamera);
            if (checkCameraHardware()) {
                mCamera = getCameraInstance();
            }
        }
    }

    /**
     * Records the size the parent offers for the aspect-ratio matching and forces both dimensions
     * to EXACTLY, so the view takes the full offered size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Called when the surface is created; binds the camera preview to it and starts focusing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LiveLog.i(TAG, "surfaceCreated");
        // Removes the surface left behind by switchCamera now that its replacement exists.
        if (this.preSurfaceCamera != null) {
            framePreivew.removeView(this.preSurfaceCamera);
            this.preSurfaceCamera = null;
        }
        // The identity check ignores callbacks from any holder other than the current one.
        if (holder != null && holder == this.surfaceHolder && this.mCamera != null) {
            try {
                this.mCamera.setPreviewDisplay(this.surfaceHolder);
                // The display is attached and parameters applied before startPreview, so the
                // chosen preview size is in force when preview begins; autoFocus is issued only
                // after preview is running.
                mode = MODE.FOCUSING;
                updateCameraParameters();
                this.mCamera.startPreview();
                this.mCamera.autoFocus(new AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            updateCameraParameters();
                        }
                    }
                });
                mSurface = true;
            } catch (IOException e) {
                mSurface = false;
                System.out.println(e);
            } catch (Exception e) {
                mSurface = false;
            }
        }
    }

    /**
     * Called when the surface is destroyed; the camera is released here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LiveLog.i(TAG, "surfaceDestroyed");
        // Runs only for the current holder with an open camera: it clears the preview callback,
        // stops preview and releases the camera, then posts SURFACE_VIEW_DESTORY.
        if (this.mCamera != null && holder != null && holder == this.surfaceHolder) {
            this.mCamera.setPreviewCallback(null);
            this.mCamera.stopPreview();
            this.mCamera.release();
            this.mCamera = null;
            mIsDestory = false;
            if (this.mHandler != null) {
                this.mHandler.sendEmptyMessage(SURFACE_VIEW_DESTORY);
            }
        }
    }

    /**
     * Called when the surface format or size changes; refocuses the camera, or hides the view if
     * there is no camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LiveLog.i(TAG, "surfaceChanged");
        // On a size or format change it refocuses only when preview was started; with no camera
        // open, the whole view is hidden.
        if (holder != null && holder == this.surfaceHolder) {
            if (this.mCamera != null) {
                if (this.mSurface) {
                    try {
                        this.mCamera.autoFocus(new AutoFocusCallback() {

                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    updateCameraParameters();
                                }
                            }
                        });
                    } catch (Exception e) {
                        LiveLog.e(TAG, "surfaceChanged autoFocus false");
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a focus rectangle at the indicator's size and a metering rectangle 1.5 times larger,
     * both from raw screen coordinates against frameLayout's on-screen bounds. It switches to
     * FOCUS_MODE_AUTO, sets each area only if the device supports one, and starts a one-shot
     * autofocus with no callback. Errors, including a null mCamera, are swallowed.
     */
    @SuppressLint("NewApi")
    public void focusOnTouch(MotionEvent event) {
        LiveLog.i(TAG, "focusOnTouch");
        try {
            int[] location = new int[2];
            frameLayout.getLocationOnScreen(location);

            Rect focusRect = calculateTapArea(viewFocus.getWidth(), viewFocus.getHeight(), 1f, event.getRawX(),
                    event.getRawY(), location[0],
                    location[0] + frameLayout.getWidth(), location[1], location[1] + frameLayout.getHeight());

            Rect meteringRect = calculateTapArea(viewFocus.getWidth(), viewFocus.getHeight(), 1.5f, event.getRawX(),
                    event.getRawY(), location[0], location[0] + frameLayout.getWidth(), location[1], location[1] +
                            frameLayout.getHeight());

            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // Each list holds one area, so its weight of 1000, the top of the 1 to 1000 range,
                // has no other area to compete with.
                focusAreas.add(new Camera.Area(focusRect, 1000));

                parameters.setFocusAreas(focusAreas);

                LiveLog.i("CustomCameraView", "focusAreas=" + focusAreas.size());
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            mCamera.setParameters(parameters);
            mCamera.autoFocus(null);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Example: clamp(1500, -1000, 1000) returns 1000 and clamp(-5, -1000, 1000) returns -5; the
     * max test runs first.
     */
    public int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * 当前屏幕宽度，高度，密度，dpi等
     */
    protected DisplayMetrics getScreenWH() {
        return getResources().getDisplayMetrics();
    }

    /**
     * 设置闪光灯
     */
    public void setFlash(boolean open) {
        // Torch keeps the flash lit continuously; any exception from setParameters is swallowed
        // and leaves the flash as it was.
        if (this.mCamera != null) {
            try {
                Parameters params = this.mCamera.getParameters();
                if (params != null) {
                    if (open) {
                        params.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                        this.mCamera.setParameters(params);
                    } else {
                        params.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                        this.mCamera.setParameters(params);
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * startPreview calls this with true and stopPreview with false, so either call replaces a
     * torch set through setFlash.
     */
    public void setFlashAuto(boolean open) {
        if (this.mCamera != null) {
            try {
                Parameters params = this.mCamera.getParameters();
                if (params != null) {
                    if (open) {
                        params.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_AUTO);
                        this.mCamera.setParameters(params);
                    } else {
                        params.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                        this.mCamera.setParameters(params);
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * The handler receives SURFACE_VIEW_DESTORY after release; with none set, no message is sent.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Resumes preview after a capture and clears mIsTakePhoto, which is what lets takePicture run
     * again after a successful capture; it then switches flash to auto.
     */
    @Override
    public void startPreview() {
        if (this.mCamera != null) {
            mIsTakePhoto = false;
            try {
                this.mCamera.startPreview();
                setFlashAuto(true);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Releases without stopping preview first; with mCamera null afterwards, a later
     * surfaceDestroyed skips its own release.
     */
    @Override
    public void stopAll() {
        if (this.mCamera != null) {
            this.mCamera.release();
            this.mCamera = null;

        }
    }

    /**
     * Flash errors are swallowed, but an exception from stopPreview itself reaches the caller,
     * including onPictureTaken.
     */
    @Override
    public void stopPreview() {
        if (this.mCamera != null) {
            try {
                setFlashAuto(false);
            } catch (Throwable ignore) {
            }
            this.mCamera.stopPreview();
        }
    }

    /**
     * Releases the current camera, toggles the facing, puts a new full-size SurfaceView in
     * framePreivew and opens the new camera. The camera is bound to the new surface only when that
     * surface's surfaceCreated fires, and the old view is kept in preSurfaceCamera until then.
     */
    @Override
    public void switchCamera() {
        if (this.mCamera != null) {
            this.mCamera.setPreviewCallback(null);
            this.mCamera.stopPreview();
            this.mCamera.lock();
            this.mCamera.release();
            this.mCamera = null;
        }
        this.mIsDestory = false;
        this.mSurface = false;
        // Only the two standard facings are toggled; any other value stays unchanged.
        if (this.currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.currentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if (this.currentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        preSurfaceCamera = surfaceCamera;

        if (preSurfaceCamera != null) {
            surfaceHolder = preSurfaceCamera.getHolder();
            surfaceHolder.addCallback(this);
        }

        // surfaceHolder is overwritten here, so only the new holder passes the identity checks in
        // the surface callbacks.
        surfaceCamera = new SurfaceView(getContext());
        surfaceHolder = surfaceCamera.getHolder();
        surfaceHolder.addCallback(this);
        framePreivew.addView(surfaceCamera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        // If opening fails, mCamera stays null and the next surfaceChanged hides the view.
        if (checkCameraHardware()) {
            this.mCamera = getCameraInstance();
            LiveLog.i("CustomCameraView", "mCamera" + this.mCamera);
        }
        LiveLog.i(TAG, "CHANGE");
    }

    /**
     * Requests only the JPEG callback. The callback decodes the bytes, freezes preview, saves one
     * file, mirrors the bitmap through horverImage for the front camera, saves a second file and
     * recycles the bitmap. It then passes both files to onTakePictureInfo, or clears mIsTakePhoto
     * when no listener is set.
     */
    @Override
    public void takePicture() {

        if (this.mIsTakePhoto) {
            return;
        }
        if (this.mCamera != null) {
            // 设置标志为正在拍照，防止点击事件
            this.mIsTakePhoto = true;
            try {
                this.mCamera.takePicture(null, null, new PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] bytes, Camera camera) {
                        Bitmap bitmap = null;
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        stopPreview();
                        try {
                            File pictureFile = createPictureFile();
                            // The first file is saved before any mirroring; for the back camera
                            // both files hold the same image.
                            pictureFile = saveBitmapToFile(bitmap, pictureFile);

                            if (currentCameraType == CameraInfo.CAMERA_FACING_FRONT) {
                                bitmap = horverImage(bitmap);
                            }

                            File horverPictureFile = createPictureFile();
                            horverPictureFile = saveBitmapToFile(bitmap, horverPictureFile);

                            // Recycled only after both saves, so the bitmap must not be used past
                            // this point.
                            bitmap.recycle();

                            // On success the flag stays set; the listener is expected to call
                            // startPreview, which clears it.
                            if (Camera1View.this.onTakePictureInfo != null) {
                                Camera1View.this.onTakePictureInfo.onTakePicture(true, pictureFile, horverPictureFile);
                            } else {
                                mIsTakePhoto = false;
                            }
                        } catch (Exception e) { // 判断SD空间是否满
                            // Any failure in saving is reported as a storage problem: a toast is
                            // shown, the flag is cleared and the listener gets false with null
                            // files.
                            LiveLog.i(TAG, "" + e);
                            YQZYToast.getCustomToast("存储空间不足！").show();
                            mIsTakePhoto = false;
                            if (Camera1View.this.onTakePictureInfo != null) {
                                mode = MODE.NONE;
                                Camera1View.this.onTakePictureInfo.onTakePicture(false, null, null);
                            }
                        }

                    }
                });
            } catch (Throwable ignore) {
                mIsTakePhoto = false;
                if (Camera1View.this.onTakePictureInfo != null) {
                    Camera1View.this.onTakePictureInfo.onTakePicture(false, null, null);
                }
            }
            this.mode = MODE.NONE;
        }
    }

    /**
     * ACTION_DOWN centers the focus indicator on the finger in frameLayout's local coordinates,
     * and ACTION_UP starts focusOnTouch. Touches are ignored without a camera or during capture,
     * and returning true always consumes the event, so the ACTION_UP is delivered.
     */
    android.view.View.OnTouchListener onTouchListener = new android.view.View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mCamera != null && !mIsTakePhoto) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int tempWidth = viewFocus.getWidth();
                    int tempheight = viewFocus.getHeight();
                    ImageSupport.setBackgroundResource(viewFocus, R.drawable.live_os_three_open_class_ic_focus_focusing);
                    viewFocus.setVisibility(View.VISIBLE);
                    viewFocus.setX(event.getX() - tempWidth / 2);
                    viewFocus.setY(event.getY() - tempheight / 2);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mode = MODE.FOCUSING;
                    focusOnTouch(event);
                }
            }
            return true;
        }
    };

    /**
     * True only when a camera is open and its parameters can be read.
     */
    @Override
    public boolean checkCamera() {
        return getMaxZoom() != null;
    }
}
