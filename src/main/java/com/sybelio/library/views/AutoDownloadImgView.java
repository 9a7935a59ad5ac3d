/*
 * Shows an image given by a URL or a local file path, optionally drawn as a circle, as a rounded
 * rectangle, or over a blurred rounded background. setUrl first checks static soft-reference
 * caches keyed by the URL. On a miss, downLoadImg either asks CacheResource to fetch the image,
 * with this view as observer, or decodes the path directly. decodePicture decodes on a new thread
 * into the shared UrlBitmap under its lock, then posts a message whose handler shows the bitmap,
 * fills the caches and notifies listeners. In any rounded mode, each setImage call passes the
 * bitmap to setup, which builds the shaders and geometry that onDraw paints.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.R;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.BitmapUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import net.robinx.lib.blur.StackBlur;

public class AutoDownloadImgView extends ImageView implements
		GetResourcesObserver {
	/**
	 * Side length of the bitmap that getBitmapFromDrawable renders a ColorDrawable into, since a
	 * solid color needs only one pixel for the shader.
	 */
	private static final int COLORDRAWABLE_DIMENSION = 1;

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	/**
	 * Upper bound for the decode size limits; larger or negative XML values are clamped to it in
	 * the constructor.
	 */
	private static final int MAX_IMAGE_WITDH = 500;
	private static final int MAX_IMAGE_HEIGHT = 500;

	/**
	 * Decode size limits from XML; with the context-only constructor they stay 0, which turns off
	 * downsampling in decodePicture.
	 */
	private int mCurLimitWidth = 0;
	private int mCurLimitHeight = 0;

	/**
	 * Holds the current URL with its decoded and blurred bitmaps; it is also the lock shared by
	 * setUrl, setup and the decode thread.
	 */
	private UrlBitmap mUrlBitmap = new UrlBitmap();
	private OnDownLoadListener mOnDownLoadListener = null;
	private OnDownStatusListener mOnDownStatusListener = null;

	// 是否显示为圆形
	private boolean mIsCircleImage = false;
	// 相对属性 xy_scale
	private boolean mIsRelativeX = true;

	/**
	 * The handler acts on the message only while its URL still matches the current one.
	 */
	private static final int HANDLER_MESSAGE_UPDATE_BITMAP = 1;

	/**
	 * Static caches shared by all instances, keyed by URL; soft references let the garbage
	 * collector reclaim entries under memory pressure.
	 */
	private static Map<String, SoftReference<Drawable>> sDrawableMap = new HashMap<String, SoftReference<Drawable>>();

	private static Map<String, SoftReference<Bitmap>> sBlurDrawableMap = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Default placeholder drawables, keyed by resource id and filled by setUrl(String, int).
	 */
	private static SparseArray<SoftReference<Drawable>> sDefalutDrawableMap = new SparseArray<SoftReference<Drawable>>();

	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Config BITMAP_CONFIG = Config.ARGB_8888;

	/** 用于展示图片的bitmap */
	private BitmapShader mBitmapShader;
	/** 圆形边框大小 */
	private float mBorderRadius;
	/** 圆点半径 */
	private float mDrawableRadius;
	/**
	 * Size of the bitmap behind mBitmapShader; updateShaderMatrix uses it to scale the image into
	 * mDrawableRect.
	 */
	private int mBitmapWidth;
	private int mBitmapHeight;
	/** 用于展示模糊图片的bitmap */
	private BitmapShader mBlurShader;

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	// 画框相关参数
	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	private final Paint mBlurBgPaint = new Paint();

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;
	/** 圆角矩形大小 */
	private int mCircleSize = 0;
	/** 模糊背景圆角矩形大小 */
	private int mBlurCircleSize = 0;
	/**
	 * Width-to-height ratio enforced in onMeasure; 0 or less keeps the normal measurement.
	 */
	private float mXyScale;

	/**
	 * When false, decodePicture decodes at full size and ignores the size limits.
	 */
	private boolean mAdjustView = true;

	/**
	 * Blur radius; only values above 1 produce a blurred copy and a blur shader.
	 */
	private int mImageRadis = 1;

	/**
	 * When true, the decoded bitmap is rotated by the degree that BitmapUtils reads for the file.
	 */
	private boolean mIsAdjust;

	public interface OnDownLoadListener {
		void onDownLoadFinish(String url, Drawable drawable);
	}

	public interface OnDownStatusListener {
		void OnDownStatusListener(boolean success, String url,
				StatusMessage statusMessage);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the view, so this
	 * code runs there and may touch the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg != null && msg.obj instanceof String) {
				String url = (String) msg.obj;
				switch (msg.what) {
				case HANDLER_MESSAGE_UPDATE_BITMAP:
					// Drops results for a URL that setUrl has since replaced.
					if (!Utils.isStringEquals(mUrlBitmap.getUrl(), url)) {
						return;
					}
					if (mUrlBitmap.getBitmap() != null) {
						setImageBitmap(mUrlBitmap.getBitmap());
						// The blurred copy is cached together with the drawable, so a later cache
						// hit in setUrl can restore both.
						if (mImageRadis > 1) {
							sBlurDrawableMap.put(
									url,
									new SoftReference<Bitmap>(mUrlBitmap
											.getBlurBitmap()));
						}
						sDrawableMap.put(url, new SoftReference<Drawable>(
								getDrawable()));
					}
					if (mOnDownLoadListener != null) {
						mOnDownLoadListener.onDownLoadFinish(url,
								mUrlBitmap.getBitmap() == null ? null
										: getDrawable());
					}
					// Reports success whenever this message arrives, whether or not a bitmap was
					// decoded.
					if (mOnDownStatusListener != null) {
						mOnDownStatusListener.OnDownStatusListener(true, url,
								null);
					}

					break;

				default:
					break;
				}
			}
		}

	};

	/**
	 * Mutable holder whose fields are read and written both on the decode thread and in the view
	 * methods, guarded by synchronizing on the instance.
	 */
	private class UrlBitmap {
		private String mUrl = null;
		private Bitmap mBitmap = null;
		private Bitmap mBlurBitmap = null;

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public Bitmap getBlurBitmap() {
			return mBlurBitmap;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;

		}

		public void setBlurBitmap(Bitmap bitmap) {
			mBlurBitmap = bitmap;
		}

		public void setUrlBitmap(String url, Bitmap bitmap) {
			mUrl = url;
			mBitmap = bitmap;
		}
	}

	public AutoDownloadImgView(Context context) {
		super(context);
	}

	public AutoDownloadImgView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.base_auto_download_view);
		int max_height = a.getInteger(
				R.styleable.base_auto_download_view_base_auto_download_view_max_img_height,
				MAX_IMAGE_HEIGHT);
		int max_width = a.getInteger(
				R.styleable.base_auto_download_view_base_auto_download_view_max_img_width,
				MAX_IMAGE_WITDH);
		mXyScale = a.getFloat(
				R.styleable.base_auto_download_view_base_auto_download_view_xyscale,
				0);
		mIsRelativeX = a
				.getBoolean(
						R.styleable.base_auto_download_view_base_auto_download_view_is_relative_x,
						true);

		// For example, a max width of 800 becomes 500, and -1 also becomes 500, while 300 is kept.
		mCurLimitWidth = (max_width < 0 || max_width > MAX_IMAGE_WITDH) ? MAX_IMAGE_WITDH
				: max_width;
		mCurLimitHeight = (max_height < 0 || max_height > MAX_IMAGE_HEIGHT) ? MAX_IMAGE_HEIGHT
				: max_height;

		mIsCircleImage = a
				.getBoolean(
						R.styleable.base_auto_download_view_base_auto_download_view_is_circle,
						false);

		mIsAdjust = a
				.getBoolean(
						R.styleable.base_auto_download_view_base_auto_download_view_is_adjust,
						false);

		mCircleSize = a
				.getDimensionPixelSize(
						R.styleable.base_auto_download_view_base_auto_download_view_circle_size,
						0);
		mBlurCircleSize = a
				.getDimensionPixelSize(
						R.styleable.base_auto_download_view_base_auto_download_view_blur_circle_size,
						0);

		mImageRadis = a
				.getInt(R.styleable.base_auto_download_view_base_auto_download_view_blur,
						1);

		// mReady is set only for views that use a rounded mode; otherwise setup stays a no-op
		// until setBorderWidth or setImageRoundSize enables it.
		if (isCircleable()) {
			mBorderWidth = a
					.getDimensionPixelSize(
							R.styleable.base_auto_download_view_base_auto_download_view_circle_width,
							DEFAULT_BORDER_WIDTH);
			mBorderColor = a
					.getColor(
							R.styleable.base_auto_download_view_base_auto_download_view_circle_color,
							DEFAULT_BORDER_COLOR);

			mReady = true;

			// Runs a setup that was requested while the view was not ready, for instance from a
			// setImage call made during super construction.
			if (mSetupPending) {
				setup();
				mSetupPending = false;
			}
		}

		a.recycle();

		YrLogger.d("autodownload", "max_height:" + mCurLimitHeight
				+ "  max_width:" + mCurLimitWidth);
	}

	public void setAdjustView(boolean adjust) {
		mAdjustView = adjust;
	}

	// 解析图片，并压缩显示
	private void decodePicture(final String filePath, final String url) {

		// An empty path ends the request with no listener callback.
		if (Utils.isStringEmpty(filePath)) {
			return;
		}

		File f = new File(filePath);
		if (f.exists()) {
			try {
				Thread bitmapThread = new Thread(new Runnable() {
					@Override
					public void run() {

						final Options sizeOptions = new Options();
						// The first decode reads only the image bounds, which are used to choose a
						// sample size before any pixels are allocated.
						sizeOptions.inJustDecodeBounds = true;
						int degree = 0;
						if (mIsAdjust) {
							degree = BitmapUtils.getBitmapDegree(filePath);
						}

						BitmapFactory.decodeFile(filePath, sizeOptions);

						try {

							int originalWidth = sizeOptions.outWidth;
							int originalHeight = sizeOptions.outHeight;
							sizeOptions.inSampleSize = 1;

							if (mAdjustView) {
								// The limit applies to the longer side; for example, a 1200x800
								// image with a 500 width limit gives round(2.4) = 2, so it decodes
								// at about 600x400.
								if (originalWidth > originalHeight) {
									if (originalWidth > mCurLimitWidth
											&& mCurLimitWidth != 0) {
										sizeOptions.inSampleSize = Math
												.round((originalWidth * 1.f)
														/ mCurLimitWidth);
									}
								} else {
									if (originalHeight > mCurLimitHeight
											&& mCurLimitHeight != 0) {
										sizeOptions.inSampleSize = Math
												.round((originalHeight * 1.f)
														/ mCurLimitHeight);
									}
								}
							}

							sizeOptions.inJustDecodeBounds = false;
							sizeOptions.inPurgeable = true;
							sizeOptions.inInputShareable = true;
							// RGB_565 uses two bytes per pixel and has no alpha channel.
							sizeOptions.inPreferredConfig = Config.RGB_565;

							synchronized (mUrlBitmap) {
								// Checked again under the lock: if setUrl switched to another URL
								// meanwhile, the decode is skipped and no message is sent.
								if (!Utils.isStringEquals(url,
										mUrlBitmap.getUrl())) {
									return;
								}
								Bitmap bitmap = BitmapFactory.decodeFile(
										filePath, sizeOptions);
								if (mIsAdjust && degree != 0 && bitmap != null) {
									bitmap = BitmapUtils.rotateBitmapByDegree(
											bitmap, degree);
								}
								if (bitmap != null) {
									mUrlBitmap.setBitmap(bitmap);
								}
								// The blurred copy is built from the already rotated bitmap, so
								// both share one orientation.
								if (mImageRadis > 1 && bitmap != null) {
									mUrlBitmap.setBlurBitmap(StackBlur
											.blurNativelyPixels(bitmap,
													mImageRadis, false));
								}
							}
						} catch (OutOfMemoryError ex) {
							YrLogger.d("AutoDownloadImgView", "out of memory");
						}

						// Also sent after an OutOfMemoryError, so the handler still notifies
						// listeners for this URL.
						mHandler.sendMessage(Message.obtain(mHandler,
								HANDLER_MESSAGE_UPDATE_BITMAP, url));
					}
				});
				bitmapThread.start();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 下载图片
	private void downLoadImg(String url) {
		// Anything that is not a valid URL is treated as a local file path.
		if (Utils.isValidUrl(url)) {
			// Passes this view as the observer, so the result comes back through
			// onResourcesCompleted or onResourcesError.
			CacheResource.getInstance().getCacheResource(this, url);
		} else {
			decodePicture(url, url);
		}
	}

	/**
	 * 从drawable获取bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		// Returns the drawable's own bitmap when it has one; otherwise it draws the drawable into
		// a new ARGB_8888 bitmap at its intrinsic size, and returns null if that runs out of
		// memory.
		if (drawable == null) {
			return null;
		}

		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION,
						COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * A white bitmap the size of the current image, used by setup as the blur shader source when
	 * no blurred copy exists yet.
	 */
	private Bitmap getEmptyBitmap() {
		Bitmap defaultBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight,
				Config.RGB_565);

		defaultBitmap.eraseColor(Color.parseColor("#FFFFFF"));
		return defaultBitmap;
	}

	/**
	 * Any of the three rounded modes replaces the default ImageView drawing with the shader-based
	 * drawing in onDraw.
	 */
	private boolean isCircleable() {
		return mIsCircleImage || mCircleSize > 0 || mBlurCircleSize > 0;
	}

	// 赋值
	private void setDrawable(String url) {
		setImageDrawable(sDrawableMap.get(url).get());

		if (null != mOnDownLoadListener) {
			mOnDownLoadListener.onDownLoadFinish(url, sDrawableMap.get(url)
					.get());
		}

		// 下载状态回调
		if (mOnDownStatusListener != null) {
			mOnDownStatusListener.OnDownStatusListener(true, url, null);
		}
	}

	/**
	 * mReady permits setup to run; mSetupPending records that setup was asked for before that
	 * point.
	 */
	private boolean mReady;
	private boolean mSetupPending;

	private void setup() {
		if (!mReady) {
			mSetupPending = true;
			return;
		}

		synchronized (mUrlBitmap) {
			// Falls back to the displayed drawable when no decoded bitmap is stored, for example
			// after a placeholder was set.
			if (mUrlBitmap.getBitmap() == null) {
				mUrlBitmap.setBitmap(getBitmapFromDrawable(getDrawable()));

				if (mUrlBitmap.getBitmap() == null) {
					return;
				}
			}

			mBitmapShader = new BitmapShader(mUrlBitmap.getBitmap(),
					TileMode.CLAMP, TileMode.CLAMP);
			mBitmapHeight = mUrlBitmap.getBitmap().getHeight();
			mBitmapWidth = mUrlBitmap.getBitmap().getWidth();

			// With a blur radius above 1, a blur shader always exists, built from a white bitmap
			// when no blurred copy has been made yet.
			if (mImageRadis > 1) {
				mBlurShader = new BitmapShader(mUrlBitmap.getBlurBitmap() != null ? mUrlBitmap
						.getBlurBitmap() : getEmptyBitmap(),TileMode.CLAMP, TileMode.CLAMP);

				mBlurBgPaint.setAntiAlias(true);
				mBlurBgPaint.setShader(mBlurShader);
			}
		}

		mBitmapPaint.setAntiAlias(true); // 抗锯齿
		mBitmapPaint.setShader(mBitmapShader); // 设置画笔渲染效果

		if (mIsCircleImage) {
			mBorderPaint.setStyle(Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
		}

		mBorderPaint.setAntiAlias(true); // 抗锯齿
		mBorderPaint.setColor(mBorderColor); // 设置边框颜色

		mBorderRect.set(0, 0, getWidth(), getHeight()); // 矩形范围（大小）
		// For example, a 100x80 view with a 4px border gives a border radius of min(38, 48) = 38,
		// an image rect from (4,4) to (96,76), and an image radius of min(36, 46) = 36.
		mBorderRadius = Math
				.min((mBorderRect.height() - mBorderWidth) / 2,
						(mBorderRect.width() - mBorderWidth) / 2);

		mDrawableRect.set(mBorderWidth, mBorderWidth, mBorderRect.width()
				- mBorderWidth, mBorderRect.height() - mBorderWidth);
		mDrawableRadius = Math.min(mDrawableRect.height() / 2,
				mDrawableRect.width() / 2);

		// Must follow the rectangle and bitmap sizes above, which the matrix is computed from.
		updateShaderMatrix();
		invalidate();
	}

	// 通过Matrix放大图片填充整个框图
	private void updateShaderMatrix() {
		float scale;
		float dx = 0;
		float dy = 0;

		mShaderMatrix.set(null);

		// Compares aspect ratios without division, then scales by the side that fills the rect and
		// centers the other side, as CENTER_CROP does.
		if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width()
				* mBitmapHeight) {
			scale = mDrawableRect.height() / (float) mBitmapHeight;
			dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
		} else {
			scale = mDrawableRect.width() / (float) mBitmapWidth;
			dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
		}

		mShaderMatrix.setScale(scale, scale);
		// For example, a 200x400 bitmap in a 100x100 rect gives scale 0.5 and dy = -50;
		// (int)(-49.5) truncates to -49, then the border width is added.
		mShaderMatrix.postTranslate((int) (dx + 0.5f) + mBorderWidth,
				(int) (dy + 0.5f) + mBorderWidth);

		mBitmapShader.setLocalMatrix(mShaderMatrix);
		// The blur background uses the same matrix so it lines up with the sharp image.
		if (mBlurShader != null) {
			mBlurShader.setLocalMatrix(mShaderMatrix);
		}
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public int getBorderWidth() {
		return mBorderWidth;
	}

	@Override
	public ScaleType getScaleType() {
		// Rounded modes always report CENTER_CROP, matching what updateShaderMatrix draws.
		return (isCircleable()) ? SCALE_TYPE : super.getScaleType();
	}

	public String getUrl() {
		return mUrlBitmap.getUrl();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 非圆角的ImageView就执行系统操作
		if (!isCircleable()) {
			super.onDraw(canvas);
			return;
		}

		// With no drawable, setup has built no shaders, so nothing is drawn.
		if (getDrawable() == null) {
			return;
		}

		// 设置模糊背景
		if (mBlurCircleSize > 0) {
			// The blurred rounded background is painted first so the image or the border can be
			// drawn on top of it.
			canvas.drawRoundRect(mDrawableRect, mBlurCircleSize,
					mBlurCircleSize, mBlurBgPaint);

		}

		// 绘制圆形
		if (mIsCircleImage) {
			if (mBorderWidth != 0) {
				canvas.drawCircle(getWidth() / 2, getHeight() / 2,
						mBorderRadius, mBorderPaint);
			}
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, mDrawableRadius,
					mBitmapPaint);
			// Circle mode ignores mCircleSize and returns after the circle.
			return;
		}

		// 画边框
		if (mCircleSize > 0) {

			// 绘制圆角矩形外框
			if (mBorderWidth != 0) {
				// The outer radius is widened by the border width so the border follows the inner
				// rounded corner.
				canvas.drawRoundRect(mBorderRect, mCircleSize + mBorderWidth,
						mCircleSize + mBorderWidth, mBorderPaint);
			}

			// 画一个新的圆角的 矩形 使 之和 边框 结构 形式圆角填充
			canvas.drawRoundRect(mDrawableRect, mCircleSize, mCircleSize,
					mBitmapPaint);
		} else {
			// Reached when only the blur background is set: the normal ImageView drawing goes on
			// top of the blur.
			super.onDraw(canvas);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mXyScale > 0) {// > 0 按xy比例
			final int measuredWidth;
			final int measuredHeight;
			if (mIsRelativeX) {// 相对 x
				measuredWidth = getMeasuredWidth();
				// For example, a measured width of 300 with a scale of 1.5 gives a height of
				// (int)(200 + 0.5) = 200.
				measuredHeight = (int) ((float) measuredWidth / mXyScale + 0.5f);
			} else {// 相对 y
				measuredHeight = getMeasuredHeight();
				measuredWidth = (int) ((float) measuredHeight / mXyScale + 0.5f);
			}
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	/**
	 * Download progress is not used by this view.
	 */
	@Override
	public void onProgress(int rate, String url) {

	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {
		// Downloads that finish for a URL other than the current one are ignored.
		if (mUrlBitmap.getUrl() != null && mUrlBitmap.getUrl().equals(url)) {
			// 解析下载完成的图片
			if (resource != null) {
				decodePicture(resource.getCompleteFile().getAbsolutePath(), url);
			}
		}
	}

	@Override
	public void onResourcesError(String url, StatusMessage statusMessage) {
		// 下载状态回调
		if (mOnDownStatusListener != null) {
			mOnDownStatusListener.OnDownStatusListener(false, url, statusMessage);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isCircleable()) {
			setup();
		}
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == mBorderColor) {
			return;
		}
		mBorderColor = borderColor;
		mBorderPaint.setColor(mBorderColor);
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		// Setting a width also enables setup for views that were not made ready in the
		// constructor.
		if (borderWidth == mBorderWidth) {
			return;
		}
		mReady = true;
		mBorderWidth = borderWidth;
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Storing the bitmap before setup makes setup build its shader from this bitmap instead of
		// an older one.
		if (isCircleable()) {
			mUrlBitmap.setBitmap(bitmap);
			setup();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (isCircleable()) {
			mUrlBitmap.setBitmap(getBitmapFromDrawable(drawable));
			setup();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (isCircleable()) {
			mUrlBitmap.setBitmap(getBitmapFromDrawable(getDrawable()));
			setup();
		}
	}

	/**
	 * Sets the corner radius in pixels and rebuilds the geometry; like setBorderWidth, it also
	 * enables setup.
	 */
	public void setImageRoundSize(int circleSize) {
		if (mCircleSize == circleSize) {
			return;
		}
		mReady = true;
		mCircleSize = circleSize;
		setup();
	}

	/**
	 * 设置图片下载的监听
	 * 
	 * @param listener
	 */
	public void setOnDownLoadListener(OnDownLoadListener listener) {
		mOnDownLoadListener = listener;
	}

	/**
	 * 设置下载图片状态回调
	 * 
	 * @param onDownStatusListener
	 */
	public void setOnDownStatusListener(OnDownStatusListener onDownStatusListener) {
		mOnDownStatusListener = onDownStatusListener;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// In rounded modes only CENTER_CROP is accepted; any other type throws an
		// IllegalArgumentException.
		if (isCircleable()) {
			if (scaleType != SCALE_TYPE) {
				throw new IllegalArgumentException(String.format(
						"ScaleType %s not supported.", scaleType));
			}
		} else {
			super.setScaleType(scaleType);
		}
	}

	/**
	 * 设置图片的下载链接并，下载完成进行回调
	 * 
	 * @param imgUrl
	 * @param listener
	 * @deprecated
	 */
	@Deprecated
	public void setUrl(String imgUrl, OnDownLoadListener listener) {
		setOnDownLoadListener(listener);
		setUrl(imgUrl);
	}

	/**
	 * 设置图片的下载链接 等同于 setImageResource(resId) setUrl(imgUrl)
	 * 
	 * @param imgUrl
	 * @param defaultResId
	 */
	public void setUrl(String imgUrl, int defaultResId) {
		SoftReference<Drawable> dr = sDefalutDrawableMap.get(defaultResId);

		// A missing or reclaimed cache entry loads the resource and caches the drawable it
		// produced for later calls.
		if (dr == null || dr.get() == null) {
			setImageResource(defaultResId);
			sDefalutDrawableMap.put(defaultResId, new SoftReference<Drawable>(
					getDrawable()));
		} else {
			setImageDrawable(dr.get());
		}

		// The placeholder stays visible until the URL's image replaces it.
		setUrl(imgUrl);
	}

	/**
	 * 设置图片的下载链接，先从本地查找，没有的话启动下载
	 * 
	 * @param imgUrl
	 */
	public void setUrl(String imgUrl) {
		// Clearing the URL and bitmaps under the lock makes any decode still running for the old
		// URL drop its result.
		synchronized (mUrlBitmap) {
			mUrlBitmap.setUrlBitmap(imgUrl, null);
			mUrlBitmap.setBlurBitmap(null);
		}

		// An empty URL leaves the current drawable shown, with no download and no callback.
		if (Utils.isStringEmpty(imgUrl)) {
			return;
		}

		if ((sDrawableMap.get(imgUrl) != null && sDrawableMap.get(imgUrl).get() != null)) {
			// 获取图片成功，把软引用中的类型转换为可执行image view setDrawable方法的类型
			if (mImageRadis > 1
					&& (sBlurDrawableMap.get(imgUrl) != null && sBlurDrawableMap.get(imgUrl).get() != null)) {
				// The blurred copy is restored before setDrawable, because setImageDrawable runs
				// setup, which reads it to build the blur shader.
				mUrlBitmap.setBlurBitmap(sBlurDrawableMap.get(imgUrl).get());

				setDrawable(imgUrl);
			} else {
				setDrawable(imgUrl);
			}
		} else {
			// On a cache miss or a reclaimed entry, the image is fetched or decoded again, and the
			// handler refills the cache.
			downLoadImg(imgUrl);
		}
	}
}
