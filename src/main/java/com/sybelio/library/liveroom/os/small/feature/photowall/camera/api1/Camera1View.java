/*
 * Wraps the legacy android.hardware.Camera API in a view that shows a live preview on a
 * SurfaceView, focuses where the user taps, toggles the flash and captures JPEG photos.
 * initCameraView must run first: it creates the SurfaceView, registers this class as its holder
 * callback and opens the camera whose facing matches currentCameraType. The surface callbacks then
 * attach the preview, apply sizes picked from the raw parameter strings, and start preview and
 * autofocus. takePicture decodes the captured bytes, saves files through base-class helpers and
 * reports them to onTakePictureInfo. switchCamera releases the camera, flips the facing and swaps
 * in a new SurfaceView so the same cycle repeats.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall.camera.api1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.CameraView;
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.PreviewFrameLayout;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * API level 9 is where Camera.getNumberOfCameras and Camera.open(int), both used when choosing a
 * facing, became available.
 */
@TargetApi(9)
public class Camera1View extends CameraView implements SurfaceHolder.Callback {
    /**
     * Message code that surfaceDestroyed sends to mHandler after releasing the camera; it is
     * public so the receiver can match on it.
     */
    public static final int  SURFACE_VIEW_DESTORY = 111;
    private static final String TAG = "Camera1View";
    /**
     * Optional; set through setHandler and read only in surfaceDestroyed. When it is null, no
     * notification is sent.
     */
    private              Handler     mHandler;
    private Context context = null;
    /**
     * The one open camera. It is null when the hardware is missing or opening failed, and after
     * stopAll, surfaceDestroyed or switchCamera, so every use checks it first.
     */
    private Camera  mCamera = null;
    /**
     * Holder of the current surfaceCamera. Each surface callback compares its holder against this
     * field, so events from a replaced SurfaceView are ignored.
     */
    private SurfaceHolder surfaceHolder   = null;
    /**
     * SurfaceView replaced by switchCamera. It stays in framePreivew until the new surface reports
     * surfaceCreated, so the old preview remains on screen during the swap.
     */
    private SurfaceView   preSurfaceCamera   = null;
    private SurfaceView   surfaceCamera   = null;
    private PreviewFrameLayout framePreivew   = null;
    /**
     * Size recorded by onMeasure. Until it is measured, the size pickers use a target ratio of 0.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Focus box placed at the touch point; its width and height also set the size of the focus and
     * metering areas.
     */
    private View viewFocus = null;

    /**
     * Receives the touches. Its on-screen bounds are the frame that raw touch coordinates are
     * mapped against.
     */
    private PreviewFrameLayout frameLayout   = null;


    /**
     * Set to true only after surfaceCreated attached and started the preview without error.
     * surfaceChanged retries autofocus only when it is true, and switchCamera clears it.
     */
    private boolean mSurface;

    private boolean mIsDestory = false;

    private enum MODE {
        NONE, FOCUSING, FOCUSED, FOCUSFAIL
    }

    private       MODE       mode          = MODE.NONE;
    /**
     * Blocks a second capture and tap-to-focus while a photo is in flight. It is cleared by
     * startPreview, by a failed save or capture request, or when no result listener exists.
     */
    private       boolean    mIsTakePhoto;
    /**
     * Compared with CameraInfo.facing, where 0 is the back camera and 1 the front. takePicture
     * checks for 1 to run the extra image step.
     */
    private       int     currentCameraType = 0;
    /**
     * Makes initCameraView run its setup only once.
     */
    private boolean loadInited = false;

    // 按下时显示对焦框，抬起时对焦
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are ignored when there is no camera or a capture is running. Returning true
            // consumes every event, which keeps later events such as ACTION_UP coming to this
            // listener.
            if (mCamera != null && !mIsTakePhoto) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int width = viewFocus.getWidth();
                    int height = viewFocus.getHeight();
                    ImageSupport.setBackgroundResource(viewFocus,
                            R.drawable.live_os_small_open_class_ic_focus_focusing);
                    viewFocus.setVisibility(VISIBLE);
                    // Centers the box on the finger: for a 100 px wide box, a touch at x=300 puts
                    // its left edge at 250.
                    viewFocus.setX(event.getX() - width / 2);
                    viewFocus.setY(event.getY() - height / 2);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Focusing is triggered on lift, so the box can be positioned on press before
                    // the camera acts.
                    mode = MODE.FOCUSING;
                    focusOnTouch(event);
                }
            }
            return true;
        }
    };

    /**
     * Only inflates the layout and wires the touch listener. The camera is not opened here but in
     * initCameraView.
     */
    public Camera1View(Context context) {
        super(context);
        this.context = context;
        mSurface = false;
        mIsTakePhoto = false;
        LayoutInflater.from(context).inflate(
                R.layout.live_os_small_open_class_preview_frame, this);
        frameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
        framePreivew = (PreviewFrameLayout) findViewById(R.id.frame_preivew);
        viewFocus = findViewById(R.id.view_focus);
        viewFocus.setVisibility(INVISIBLE);
        frameLayout.setOnTouchListener(onTouchListener);
        loadInited = false;
        LiveLog.i(TAG, "INIT");
        LiveLog.i(TAG, "INIT");


    }

    //region --------------------------------------------------------- 检查相机 ---------------------------------------------------------

    /**
     * 检查是否有摄像头硬件
     */
    private boolean checkCameraHardware() {
        // A null context counts as having no camera.
        if (null != context && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the raw comma-separated "WxH" list (with a fallback to the singular key) and keeps the
     * entry whose short/long ratio is closest to the view's. Example: a 1080x1920 view gives
     * 0.5625, so 1920x1080 (0.5625) beats 1600x1200 (0.75). Ties keep the earlier entry. It
     * returns null if no entry parses, and the caller then leaves the size unchanged.
     */
    private Camera.Size findBestPictureSize(Camera.Parameters parameters) {
        String pictureSizeValueString = parameters.get("picture-size-values");
        if (pictureSizeValueString == null) {
            pictureSizeValueString = parameters.get("picture-size-value");
        }
        if (pictureSizeValueString == null) {
            // With no list at all, the screen size is used as is, without checking it against any
            // supported size.
            return mCamera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
        }
        float bestX = 0f;
        float bestY = 0f;
        float tmpRadio, viewRatio;
        float bestRadio = 0f;
        // An unmeasured view gives a target of 0, so the entry with the smallest short/long ratio
        // wins.
        if (viewWidth != 0 && viewHeight != 0) {
            viewRatio = (float) Math.min(viewWidth, viewHeight)
                    / (float) Math.max(viewWidth, viewHeight);
        } else {
            viewRatio = 0f;
        }
        // The limit of -1 keeps empty trailing pieces; they contain no 'x' and are skipped.
        for (String str : pictureSizeValueString.split("\\,", -1)) {
            str = str.trim();
            int cospos = str.indexOf('x');
            if (cospos == -1)
                continue;
            float newX;
            float newY;
            try {
                newX = Float.parseFloat(str.substring(0, cospos));
                newY = Float.parseFloat(str.substring(cospos + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            // Short side over long side makes 1920x1080 and 1080x1920 compare equal, whatever the
            // sensor orientation.
            tmpRadio = Math.min(newX, newY) / Math.max(newX, newY);
            // 选取宽高比最接近视图宽高比的尺寸
            if (bestRadio == 0 || Math.abs(tmpRadio - viewRatio) < Math.abs(bestRadio - viewRatio)) {
                bestX = newX;
                bestY = newY;
                bestRadio = tmpRadio;
            }
        }

        if (bestX > 0 && bestY > 0) {
            return mCamera.new Size((int) bestX, (int) bestY);
        }
        return null;
    }

    /**
     * Same matching as findBestPictureSize but on the preview keys. The two picks are made
     * independently, so preview and picture sizes may differ while both aim at the view's ratio.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");

        }
        if (previewSizeValueString == null) {
            return mCamera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
        }
        float bestX = 0f;
        float bestY = 0f;
        float tmpRadio, viewRatio;
        float bestRadio = 0f;
        if (viewWidth != 0 && viewHeight != 0) {
            viewRatio = (float) Math.min(viewWidth, viewHeight)
                    / (float) Math.max(viewWidth, viewHeight);
        } else {
            viewRatio = 0f;
        }
        for (String str : previewSizeValueString.split("\\,", -1)) {
            str = str.trim();
            int cospos = str.indexOf('x');
            if (cospos == -1)
                continue;
            float newX;
            float newY;
            try {
                newX = Float.parseFloat(str.substring(0, cospos));
                newY = Float.parseFloat(str.substring(cospos + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            tmpRadio = Math.min(newX, newY) / Math.max(newX, newY);
            // 选取宽高比最接近视图宽高比的尺寸
            if (bestRadio == 0 || Math.abs(tmpRadio - viewRatio) < Math.abs(bestRadio - viewRatio)) {
                bestX = newX;
                bestY = newY;
                bestRadio = tmpRadio;
            }
        }
        if (bestX > 0 && bestY > 0) {
            return mCamera.new Size((int) bestX, (int) bestY);
        }
        return null;
    }
    //endregion --------------------------------------------------------- 检查相机 ---------------------------------------------------------

    //region --------------------------------------------------------- 打开摄像头 ---------------------------------------------------------

    /**
     * 开启摄像头
     */
    private Camera getCameraInstance() {
        // Reuses an open camera. Otherwise it scans every camera for the wanted facing and falls
        // back to index 0 when none matched or opening failed. Any error yields null, so callers
        // must check the result.
        if (mCamera != null) {
            return mCamera;
        } else {
            Camera c = null;
            try {
                int number = 0;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                number = Camera.getNumberOfCameras();
                for (int j = 0; j < number; j++) {
                    Camera.getCameraInfo(j, cameraInfo);
                    if (cameraInfo.facing == currentCameraType && c == null) {
                        try {
                            c = Camera.open(j);
                        } catch (RuntimeException e) {

                        }
                    }
                }
                if (null == c) {
                    c = Camera.open(0);
                }
            } catch (Exception e) {

            }
            return c;
        }
    }

    //endregion --------------------------------------------------------- 打开摄像头 ---------------------------------------------------------

    private Integer getMaxZoom(){
        // Stays null when there is no camera or getParameters throws, so a null result marks the
        // camera as unusable.
        Integer maxZoom = null;
        try {
            if(mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                maxZoom = parameters.getMaxZoom();
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

        return maxZoom;
    }

    /**
     * Sets continuous-picture focus when the device supports it, along with the best-fit preview
     * and picture sizes and JPEG output, then cancels any autofocus in progress. It runs from
     * surfaceCreated and after each successful autofocus. Errors are swallowed, so a rejected set
     * of parameters leaves the earlier settings in place.
     */
    @SuppressLint("InlinedApi")
    private void updateCameraParameters() {
        if (this.mCamera != null) {
            try {
                Camera.Parameters parameters = this.mCamera.getParameters();
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes != null && supportedFocusModes.contains("continuous-picture")) {
                    parameters.setFocusMode("continuous-picture");
                }
                parameters.setGpsTimestamp(System.currentTimeMillis());

                Camera.Size bestPreviewSize = this.findBestPreviewSize(parameters);
                if (bestPreviewSize != null) {
                    parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
                }
                Camera.Size fitSize = findBestPictureSize(parameters);
                if (fitSize != null) {
                    parameters.setPictureSize(fitSize.width, fitSize.height);
                }
                LiveLog.i("CustomCameraView", "this.context.getResources().getConfiguration().orientation："+this.context.getResources().getConfiguration().orientation);
                parameters.setPictureFormat(ImageFormat.JPEG);
                // The changes above are made on a copy and take effect only when written back
                // here.
                this.mCamera.setParameters(parameters);

                this.mCamera.cancelAutoFocus();

            } catch (Throwable e) {

            }
            LiveLog.i("CustomCameraView", "cancelAutoFocus");
        }
    }

    //region --------------------------------------------------------- OVERRIDE ---------------------------------------------------------

    public Rect calculateTapArea(int focusAreaWidth, int focusAreaHeight, float areaMultiple, float x, float y, int leftEdge, int rightEdge, int topEdge, int bottomEdge) {
        int areaWidth = (int)((float)focusAreaWidth * areaMultiple);
        int areaHeight = (int)((float)focusAreaHeight * areaMultiple);
        int left = this.clamp((int)((double)(x - (float)(areaWidth / 2) - (float)((leftEdge + rightEdge) / 2)) / (((double)rightEdge - (double)leftEdge) / 2000.0D)), -1000, 1000);
        int top = this.clamp((int)((double)(y - (float)(areaHeight / 2) - (float)((topEdge + bottomEdge) / 2)) / (((double)bottomEdge - (double)topEdge) / 2000.0D)), -1000, 1000);
        return new Rect(left, top, this.clamp((int)((double)left + (double)areaWidth / (((double)rightEdge - (double)leftEdge) / 2000.0D)), -1000, 1000), this.clamp((int)((double)top + (double)areaHeight / (((double)bottomEdge - (double)topEdge) / 2000.0D)), -1000, 1000));
    }

    @Override
    public boolean checkCamera() {

        // A readable parameter set is the only test of a working camera here.
        return getMaxZoom() != null;
    }

    public int clamp(int x, int min, int max) {
        if(x > max) {
            return max;
        } else {
            return x < min?min:x;
        }
    }
    /**
     * Builds a focus area at the box size and a metering area 1.5 times larger around the raw
     * touch, then switches to "auto" mode and runs one autofocus without a callback. Raw
     * coordinates are paired with getLocationOnScreen so both are in screen space. Each area is
     * set only when the device reports support for at least one, and all errors are swallowed.
     */
    @SuppressLint("NewApi")
    public void focusOnTouch(MotionEvent event) {
        LiveLog.i(TAG, "focusOnTouch");
        try {
            int[] location = new int[2];
            frameLayout.getLocationOnScreen(location);
            Rect focusRect = this.calculateTapArea(this.viewFocus.getWidth(), this.viewFocus.getHeight(), 1.0F, event.getRawX(), event.getRawY(), location[0], location[0] + frameLayout.getWidth(), location[1], location[1] + frameLayout.getHeight());
            Rect meteringRect = this.calculateTapArea(this.viewFocus.getWidth(), this.viewFocus.getHeight(), 1.5F, event.getRawX(), event.getRawY(), location[0], location[0] + frameLayout.getWidth(), location[1], location[1] + frameLayout.getHeight());
            final Camera.Parameters focusParameters = this.mCamera.getParameters();
            focusParameters.setFocusMode("auto");
            List focusAreas;
            if(focusParameters.getMaxNumFocusAreas() > 0) {
                focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                focusParameters.setFocusAreas(focusAreas);
                LiveLog.i("CustomCameraView", "focusAreas=" + focusAreas.size());
            }
            if(focusParameters.getMaxNumMeteringAreas() > 0) {
                focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(meteringRect, 1000));
                focusParameters.setMeteringAreas(focusAreas);
            }
            this.mCamera.setParameters(focusParameters);
            this.mCamera.autoFocus(null);
        } catch (Throwable th) {

        }
    }


    /**
     * Display metrics serve as the fallback size when the camera exposes no size list.
     */
    protected DisplayMetrics getScreenWH() {
        return getResources().getDisplayMetrics();
    }

    @Override
    public void initCameraView() {
        // The camera is opened in the same call that adds the SurfaceView. The surface callbacks
        // arrive later, on layout, and so find mCamera already set.
        if(!loadInited) {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the offered size and then forces EXACTLY specs, so the view takes the full size
        // it is given. That size is also the target ratio for picking sizes.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * true switches on the continuous torch and false turns the flash off; errors, including
     * unsupported modes, are ignored.
     */
    public void setFlash(boolean isOpen) {
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (parameters != null) {
                    if (isOpen) {
                        //torch:手电筒模式；on:闪光灯打开模式off:闪光灯关闭模式；auto:自动模式；
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 开启
                        mCamera.setParameters(parameters);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 关闭
                        mCamera.setParameters(parameters);
                    }
                }
            } catch (Throwable t) {

            }
        }
    }


    /**
     * true sets the flash to auto and false turns it off. startPreview and stopPreview call it to
     * pair the flash with the preview state.
     */
    public void setFlashAuto(boolean isOpen) {
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                if (parameters != null) {
                    if (isOpen) {
                        //torch:手电筒模式；on:闪光灯打开模式off:闪光灯关闭模式；auto:自动模式；
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);// 开启
                        mCamera.setParameters(parameters);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 关闭
                        mCamera.setParameters(parameters);
                    }
                }
            } catch (Throwable t) {

            }
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void startPreview() {
        if (mCamera != null) {
            // Clearing the flag re-enables tapping and capture. Callers use this to resume after
            // onPictureTaken has stopped the preview.
            mIsTakePhoto = false;
            try {
                mCamera.startPreview();
                setFlashAuto(true);
            } catch (Throwable t) {

            }
        }
    }

    @Override
    public void stopAll() {
        if (mCamera != null) {
            // Releases the camera without stopping the preview first. Because initCameraView runs
            // only once, the shown code opens a camera again only through switchCamera.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            try {
                setFlashAuto(false);
            } catch (Throwable t) {

            }
            // Unlike the flash call, this is outside a try block, so an exception from stopPreview
            // reaches the caller.
            mCamera.stopPreview();
        }
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LiveLog.i(TAG, "surfaceChanged");
        // Events from a holder other than the current one are ignored. With a camera present and
        // the surface set up, it refocuses and reapplies the parameters on success; with no
        // camera, the whole view is hidden.
        if (holder != null && holder == surfaceHolder) {

            if(mCamera != null){
                if (mSurface) {
                    try {
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    Camera1View.this.updateCameraParameters();
                                }
                            }
                        });
                    } catch (Exception e) {
                        LiveLog.e(TAG, "surfaceChanged autoFocus false");
                    }
                }
            }else{
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LiveLog.i(TAG, "surfaceCreated");

        // The new surface is ready, so the SurfaceView left behind by switchCamera can now be
        // removed.
        if(preSurfaceCamera != null) {
            framePreivew.removeView(preSurfaceCamera);
            preSurfaceCamera = null;
        }

        if (holder != null && holder == surfaceHolder) {
            if (mCamera != null) {
                try {
                    // The preview display must be set before startPreview, and the parameters are
                    // applied before starting so that the sizes take effect. Autofocus needs a
                    // running preview.
                    mCamera.setPreviewDisplay(surfaceHolder);
                    mode = MODE.FOCUSING;
                    updateCameraParameters();
                    mCamera.startPreview();
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                               Camera1View.this.updateCameraParameters();
                            }
                        }
                    });
                    // Reached only if every step above succeeded; any exception leaves it false.
                    mSurface = true;

                } catch (IOException e) {
                    mSurface = false;
                    System.out.println(e);
                } catch (Exception e) {
                    mSurface = false;
                }
            }
        }


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LiveLog.i(TAG, "surfaceDestroyed");

        // Only the current holder's destruction releases the camera, then the owner is told
        // through mHandler.
        if (mCamera != null && holder != null && holder == surfaceHolder) {
            // The preview callback is cleared before stopping so no frame is delivered to a camera
            // that is being released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mIsDestory = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(SURFACE_VIEW_DESTORY);
            }
        }

    }


    @Override
    public void switchCamera() {

        // The camera must be fully released before another one can be opened.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }

        mIsDestory = false;
        mSurface = false;
        // Flips between back (0) and front (1); any other value is left unchanged.
        if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            currentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        // The old holder is registered again, but surfaceHolder is replaced just below, so its
        // later callbacks fail the holder check. Removing the old view therefore never releases
        // the camera.
        preSurfaceCamera = surfaceCamera;
        if(preSurfaceCamera != null) {
            surfaceHolder = preSurfaceCamera.getHolder();
            surfaceHolder.addCallback(this);
        }
        surfaceCamera = new SurfaceView(getContext());
        surfaceHolder = surfaceCamera.getHolder();
        surfaceHolder.addCallback(this);



        // The new view fills the frame. Its surfaceCreated attaches the camera opened below and
        // removes the old view.
        framePreivew.addView(surfaceCamera, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (checkCameraHardware()) {
            mCamera = getCameraInstance();
            LiveLog.i("CustomCameraView", "mCamera" + mCamera);
        }

        LiveLog.i(TAG, "CHANGE");

    }

    @Override
    public void takePicture() {

        // Only one capture at a time; later calls return until the flag is cleared.
        if (mIsTakePhoto) {
            return;
        }

        if (mCamera != null) {
            mIsTakePhoto = true;
            try {
                // Only the JPEG callback is supplied; the shutter and raw callbacks are null.
                mCamera.takePicture(null, null, new Camera.PictureCallback(){

                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // Stopping the preview keeps the captured frame on screen. Capture resumes
                        // only after startPreview.
                        Bitmap bitmap= BitmapFactory.decodeByteArray(
                                data, 0, data.length);
                        stopPreview();

                        try {
                            // The decoded image is saved first, unchanged. For facing 1, it then
                            // goes through horverImage before a second save, so for the back
                            // camera both files hold the same image.
                            File pictureFilePre = saveBitmapToFile(bitmap, createPictureFile());
                            if(currentCameraType == 1){
                                bitmap = horverImage(bitmap);
                            }
                            File pictureFile = saveBitmapToFile(bitmap, createPictureFile());
                            bitmap.recycle();




                            // With a listener, mIsTakePhoto stays true until startPreview; without
                            // one, it is cleared here so capture works again.
                            if(onTakePictureInfo != null){
                                onTakePictureInfo.onTakePicture(true, pictureFilePre, pictureFile);
                            }else{
                                mIsTakePhoto = false;
                            }

                        }catch (Exception  e){
                            LiveLog.i(TAG, e+"");
                            YQZYToast.getCustomToast("存储空间不足！").show();
                            mIsTakePhoto = false;
                            if(onTakePictureInfo != null){
                                mode = MODE.NONE;
                                onTakePictureInfo.onTakePicture(false, null, null);
                            }
                        }

                    }
                });
            } catch (Throwable t) {
                mIsTakePhoto = false;
                if(onTakePictureInfo != null){
                    onTakePictureInfo.onTakePicture(false, null, null);
                }
            }
            // Runs right after the capture request, before onPictureTaken fires.
            mode = MODE.NONE;
        }

    }

}
