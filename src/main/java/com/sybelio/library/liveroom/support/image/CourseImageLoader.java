/*
 * Supplies drawables from resources and holds the single image-loading adapter the library uses.
 * The adapter starts as a do-nothing implementation, and register swaps in a real one only once,
 * so later registrations are ignored. The getDrawableCompat overloads first try a reduced-quality
 * or downsampled bitmap decode and fall back to an ordinary resource lookup when that yields null.
 * Adapters use the validity checks to skip loads for finished contexts.
 */
package com.sybelio.library.liveroom.support.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import java.io.InputStream;

public class CourseImageLoader {

    /**
     * Replaced at most once, by register. Until then every load call does nothing.
     */
    static CourseImageAdapter imageSupport = new CourseImageSupportNull();

    public static Drawable getBitmapDrawable(Context context, int res) {
        Drawable result = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // ARGB_4444 uses two bytes per pixel instead of four, halving memory at the cost of
            // colour depth.
            option.inPreferredConfig = Bitmap.Config.ARGB_4444;
            option.inPurgeable = true;
            option.inInputShareable = true;
            try (InputStream is = context.getResources().openRawResource(res)) {
                Bitmap bitmapImg = BitmapFactory.decodeStream(is, null, option);
                if (bitmapImg != null) {
                    result = new BitmapDrawable(context.getResources(), bitmapImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return result;
    }

    public static Drawable getDrawable(Context context, int res) {
        Drawable result = null;
        try {
            result = ResourcesCompat.getDrawable(context.getResources(), res, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return result;
    }


    public static Drawable getDrawableCompat(Context context, int res) {
        Drawable result = getBitmapDrawable(context, res);
        if (result == null) {
            result = getDrawable(context, res);
        }
        return result;
    }

    public static CourseImageAdapter getImageSupport() {
        return imageSupport;
    }

    public static boolean isActivityInviladate(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        if (activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Only an Activity can be judged valid. Any other non-null context, such as an application
     * context, counts as invalid.
     */
    public static boolean isContextInviladate(Context context) {
        if (context == null) {
            return true;
        }
        boolean result = true;
        if (context instanceof Activity) {
            result = isActivityInviladate((Activity) context);
        }
        return result;
    }


    public static void register(Class clz) {
        // Only the first successful registration takes effect; once a real adapter is installed,
        // further calls return at once.
        if (!(imageSupport instanceof CourseImageSupportNull)) {
            return;
        }
        try {
            CourseImageAdapter adapter = (CourseImageAdapter) clz.newInstance();
            // load runs before the adapter is installed. If it or the constructor throws, the
            // catch below leaves the current adapter in place.
            adapter.load();
            imageSupport = adapter;
            StringBuilder builder = new StringBuilder();
            builder.append("加载成功图片处理工具:").append(clz.getName());
        } catch (Exception | Error e) {

        }
    }

    public static Drawable getDrawableCompat(ImageView view, int res) {
        ImageSize imageSize = new ImageSize(view.getWidth(), view.getHeight());
        // Before layout the view reports a size of 0, so the layout params are used instead. These
        // are negative for match_parent or wrap_content, and the decoder then replaces them with
        // the image's own size.
        if (imageSize.getWidth() == 0 || imageSize.getHeight() == 0) {
            imageSize = new ImageSize(view.getLayoutParams().width, view.getLayoutParams().height);
        }
        ImageDecodingInfo imageDecodingInfo = new ImageDecodingInfo(imageSize, ImageScaleType.IN_SAMPLE_POWER_OF_2, ViewScaleType.fromImageView(view), res);
        Drawable result = ImageLoadUtils.getBitmapDrawable(view.getContext(), imageDecodingInfo);
        if (result == null) {
            result = getDrawable(view.getContext(), res);
        }
        return result;
    }

    public static Drawable getDrawableCompat(View view, int res) {
        ImageSize imageSize = new ImageSize(view.getWidth(), view.getHeight());
        if (imageSize.getWidth() == 0 || imageSize.getHeight() == 0) {
            imageSize = new ImageSize(view.getLayoutParams().width, view.getLayoutParams().height);
        }
        // A plain View has no scale type, so FIT_INSIDE is always used here.
        ImageDecodingInfo imageDecodingInfo = new ImageDecodingInfo(imageSize, ImageScaleType.IN_SAMPLE_POWER_OF_2, ViewScaleType.FIT_INSIDE, res);
        Drawable result = ImageLoadUtils.getBitmapDrawable(view.getContext(), imageDecodingInfo);
        if (result == null) {
            result = getDrawable(view.getContext(), res);
        }
        return result;
    }
}
