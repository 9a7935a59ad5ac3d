/*
 * Every text path ends in showToast(CharSequence) or showToastWithIcon, which drop empty text and
 * hand the toast to runOnMain. The context is looked up when the toast is built, and a null
 * context shows nothing. Resource ids are turned into text first, on the calling thread.
 */
package com.sybenor.sybenor.common.toast;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's short toasts. Callable from any thread: the toast is shown on the main thread.
 * Empty texts show nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context context() {
        // The running application, fetched at each use rather than held.
        return ActivityThread.currentApplication();
    }

    public static void show(CharSequence msg) {
        showToast(msg);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showShort(CharSequence msg) {
        showToast(msg);
    }

    public static void showToast(int resId) {
        Context context = context();
        if (context != null) {
            showToast(context.getText(resId));
        }
    }

    public static void showToast(final CharSequence msg) {
        // TextUtils.isEmpty covers both null and length 0.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(() -> {
            Context context = context();
            if (context != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A centred toast with the icon above the text. */
    public static void showToastWithIcon(final CharSequence msg, final int iconRes) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(() -> {
            Context context = context();
            if (context == null) {
                return;
            }
            // Sizes below are dp times density: at density 3 the padding is 48 px and the icon gap
            // 24 px.
            float density = context.getResources().getDisplayMetrics().density;
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            // The icon sits above the text; an iconRes of 0 shows no icon.
            text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            text.setCompoundDrawablePadding((int) (8 * density));
            int pad = (int) (16 * density);
            text.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            // Black at alpha 0xCC (204 of 255, about 80%).
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            text.setBackground(background);
            Toast toast = new Toast(context);
            toast.setView(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast is built before the call returns; from other threads it is
        // posted to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
