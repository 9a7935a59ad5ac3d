/*
 * Draws a fill level inside a diamond whose corners are the midpoints of the view's edges. A solid
 * rectangle rising from the bottom edge is clipped to that diamond, and updateHeight sets its
 * height as a fraction of the view and triggers a redraw.
 */
package com.sybelio.library.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ClipImageView extends ImageView {

	/**
	 * Fraction of the height to fill, kept in 0 to 1 by updateHeight; the initial negative value
	 * makes onDraw skip the fill entirely.
	 */
	private float mHeightRate = -1; // 高度比例

	public ClipImageView(Context context) {
		super(context);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mHeightRate < 0) {
			return;
		}

		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setARGB(255, 0x6e, 0xc5, 0xcc);
		Path clipPath = new Path();
		clipPath.moveTo(width / 2.0f, 0);
		clipPath.lineTo(width, height / 2.0f);
		clipPath.lineTo(width / 2.0f, height);
		clipPath.lineTo(0, height / 2.0f);
		bitmapCanvas.clipPath(clipPath);

		// The top edge sits at (1 - rate) of the height, so with height 100 and rate 0.3 the
		// rectangle spans rows 70 to 100 and only the lower 30 rows of the diamond are filled.
		Rect rect = new Rect(0,
				(int) ((1 - mHeightRate) * getHeight()), width, height);
		bitmapCanvas.drawRect(rect, paint);
		canvas.drawBitmap(bitmap, 0, 0, null);

	}

	public void updateHeight(float heightRate) {
		if (heightRate < 0) {
			heightRate = 0;
		}

		if (heightRate > 1) {
			heightRate = 1;
		}

		mHeightRate = heightRate;
		invalidate();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

}
