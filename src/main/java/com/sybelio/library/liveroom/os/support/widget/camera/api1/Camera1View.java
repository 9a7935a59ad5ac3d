/*
 * Shows a live preview from the legacy android.hardware.Camera API on a SurfaceView, with
 * tap-to-focus, front/back switching, flash control and JPEG capture. initCameraView adds the
 * SurfaceView and opens the camera. surfaceCreated then binds the preview display, applies
 * parameters, starts the preview and runs autofocus. surfaceDestroyed releases the camera and
 * posts SURFACE_VIEW_DESTORY to the handler. mCamera, surfaceHolder, currentCameraType and
 * mIsTakePhoto are shared by all paths. Surface callbacks only act on the holder stored in
 * surfaceHolder, so callbacks from a surface that switchCamera has replaced are ignored.
 */
package com.sybelio.library.liveroom.os.support.widget.camera.api1;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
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
import com.sybelio.library.liveroom.os.support.widget.camera.CameraView;
import com.sybelio.library.liveroom.os.support.widget.camera.PreviewFrameLayout;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相机控件
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Camera1View extends CameraView implements SurfaceHolder.Callback {

	/**
	 * Focus and capture state. Surface creation and touch-up set it to FOCUSING, and takePicture
	 * resets it to NONE.
	 */
	private enum MODE {/* 无操作、对焦、已经拍照、对焦失败 */
		NONE, FOCUSING, FOCUSED, FOCUSFAIL;
	}

	private MODE mode = MODE.NONE;// 拍照、对焦
	private Context context = null;
	private Camera mCamera = null;
	private SurfaceHolder surfaceHolder = null;
	private static final String TAG = "Camera1View";
	private SurfaceView preSurfaceCamera = null;
	private SurfaceView surfaceCamera = null;
	/**
	 * True only after surfaceCreated has finished every camera step. surfaceChanged re-runs
	 * autofocus only when it is true, and switchCamera resets it for the new surface.
	 */
	private boolean mSurface;
	private PreviewFrameLayout framePreivew = null;
	/**
	 * Recorded in onMeasure. They stay zero until the first measure, which makes the aspect ratio
	 * in the size finders 0.
	 */
	private int viewWidth = 0, viewHeight = 0;// 获取当前布局宽和高
	private View viewFocus = null;// 聚焦控件
	private PreviewFrameLayout frameLayout = null;// 容器
	private boolean mIsDestory = false;
	public static final int SURFACE_VIEW_DESTORY = 111;
	/**
	 * Chooses which facing getCameraInstance opens. switchCamera toggles it, and the front value
	 * also selects the horverImage step in takePicture.
	 */
	private int currentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
	private Handler mHandler;
	/**
	 * Blocks repeated captures and touch focus while a capture is pending. It is cleared by
	 * startPreview, on a save failure, or when no picture listener is set.
	 */
	private boolean mIsTakePhoto;
	/**
	 * Makes initCameraView create the SurfaceView and open the camera only on its first call.
	 */
	private boolean loadInited = false;

	/**
	 * Inflates the preview layout, hides the focus indicator and attaches the touch listener. No
	 * camera is opened here, which waits for initCameraView.
	 */
	@SuppressWarnings("deprecation")
	public Camera1View(Context context) {
		super(context);
		this.context = context;
		this.mSurface = false;
		this.mIsTakePhoto = false;
		LayoutInflater.from(context).inflate(R.layout.live_os_common_open_class_preview_frame, this);
		frameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
		framePreivew = (PreviewFrameLayout) findViewById(R.id.frame_preivew);
		viewFocus = (View) findViewById(R.id.view_focus);
		viewFocus.setVisibility(View.INVISIBLE);
		frameLayout.setOnTouchListener(onTouchListener);
		loadInited = false;
		LiveLog.i(TAG, "INIT");

		LiveLog.i(TAG, "INIT");
	}

	/** 判断是否有相机存在 */
	private boolean checkCameraHardware() {
		// Reports no camera when the context is null.
		if (this.context != null
				&& this.context.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA)) {
			// 相机设备存在。
			return true;
		} else {
			// 相机设别不存在。
			return false;
		}
	}

	/** 最适选尺寸 */
	private Size findBestPictureSize(Parameters parameters) {
		// Reads the raw comma-separated "WxH" parameter string and falls back to the singular key
		// when the plural one is absent.
		String previewSizeValueString = parameters.get("picture-size-values");
		// saw this on Xperia
		if (previewSizeValueString == null) {
			previewSizeValueString = parameters.get("picture-size-value");
		}
		/* 首先获取控件的宽度和高度 */
		if (previewSizeValueString == null) {
			// Without any size list, the screen's pixel size is used, and the camera may not
			// support that size.
			Size size = mCamera.new Size(
					getScreenWH().widthPixels,
					getScreenWH().heightPixels);
			return size;
		}
		// Uses a short side / long side ratio, so orientation does not matter. A 1080x1920 view
		// gives 0.5625, and an unmeasured view gives 0.
		float viewWidthHeightRatio = viewWidth == 0 || viewHeight == 0 ? 0.0f
				: Math.min(viewWidth, viewHeight)
						/ (float) Math.max(this.viewWidth, this.viewHeight);
		float bestWidth = 0.0f, bestHeight = 0.0f, bestWidthHeightRatio = 0.0f;
		// The -1 limit keeps empty entries, but they contain no 'x' and are skipped like malformed
		// ones.
		for (String previewSizeString : previewSizeValueString.split("\\,", -1)) {
			previewSizeString = previewSizeString.trim();

			int dimPosition = previewSizeString.indexOf('x');
			float width, height, widthHeightRatio;
			if (dimPosition == -1) {
				continue;
			}
			try {
				width = Float.parseFloat(previewSizeString.substring(0,
						dimPosition));
				height = Float.parseFloat(previewSizeString
						.substring(dimPosition + 1));
			} catch (NumberFormatException nfe) {
				continue;
			}
			widthHeightRatio = Math.min(width, height)
					/ Math.max(width, height);
			// The first parsed entry is always taken; later ones replace it only when strictly
			// closer to the view ratio, so ties keep the earlier entry. With a view ratio of
			// 0.5625, 1920x1080 (0.5625) beats 4000x3000 (0.75).
			if (bestWidthHeightRatio == 0.0f
					|| (bestWidthHeightRatio != 0.0f && Math
							.abs(widthHeightRatio - viewWidthHeightRatio) < Math
							.abs(bestWidthHeightRatio - viewWidthHeightRatio))) {
				bestWidth = width;
				bestHeight = height;
				bestWidthHeightRatio = widthHeightRatio;
			}
		}
		// Null means nothing parsed, and updateCameraParameters then leaves the picture size
		// unchanged.
		if (bestWidth > 0 && bestHeight > 0) {
			Size size = mCamera.new Size((int) bestWidth,
					(int) bestHeight);
			return size;
		}
		return null;
	}

	/** 最适合的预览尺寸 */
	private Size findBestPreviewSize(Parameters parameters) {
		// Same closest-ratio search as findBestPictureSize, applied to the preview size keys.
		String previewSizeValueString = parameters.get("preview-size-values");
		// saw this on Xperia
		if (previewSizeValueString == null) {
			previewSizeValueString = parameters.get("preview-size-value");
		}
		if (previewSizeValueString == null) {
			Size size = mCamera.new Size(getScreenWH().widthPixels,
					getScreenWH().heightPixels);
			return size;
		}
		float viewWidthHeightRatio = viewWidth == 0 || viewHeight == 0 ? 0.0f
				: Math.min(viewWidth, viewHeight)
						/ (float) Math.max(this.viewWidth, this.viewHeight);
		float bestWidth = 0.0f, bestHeight = 0.0f, bestWidthHeightRatio = 0.0f;
		for (String previewSizeString : previewSizeValueString.split("\\,", -1)) {
			previewSizeString = previewSizeString.trim();

			int dimPosition = previewSizeString.indexOf('x');
			float width, height, widthHeightRatio;
			if (dimPosition == -1) {
				continue;
			}
			try {
				width = Float.parseFloat(previewSizeString.substring(0,
						dimPosition));
				height = Float.parseFloat(previewSizeString
						.substring(dimPosition + 1));
			} catch (NumberFormatException nfe) {
				continue;
			}
			widthHeightRatio = Math.min(width, height)
					/ Math.max(width, height);
			if (bestWidthHeightRatio == 0.0f
					|| (bestWidthHeightRatio != 0.0f && Math
							.abs(widthHeightRatio - viewWidthHeightRatio) < Math
							.abs(bestWidthHeightRatio - viewWidthHeightRatio))) {
				bestWidth = width;
				bestHeight = height;
				bestWidthHeightRatio = widthHeightRatio;
			}
		}
		if (bestWidth > 0.0f && bestHeight > 0.0f) {
			Size size = mCamera.new Size((int) bestWidth,
					(int) bestHeight);
			return size;
		}
		
		return null;
	}

	/** 获取相机 */
	private Camera getCameraInstance() {
		// An open camera is reused, so switchCamera must null mCamera first or the other facing is
		// never opened.
		if (mCamera != null) {
			return mCamera;
		}
		Camera c = null;
		try {
			CameraInfo camInfo = new CameraInfo();
			// 得到摄像头的个数
			int cameraCount = Camera.getNumberOfCameras();
			// A failed open at a matching index is ignored. If none opens, camera 0 is tried, and
			// any other exception makes the result null.
			for (int i = 0; i < cameraCount; i++) {
				// 得到每一个摄像头的信息
				Camera.getCameraInfo(i, camInfo);
				if (camInfo.facing == currentCameraType && c == null) {
					try {
						c = Camera.open(i);// 打开当前选中的摄像头
					} catch (RuntimeException e) {
					}
				}
			}
			if (c == null) {
				c = Camera.open(0);
			}
		} catch (Exception e) {
		}

		return c;
	}

	/** 是否支持变焦 */
	private Integer getMaxZoom() {
		// Null when there is no camera or its parameters cannot be read. checkCamera uses this as
		// its usability test.
		try {
			if (mCamera != null) {
				Camera.Parameters params = mCamera.getParameters();
				return params.getMaxZoom();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 更新相机方法 */
	@SuppressLint("InlinedApi")
	private void updateCameraParameters() {
		if (mCamera != null) {
			try {
				Camera.Parameters param = null;
				// All changes go into one Parameters object applied by a single setParameters. If
				// any step throws, the whole update is dropped silently.
				param = mCamera.getParameters();
				// 设置自动聚焦
				List<String> supportedFocusModes = param.getSupportedFocusModes();
				if (supportedFocusModes != null
						&& supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				param.setGpsTimestamp(System.currentTimeMillis());
				Size pz = findBestPreviewSize(param);
				if (pz != null) {
					param.setPreviewSize(pz.width, pz.height);
				}
				Size pv = findBestPictureSize(param);
				if (pv != null) {
					param.setPictureSize(pv.width, pv.height);
				}
				LiveLog.i("CustomCameraView", "this.context.getResources().getConfiguration().orientation：" + this.context.getResources().getConfiguration().orientation);
				// 设置图片格式
				param.setPictureFormat(ImageFormat.JPEG);
				mCamera.setParameters(param);
				// Cancels any running autofocus after the new parameters are applied.
				mCamera.cancelAutoFocus();
			} catch (Throwable e) {
			}
			LiveLog.i("CustomCameraView", "cancelAutoFocus");
		}
	}

	/**
	 * Maps a screen tap to camera area coordinates (-1000..1000 across the preview). With a
	 * preview spanning 0..1000 x 0..2000, a 100x100 area at factor 1 and a tap at (500,1000):
	 * centers are 500 and 1000, units are 0.5 and 1.0, left=-100, top=-50, right=100, bottom=50.
	 */
	public Rect calculateTapArea(int viewWidth, int viewHeight,
			float focusAreaSize, float x, float y, int previewleft,
			int previewRight, int previewTop, int previewBottom) {
		int areaWidth = (int) (viewWidth * focusAreaSize);
		int areaHeight = (int) (viewHeight * focusAreaSize);
		int centerX = (previewleft + previewRight) / 2;
		int centerY = (previewTop + previewBottom) / 2;
		double unitx = ((double) previewRight - (double) previewleft) / 2000;
		double unity = ((double) previewBottom - (double) previewTop) / 2000;
		// areaWidth / 2 is integer division.
		int left = clamp((int) (((x - areaWidth / 2) - centerX) / unitx),
				-1000, 1000);
		int top = clamp((int) (((y - areaHeight / 2) - centerY) / unity),
				-1000, 1000);
		// right and bottom are built from the already clamped left and top, so an area near an
		// edge shrinks instead of shifting.
		int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
		int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	@Override
	public boolean checkCamera() {
		// True when the camera's parameters can be read.
		return this.getMaxZoom() == null ? false : true;
	}

	public int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	@SuppressLint("NewApi")
	public void focusOnTouch(MotionEvent event) {
		LiveLog.i(TAG, "focusOnTouch");
		try {
			int[] location = new int[2];
			// Screen location plus raw event coordinates keep the tap and the preview bounds in
			// the same screen space.
			frameLayout.getLocationOnScreen(location);
			int focusAreaSize = viewFocus.getWidth();
			int focusAreaViewHeight = viewFocus.getHeight();
			Rect focusRect = calculateTapArea(focusAreaSize,
					focusAreaViewHeight, 1f,
					event.getRawX(), event.getRawY(), location[0],
					location[0] + frameLayout.getWidth(), location[1],
					location[1] + frameLayout.getHeight());
            int meteringAreaSize = viewFocus.getWidth();
            int meteringAreaViewHeight = viewFocus.getHeight();
            // The metering area uses 1.5 times the focus indicator's size around the same tap.
            Rect meteringRect = calculateTapArea(meteringAreaSize, meteringAreaViewHeight, 1.5f,
                    event.getRawX(), event.getRawY(), location[0],
                    location[0]+frameLayout.getWidth(), location[1],
                    location[1]+frameLayout.getHeight());

            Camera.Parameters parameters = mCamera.getParameters();
            // Auto mode replaces continuous focus so the autoFocus call below performs a single
            // focus on the chosen area.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // Areas are set only when the device supports them, each with the maximum weight of
            // 1000.
            if(parameters.getMaxNumFocusAreas() > 0){
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
                LiveLog.i("CustomCameraView", "focusAreas="+focusAreas.size());
            }

            if(parameters.getMaxNumMeteringAreas() > 0){
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            mCamera.setParameters(parameters);
            // The null callback means the focus result is not handled. A null mCamera throws here
            // and is swallowed by the catch.
            mCamera.autoFocus(null);
		} catch (Throwable e) {
		}
	}

	/** 获取屏幕分辨率 */
	@SuppressWarnings("deprecation")
	protected DisplayMetrics getScreenWH() {
		// Pixel sizes of the display, used as the fallback preview and picture size.
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();

		return dm;
	}

	@Override
	public void initCameraView(int type) {
		  //保证该方法只被加载一次
		this.currentCameraType = type;
		// The type is stored on every call, but it only takes effect on the first call or on a
		// later camera open.
		if(!loadInited) {
			loadInited = true;
			// The camera is opened immediately, but the preview starts only when this surface's
			// surfaceCreated fires.
			surfaceCamera = new SurfaceView(getContext());
			surfaceHolder = surfaceCamera.getHolder();
			surfaceHolder.addCallback(this);
			framePreivew.addView(surfaceCamera);
			// 判断Android设备中是否包含相机，返回ture表示包括，返回false表示不包括
			if (checkCameraHardware()) {
				mCamera = getCameraInstance();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 不处理View，内部控件的测量全部交由父类FrameLayout处理。
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/*
	 * 打开关闭闪光灯
	 */
	public void setFlash(boolean isOpen) {
		// Torch keeps the light on continuously; false turns it off. Errors are ignored.
		if (mCamera != null) {
			try {
				Parameters parameters = mCamera.getParameters();
				if (parameters != null) {
					if (isOpen) {
						parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
						mCamera.setParameters(parameters);
					} else {
						parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
						mCamera.setParameters(parameters);
					}
				}
			} catch (Throwable e) {
			}
		}
	}

	/** 自动 */
	public void setFlashAuto(boolean isOpen) {
		// Auto lets the camera decide when to flash during capture. startPreview and stopPreview
		// call this with true and false.
		if (mCamera != null) {
			try {
				Parameters parameters = mCamera.getParameters();
				if (parameters != null) {
					if (isOpen) {
						parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
						mCamera.setParameters(parameters);
					} else {
						parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
						mCamera.setParameters(parameters);
					}
				}
			} catch (Throwable e) {
			}
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void startPreview() {
		if (mCamera != null) {
			// Re-enables capture and touch focus after a previous picture.
			mIsTakePhoto = false;
			try {
				mCamera.startPreview();
				setFlashAuto(true);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void stopAll() {
		// Releases without stopping the preview. Afterwards the null camera makes every other
		// method a no-op.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void stopPreview() {
		if (mCamera != null) {
			try {
				setFlashAuto(false);
			} catch (Throwable e) {}
			// Unlike the flash call, a failure here is not caught and reaches the caller.
			mCamera.stopPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LiveLog.i(TAG, "surfaceChanged");

		// Ignores callbacks from surfaces other than the current one, such as the one left behind
		// by switchCamera.
		if (null == holder || holder != surfaceHolder) {
			return;
		}

		if (mCamera != null) {

			// A successful focus re-applies the camera parameters, and that also cancels
			// autofocus.
			if (mSurface) {
				try {
					mCamera.autoFocus(new Camera.AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean arg0, Camera arg1) {
							if (arg0) {
								updateCameraParameters();
							}

						}
					});
				} catch (Exception e) {
					LiveLog.e(TAG, "surfaceChanged autoFocus false");
				}
			}
			return;
		}
		// With no camera open, the whole view is hidden.
		setVisibility(View.GONE);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		LiveLog.i(TAG, "surfaceCreated");

		if (preSurfaceCamera != null) {
			// The old SurfaceView kept by switchCamera is removed only once a new surface exists,
			// so the old preview stays on screen until then.
			framePreivew.removeView(preSurfaceCamera);
			preSurfaceCamera = null;
		}

		if (null == holder || holder != surfaceHolder) {
			return;
		}
		if (mCamera != null) {
			try {
				// The display is bound and parameters are applied before startPreview, because the
				// preview size is set before previewing begins.
				mCamera.setPreviewDisplay(surfaceHolder);// 通过surfaceview显示取景画面
				mode = MODE.FOCUSING;
				updateCameraParameters();// 加载相机

				mCamera.startPreview();
				mCamera.autoFocus(new Camera.AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean arg0, Camera arg1) {
						if (arg0) {
							updateCameraParameters();
						}

					}
				});
				mSurface = true;

			} catch (IOException exception) {
				mSurface = false;
				System.out.println(exception);
				return;
			} catch (Exception e) {
				// Any failure leaves mSurface false, so later surfaceChanged calls skip autofocus.
				mSurface = false;
			}

		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LiveLog.i(TAG, "surfaceDestroyed");
		// Only the current surface's destruction releases the camera and notifies the handler.
		if (mCamera != null && holder != null && holder == surfaceHolder) {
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

		// Stops and releases the current camera so getCameraInstance can open the toggled facing.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
		mIsDestory = false;
		mSurface = false;
		if (currentCameraType == CameraInfo.CAMERA_FACING_FRONT) {
			// 现在是前置， 变更为后置
			currentCameraType = CameraInfo.CAMERA_FACING_BACK;
		} else if (currentCameraType == CameraInfo.CAMERA_FACING_BACK) {
			// 现在是后置，变更为前置
			currentCameraType = CameraInfo.CAMERA_FACING_FRONT;
		}

		// Keeps the old SurfaceView for removal in the next surfaceCreated. surfaceHolder is then
		// replaced, so the old holder's callbacks fail the holder check.
		preSurfaceCamera = surfaceCamera;
		if (preSurfaceCamera != null) {
			surfaceHolder = preSurfaceCamera.getHolder();
			surfaceHolder.addCallback(this);
		}
		// A fresh SurfaceView is added, and its surfaceCreated connects the newly opened camera
		// and starts the preview.
		surfaceCamera = new SurfaceView(getContext());
		surfaceHolder = surfaceCamera.getHolder();
		surfaceHolder.addCallback(this);
		framePreivew.addView(surfaceCamera, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// 判断Android设备中是否包含相机，返回ture表示包括，返回false表示不包括
		if (checkCameraHardware()) {
			mCamera = getCameraInstance();
			LiveLog.i("CustomCameraView", "mCamera" + mCamera);
		}
		LiveLog.i(TAG, "CHANGE");
	}

	/*
	 * 供接口调用，得到拍照后的图片
	 */
	@Override
	public void takePicture() {
		// Drops calls while a capture is pending.
		if (mIsTakePhoto) {
			return;
		}
		mIsTakePhoto = true;
		if (mCamera != null) {
			try {
				mCamera.takePicture(null, null, new PictureCallback() {

					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						// Decodes the JPEG bytes, then stops the preview so it freezes on screen.
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						stopPreview();
						try {
							// The first file holds the decoded image. For the front camera the
							// second file holds the horverImage result; otherwise both files hold
							// the same bitmap.
							File file = CameraView.saveBitmapToFile(bitmap,
									CameraView.createPictureFile());
							if (currentCameraType == CameraInfo.CAMERA_FACING_FRONT) {
								bitmap = horverImage(bitmap);
							}
							File file2 = CameraView.saveBitmapToFile(bitmap,
									CameraView.createPictureFile());
							bitmap.recycle();

							// When a listener exists, mIsTakePhoto stays true until startPreview
							// is called.
							if (onTakePictureInfo != null) {
								onTakePictureInfo.onTakePicture(true, file, file2);
							} else {
								mIsTakePhoto = false;
							}

						} catch (Exception e) {
							// Any exception in saving shows the storage-full toast and reports
							// failure to the listener.
							LiveLog.i(TAG, ""+e);
							YQZYToast.getCustomToast("存储空间不足！").show();
							mIsTakePhoto = false;

							if (onTakePictureInfo != null) {
								mode = MODE.NONE;
								onTakePictureInfo.onTakePicture(false, null, null);
							}
						}

					}
				});
			} catch (Throwable e) {
				mIsTakePhoto = false;
				if (onTakePictureInfo != null) {
					onTakePictureInfo.onTakePicture(false, null, null);
				}
			}
			// Reset right after requesting the capture, before the picture callback runs.
			mode = MODE.NONE;
		}
	}
	
	/**
	 * On touch-down the focus indicator is centered on the touch in view coordinates; on touch-up
	 * focusing is requested. It does nothing when there is no camera or a capture is pending.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mCamera != null && !mIsTakePhoto) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int formatW = viewFocus.getWidth();
					int formatH = viewFocus.getHeight();
					ImageSupport.setBackgroundResource(viewFocus, R.drawable.live_os_common_open_class_ic_focus_focusing);
					viewFocus.setVisibility(View.VISIBLE);
					viewFocus.setX(event.getX() - formatW / 2);
					viewFocus.setY(event.getY() - formatH / 2);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mode = MODE.FOCUSING;
					focusOnTouch(event);
				}
			}
			
			// Always consumes the event so the touch-up still reaches this listener.
			return true;
		}
	};
	
}
