/*
 * Measures the soft keyboard height with a transparent popup window that has zero width and full
 * height and resizes with the keyboard. The popup is attached to the activity's content view. On
 * every layout pass of the popup's content, the code checks that the activity is alive and that
 * the keyboard is not disabled. It then takes the real screen height from prepare() as the
 * reference bottom and subtracts the bottom of the visible frame. A changed result goes to the
 * observer as open or closed. start() must run after onResume to show the popup, and close()
 * detaches everything.
 */
package com.sybelio.library.liveroom.support.widget.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;

/**
 * The keyboard height provider, this provider will just provide the height of
 * keyboard.
 */
public class KeyboardHeightProvider extends PopupWindow {

    /**
     * the keyboard height observer
     */
    private KeyboardHeightObserver                     observer;
    /**
     * Reference bottom in pixels; it stays -1 until prepare() runs in landscape, and
     * handleOnGlobalLayout reports nothing while it is at or below zero.
     */
    private int                                        positionY        = -1;
    /**
     * Last height sent to the observer; starting at 0 means a first measured height of 0 produces
     * no callback.
     */
    private int                                        keyboardHeight   = 0;

    /** The view that is used to calculate the keyboard height */
    private View                                       popupView;

    /** The parent view */
    private View                                       parentView;

    private Activity                                   activity;

    /**
     * When the content view is missing, the constructor returns before the layout listener is
     * registered, so this instance never reports anything.
     */
    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        popupView = new LinearLayout(activity);
        popupView.setBackgroundColor(Color.TRANSPARENT);
        this.setContentView(popupView);

        // ADJUST_RESIZE makes the popup's window shrink above the keyboard, which is what moves
        // the visible frame's bottom edge that is measured later.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        if (isViewInviladate(parentView)) {
            return;
        }

        // Zero width keeps the popup from covering the content, while full height lets its frame
        // span the whole screen.
        this.setWidth(0);
        this.setHeight(LayoutParams.MATCH_PARENT);

        // Fires on every layout of the popup view, including the relayout caused by the keyboard
        // resizing the window.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (!isViewInviladate(KeyboardHeightProvider.this.parentView)) {
                    KeyboardHeightProvider.this.handleOnGlobalLayout();
                }
            }
        });
    }

    /**
     * Example: in landscape with a real height of 1080, a visible frame bottom of 620 gives 460
     * (reported as open), and a bottom of 1080 gives 0 (reported as closed).
     */
    private void handleOnGlobalLayout() {
        boolean isInviladate = isActivityInviladate(activity);
        if (isInviladate) {
            return;
        }

        if (isViewInviladate(popupView)) {
            return;
        }

        if (LiveRoomLibraryConfig.SESSION_CONFIG.isDisableKeyBoard()) {
            return;
        }

        CourseLifeCycleData sessionData = LifecycleDataHelper.getSessionData(activity);
        if (sessionData != null && sessionData.supportDisableKeyBoardV2()) {
            if (CourseFeatureManager.withOwner(activity).isDisableKeyBoard()) {
                return;
            }
        }

        // The boolean result is ignored; only the positionY that prepare() may have set is used.
        prepare();

        if (this.positionY <= 0) {
            return;
        }

        Rect rect = new Rect();

        popupView.getWindowVisibleDisplayFrame(rect);
        // Empty or inverted frames are skipped instead of producing a huge or negative height.
        if (rect.bottom <= 0) {
            return;
        }

        if (rect.top >= rect.bottom) {
            return;
        }

        LiveLog.d("KHP",
                "handleOnGlobalLayout y:" + this.positionY + " in rect: " + rect.left + " " + rect.top + " "
                        + rect.right + " " + rect.bottom);
        int newHeight = this.positionY - rect.bottom;
        onKeyboardHeightChanged(newHeight);
    }

    public static boolean isActivityInviladate(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isViewInviladate(View view) {
        return view == null;
    }

    /**
     * Heights of 100 px or less count as closed, so small insets are not treated as a keyboard. A
     * callback fires only when the value differs from the last one: 0→460 reports show, 460 again
     * is ignored, and 460→0 reports hide. Note that 40→0 reports hide twice.
     */
    private void onKeyboardHeightChanged(int newKeyboardHeight) {
        if (newKeyboardHeight <= 100) {
            if (this.keyboardHeight != newKeyboardHeight) {
                this.keyboardHeight = newKeyboardHeight;
                LiveLog.d("KHP", "onKeyboardHeightChanged hide");
                onKeyboardHeightChanged(false, this.keyboardHeight);
            } else {
                LiveLog.d("KHP", "onKeyboardHeightChanged igron hide");
            }
        } else {
            if (this.keyboardHeight != newKeyboardHeight) {
                this.keyboardHeight = newKeyboardHeight;
                LiveLog.d("KHP", "onKeyboardHeightChanged show");
                onKeyboardHeightChanged(true, this.keyboardHeight);
            } else {
                LiveLog.d("KHP", "onKeyboardHeightChanged igron show");
            }
        }
    }

    /**
     * With activity null, later layout callbacks return at the first guard, and with observer
     * null, nothing is delivered.
     */
    public void close() {
        this.observer = null;
        this.activity = null;
        this.dismiss();
    }

    /**
     * Uses the real screen height as the reference bottom position in landscape.
     * Returns false in portrait or when the visible frame reaches below it.
     */
    public boolean prepare() {
        int windowWidth = SystemUtil.getWidth(activity);
        int windowHeight = SystemUtil.getRealHeight(activity);
        // Portrait returns before positionY is touched, so it keeps whatever value an earlier
        // landscape call gave it.
        if (windowWidth < windowHeight) {
            return false;
        }

        LiveLog.d("KHP", "handleOnGlobalLayout: " + positionY + " = " + windowHeight);

        // positionY is updated even when the check below returns false.
        this.positionY = windowHeight;
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        LiveLog.d("KHP", "handleOnGlobalLayout: " + windowHeight + "  ===? " + rect.bottom);

        if (rect.bottom > this.positionY) {
            return false;
        }

        LiveLog.d("KHP", "handleOnGlobalLayout: " + this.positionY);

        return true;
    }

    /**
     * Set the keyboard height observer to this provider. The observer will be
     * notified when the keyboard height has changed. For example when the
     * keyboard is opened or closed.
     * 
     * @param observer The observer to be added to this provider.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /**
     * Start the KeyboardHeightProvider, this must be called after the onResume
     * of the Activity. PopupWindows are not allowed to be registered before the
     * onResume has finished of the Activity.
     */
    public void start() {
        // parentView is looked up again because the content view may only be available by now.
        boolean isInviladate = isActivityInviladate(activity);
        if (isInviladate) {
            return;
        }

        parentView = activity.findViewById(android.R.id.content);
        if (isViewInviladate(parentView)) {
            return;
        }

        // The popup is shown once, and only after the content view is attached to a window
        // (non-null token); otherwise this quietly does nothing and can be called again later.
        if (!this.isShowing() && parentView.getWindowToken() != null) {
            this.setBackgroundDrawable(new ColorDrawable(0));
            this.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Events are dropped while no observer is set or after close().
     */
    private void onKeyboardHeightChanged(boolean open, int keyboardHeight) {
        if (observer != null)
            observer.onKeyboardHeightChanged(open, keyboardHeight);
    }
}
