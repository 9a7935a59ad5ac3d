/*
 * Builds toasts that show a custom inflated layout and hands out one shared instance through
 * synchronized static factories. The factories reuse that instance unless it is missing, the
 * platform is API 30 or later, or the requested centering differs from its gravity. Each new toast
 * reaches through reflection into the Toast's internal object and wraps its handler, so
 * window-related runtime exceptions during display are logged instead of propagating. show()
 * catches the same exceptions itself. Wherever such an exception is swallowed, clearCustomToast
 * drops the shared instance so the next factory call builds a fresh one.
 */
package com.sybelio.view.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.framework.R;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class BaseToast extends Toast {
    private static final String TAG = "BaseToast";
    private static final String WINDOW_NOT_ATTACHED = "not attached to window manager";

    /**
     * Reflection handles for Toast's private mTN field and for that object's mHandler field,
     * resolved once in the static block; either stays null if lookup fails, and hook() then does
     * nothing.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Any lookup or access failure is swallowed, so loading this class never fails because of
        // it.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Throwable ignore) {

        }
    }

    public TextView message;
    public View toastLayout;
    protected Context mContext;

    /**
     * Shared toast reused across factory calls; every method that reads or writes it is static
     * synchronized, so access is guarded by the class monitor.
     */
    private static Toast sCustomToast;

    /**
     * hook runs before initView, on the internal object created by the super constructor, so the
     * wrapper is in place before any show.
     */
    public BaseToast(Context context) {
        super(context);

        hook(this);
        this.mContext = context;
        initView();
        setView(toastLayout);
    }

    public static synchronized Toast getCustomToast(final Context context, final int textId,
                                                    final int duration, final boolean centerInScreen) {
        // A null context or a bad resource id leaves the text empty, and show() checks the text
        // with Utils.isStringEmpty before displaying.
        String text = "";
        try {
            text = null != context ? context.getString(textId) : "";
        } catch (Exception e) {
            YrLogger.e("DialogFactory", "getCustomToast by resId error !");
            e.printStackTrace();
        }
        return getCustomToast(context, text, duration, centerInScreen);
    }

    public static synchronized Toast getCustomToast(final Context context, final String text,
                                                    final int duration, final boolean centerInScreen) {
        return getCustomToast(context, text, duration, centerInScreen, BaseToast.class);
    }

    public static synchronized Toast getCustomToast(final Context context, final int textId,
                                                    final int duration, final boolean centerInScreen,final Class superClass) {
        String text = "";
        try {
            text = null != context ? context.getString(textId) : "";
        } catch (Exception e) {
            YrLogger.e("DialogFactory", "getCustomToast by resId error !");
            e.printStackTrace();
        }
        return getCustomToast(context, text, duration, centerInScreen, superClass);
    }

    public static synchronized Toast getCustomToast(final Context context, final String text,
                                                    final int duration, final boolean centerInScreen, final Class superClass) {

        // Example: the cached toast has gravity CENTER and centerInScreen is false, so the
        // comparison differs and a new toast with default gravity is built; on API 30 or later a
        // new toast is built on every call.
        if (sCustomToast == null || Build.VERSION.SDK_INT >= 30 || centerInScreen != (sCustomToast.getGravity() == Gravity.CENTER)) {
            // Both branches of createCustomToast call getApplicationContext on the context, so a
            // null context throws here.
            sCustomToast = createCustomToast(context,superClass);

            if (centerInScreen) {
                sCustomToast.setGravity(Gravity.CENTER, 0, 0);
            }
        }

        // Goes through the setText override below, which writes into the layout's message view.
        sCustomToast.setText(text);
        sCustomToast.setDuration(duration);

        return sCustomToast;
    }

    /**
     * getConstructor finds only a public constructor taking a Context; a missing one, a failing
     * constructor or a class that is not a Toast all land in the catch and fall back to BaseToast.
     * The application context is passed, so the static cache refers to it rather than to the
     * caller's context.
     */
    private static Toast createCustomToast(final Context context,final Class superClass) {
        try {
            Constructor constructor = superClass.getConstructor(Context.class);
            constructor.setAccessible(true);
             return (Toast) constructor.newInstance(context.getApplicationContext());
        } catch (Exception e) {
            return new BaseToast(context.getApplicationContext());
        }
    }

    /**
     * Clears only when the failing toast is the cached one, or when null because its weak
     * reference was cleared; a failure in an older instance leaves a newer cached toast in place.
     */
    private static synchronized void clearCustomToast(Toast toast) {
        if (toast == null || sCustomToast == toast) {
            sCustomToast = null;
        }
    }

    public void initView() {
        toastLayout = LayoutInflater.from(mContext).inflate(R.layout.franework_custom_toast, null, false);
        message = (TextView) toastLayout.findViewById(R.id.framework_custom_toast_message_text);

    }

    @Override
    public void setText(CharSequence s) {
        // message is null if the layout lacks that id or a subclass's initView does not set it;
        // the text is then dropped.
        if (null != message) {
            message.setText(s);
        }
    }

    @Override
    public void show() {
        // Empty message text suppresses display; a toast without a message view always shows.
        try {
            if (null != message) {
                if (!Utils.isStringEmpty(message.getText().toString())) {
                    super.show();
                }
            } else {
                super.show();
            }
        } catch (RuntimeException e) {
            // Only window exceptions are swallowed here; any other RuntimeException is rethrown to
            // the caller.
            if (isToastWindowException(e)) {
                clearCustomToast(this);
                YrLogger.e(TAG, "ignore toast window exception: " + e.getMessage());
            } else {
                throw e;
            }
        }
    }

    /**
     * Replaces the internal object's handler with a wrapper that delegates to the original; any
     * reflection failure leaves the toast unhooked.
     */
    private void hook(Toast toast) {
        try {
            if (sField_TN != null && sField_TN_Handler != null) {
                Object tn = sField_TN.get(toast);
                Handler originHandler = (Handler) sField_TN_Handler.get(tn);
                sField_TN_Handler.set(tn, new SafelyHandlerWrapper(originHandler, toast));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * BadTokenException always counts; IllegalArgumentException counts only when its message
     * contains the not-attached text.
     */
    private static boolean isToastWindowException(Throwable throwable) {
        if (throwable instanceof WindowManager.BadTokenException) {
            return true;
        } else if (throwable instanceof IllegalArgumentException) {
            String msg = throwable.getMessage();
            return msg != null && msg.contains(WINDOW_NOT_ATTACHED);
        } else {
            return false;
        }
    }

    /**
     * Holds the original handler and a weak reference to the toast, so the wrapper does not keep
     * the toast reachable.
     */
    static class SafelyHandlerWrapper extends Handler {
        private Handler impl;
        private WeakReference<Toast> toastRef;

        SafelyHandlerWrapper(Handler impl, Toast toast) {
            this.impl = impl;
            this.toastRef = new WeakReference<Toast>(toast);
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Catches runtime exceptions from the whole dispatch, including posted callbacks;
                // window exceptions are logged and clear the cache, and other runtime exceptions
                // are caught as well and not rethrown.
                super.dispatchMessage(msg);
            } catch (RuntimeException e) {
                if (isToastWindowException(e)) {
                    clearCustomToast(toastRef.get());
                    YrLogger.e(TAG, "ignore toast dispatch exception: " + e.getMessage());
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // super.dispatchMessage routes messages without a callback here, and they go to
                // the original handler; BadTokenException is handled first, other window
                // exceptions are logged, and anything else is printed and not rethrown.
                impl.handleMessage(msg);
            } catch (WindowManager.BadTokenException badToken) {
                clearCustomToast(toastRef.get());
                YrLogger.e(TAG, "ignore toast bad token exception: " + badToken.getMessage());
            } catch (Exception e) {
                if (isToastWindowException(e)) {
                    clearCustomToast(toastRef.get());
                    YrLogger.e(TAG, "ignore toast window exception: " + e.getMessage());
                } else {
                    e.printStackTrace();
                }
            }
        }
    }
}
