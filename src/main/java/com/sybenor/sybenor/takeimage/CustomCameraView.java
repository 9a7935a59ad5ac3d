/*
 * Hosts a back-facing camera preview inside an inflated frame layout, lets the user tap to focus
 * and meter, and saves a captured photo as a JPEG under external storage. initViews must run
 * first: it inflates the layout, registers this view as the surface callback and opens the camera.
 * surfaceCreated then applies parameters, starts the preview and marks it ready, and
 * surfaceDestroyed releases the camera and notifies the optional handler. Touches go through
 * touchListener to focusOnTouch, which converts screen coordinates to the camera's -1000..1000
 * area space and starts an autofocus whose result arrives in onAutoFocus. takePicture decodes,
 * compresses and writes the shot, then reports through OnTakePictureListener.
 */
package com.sybenor.sybenor.takeimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomCameraView extends FrameLayout implements
		SurfaceHolder.Callback, Camera.AutoFocusCallback {

	/**
	 * Message code sent to the handler given to setHandler once surfaceDestroyed has released the
	 * camera.
	 */
	public static final int MSG_CAMERA_RELEASED = 0x6f;
	private static final String TAG = "CustomCameraView";
	private int viewWidth = 0;
	private int viewHeight = 0;
	private Camera camera = null;
	private SurfaceHolder surfaceHolder = null;
	private SurfaceView surfaceView = null;
	private OnTakePictureListener takePictureListener = null;
	private boolean cameraOpened;
	private Handler handler;
	/**
	 * Subdirectory appended to the external storage root; each capture is written there as
	 * temp.jpg, replacing the previous file.
	 */
	public final String imgRecDir = "/ImgRec/";
	private Context context = null;
	private View focusView = null;
	private PreviewFrameLayout previewFrame = null;
	// 自动对焦状态
	private enum MODE {
		NONE, FOCUSING, FOCUSED, FOCUSFAIL,
	}

	private MODE focusState = MODE.NONE;

	/**
	 * Set only after surfaceCreated has attached, configured and started the preview without an
	 * exception; surfaceChanged refocuses only while it is true.
	 */
	private boolean previewReady;
	/**
	 * Set when a capture starts; while it is true, touches are consumed without moving the focus
	 * indicator or refocusing.
	 */
	private boolean takingPicture;

	public CustomCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (!cameraOpened) {
			cameraOpened = true;
		}
		previewReady = false;
		takingPicture = false;

	}

	public CustomCameraView(Context context) {
		super(context);
		this.context = context;
		previewReady = false;
		takingPicture = false;
		AppLogger.infoTagged(TAG, "INIT");
	}

	/**
	 * Returns the camera already held if there is one. Otherwise it tries each back-facing camera
	 * in index order, skipping any whose open throws, and falls back to camera 0. Any other
	 * exception, including a failed open of camera 0, is swallowed and null is returned.
	 */
	private Camera getCameraInstance() {
		if (camera != null) {
			return camera;
		}
		Camera gCamera = null;
		try {
			CameraInfo ci = new CameraInfo();
			for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
				Camera.getCameraInfo(i, ci);
				if (ci.facing == CameraInfo.CAMERA_FACING_BACK) {
					try {
						gCamera = Camera.open(i);
						break;
					} catch (RuntimeException e) {
						// Ignore this failure, someone else is holding the
						// resource
					}
				}
			}
			if (gCamera == null) {
				gCamera = Camera.open(0);
			}
		} catch (Exception e) {
		}

		return gCamera;
	}

	/**
	 * True only when a context is set and the package manager reports the camera feature;
	 * initViews opens a camera only in that case.
	 */
	private boolean hasCamera() {
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将拍照得到的bitmap压缩为jpeg,超过400kb时先缩小
	 */
	private ByteArrayOutputStream compressToJpeg(Bitmap bitmap) {
		// Encodes at quality 100 first. If the result exceeds 400 KB, both sides are divided by
		// the square root of size/400, so the pixel count shrinks by that factor. Example: a 1600
		// KB encoding gives factor 4, so a 4000x3000 bitmap is scaled to 2000x1500 and re-encoded.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		double size = (baos.toByteArray().length) / 1024;
		if (size > 400) {
			double threshold = size / 400;
			Bitmap scaledBitmap = scaleBitmap(bitmap,
					bitmap.getWidth() / Math.sqrt(threshold), bitmap.getHeight()
							/ Math.sqrt(threshold));
			baos.reset();
			scaledBitmap.compress(CompressFormat.JPEG, 100, baos);
		}
		return baos;
	}

	/**
	 * Reads the raw picture-size-values string, falling back to picture-size-value, and picks the
	 * size whose short/long ratio is closest to the view's. If neither key is present it returns
	 * the screen's pixel size; if no entry parses it returns null.
	 */
	private Size pickPictureSize(Camera.Parameters p) {
		String supportedPictureSizes = p.get("picture-size-values");
		if (supportedPictureSizes == null) {
			supportedPictureSizes = p.get("picture-size-value");
		}

		if (supportedPictureSizes == null) {
			return camera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
		}

		// 选择与控件长宽比最接近的照片尺寸
		float max = 0.0f;
		// Entries look like WIDTHxHEIGHT separated by commas; an entry without an x, or with an
		// unparsable number, is skipped.
		String[] supportedPictureSizesArray = supportedPictureSizes.split("\\,", -1);
		float target = 0.0f;
		if (viewWidth != 0 && viewHeight != 0) {
			// 相机预览的长边
			float largeEdge = Math.max(viewWidth, viewHeight);
			float shortEdge = Math.min(viewWidth, viewHeight);
			// The target ratio ignores orientation, so a 1080x1920 view gives 0.5625. If the view
			// has not been measured, target stays 0 and the size with the smallest short/long
			// ratio wins.
			target = shortEdge / largeEdge;
		}
		float pictureWidth = 0.0f;
		float pictureHeight = 0.0f;
		for (String s : supportedPictureSizesArray) {
			s = s.trim();
			int pos = s.indexOf((int) 'x');
			if (pos == -1)
				continue;
			float w = 0;
			float h = 0;
			try {
				w = Float.parseFloat(s.substring(0, pos));
				h = Float.parseFloat(s.substring(pos + 1));
			} catch (NumberFormatException e) {
				continue;
			}
			float ratio = Math.min(w, h) / Math.max(w, h);
			// The first parsed entry is taken unconditionally; a later one replaces it only when
			// strictly closer to the target, so ties keep the earlier entry. Example: with target
			// 0.5625, 1280x960 (0.75) followed by 1920x1080 (0.5625) selects 1920x1080.
			if (max == 0) {
				max = ratio;
				pictureWidth = w;
				pictureHeight = h;
			} else if (max != 0) {
				if ((Math.abs(ratio - target) < Math.abs(max - target))) {
					max = ratio;
					pictureWidth = w;
					pictureHeight = h;
				}
			}
		}

		if (pictureWidth > 0 && pictureHeight > 0) {
			return camera.new Size((int) pictureWidth, (int) pictureHeight);
		}
		return null;
	}

	/**
	 * 调整相机preview大小
	 */
	private Size pickPreviewSize(Camera.Parameters p) {
		// Uses the same ratio-matching selection as pickPictureSize on the preview-size keys. The
		// result sets both the camera preview size and the aspect ratio of previewFrame.
		String supportedPreviewSizes = p.get("preview-size-values");
		if (supportedPreviewSizes == null) {
			supportedPreviewSizes = p.get("preview-size-value");
		}
		if (supportedPreviewSizes == null) {
			return camera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
		}

		float target = 0.0f;
		if (viewWidth != 0 && viewHeight != 0) {
			// 相机预览的长边
			float largeEdge = Math.max(viewWidth, viewHeight);
			float shortEdge = Math.min(viewWidth, viewHeight);
			target = shortEdge / largeEdge;
		}

		float max = 0.0f;
		String[] supportedPreviewSizesArray = supportedPreviewSizes.split(
				"\\,", -1);
		float previewWidth = 0.0f;
		float previewHeight = 0.0f;
		for (String s : supportedPreviewSizesArray) {
			s = s.trim();
			int pos = s.indexOf((int) 'x');
			if (pos == -1)
				continue;
			float w = 0;
			float h = 0;
			try {
				w = Float.parseFloat(s.substring(0, pos));
				h = Float.parseFloat(s.substring(pos + 1));
			} catch (NumberFormatException e) {
				continue;
			}
			float ratio = Math.min(w, h) / Math.max(w, h);
			// 找到相机预览尺寸中与控件长宽比最接近的预览值
			if (max == 0) {
				max = ratio;
				previewWidth = w;
				previewHeight = h;
			} else if (max != 0) {
				if ((Math.abs(ratio - target) < Math.abs(max - target))) {
					max = ratio;
					previewWidth = w;
					previewHeight = h;
				}
			}
		}

		if (previewWidth > 0 && previewHeight > 0) {
			return camera.new Size((int) previewWidth, (int) previewHeight);
		}

		return null;
	}

	/**
	 * 重置聚焦(清掉焦点框)
	 */
	private void resetFocusIndicator() {
		// Clears the indicator one second after an autofocus result, on a Handler tied to the
		// current thread's looper.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				focusView.setBackgroundDrawable(null);
			}
		}, 1000);
	}

	@SuppressLint("InlinedApi")
	private void applyParameters() {
		// Runs from surfaceCreated before startPreview, and again after each successful autofocus
		// that surfaceCreated or surfaceChanged requests. Each run restores continuous-picture
		// focus where it is supported, replacing the auto mode that focusOnTouch sets. The final
		// cancelAutoFocus stops any focus pass still running.
		if (camera != null) {
			// Set camera parameters
			Camera.Parameters params = camera.getParameters();
			List<String> modes = params.getSupportedFocusModes();
			if (modes != null && modes.contains("continuous-picture")) {
				params.setFocusMode("continuous-picture");
			}
			params.setGpsTimestamp(new Date().getTime());
			Size previewSize = pickPreviewSize(params);
			if (previewSize != null) {
				params.setPreviewSize(previewSize.width, previewSize.height);
			}

			Size pictureSize = pickPictureSize(params);
			if (pictureSize != null) {
				params.setPictureSize(pictureSize.width, pictureSize.height);
			}
			// 调整相机预览图大小
			previewFrame.setAspectRatio((double) previewSize.width
					/ previewSize.height);

			// focusOnTouch repeats this same configuration check, so its focus areas follow the
			// rotated preview.
			if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				camera.setDisplayOrientation(90);
			}
			// 设置图片格式
			params.setPictureFormat(ImageFormat.JPEG);
			// 配置照片相关属性
			camera.setParameters(params);
			// 取消聚焦
			camera.cancelAutoFocus();
			AppLogger.infoTagged(TAG, "cancelAutoFocus");
		}
	}

	/**
	 * @category 缩放图片
	 * 
	 */
	public static Bitmap scaleBitmap(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		// Scale factors go through a matrix with filtering, and the source bitmap is not recycled
		// here. Example: a 4000x3000 source with newWidth 2000 and newHeight 1500 scales by 0.5 on
		// both axes.
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
	}

	/**
	 * Returns null rather than a number when no camera is open or reading the parameters throws,
	 * so callers must check before unboxing.
	 */
	public Integer getMaxZoom() {
		try {
			if (camera != null) {
				Camera.Parameters p = camera.getParameters();
				return p.getMaxZoom();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @category 得到屏幕的信息
	 */
	protected DisplayMetrics getScreenWH() {
		// Returns the display metrics of the view's resources; both size pickers use its pixel
		// size when the camera lists no sizes.
		DisplayMetrics metric = new DisplayMetrics();
		metric = getResources().getDisplayMetrics();
		return metric;
	}

	/**
	 * @param focusWidth
	 *            对焦框的宽度
	 * @param focusHeight
	 *            对焦框的高度
	 * @param areaMultiple
	 *            扩大的多少
	 * @param x
	 *            点击的x坐标
	 * @param y
	 *            点击的y坐标
	 * @param previewleft
	 *            预览控件的左侧x轴位置
	 * @param previewRight
	 *            预览控件的右侧x轴位置
	 * @param previewTop
	 *            预览控件y轴上方的位置
	 * @param previewBottom
	 *            预览控件y轴下方的位置
	 */
	public Rect computeFocusRect(int focusWidth, int focusHeight,
			float areaMultiple, float x, float y, int previewleft,
			int previewRight, int previewTop, int previewBottom) {
		// Maps a screen box centred on the tap into camera area space, where the preview spans
		// -1000..1000 on each axis and one unit is span/2000 pixels. Example: preview 0..1080 x
		// 0..1920, a 100x100 box, tap at (540, 960). unitWidth is 0.54, so left =
		// (540-50-540)/0.54 = -92 and right = -92+185 = 93. Top and bottom come out as -52 and 52.
		int areaWidth = (int) (focusWidth * areaMultiple);
		int areaHeight = (int) (focusHeight * areaMultiple);
		int rectWC = previewleft + previewRight;
		int rectHC = previewTop + previewBottom;
		int centerX = rectWC / 2;
		int centerY = rectHC / 2;
		double unitWidth = ((double) previewRight - previewleft) / 2000;
		double unitHeight = ((double) previewBottom - previewTop) / 2000;
		int left = clamp((int) ((x - areaWidth / 2 - centerX) / unitWidth),
				-1000, 1000);
		int top = clamp((int) ((y - areaHeight / 2 - centerY) / unitHeight),
				-1000, 1000);
		// Right and bottom are built from the already clamped left and top, so near an edge the
		// box keeps its size in units until the far side is clamped as well.
		int right = clamp((int) (left + areaWidth / unitWidth), -1000, 1000);
		int bottom = clamp((int) (top + areaHeight / unitHeight), -1000, 1000);
		return new Rect(left, top, right, bottom);
	}

	private Rect rotateToSensor(Rect r) {
		// Quarter-turn from display axes to sensor axes: x takes the old y range and y takes the
		// negated old x range. Example: (-92, -52, 93, 52) becomes (-52, -93, 52, 92).
		return new Rect(r.top, -r.right, r.bottom, -r.left);
	}

	public void releaseCamera() {
		// Unlike surfaceDestroyed, it neither stops the preview nor notifies the handler. Clearing
		// the field lets getCameraInstance open a camera again.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public int clamp(int x, int min, int max) {
		if (x > max)
			return max;
		if (x < min)
			return min;
		return x;
	}

	/**
	 * Attached to previewFrame by initViews. On press it centres the indicator on the touch point
	 * in previewFrame's coordinates; on release it starts focusing with the raw screen
	 * coordinates. Every event is consumed, including those ignored during a capture or when there
	 * is no camera.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (camera == null || takingPicture) {
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 对焦框的宽度
				int width = focusView.getWidth();
				// 对焦框的高度
				int height = focusView.getHeight();
				focusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.student_ic_focus_focusing));
				focusView.setX(event.getX() - width / 2);
				focusView.setY(event.getY() - height / 2);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				focusState = MODE.FOCUSING;
				focusOnTouch(event);
			}
			return true;
		}
	};

	@Override
	public void onAutoFocus(boolean success, Camera _camera) {
		AppLogger.infoTagged(TAG, "CustomCameraView onAutoFocus success = "
				+ success);
		if (success) {
			focusState = MODE.FOCUSED;
			focusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.student_ic_focus_focused));
		} else {
			focusState = MODE.FOCUSFAIL;
			focusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.student_ic_focus_failed));
		}
		resetFocusIndicator();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Records the offered sizes for the aspect-ratio target used by the size pickers. It
		// passes EXACTLY specs down, so the children are measured at the full offered size
		// whatever the incoming mode.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight,
				MeasureSpec.EXACTLY));
	}

	@SuppressLint("NewApi")
	public void focusOnTouch(MotionEvent event) {
		// Both rectangles use previewFrame's on-screen bounds and the raw touch point, and the
		// metering box is 1.5 times the focus box. Areas are set only when the camera supports at
		// least one, each with weight 1000. Exceptions from setParameters or autoFocus are
		// swallowed.
		AppLogger.infoTagged(TAG, "focusOnTouch");
		int[] location = new int[2];
		previewFrame.getLocationOnScreen(location);
		Rect focusRect = computeFocusRect(focusView.getWidth(),
				focusView.getHeight(), 1.0f, event.getRawX(), event.getRawY(),
				location[0], location[0] + previewFrame.getWidth(),
				location[1], location[1] + previewFrame.getHeight());
		Rect meteringRect = computeFocusRect(focusView.getWidth(),
				focusView.getHeight(), 1.5f, event.getRawX(), event.getRawY(),
				location[0], location[0] + previewFrame.getWidth(),
				location[1], location[1] + previewFrame.getHeight());
		// The preview is rotated 90 degrees outside landscape, so map the areas back to sensor axes.
		if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			focusRect = rotateToSensor(focusRect);
			meteringRect = rotateToSensor(meteringRect);
		}
		// Reset camera parameters
		Camera.Parameters params = camera.getParameters();
		params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		// 设置焦点区域
		if (params.getMaxNumFocusAreas() > 0) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(focusRect, 1000));
			params.setFocusAreas(focusAreas);
			AppLogger.infoTagged(TAG, "focusAreas=" + focusAreas.size());
		}
		// 设置测光区域
		if (params.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Camera.Area(meteringRect, 1000));
			params.setMeteringAreas(meteringAreas);
		}

		try {
			// 自动聚焦模式
			camera.setParameters(params);
			camera.autoFocus(this);
		} catch (Exception e) {
		}
	}

	public void initViews() {
		// Fills previewFrame, surfaceView and focusView, which the touch, focus and capture paths
		// all dereference. The camera is opened here, before the surface exists; the preview
		// starts only in surfaceCreated.
		LayoutInflater.from(context).inflate(R.layout.student_preview_frame, this);
		previewFrame = (PreviewFrameLayout) findViewById(R.id.frame_layout);
		surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		focusView = findViewById(R.id.view_focus);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		previewFrame.setOnTouchListener(touchListener);
		if (hasCamera()) {
			camera = getCameraInstance();
		}
		AppLogger.infoTagged(TAG, "INIT");
	}

	public void takePicture() {
		takingPicture = true;
		if (camera != null) {
			// Only the JPEG callback is given. It decodes the bytes, recompresses them through
			// compressToJpeg and writes the file. Any exception while compressing or writing leads
			// to the catch block, which shows a low-storage toast and reports false.
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera gcamera) {
					final Bitmap decodeByteArray = BitmapFactory
							.decodeByteArray(data, 0, data.length);
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + imgRecDir;
					File myDirectory = new File(path);
					if (!myDirectory.exists()) {
						myDirectory.mkdirs();
					}
					File file = new File(myDirectory.getAbsoluteFile(),
							"temp.jpg");
					try {
						FileOutputStream outputStream = new FileOutputStream(
								file);
						try {
							outputStream.write(compressToJpeg(decodeByteArray)
									.toByteArray());
						} finally {
							outputStream.close();
						}
						// The decoded bitmap is recycled only after a successful write. With a
						// listener, takingPicture stays set after success; without one it is
						// cleared.
						decodeByteArray.recycle();
						if (takePictureListener != null) {
							takePictureListener.onPictureResult(true);
						} else {
							takingPicture = false;
						}
					} catch (Exception e) {
						AppLogger.infoTagged(TAG, ""+e);
						YQZYToast.getCustomToast("存储空间不足！").show();
						takingPicture = false;
						if (takePictureListener != null) {
							focusState = MODE.NONE;
							takePictureListener.onPictureResult(false);
						}
					}
				}
			});
			// Runs as soon as the capture is requested, before the photo callback fires.
			focusState = MODE.NONE;
		}
	}

	/**
	 * Torch mode keeps the light on continuously while enabled, not just during capture.
	 */
	public void setFlash(boolean on) {
		if (camera != null) {
			Parameters params = camera.getParameters();
			if (params != null) {
				if (on) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(params);
				} else {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(params);
				}
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setOnTakePictureInfo(OnTakePictureListener takePictureListener) {
		this.takePictureListener = takePictureListener;
	}

	/**
	 * The value goes to the camera unchecked, and getMaxZoom gives the upper bound. A null
	 * argument throws when unboxed.
	 */
	public void setZoom(Integer zoom) {
		if(camera != null){
			Camera.Parameters p = camera.getParameters();
			p.setZoom(zoom);
			camera.setParameters(p);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		AppLogger.infoTagged(TAG, "surfaceChanged");
		// Does not restart the preview. Once surfaceCreated has succeeded it only runs an
		// autofocus and reapplies parameters if focusing succeeds. With no camera the whole view
		// is hidden.
		if (camera != null) {
			if (previewReady) {
				try {
					camera.autoFocus(new AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean arg0, Camera arg1) {
							if (arg0) {
								applyParameters();
							}
						}
					});
				} catch (Exception e) {
					AppLogger.errorTagged(TAG,
							"surfaceChanged autoFocus false");
				}
			}

		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AppLogger.infoTagged(TAG, "surfaceCreated");
		// The display is attached and parameters applied before startPreview, and autofocus is
		// requested only once the preview is running. previewReady is set last, so it is true only
		// if every step succeeded.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				focusState = MODE.FOCUSING;
				applyParameters();
				camera.startPreview();
				camera.autoFocus(new AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean arg0, Camera arg1) {
						if (arg0) {
							applyParameters();
						}
					}
				});
				previewReady = true;
			} catch (IOException e) {
				previewReady = false;
				System.out.println(e);
			} catch (Exception e) {
				previewReady = false;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppLogger.infoTagged(TAG, "surfaceDestroyed");
		// Stops and releases the camera and clears cameraOpened. Afterwards surfaceCreated does
		// nothing while camera is null, and only initViews opens one again.
		if (camera != null && holder != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			cameraOpened = false;
			if (handler != null) {
				handler.sendEmptyMessage(MSG_CAMERA_RELEASED);
			}
		}
	}

	/**
	 * Receives true after the photo file is written, and false when compressing or writing it
	 * throws.
	 */
	public interface OnTakePictureListener {
		public void onPictureResult(boolean isTakeSuccess);
	}
}
