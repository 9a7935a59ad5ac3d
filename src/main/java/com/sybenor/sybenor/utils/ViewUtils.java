/*
 * Small helpers for common view changes: margins, width, backgrounds and text, plus a looping
 * shake animation and a fast-click guard. startShake and stopAnimation share the view's default
 * tag, which holds the running ObjectAnimator between the two calls. isClickTooFast keeps its
 * timestamp under the separate R.id.clickLimit key.
 */
package com.sybenor.sybenor.utils;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenor.sybenor.R;

public class ViewUtils {
	 /**
     * 停止View上的动画
     */
    public static void stopAnimation(View v) {
        // Only a tag holding an ObjectAnimator, as startShake sets, is treated as an animation;
        // other tags are left alone.
        if (v != null
                && v.getTag() instanceof ObjectAnimator) {
            ObjectAnimator animator = (ObjectAnimator) v
                    .getTag();
            if (animator != null) {
                animator.cancel();
            }
            // Drops the hardware layer that startShake enabled and frees the tag so startShake can
            // run again.
            v.setLayerType(View.LAYER_TYPE_NONE, null);
            v.setTag(null);
        }
    }

    /**
     * Any failure, such as a null view, is swallowed without logging.
     */
    public static void setBackgroundBitmap(View v, Bitmap b) {
        try {
            v.setBackground(new BitmapDrawable(b));
        } catch (Throwable e) {
        }
    }

    public static void setBackgroundResourceId(View v, int id) {
        try {
            v.setBackgroundResource(id);
        } catch (Throwable e) {
        }
    }

    public static void setImageResourceId(ImageView imageView, int id) {
        try {
            imageView.setImageResource(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Views that are not TextViews are ignored.
     */
    public static void setTextSafely(View v, CharSequence text) {
        try {
            if (v == null) {
                return;
            }
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when this call comes less than intervalTime ms after the previous call on the same
     * view. The first call compares against 0 and passes. The timestamp is stored on every call,
     * rejected ones included, so with 500 ms, taps 300 ms apart are all rejected after the first.
     * Math.abs covers a clock set backwards, and any error gives false.
     */
    public static boolean isClickTooFast(View v, long intervalTime) {
        try {
            Object preTimeObj = v.getTag(R.id.clickLimit);
            long preTime = 0L;
            if (preTimeObj != null) {
                preTime = (Long) preTimeObj;
            }
            long currentTime = System.currentTimeMillis();
            v.setTag(R.id.clickLimit, currentTime);
            long offset = Math.abs(currentTime - preTime);

            if (offset < intervalTime) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }

        return false;
    }

    public static void startShake(View v) {
        // Any existing tag blocks the start, so startShake does not stack a second animator on a
        // view.
        if (v == null || v.getTag() != null) {
            return;
        }
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Moves the view between -3 and 3 pixels vertically over each 1000 ms cycle. A repeat
        // count of -1 loops until stopAnimation cancels it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v,
                "translationY", -3, 3, -3);
        anim.setDuration(1000);
        anim.setRepeatCount(-1);
        anim.start();
        v.setTag(anim);
    }

    /**
     * The layout params must be MarginLayoutParams or the cast throws; only the named margin
     * changes, and the same holds for the right and top variants.
     */
    public static void setLeftMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(margin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    public static void setRightMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, margin, lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    public static void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(lp.leftMargin, margin, lp.rightMargin, lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    /**
     * Takes a width in pixels or a LayoutParams constant; a null view or a view without layout
     * params is ignored.
     */
    public static void setWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }
}
