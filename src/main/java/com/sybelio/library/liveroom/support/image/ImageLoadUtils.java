/*
 * Decodes a drawable resource into a bitmap no larger than a target size needs, and never beyond
 * the largest texture the device reports. getBitmapDrawable reads the resource twice. A
 * bounds-only pass records the image size in the ImageDecodingInfo. The stream is then rewound or
 * reopened and decoded with an inSampleSize that prepareDecodingOptions picks from the scale type.
 * The sample-size helpers share the static maximum bitmap size, which is set once when the class
 * loads.
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES10;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoadUtils {

    private static ImageSize maxBitmapSize;


    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // The limit is at least 2048 pixels per side, even when the reported texture size is
        // smaller.
        int maxBitmapDimension = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(maxBitmapDimension, maxBitmapDimension);
    }


    private ImageLoadUtils() {
    }


    /**
     * FIT_INSIDE needs the whole image to fit the target, so the scale grows while either side is
     * too big. CROP only needs the image to cover the target, so growth stops once either side
     * fits. Example with a 4000x3000 source and a 500x500 target: power-of-2 halves give
     * 2000x1500, and the scale goes 1, 2, 4 and stops there in both modes. Without power of 2,
     * FIT_INSIDE takes max(8, 6) = 8 and CROP takes min(8, 6) = 6.
     */
    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
                                             boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // A source smaller than the target gives 0 from integer division, so the floor of 1 keeps
        // the sample size valid.
        if (scale < 1) {
            scale = 1;
        }
        scale = considerMaxTextureSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }


    /**
     * Gives the smallest sample size that brings both sides within the texture limit, rounding up.
     * With a 2048 limit, a 5000x3000 image gives ceil(2.44) = 3 and ceil(1.46) = 2, so the result
     * is 3.
     */
    public static int computeMinImageSampleSize(ImageSize srcSize) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = maxBitmapSize.getWidth();
        final int targetHeight = maxBitmapSize.getHeight();

        final int widthScale = (int) Math.ceil((float) srcWidth / targetWidth);
        final int heightScale = (int) Math.ceil((float) srcHeight / targetHeight);

        return Math.max(widthScale, heightScale);    // max
    }

    /**
     * @param srcWidth      Source image width
     * @param srcHeight     Source image height
     * @param scale         Computed scale
     * @param powerOf2Scale Power of 2 scale
     * @return Computed scale for source image size in order the scaled image isn't greater than max
     * acceptable bitmap size
     * @see android.graphics.Bitmap
     */
    private static int considerMaxTextureSize(int srcWidth, int srcHeight, int scale, boolean powerOf2Scale) {
        final int maxWidth = maxBitmapSize.getWidth();
        final int maxHeight = maxBitmapSize.getHeight();

        // Example with a 2048 limit: an 8192x4096 source at scale 2 is 4096 wide, which is too
        // wide. Power-of-2 steps to 4 and stops at 2048; linear stepping goes 3, then 4, and also
        // stops at 4.
        while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }


    private static void defineImageSizeAndRotation(InputStream imageStream, ImageDecodingInfo decodingInfo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header and allocates no pixels, which is why the
        // stream must be rewound afterwards.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);

        int width = options.outWidth;
        int height = options.outHeight;
        decodingInfo.setImageSize(new ImageSize(width, height));
        // When no target size is given, the image's own size is used, so the scale is computed
        // against the full image.
        if (decodingInfo.getTargetSize().getWidth() <= 0 || decodingInfo.getTargetSize().getHeight() <= 0) {
            LiveLog.d("ImageLoadUtils", "defineImageSizeAndRotation "+options.outWidth+ " x "+options.outHeight);
            decodingInfo.getTargetSize().setWidth(options.outWidth);
            decodingInfo.getTargetSize().setHeight(options.outHeight);
        }
    }

    public static Drawable getBitmapDrawable(Context context, ImageDecodingInfo decodingInfo) {
        InputStream imageStream = getStreamFromDrawable(context, decodingInfo.getResourceId());
        if (imageStream == null) {
            return null;
        }
        Bitmap decodedBitmap = null;
        try {
            ImageLoadUtils.defineImageSizeAndRotation(imageStream, decodingInfo);
            // The bounds pass consumed the stream, so it is rewound or reopened before the real
            // decode.
            imageStream = resetStream(imageStream, context, decodingInfo.getResourceId());
            BitmapFactory.Options decodingOptions = prepareDecodingOptions(decodingInfo.getImageSize(), decodingInfo);
            try {
                decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
            } catch (OutOfMemoryError error) {
                imageStream = resetStream(imageStream, context, decodingInfo.getResourceId());
                // When memory runs out, the decode is retried once from a fresh stream with the
                // sample size raised by one. A second failure leaves the bitmap null.
                decodingOptions.inSampleSize++;
                try {
                    decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
                } catch (OutOfMemoryError e) {
                }
            }

        } finally {
            IOUtils.closeStream(imageStream);
        }

        if (decodedBitmap == null) {
            return null;
        } else {
            Drawable displayDrawable = new BitmapDrawable(context.getResources(), decodedBitmap);
            return displayDrawable;
        }
    }

    private static InputStream getStreamFromDrawable(Context context, int resourceId) {
        try {
            return context.getResources().openRawResource(resourceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    private static BitmapFactory.Options prepareDecodingOptions(ImageSize imageSize, ImageDecodingInfo decodingInfo) {
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        int scale;
        if (scaleType == ImageScaleType.NONE) {
            scale = 1;
        } else if (scaleType == ImageScaleType.NONE_SAFE) {
            // NONE_SAFE keeps the full size unless the image exceeds the texture limit.
            scale = computeMinImageSampleSize(imageSize);
        } else {
            ImageSize targetSize = decodingInfo.getTargetSize();
            boolean powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2;
            scale = computeImageSampleSize(imageSize, targetSize, decodingInfo.getViewScaleType(), powerOf2);
        }
        if (scale > 1) {
            LiveLog.d("ImageLoadUtils", "original image" +imageSize.toString()+" to "+imageSize.scaleDown(scale).toString()+" (scale = "+scale+")");
        }
        // The sample size is written into the options object held by the decoding info, so that
        // object still carries it after this call.
        BitmapFactory.Options decodingOptions = decodingInfo.getDecodingOptions();
        decodingOptions.inSampleSize = scale;
        return decodingOptions;
    }

    private static InputStream resetStream(InputStream imageStream, Context context, int resId) {
        // Rewinding is tried first. If it is unsupported or fails, the old stream is closed and
        // the resource is opened again, which may return null.
        if (imageStream.markSupported()) {
            try {
                imageStream.reset();
                return imageStream;
            } catch (IOException ignored) {
            }
        }
        IOUtils.closeStream(imageStream);
        return getStreamFromDrawable(context, resId);
    }

}
