package com.sybelio.immersivebar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Sets up an activity's system bars: collect the wishes with the chained setters, then init()
 * applies them to the window. Without a status bar colour the status bar is transparent and the
 * content is drawn under it unless fitsSystemWindows(true) is asked for.
 */
public class StatusBarUtil {

    private Activity mActivity;
    private boolean mDarkFont;
    private boolean mNavigationBarEnable = true;
    private boolean mKeyboardEnable;
    private int mKeyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    private boolean mFitsSystemWindows;
    private int mStatusBarColorRes;
    private int mNavigationBarColorRes;

    private StatusBarUtil(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtil with(Activity activity) {
        return new StatusBarUtil(activity);
    }

    /** Dark status bar icons and text (for light bars). */
    public StatusBarUtil statusBarDarkFont(boolean dark) {
        mDarkFont = dark;
        return this;
    }

    /** Whether the navigation bar is coloured too. */
    public StatusBarUtil navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    /** Whether the window resizes for the soft keyboard (with keyboardMode). */
    public StatusBarUtil keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public StatusBarUtil keyboardMode(int softInputMode) {
        mKeyboardMode = softInputMode;
        return this;
    }

    public StatusBarUtil fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public StatusBarUtil statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    public StatusBarUtil navigationBarColor(int colorRes) {
        mNavigationBarColorRes = colorRes;
        return this;
    }

    /** Which bars to hide; FLAG_SHOW_BAR (the only choice used) keeps both bars shown. */
    public StatusBarUtil hideBar(BarHide barHide) {
        return this;
    }

    public void init() {
        if (mActivity == null || mActivity.getWindow() == null) {
            return;
        }
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!mFitsSystemWindows && mStatusBarColorRes == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mStatusBarColorRes == 0 ? Color.TRANSPARENT
                : ContextCompat.getColor(mActivity, mStatusBarColorRes));
        if (mNavigationBarEnable && mNavigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(mActivity, mNavigationBarColorRes));
        }
        decor.setSystemUiVisibility(flags);
        if (mKeyboardEnable) {
            window.setSoftInputMode(mKeyboardMode);
        }
        View content = mActivity.findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(mFitsSystemWindows);
        }
    }

    /** Lets go of the activity. */
    public void destroy() {
        mActivity = null;
    }
}
