/*
 * Holds the danmaku layout sizes as mutable statics, rescales them and the default avatar bitmaps
 * in one initConfig call, and scales text sizes by the same factor. Each public DANMUKU_ field
 * starts at its unscaled value. initConfig overwrites it with the matching private DEFAULT_
 * constant times scale, so callers must run initConfig before reading the fields if they want
 * scaled sizes. initConfig also fills userIconDefault, userFlowDefault, userIconStudyDefault and
 * userMeDefault, which are null until then.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.sybelio.library.liveroom.R;

public class SimpleCacheConfig {
	/**
	 * Factor used by scaleTextSize; it keeps this starting value until initConfig replaces it.
	 */
	private static float _scale = 0.8333333f;
	// 抽奖弹幕配置
	public static Bitmap luckyBagDefault;
	public static Bitmap luckyBag2Default;
	public static Bitmap luckyIconDefault;
	private final static int luckyImageWidth = 20;// 抽奖图标
	private final static int luckyImageHeight = 24;

	// 抽奖弹幕配置
	private final static int boxImageWidth = 100;// 抽奖框
	private final static int boxImageHeight = 50;
	public static Bitmap boxPreDefault;
	public static Bitmap boxEndDefault;

	private final static int contentBorder = 4;// 内容
	private final static int contentBorderHeight = 3;
	private final static int contentHeight = 36;
	private final static int contentMarginboxImageLeft = 7;
	private final static int contentMarginLeft = 50;// 内容 左侧图标
	private final static int contentMarginRight = 40;

	private final static int iconImageWidthHeight = 28;// 头像图标
	private final static int iconImageBorder = 4;
	public static Bitmap userIconDefault;
	public static Bitmap userIconStudyDefault;
	public static Bitmap userFlowDefault;
	public static Bitmap userMeDefault;
	private final static int flowImageWidthHeight = 10;// 头像图标
	private final static int meImageWidthHeight = 28;// 头像图标

	/**
	 * Recomputes every scaled field from the DEFAULT_ constants rather than from current values,
	 * so a second call with a new scale replaces the sizes instead of compounding them; e.g. scale
	 * 1.5 gives DANMUKU_CONTENT_OUTLINE_HEIGHT = (36 + 3 * 2) * 1.5 = 63. Sizes are set before the
	 * bitmaps are loaded because scaleBitmap takes them as target sizes.
	 */
	public static void initConfig(Context context, float scale) {
		_scale = scale;

		//抽奖弹幕配置
		DANMUKU_LUCKY_WIDTH = luckyImageWidth * scale;
		// Height comes from the 20f default constant, so with scale 1.5 it is 30.
		DANMUKU_LUCKY_HEIGHT = DEFAULT_DANMUKU_LUCKY_HEIGHT * scale;

		// 抽奖框弹幕
		DANMUKU_BOX_IMAGE_WIDTH = boxImageWidth * scale;
		DANMUKU_BOX_IMAGE_HEIGHT = boxImageHeight * scale;
		DANMUKU_BOX_END_LEFT_MARGIN = DEFAULT_DANMUKU_BOX_END_LEFT_MARGIN * scale;
		DANMUKU_BOX_CONTENT_IMAGE_MARGIN = DEFAULT_DANMUKU_BOX_CONTENT_IMAGE_MARGIN * scale;

		// 聊天弹幕
		DANMUKU_CONTENT_OUTLINE_LEFT_MARGIN = DEFAULT_DANMUKU_CONTENT_OUTLINE_LEFT_MARGIN * scale;
		DANMUKU_CONTENT_OUTLINE_TOP_MARGIN = DEFAULT_DANMUKU_CONTENT_OUTLINE_TOP_MARGIN * scale;
		DANMUKU_CONTENT_LEFT_MARGIN = DEFAULT_DANMUKU_CONTENT_LEFT_MARGIN * scale;
		DANMUKU_CONTENT_RIGHT_MARGIN = DEFAULT_DANMUKU_CONTENT_RIGHT_MARGIN * scale;
		DANMUKU_CONTENT_OUTLINE_LEFT_RIGHT_MARGIN = DEFAULT_DANMUKU_CONTENT_OUTLINE_LEFT_RIGHT_MARGIN * scale;
		DANMUKU_CONTENT_OUTLINE_HEIGHT = DEFAULT_DANMUKU_CONTENT_OUTLINE_HEIGHT * scale;
		DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN = DEFAULT_DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN * scale;
		DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN = DEFAULT_DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN * scale;
		DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN = DEFAULT_DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN * scale;
		DANMUKU_CONTENT_HRIGHT = DEFAULT_DANMUKU_CONTENT_HRIGHT * scale;

		// 聊天icon/head/flow/me
		DANMUKU_ICON_WIDTH_HEIGHT = DEFAULT_DANMUKU_ICON_WIDTH_HEIGHT * scale;
		DANMUKU_ICON_MARGIN = DEFAULT_DANMUKU_ICON_MARGIN * scale;
		DANMUKU_FLOW_WIDTH_HEIGHT = DEFAULT_DANMUKU_FLOW_WIDTH_HEIGHT * scale;
		DANMUKU_ME_WIDTH_HEIGHT = DEFAULT_DANMUKU_ME_WIDTH_HEIGHT * scale;
		// Head size is based on the content height, 36, so with scale 1.5 it becomes 54.
		DANMUKU_HEAD_WIDTH_HEIGHT = DEFAULT_DANMUKU_HEAD_WIDTH_HEIGHT * scale;

		DANMUKU_CONTENT_BOX_LEFT_RIGHT_MARGIN = DEFAULT_DANMUKU_CONTENT_BOX_LEFT_RIGHT_MARGIN * scale;
		DANMUKU_CONTENT_TOP_PADDING = DEFAULT_DANMUKU_CONTENT_TOP_PADDING * scale;
		DANMUKU_HEAD_PADDING = DEFAULT_DANMUKU_HEAD_PADDING * scale;
		// Each drawable is cast to BitmapDrawable. If a load or cast throws, the catch swallows
		// it, and the bitmaps after that point keep their earlier values, which are null on a
		// first call.
		try {
			Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.live_os_common_head_default_circle))
					.getBitmap();
			// Avatar is resized to the scaled icon size, e.g. 28 * 1.5 = 42 pixels square.
			userIconDefault = scaleBitmap(bitmap, DANMUKU_ICON_WIDTH_HEIGHT, DANMUKU_ICON_WIDTH_HEIGHT);
			bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.live_os_common_follow_default_circle))
					.getBitmap();
			userFlowDefault = scaleBitmap(bitmap, DANMUKU_FLOW_WIDTH_HEIGHT, DANMUKU_FLOW_WIDTH_HEIGHT);
			bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.live_os_dd_study_ic)).getBitmap();
			userIconStudyDefault = scaleBitmap(bitmap, DANMUKU_ICON_WIDTH_HEIGHT, DANMUKU_ICON_WIDTH_HEIGHT);
			bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.live_os_common_text_default_me))
					.getBitmap();
			userMeDefault = scaleBitmap(bitmap, DANMUKU_ME_WIDTH_HEIGHT, DANMUKU_ME_WIDTH_HEIGHT);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resizes with a matrix whose factors are target size over source size, with filtering on;
	 * e.g. a 56x56 source scaled to 42 gives 0.75 on each axis. Returns null for a null source.
	 * The source is left alone: it belongs to a resource drawable that other views share.
	 */
	private static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
		if (origin == null) {
			return null;
		}
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}

	/**
	 * Multiplies by the last scale given to initConfig, or by 0.8333333 before that; e.g. 24
	 * becomes about 20 by default.
	 */
	public static float scaleTextSize(float size) {
		return size * _scale;
	}

	// 抽奖弹幕配置
	public static float DANMUKU_LUCKY_WIDTH = luckyImageWidth;// 抽奖图标
	public static float DANMUKU_LUCKY_HEIGHT = 20f;

	// 抽奖框配置
	public static float DANMUKU_BOX_IMAGE_WIDTH = boxImageWidth;// 抽奖框
	public static float DANMUKU_BOX_IMAGE_HEIGHT = boxImageHeight;
	public static float DANMUKU_BOX_END_LEFT_MARGIN = 107f;
	public static float DANMUKU_BOX_CONTENT_IMAGE_MARGIN = contentMarginboxImageLeft;

	// 普通聊天框排序
	public static float DANMUKU_CONTENT_OUTLINE_LEFT_MARGIN = contentMarginLeft + contentBorder;// 内容
	public static float DANMUKU_CONTENT_OUTLINE_TOP_MARGIN = contentBorder;
	public static float DANMUKU_CONTENT_LEFT_MARGIN = contentMarginLeft;
	public static float DANMUKU_CONTENT_RIGHT_MARGIN = contentMarginRight;
	public static float DANMUKU_CONTENT_OUTLINE_LEFT_RIGHT_MARGIN = 56f;
	/**
	 * Content height plus a 3-unit border above and below: 36 + 3 * 2 = 42.
	 */
	public static float DANMUKU_CONTENT_OUTLINE_HEIGHT = contentHeight + contentBorderHeight * 2f;
	public static float DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN = 57f;
	public static float DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN = contentMarginboxImageLeft;
	public static float DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN = 90f;
	// 聊天弹幕配置
	public static float DANMUKU_CONTENT_HRIGHT = contentHeight;
	public static float DANMUKU_ICON_MARGIN = iconImageBorder;
	public static float DANMUKU_ICON_WIDTH_HEIGHT = iconImageWidthHeight;// 头像图标
	public static float DANMUKU_FLOW_WIDTH_HEIGHT = flowImageWidthHeight;// 头像图标
	public static float DANMUKU_ME_WIDTH_HEIGHT = meImageWidthHeight;// 头像图标
	/**
	 * Static initialisers run in textual order, so this reads DANMUKU_CONTENT_HRIGHT after it has
	 * been set to 36.
	 */
	public static float DANMUKU_HEAD_WIDTH_HEIGHT = DANMUKU_CONTENT_HRIGHT;
	public static float DANMUKU_CONTENT_BOX_LEFT_RIGHT_MARGIN = 117;
	public static float DANMUKU_CONTENT_TOP_PADDING = 13f;

	public static float DANMUKU_HEAD_PADDING = 3f;
	public static float DEFAULT_DANMUKU_HEAD_PADDING = 3f;

	/**
	 * Unscaled baselines that initConfig multiplies. They are final compile-time values, so they
	 * are ready before any static field initialiser reads them.
	 */
	private final static float DEFAULT_DANMUKU_LUCKY_WIDTH = 20f;// 抽奖图标
	private final static float DEFAULT_DANMUKU_LUCKY_HEIGHT = 20f;

	private final static float DEFAULT_DANMUKU_BOX_IMAGE_WIDTH = 100f;// 抽奖框
	private final static float DEFAULT_DANMUKU_BOX_IMAGE_HEIGHT = 50f;
	private final static float DEFAULT_DANMUKU_BOX_END_LEFT_MARGIN = 107f;
	private final static float DEFAULT_DANMUKU_BOX_CONTENT_IMAGE_MARGIN = contentMarginboxImageLeft;

	private final static float DEFAULT_DANMUKU_CONTENT_OUTLINE_LEFT_MARGIN = contentMarginLeft + contentBorder;// 普通聊天框
	private final static float DEFAULT_DANMUKU_CONTENT_OUTLINE_TOP_MARGIN = contentBorder;
	private final static float DEFAULT_DANMUKU_CONTENT_LEFT_MARGIN = contentMarginLeft;
	private final static float DEFAULT_DANMUKU_CONTENT_RIGHT_MARGIN = contentMarginRight;
	private final static float DEFAULT_DANMUKU_CONTENT_OUTLINE_LEFT_RIGHT_MARGIN = 56f;
	private final static float DEFAULT_DANMUKU_CONTENT_OUTLINE_HEIGHT = (float) contentHeight + contentBorderHeight * 2.0f;
	private final static float DEFAULT_DANMUKU_CONTENT_BACKGROUBD_LEFT_MARGIN = 57f;
	private final static float DEFAULT_DANMUKU_CONTENT_BACKGROUBD_LEFT_RIGHT_MARGIN = 90f;
	private final static float DEFAULT_DANMUKU_CONTENT_BACKGROUBD_TOP_MARGIN = contentMarginboxImageLeft;
	private final static float DEFAULT_DANMUKU_CONTENT_HRIGHT = contentHeight;
	private final static float DEFAULT_DANMUKU_ICON_MARGIN = iconImageBorder;
	private final static float DEFAULT_DANMUKU_ICON_WIDTH_HEIGHT = iconImageWidthHeight;// 头像图标
	private final static float DEFAULT_DANMUKU_FLOW_WIDTH_HEIGHT = flowImageWidthHeight;// 头像图标
	private final static float DEFAULT_DANMUKU_ME_WIDTH_HEIGHT = meImageWidthHeight;// 头像图标
	private final static float DEFAULT_DANMUKU_HEAD_WIDTH_HEIGHT = DEFAULT_DANMUKU_CONTENT_HRIGHT;
	private final static float DEFAULT_DANMUKU_CONTENT_BOX_LEFT_RIGHT_MARGIN = 117f;
	private final static float DEFAULT_DANMUKU_CONTENT_TOP_PADDING = 13f;

}
