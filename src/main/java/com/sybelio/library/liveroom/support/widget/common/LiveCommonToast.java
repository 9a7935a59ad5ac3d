/*
 * A toast whose view is an inflated layout with one text line and an optional image. Static
 * factories reuse one cached instance for text-only toasts and another for image toasts. The
 * factories are synchronized and rebuild a cached toast only when none exists or the requested
 * centering differs from its current gravity; otherwise they just replace its text and duration
 * (and, for the image toast, its image).
 * show() and setText() work on the layout's own text line rather than the platform's default
 * message view.
 */
package com.sybelio.library.liveroom.support.widget.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.Utils;

/**
 * 通用Toast
 */

public class LiveCommonToast extends Toast {

    /**
     * Both caches are built from the application context, so a cached toast keeps no reference to
     * the calling Activity.
     */
    private static Toast sCustomToast;
    private static LiveCommonToast sCustomImgToast;

    public TextView message;
    public ImageView image;
    public View toastLayout;

    public LiveCommonToast(Context context, int resId) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        toastLayout = inflater.inflate(R.layout.live_voice_error_toast, null, false);
        message = (TextView) toastLayout.findViewById(R.id.live_voice_error_line_1);
        image = (ImageView) toastLayout.findViewById(R.id.live_voice_error_img);
        // A resId of 0 means no image, and the image view is then GONE; the text-only factory
        // always passes 0.
        setImage(resId);
        setView(toastLayout);
    }

    private void setImage(int resId) {
        if (image != null && resId != 0) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(resId);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    public static synchronized Toast getCustomToast(Context context, String message, int duration) {
        return getCustomToast(context, message, duration, true);
    }

    public static synchronized Toast getCustomToast(Context context, int message, int duration) {
        return getCustomToast(context, message, duration, true);
    }

    public static synchronized Toast getCustomToast(Context context, int message, int duration,
                                                    boolean isCenter) {
        // If the context is null or the resource lookup fails, the failure is logged and the
        // message stays empty. show() then suppresses the toast.
        String msgText = "";
        if (context != null) {
            try {
                msgText = context.getString(message);
            } catch (Exception e) {
                YrLogger.e("DialogFactory", "getCustomToast by resId error !");
                e.printStackTrace();
            }
        }
        return getCustomToast(context, msgText, duration, isCenter);
    }

    public static synchronized Toast getCustomToast(Context context, String message, int duration,
                                                    boolean isCenter) {
        // The toast is rebuilt when the cached gravity does not match the request. Example: the
        // cached toast is centered and the call passes isCenter=false, so false != true and a new
        // toast is built with default gravity. A second centered call on a centered cache gives
        // true == true, so the toast is reused.
        if (sCustomToast == null
                || (isCenter != (sCustomToast.getGravity() == Gravity.CENTER))) {
            sCustomToast = new LiveCommonToast(context.getApplicationContext(), 0);
            if (isCenter) {
                sCustomToast.setGravity(Gravity.CENTER, 0, 0);
            }
        }
        sCustomToast.setText(message);
        sCustomToast.setDuration(duration);
        return sCustomToast;
    }

    public static synchronized LiveCommonToast getCustomToast(Context context, int drawableId, String message, int duration, boolean isCenter) {
        if (sCustomImgToast == null
                || (isCenter != (sCustomImgToast.getGravity() == Gravity.CENTER))) {
            // The toast is built only when none exists or the centering differs. A later call with
            // the same centering reuses it and replaces its image, text and duration.
            sCustomImgToast = new LiveCommonToast(context.getApplicationContext(), drawableId);
            if (isCenter) {
                sCustomImgToast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            sCustomImgToast.setImage(drawableId);
        }
        sCustomImgToast.setText(message);
        sCustomImgToast.setDuration(duration);
        return sCustomImgToast;
    }

    @Override
    public void show() {
        //过滤掉文案为空的情况，否则会出现空白Toast弹出现象
        if (!Utils.isStringEmpty(this.message.getText().toString())) {
            super.show();
        }
    }

    @Override
    public void setText(CharSequence s) {
        if (message != null) {
            message.setText(s);
        }
    }
}
