/*
 * Hosts one image inside a black frame inflated from image_item, switching between the
 * GifImageView and ZoomImageView from that layout. loadImageFile sends GIF files to the GIF viewer
 * unless a zoom-in is wanted; in that case they go, like every other file, to the zoomable static
 * viewer. setAnimationSettings must be called beforehand for a zoom-in to play, since it stores
 * the rectangle the image grows from and the size of the area that rectangle lies in. Click
 * listeners are passed to both children because each consumes its own taps.
 */
package com.sybenor.sybenor.yiqixue.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.sybelio.logger.YrLogger;
import com.sybelio.utils.FileUtils;
import com.sybenor.sybenor.R;

import java.io.File;

public class ImageItem extends FrameLayout {

    private YrLogger logger = new YrLogger("ImageItem");
    private ZoomImageView zoomImageView = null;
    private GifImageView gifImageView = null;
    private Rect animationStartRect = null;
    private int animationWidth = 0;
    private int animationHeight = 0;


    public ImageItem(Context context) {
        super(context);

        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(R.layout.image_item, this);
        setBackgroundColor(Color.BLACK);
        gifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.zoomImageView);

        // The one-argument constructor also hides this scroll view's bars; the attribute
        // constructor does not.
        ScrollView gifScrollView = (ScrollView) view.findViewById(R.id.gifScrollView);
        gifScrollView.setVerticalScrollBarEnabled(false);
        gifScrollView.setHorizontalScrollBarEnabled(false);
    }

    public ImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(R.layout.image_item, this, true);
        gifImageView = (GifImageView) view.findViewById(R.id.gifImageView);
        zoomImageView = (ZoomImageView) view.findViewById(R.id.zoomImageView);
    }

    /**
     * Grows the view from nothing to full size over 300 ms, pivoting at the start rectangle's
     * centre as a fraction of the stored area: a rectangle centred at (270, 480) in a 1080x1920
     * area gives pivots 0.25 and 0.25. Nothing plays without a rectangle and positive sizes.
     */
    private void playZoomAnimation(View imgView) {
        if (animationStartRect != null) {
            if (animationWidth > 0 && animationHeight > 0) {
                float xpivot = animationStartRect.centerX() * 1f / animationWidth;
                float ypivot = animationStartRect.centerY() * 1f / animationHeight;
                Animation scaleAnim = new ScaleAnimation(
                        0, 1, 0, 1,
                        Animation.RELATIVE_TO_PARENT, xpivot,
                        Animation.RELATIVE_TO_PARENT, ypivot);
                int duration = 300;
                scaleAnim.setDuration(duration);
                scaleAnim.setStartOffset(0);

                imgView.startAnimation(scaleAnim);
            }
        }
    }

    private void loadGif(File imageFile, Boolean useAnimation) {
        // When animation is requested, a GIF is shown through the static viewer so the zoom-in can
        // play there.
        if (useAnimation) {
            loadStaticImage(imageFile, useAnimation);
        } else {
            zoomImageView.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            try {
                gifImageView.setImageFile(imageFile);
                if (useAnimation) {
                    playZoomAnimation(gifImageView);
                }
            } catch (Exception e) {
                logger.e("Could not read gif" + e);
            }
        }

    }

    private void loadStaticImage(File imageFile, Boolean useAnimation) {
        gifImageView.setVisibility(View.GONE);
        // The static viewer stays invisible while loading and becomes visible only after
        // setImageFile returns, so a failed load leaves it hidden; a null file skips loading and
        // just shows the viewer.
        zoomImageView.setVisibility(View.INVISIBLE);
        try {
            if (imageFile != null) {
                zoomImageView.setImageFile(imageFile);
                zoomImageView.setZoomable(true);

                if (useAnimation) {
                    playZoomAnimation(zoomImageView);
                }
            }
            zoomImageView.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {
            // setImageFile declares OutOfMemoryError, so a bitmap too large to decode is logged
            // and the viewer left hidden.
            logger.e("Out of memory when loading image " + imageFile.getAbsolutePath() + e);
        } catch (Exception e) {
            logger.e("Could not read image" + e);
        }
    }

    public void loadImageFile(File imageFile, Boolean useAnimation) {
        if (FileUtils.isGif(imageFile)) {
            loadGif(imageFile, useAnimation);
        } else {
            loadStaticImage(imageFile, useAnimation);
        }
    }

    public void setAnimationSettings(Rect animationStartRect, int animationWidth, int animationHeight) {
        this.animationStartRect = animationStartRect;
        this.animationWidth = animationWidth;
        this.animationHeight = animationHeight;
    }

    /**
     * Shows a bitmap with zooming turned off, which fixes all three ZoomImageView scales at 1.
     */
    public void setImageView(Bitmap bitmap) {
        zoomImageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        zoomImageView.setImageBitmap(bitmap);
        zoomImageView.setZoomable(false);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        gifImageView.setOnClickListener(onClickListener);
        zoomImageView.setOnClickListener(onClickListener);
    }

}
