/*
 * Provides one gallery page that inflates a layout holding a GifImageView inside a ScrollView and
 * a ZoomImageView, then shows each file in one of them depending on whether FileUtils.isGif
 * reports a GIF. Each display switches which view is visible. setAnimationSettings stores a start
 * rect and source size for a zoom-in that a first display can play. Click and long-click listeners
 * are forwarded to both inner views, so taps work whichever one is visible.
 */
package com.sybenor.sybenor.takeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.sybelio.logger.YrLogger;
import com.sybelio.utils.FileUtils;
import com.sybenor.sybenor.R;

import java.io.File;

public class ImageItem extends FrameLayout {
    
    private YrLogger logger = new YrLogger("ImageItem");
    private ZoomImageView zoomImageView = null;
    private GifImageView gifImageView = null;

    private Rect startRect = null;
    private int sourceWidth = 0;
    private int sourceHeight = 0;


    public ImageItem(Context context) {
        super(context);
        
        View view = LayoutInflater.from(context).inflate(R.layout.student_image_item, this);
        setBackgroundColor(0xFF000000);
        gifImageView = (GifImageView) view.findViewById(R.id.student_gifImageView);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.student_zoomImageView);
        ScrollView scroll = (ScrollView) view.findViewById(R.id.student_gifScrollView);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
    }

    private void startZoomAnimation(View view) {
        // Runs only with a start rect and positive sizes. The pivot is the rect center as a
        // fraction of the source size: center (270, 480) with size 1080x1920 gives 0.25 and 0.25,
        // and the view grows from zero to full size over 300 ms.
        if (startRect != null && sourceWidth > 0 && sourceHeight > 0) {
            // Scale up around the start rect's center, relative to the parent
            float px = startRect.centerX() * 1.0f / sourceWidth;
            float py = startRect.centerY() * 1.0f / sourceHeight;
            ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, px,
                                                          Animation.RELATIVE_TO_PARENT, py);

            scaleAnim.setDuration(300);
            scaleAnim.setStartOffset(0);
            view.startAnimation(scaleAnim);
        }
    }


    private void showGif(File gifFile, Boolean first) {
    	// On a first display a GIF is drawn as a static image, so the zoom-in runs on
    	// zoomImageView; later calls switch to the animated view.
    	if (first) {
    		showStaticImage(gifFile, first);
    	} else {

    	
        zoomImageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.VISIBLE);
        try {
            gifImageView.setImageFile(gifFile);

            if (first) {
                // 最后放大显示图片
                startZoomAnimation(gifImageView);
            }
        } catch (Exception e) {
            logger.e("Could not read gif" + e);
        }
    	}
    }

    private void showStaticImage(File imageFile, Boolean first) {
        gifImageView.setVisibility(View.GONE);
        // INVISIBLE keeps the view's layout space while it loads; it is made visible after the
        // image is set, or straight away for a null file.
        zoomImageView.setVisibility(View.INVISIBLE);
        try {
            if (imageFile != null) {
                zoomImageView.setImageFile(imageFile);
                zoomImageView.setZoomable(true);
                if (first) {
                    // 最后放大显示图片
                    startZoomAnimation(zoomImageView);
                }

            }
            zoomImageView.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {
            logger.e("Out of memory when loading image " + imageFile.getAbsolutePath() + e);
        } catch (Exception e) {
            logger.e("Could not read image" + e);
        }
    }

    public void showFile(File file, Boolean first) {
        if (FileUtils.isGif(file)) {
            showGif(file, first);
        } else {
            showStaticImage(file, first);
        }
    }

    public void setAnimationSettings(Rect rect, int width, int height) {
        startRect = rect;
        sourceWidth = width;
        sourceHeight = height;
    }
    
    /**
     * Shows a bitmap in the zoom view with zooming turned off.
     */
    public void setImageView(Bitmap source) {
        zoomImageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        zoomImageView.setImageBitmap(source);
        zoomImageView.setZoomable(false);
    }

    @Override
    public void setOnClickListener(OnClickListener clicker) {
        super.setOnClickListener(clicker);
        gifImageView.setOnClickListener(clicker);
        zoomImageView.setOnClickListener(clicker);
    }
    
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        gifImageView.setOnLongClickListener(l);
        zoomImageView.setOnLongClickListener(l);
    }

    /**
     * Unlike the Context constructor, this one leaves the ScrollView's scroll bars as the layout
     * sets them.
     */
    public ImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setBackgroundColor(0xFF000000);
        View view = LayoutInflater.from(context).inflate(R.layout.student_image_item, this, true);
        gifImageView = (GifImageView) view.findViewById(R.id.student_gifImageView);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.student_zoomImageView);
    }

}
