/*
 * Shows an image file inside a WebView. The decoded bitmap, shrunk to fit the screen, becomes the
 * view's background and sets the view's size. An HTML page with an img tag pointing at the file is
 * loaded at the same size in dip. Taps and long presses go through a GestureDetector to listeners
 * kept by the overridden setters instead of the WebView's click handling. The bitmap is recycled
 * when another file is set or the view is detached.
 */
package com.sybenor.sybenor.takeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

    private static final String FILE_URL_PREFIX = "file://";
    private static final String MIME_HTML = "text/html";
    private static final String ENCODING_UTF8 = "utf-8";
    /**
     * Placeholders are the background value, the width and height (filled with dip values), and
     * the file URL.
     */
    private static final String HTML_TEMPLATE = "<html><body style=\"padding: 0px; margin: 0px;\""
            + "background=\"%s\"><img width=\"%dpx\" height=\"%dpx\" "
            + "src=\"%s\"></body></html>";

    private Bitmap bitmap;
    private GestureDetector gestureDetector;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public GifImageView(Context context) {
        super(context);
        init();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(new GestureListener());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the bitmap and removes the background that draws it, before the WebView's own
        // teardown.
        if (bitmap != null) {
            bitmap.recycle();
            setBackgroundDrawable(null);
        }

        freeMemory();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture; scroll and fling return
     * false, so onTouchEvent hands those events to the WebView.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longClickListener != null) {
                longClickListener.onLongClick(GifImageView.this);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are reported only after the detector has ruled out a double tap; without
            // a listener the event falls through to the WebView.
            if (clickListener != null) {
                clickListener.onClick(GifImageView.this);
                return true;
            }

            return false;
        }
    }

    public void setImageFile(File file) {
        if (bitmap != null) {
            bitmap.recycle();
            setBackgroundDrawable(null);
        }

        Bitmap bitmapSrc = BitmapFactory.decodeFile(file.getAbsolutePath());
        // A file that cannot be decoded returns here after the previous image has already been
        // recycled and cleared.
        if (bitmapSrc == null) {
            return;
        }

        int bitmapWidth = bitmapSrc.getWidth();
        int bitmapHeight = bitmapSrc.getHeight();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 宽度小于高度
        float scale = 1.0f;
        // Portrait images fit the screen width only; others fit within both screen dimensions, and
        // the cap at 1 means images are only shrunk. Example: 2160x1080 on a 1080x1920 screen
        // gives min(0.5, 1.78) = 0.5, so 1080x540.
        if (bitmapWidth < bitmapHeight) {
            scale = (float) displayMetrics.widthPixels / (float) bitmapWidth;
        } else {
            float scaleWidth = (float) displayMetrics.widthPixels / (float) bitmapWidth;
            float scaleHeight = (float) displayMetrics.heightPixels / (float) bitmapHeight;
            scale = Math.min(scaleWidth, scaleHeight);
        }

        scale = Math.min(1.0f, scale);

        bitmapWidth = (int) (scale * bitmapWidth);
        bitmapHeight = (int) (scale * bitmapHeight);

        bitmap = Bitmap.createScaledBitmap(bitmapSrc, bitmapWidth, bitmapHeight, false);
        // createScaledBitmap may return the source itself when the size is unchanged, so the
        // source is recycled only when a new bitmap was made.
        if (bitmap != bitmapSrc) {
            bitmapSrc.recycle();
        }

        setBackgroundColor(Color.TRANSPARENT);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTileModeY(Shader.TileMode.CLAMP);
        setBackgroundDrawable(bitmapDrawable);

        // getLayoutParams is dereferenced, so the view must already have layout params before this
        // call.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = bitmapWidth;
        layoutParams.height = bitmapHeight;
        setLayoutParams(layoutParams);

        String url = FILE_URL_PREFIX + file.getAbsolutePath();
        // Dividing by density turns pixels into CSS px, which the WebView treats as dip, so the
        // img matches the view's pixel size. At density 2, 1080x540 becomes 540x270.
        String content = String.format(HTML_TEMPLATE, Color.TRANSPARENT, // 背景色设为透明
                (int) (bitmapWidth / displayMetrics.density), // 换算为dip
                (int) (bitmapHeight / displayMetrics.density), url);

        // 背景透明, 使用软件渲染
        Utils.adjustRenderMode(this, View.LAYER_TYPE_SOFTWARE);

        loadDataWithBaseURL(null, content, MIME_HTML, ENCODING_UTF8, null);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is only stored for the gesture listener; it is not registered with the
        // WebView's own click handling.
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }
}
