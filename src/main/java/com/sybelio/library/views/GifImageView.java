/*
 * Shows an image file in a WebView through a generated HTML page rather than a Bitmap.
 * setImageFile decodes the file only to learn its size and scale it down to fit the screen. It
 * then resizes the view's layout params and loads an img tag that points at the file, with the
 * size given in CSS pixels. Touches pass through a GestureDetector, and a confirmed single tap
 * goes to the stored click listener instead of View's own click handling. The scaled bitmap is
 * kept and recycled when replaced or when the view is detached.
 */
package com.sybelio.library.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybelio.utils.Utils;

import java.io.File;

public class GifImageView extends WebView {

    private static final String FILE_SCHEMA = "file://";
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "utf-8";
    private static final String HTML_TEMPLATE = "<html>"
            + "<body style=\"padding: 0px; margin: 0px;\""
            + "background=\"%s\">"
            + "<img width=\"%dpx\" height=\"%dpx\" src=\"%s\">"
            + "</body>"
            + "</html>";

    private Bitmap mBitmap;
    private GestureDetector mGestureDetector;
    private View.OnClickListener mOnClickListener;

    public GifImageView(Context context) {
        super(context);
        initImageView();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initImageView();
    }

    private void initImageView() {
        mGestureDetector = new GestureDetector(new TapGestureListener());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        freeMemory();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes never reach the WebView; because onDown returns true, this
        // covers every down event.
        if(mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setImageFile(File imageFile) {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        float scale = 1f;
        // Portrait images fit the screen width only; other images fit both sides. On a 1080x1920
        // screen a 2000x1000 image gives min(0.54, 1.92) = 0.54, which is 1080x540.
        if (bmWidth < bmHeight) {
            scale = (float) displayMetrics.widthPixels / bmWidth;
        } else {
            float scaleWidth = (float) displayMetrics.widthPixels / bmWidth;
            float scaleHeight = (float) displayMetrics.heightPixels / bmHeight;
            scale = Math.min(scaleWidth, scaleHeight);
        }
        // Never scales up, so a 400x300 image keeps its size.
        scale = Math.min(1f, scale);
        int newWidth = (int) (bmWidth * scale);
        int newHeight = (int) (bmHeight * scale);

        mBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        // createScaledBitmap may return the same instance when the size is unchanged, so the
        // source is recycled only when it is a different object.
        if (mBitmap != bitmap) {
            bitmap.recycle();
        }
        setBackgroundColor(0x00000000);
        new BitmapDrawable(mBitmap).setTileModeY(Shader.TileMode.CLAMP);
        // Layout params must already exist, as set by a parent or by the caller, or this throws.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        setLayoutParams(layoutParams);
        String imgUrl = FILE_SCHEMA + imageFile.getAbsolutePath();
        // Dividing by density turns device pixels into CSS pixels; 1080 px at density 3 gives 360.
        String html = String.format(HTML_TEMPLATE, 0, (int) (newWidth / displayMetrics.density), (int) (newHeight / displayMetrics.density), imgUrl);
        Utils.adjustRenderMode(this, View.LAYER_TYPE_SOFTWARE);
        loadDataWithBaseURL(null, html, MIME_TYPE, ENCODING, null);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is only stored, not passed to View, so TapGestureListener is the only thing
        // that calls it.
        this.mOnClickListener = onClickListener;
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returns false without a listener, so the tap is not consumed.
            if(mOnClickListener != null) {
                mOnClickListener.onClick(GifImageView.this);
                return true;
            }
            return false;
        }
    }
}
