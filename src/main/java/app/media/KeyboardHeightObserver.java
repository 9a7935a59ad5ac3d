/*
 * Detects the soft keyboard appearing and disappearing by listening to global layout passes on a
 * view and comparing the view's size with the window's visible display frame. Each pass computes
 * how much of the view is covered, along its height or width depending on the mode. The listener
 * is called only on a change between hidden and shown, which is tracked in keyboardShowing. The
 * static attach methods build an observer and register it on the view's ViewTreeObserver; the
 * constructor alone registers nothing.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sybenor.sybenor.common.titlebar.DisplayUtils;

/**
 * 键盘显示和隐藏监听器
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Selects the axis onGlobalLayout compares. Any other value leaves the difference at 0, so the
     * keyboard is always treated as hidden.
     */
    public static final int MODE_HEIGHT = 1;
    public static final int MODE_WIDTH = 2;
    private View view;
    private int mode;
    private Rect visibleFrame;
    /**
     * Starts false, so a first layout with no keyboard fires no callback.
     */
    private boolean keyboardShowing = false;
    private KeyboardListener listener;


    public KeyboardHeightObserver(View view, int mode) {
        this.view = view;
        this.mode = mode;
        this.visibleFrame = new Rect();
    }

    public static KeyboardHeightObserver attachToActivity(Activity activity) {
        // android.R.id.content is the activity's content root, so the comparison covers the whole
        // content area.
        return KeyboardHeightObserver.attachToViewWithMode(activity.findViewById(android.R.id.content), MODE_HEIGHT);
    }

    public static KeyboardHeightObserver attachToActivityWithMode(Activity activity, int mode) {
        return KeyboardHeightObserver.attachToViewWithMode(activity.findViewById(android.R.id.content), mode);
    }

    public static KeyboardHeightObserver attachToView(View view) {
        return KeyboardHeightObserver.attachToViewWithMode(view, MODE_HEIGHT);
    }

    public static KeyboardHeightObserver attachToViewWithMode(View view, int mode) {
        KeyboardHeightObserver keyboardHeightObserver = new KeyboardHeightObserver(view, mode);
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardHeightObserver);
        return keyboardHeightObserver;
    }

    /**
     * May be set after attaching. Transitions that happen while it is null still update
     * keyboardShowing but are not delivered, so a later listener hears only later changes.
     */
    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        visibleFrame.setEmpty();
        view.getWindowVisibleDisplayFrame(visibleFrame);
        int heightDiff = 0;
        switch (mode) {
            case MODE_HEIGHT:
                // Example: a view 2000 high with a visible frame from 80 to 1200 gives 2000 - 1120
                // = 880 covered pixels.
                heightDiff = view.getHeight() - (visibleFrame.bottom - visibleFrame.top);
                break;
            case MODE_WIDTH:
                heightDiff = view.getWidth() - (visibleFrame.right - visibleFrame.left);
                break;
        }
        // 0 without a bottom navigation bar.
        int navigationBar = DisplayUtils.getNavigationBarHeight(view.getContext());
        // Shown is reported only when the difference is positive and at least two navigation bar
        // heights. For example, a bar of 120 gives 240 or more. Without a navigation bar any
        // positive difference counts as shown.
        if (heightDiff > 0 && heightDiff >= navigationBar * 2) {
            if (!keyboardShowing) {
                if (listener != null) {
                    listener.onKeyboardShown(mode, heightDiff);
                }
            }
            keyboardShowing = true;
        } else {
            if (keyboardShowing) {
                if (listener != null) {
                    listener.onKeyboardHidden(mode);
                }
            }
            keyboardShowing = false;
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int mode, int height);

        void onKeyboardHidden(int mode);
    }
}
