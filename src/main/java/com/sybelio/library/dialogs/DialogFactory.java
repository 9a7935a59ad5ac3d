/*
 * Builds the app's alert dialogs and a single shared custom toast. The getAlertDialog overloads
 * only forward their arguments to CustomAlertDialog constructors. Every getCustomToast overload
 * funnels into one of two full variants, which keep one CustomToast in a static field and rebuild
 * it only when the layout or the centering changes; otherwise they reuse it and just reset its
 * text and duration. CustomToast inflates the given layout, writes text into the TextView it
 * finds, and declines to show itself when that text is empty.
 */
package com.sybelio.library.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.R;
import com.sybelio.utils.Utils;
import com.sybelio.view.dialogs.DialogPriority;

public final class DialogFactory {
    
    private DialogFactory() {
    }

    /**
     * The one toast handed out by every getCustomToast overload, so a new message replaces the
     * text of the toast already in use instead of stacking a second one; it is null until the
     * first call.
     */
    private static Toast sCustomToast;

    /**
     * Layout id the cached toast was built from (PARAM_NULL for the default layout), compared on
     * each call to decide whether the toast must be rebuilt.
     */
    private static int sCustomToastLayout;
    
    /**
     * Passed as layoutResId to select the default toast layout built by CustomToast(Context).
     */
    public static final int PARAM_NULL = 0;

    public static CustomAlertDialog getAlertDialog(Context context, String title, String messsage, DialogOnClickListener positiveClickListener, DialogOnClickListener neutralClickListener, boolean isCancelable) {
        return new CustomAlertDialog(context, title, messsage, positiveClickListener, neutralClickListener, isCancelable);
    }

    public static CustomAlertDialog getAlertDialog(Context context, String title, String messsage, DialogOnClickListener positiveClickListener, DialogOnClickListener neutralClickListener, boolean isCancelable, String positiveStr,
            String neutralStr) {
        return new CustomAlertDialog(context, title, messsage, positiveClickListener, neutralClickListener, isCancelable, positiveStr, neutralStr);
    }

    public static CustomAlertDialog getAlertDialog(Context context, String title, String messsage, boolean isCancelable, String positiveStr, String neutralStr, DialogPriority priority) {
        return new CustomAlertDialog(context, title, messsage, null, null, isCancelable, positiveStr, neutralStr, priority);
    }

    public static CustomAlertDialog getAlertDialog(Context context, String title, String message, boolean isCancelable) {
        return new CustomAlertDialog(context, title, message, isCancelable);
    }

    /**
     * The single string goes into the message position and the title is null, giving a cancelable
     * dialog with no title.
     */
    public static CustomAlertDialog getAlertDialog(Context context, String title) {
        return new CustomAlertDialog(context, null, title, true);
    }

    public static CustomAlertDialog getAlertDialog(Context context, String title, String messsage, DialogOnClickListener positiveClickListener, boolean isCancelable) {
        return new CustomAlertDialog(context, title, messsage, positiveClickListener, isCancelable);
    }
    
    public static CustomAlertDialog getAlertDialog(Context context, String title, String messsage, DialogOnClickListener positiveClickListener, boolean isCancelable, String positiveStr,
            String neutralStr) {
        return new CustomAlertDialog(context, title, messsage, positiveClickListener, null, isCancelable, positiveStr, neutralStr);
    }

    /**
     * These shorter overloads pass PARAM_NULL for both layout and TextView ids, so they use the
     * default layout, and they centre the toast unless told otherwise.
     */
    public static synchronized Toast getCustomToast(Context context, String text, int duration) {
        return getCustomToast(context, 0, 0, text, duration, true);
    }

    public static synchronized Toast getCustomToast(Context context, String text, int duration, boolean centered) {
        return getCustomToast(context, 0, 0, text, duration, centered);
    }

    public static synchronized Toast getCustomToast(Context context, int textResId, int duration) {
        return getCustomToast(context, 0, 0, textResId, duration, true);
    }

    public static synchronized Toast getCustomToast(Context context, int textResId, int duration, boolean centered) {
        return getCustomToast(context, 0, 0, textResId, duration, centered);
    }

    public static synchronized Toast getCustomToast(Context context, int layoutResId, int messageTextViewId, String text, int duration) {
        return getCustomToast(context, layoutResId, messageTextViewId, text, duration, true);
    }

    /**
     * Synchronized on the class because every overload reads and replaces the shared static toast.
     */
    public static synchronized Toast getCustomToast(Context context, int layoutResId, int messageTextViewId, String text, int duration, boolean centered) {
        // Rebuild when there is no toast, the layout differs, or the requested centering disagrees
        // with the current gravity; e.g. centered=true on a toast whose gravity is not CENTER
        // makes both sides true and forces a new toast.
        if (sCustomToast == null || sCustomToastLayout != layoutResId
                || centered == (sCustomToast.getGravity() != Gravity.CENTER)) {
            // With PARAM_NULL the messageTextViewId is ignored and the default layout with its own
            // message view is used.
            if (layoutResId != PARAM_NULL) {
                sCustomToast = new CustomToast(context.getApplicationContext(), layoutResId, messageTextViewId);
            } else {
                sCustomToast = new CustomToast(context.getApplicationContext());
            }
            // Recorded so the next call can reuse this toast when it asks for the same layout.
            sCustomToastLayout = layoutResId;
            // A non-centered toast keeps the platform's default gravity, which is what the
            // centering check above compares against.
            if (centered) {
                sCustomToast.setGravity(Gravity.CENTER, 0, 0);
            }
        }
        // Runs on both new and reused toasts, so the returned toast always carries this call's
        // text and duration.
        sCustomToast.setText(text);
        sCustomToast.setDuration(duration);
        return sCustomToast;
    }

    public static synchronized Toast getCustomToast(Context context, int layoutResId, int imageViewId, int imageResourceId, int messageTextViewId, String text, int duration,
            boolean centered) {
        // Reuse is keyed only on layout and centering, so a cached toast keeps the image it was
        // first built with even if a different image resource is passed.
        if (sCustomToast == null || sCustomToastLayout != layoutResId
                || centered == (sCustomToast.getGravity() != Gravity.CENTER)) {
            if (layoutResId != PARAM_NULL) {
                sCustomToast = new CustomToast(context.getApplicationContext(), layoutResId, imageViewId, imageResourceId, messageTextViewId);
            } else {
                sCustomToast = new CustomToast(context.getApplicationContext());
            }
            sCustomToastLayout = layoutResId;
            if (centered) {
                sCustomToast.setGravity(Gravity.CENTER, 0, 0);
            }
        }
        sCustomToast.setText(text);
        sCustomToast.setDuration(duration);
        return sCustomToast;
    }

    public static synchronized Toast getCustomToast(Context context, int layoutResId, int messageTextViewId, int textResId, int duration) {
        return getCustomToast(context, layoutResId, messageTextViewId, textResId, duration, true);
    }

    /**
     * A null context gives an empty string, and a failed lookup leaves the text empty after
     * printing the stack trace; CustomToast.show then skips empty text.
     */
    public static synchronized Toast getCustomToast(Context context, int layoutResId, int messageTextViewId, int textResId, int duration, boolean centered) {
        String text = "";
        try {
            text = context == null ? "" : context.getString(textResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCustomToast(context, layoutResId, messageTextViewId, text, duration, centered);
    }

    /**
     * Returns whichever toast was built last, or null if no getCustomToast variant has run yet.
     */
    public static Toast getCustomToast() {
        return sCustomToast;
    }

    /**
     * 警告框的点击回调
     */
    public interface DialogOnClickListener {
        void onClick();
    }

    /**
     * A Toast whose view is an inflated custom layout; the message and image fields are null when
     * the ids are not found in that layout.
     */
    public static class CustomToast extends Toast {

        LayoutInflater inflater;
        View toastLayout;
        ImageView image;
        TextView message;

        /**
         * Default layout and its message TextView.
         */
        public CustomToast(Context context) {
            this(context, R.layout.base_custom_toast, R.id.base_custom_toast_message_text);
        }

        public CustomToast(Context context, int layoutResId, int messageTextViewId) {
            super(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view is attached only when the toast shows it.
            toastLayout = inflater.inflate(layoutResId, null);
            message = (TextView) toastLayout.findViewById(messageTextViewId);
            setView(toastLayout);
        }

        public CustomToast(Context context, int layoutResId, int imageViewId, int imageResourceId, int messageTextViewId) {
            super(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastLayout = inflater.inflate(layoutResId, null);
            message = (TextView) toastLayout.findViewById(messageTextViewId);
            image = (ImageView) toastLayout.findViewById(imageViewId);
            // An imageResourceId of 0 leaves whatever image the layout itself declares.
            if (image != null && 0 != imageResourceId) {
                image.setImageResource(imageResourceId);
            }
            setView(toastLayout);
        }

        /**
         * Writes into the layout's message view; if no such view was found the text is silently
         * dropped.
         */
        @Override
        public void setText(CharSequence s) {
            if (message != null) {
                message.setText(s);
            }
        }

        @Override
        public void show() {
            // Shows when there is no message view at all, or when Utils.isStringEmpty reports the
            // message text as not empty.
            if(message == null || !Utils.isStringEmpty(message.getText().toString())){
                // toast内容不为空时才显示
                super.show();
            }

        }

    }
}
