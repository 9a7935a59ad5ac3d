/*
 * Shows an image file inside a WebView (ImageItem sends GIFs here) by loading a small HTML page
 * whose img tag and body background both point at the file. setImageFile decodes the file once to
 * size the view. The decoded bitmap is scaled to fit the screen, never enlarged, set as the view
 * background, and kept in scaledBitmap until the next load or detach. A GestureDetector watches
 * touches so that a confirmed single tap reaches the stored click listener, while scrolls and
 * flings stay with the WebView.
 */
package com.sybenor.sybenor.yiqixue.image;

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
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybelio.utils.Utils;

import java.io.File;

public class GifImageView extends WebView {
    private static final String FILE_SCHEME = "file://";
    private static final String MIME_HTML = "text/html";
    private static final String ENCODING = "utf-8";
    /**
     * Arguments in order: background URL, img width and height (pixel size divided by density),
     * and img source URL.
     */
    private static final String HTML_TEMPLATE = "<html><body "
            + "style=\"padding: 0px; margin: 0px;\""
            + "background=\"%s\">"
            + "<img width=\"%dpx\" height=\"%dpx\" src=\"%s\"></body></html>";

    public GifImageView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public GifImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(final Context context) {
        super(context);
        initView();
    }

    // Gif时, 通过监听touchEvent事件并实现GestureListener的onSingleTapConfirmed方法获取点击事件
    private GestureDetector gestureDetector;
    private Bitmap scaledBitmap;
    private OnClickListener clickListener;

    private void initView() {
        gestureDetector = new GestureDetector(new ClickGestureListener());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The background is cleared before recycling so the view never draws a recycled bitmap.
        if (scaledBitmap != null) {
            setBackgroundDrawable(null);
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        freeMemory();
        super.onDetachedFromWindow();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector claims each down event and that event stops here;
        // later events it does not claim, such as scrolls, go on to WebView.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 加载Gif文件
     *
     * @param file Gif文件
     */
    public void setImageFile(File file) {
        // The previous load's bitmap is released first; the same steps run on detach.
        if (scaledBitmap != null) {
            setBackgroundDrawable(null);
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        // 缩放Gif
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null for a file it cannot decode, so getWidth then throws;
        // ImageItem.loadGif catches that.
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float scaledW;
        final float scaledH;
        // Example on a 1080x1920 screen: a 2000x1000 image takes min(1920/1000, 1080/2000) = 0.54,
        // giving 1080x540; a 200x400 image takes 1080/200 = 5.4, which the cap below lowers to 1,
        // leaving 200x400.
        if (imageWidth < imageHeight) { // 高比宽大, 保证宽显示完整
            scaledW = metrics.widthPixels * 1.0f / imageWidth;
        } else { // 宽不小于高, 保证宽和高都显示完整
            scaledH = metrics.heightPixels * 1.0f / imageHeight;
            scaledW = Math.min(scaledH, metrics.widthPixels * 1.0f
                    / imageWidth);
        }
        float scale = Math.min(1.0f, scaledW);
        int scaledWidth = (int) (imageWidth * scale);
        int scaledHeight = (int) (imageHeight * scale);
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                scaledHeight, false);
        // createScaledBitmap may return the source itself when the size is unchanged, so the
        // original is recycled only when a copy was made.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }

        setBackgroundColor(Color.TRANSPARENT);
        BitmapDrawable background = new BitmapDrawable(scaledBitmap);
        background.setTileModeY(Shader.TileMode.CLAMP);
        setBackgroundDrawable(background);

        // 根据用户手机适配结果调整显示
        ViewGroup.LayoutParams params = getLayoutParams();
        // Requires layout params already set, as they are once the view is inflated into a parent;
        // the view is sized to the scaled bitmap in pixels.
        params.width = scaledWidth;
        params.height = scaledHeight;
        setLayoutParams(params);

        // Sizes go into the HTML divided by density, so 1080 px at density 3.0 becomes 360.
        final String dpSize = String
                .format(HTML_TEMPLATE,
                        FILE_SCHEME + file.getAbsolutePath(),
                        (int) (scaledWidth / metrics.density),
                        (int) (scaledHeight / metrics.density),
                        FILE_SCHEME + file.getAbsolutePath()
                );
        Utils.adjustRenderMode(this, 1);
        loadDataWithBaseURL(null, dpSize, MIME_HTML, ENCODING,
                null);
    }

    /** {@inheritDoc} */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is only stored, not registered with the view, so clicks arrive only through
        // a confirmed single tap.
        clickListener = listener;
    }

    class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

        /** {@inheritDoc} */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // Returning false here and in onScroll leaves flings and scrolls unclaimed, so
            // onTouchEvent passes them on to WebView.
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (clickListener != null) {
                clickListener.onClick(GifImageView.this);
                return true;
            }
            return false;
        }
    }
}
