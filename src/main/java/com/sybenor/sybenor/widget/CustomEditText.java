package com.sybenor.sybenor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that tells its listener when the soft keyboard shows while it has the focus:
 * with the bottom (y, px) of the window area the keyboard leaves visible.
 */
public class CustomEditText extends AppCompatEditText {

    public interface KeyboardListener {
        void onKeyboardShown(int visibleY);

        /** The keyboard went down again. */
        void restoreLayout();
    }

    private KeyboardListener keyboardListener;
    private int lastVisibleBottom;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        if (keyboardListener == null || (!hasFocus() && lastVisibleBottom == 0)) {
            return;
        }
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The keyboard covers more than a quarter of the screen when it is up.
        boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
        if (shown && hasFocus() && visible.bottom != lastVisibleBottom) {
            keyboardListener.onKeyboardShown(visible.bottom);
        } else if (!shown && lastVisibleBottom != 0) {
            keyboardListener.restoreLayout();
        }
        lastVisibleBottom = shown ? visible.bottom : 0;
    };

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyBoardHideListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
