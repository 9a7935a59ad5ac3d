package com.sybelio.view.toast;

import android.content.Context;
import android.widget.Toast;

import com.sybelio.utils.ContextProvider;

/**
 * The app's short toast, shown with BaseToast's layout. getCustomToast reuses one toast, sets its
 * text and returns it; the caller calls show().
 */
public class YQZYToast extends BaseToast {

    public YQZYToast(Context context) {
        super(context);
    }

    public static YQZYToast getCustomToast(String text) {
        return getCustomToast(text, false);
    }

    public static YQZYToast getCustomToast(String text, boolean centerInScreen) {
        return (YQZYToast) getCustomToast(ContextProvider.getApplicationContext(), text,
                Toast.LENGTH_SHORT, centerInScreen, YQZYToast.class);
    }

    public static YQZYToast getCustomToast(int textId) {
        return getCustomToast(textId, false);
    }

    public static YQZYToast getCustomToast(int textId, boolean centerInScreen) {
        return (YQZYToast) getCustomToast(ContextProvider.getApplicationContext(), textId,
                Toast.LENGTH_SHORT, centerInScreen, YQZYToast.class);
    }
}
