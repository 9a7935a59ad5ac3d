package com.sybenor.sybenor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.sybenor.sybenor.R;

/**
 * Activity state checks and the phone dialer. A Context is unwrapped to the Activity it belongs
 * to; a null context counts as unusable, a context with no Activity (the application) as alive.
 */
public class ActivityUtils {

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && activity.isDestroyed();
    }

    public static boolean isActivityFinishing(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && activity.isFinishing();
    }

    /** True when the context is null or its Activity is finishing or destroyed. */
    public static boolean isFinishingOrDestroyed(Context context) {
        return isActivityFinishing(context) || isDestroyed(context);
    }

    public static boolean isActivityDestroyed(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isActivityUnusable(Context context) {
        return isFinishingOrDestroyed(context);
    }

    /**
     * Read as its one caller reads it (UseTimeAlarmHelper shows the reminder when this is false): true when the
     * context is null or its Activity is finishing or destroyed, false for an Activity that can show a dialog.
     */
    public static boolean isActivityAlive(Context context) {
        return isFinishingOrDestroyed(context);
    }

    public static boolean isFullScreen(Activity activity) {
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Opens the dialer with the number filled in (nothing is called without the user). */
    public static void callPhone(Context context, String phone) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void dialPhone(Context context, String phone) {
        callPhone(context, phone);
    }

    /**
     * Calls the customer-service line: the number given, or the app's own service number when none is given (the
     * Mine tab's 联系客服 dialog passes "").
     */
    public static void openCustomerService(Context context, String phone) {
        if (context != null && (phone == null || phone.trim().isEmpty())) {
            phone = context.getString(R.string.common_customer_phone_num);
        }
        callPhone(context, phone);
    }
}
