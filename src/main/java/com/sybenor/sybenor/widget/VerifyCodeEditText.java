/*
 * Shows a four-digit code as one character per cell. An inner edit text takes the input, and its
 * watcher copies each character into the matching cell view and enables that cell's underline. On
 * every change the watcher also tells the optional listener whether exactly CODE_LENGTH characters
 * are present, and hides the soft keyboard when they are.
 */
package com.sybenor.sybenor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.KeyboardUtils;
import com.sybenor.sybenor.utils.ViewUtils;

public class VerifyCodeEditText extends FrameLayout {

    private static final int CODE_LENGTH = 4;

    private CustomEditText editText;
    /**
     * Both arrays are sized to CODE_LENGTH's value and indexed up to it in setText, so they must
     * change together.
     */
    private View[] codeViews = new View[4];
    private View[] lineViews = new View[4];
    private OnTextStateListener listener;

    public VerifyCodeEditText(@NonNull Context context) {
        super(context);
        initView();
    }

    public VerifyCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerifyCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.verify_code_edit_text_layout, this);
        editText = findViewById(R.id.edit);
        editText.addTextChangedListener(textWatcher);
        codeViews[0] = findViewById(R.id.first);
        codeViews[1] = findViewById(R.id.sec);
        codeViews[2] = findViewById(R.id.third);
        codeViews[3] = findViewById(R.id.forth);
        lineViews[0] = findViewById(R.id.first_line);
        lineViews[1] = findViewById(R.id.sec_line);
        lineViews[2] = findViewById(R.id.third_line);
        lineViews[3] = findViewById(R.id.forth_line);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The cursor is visible only while the input is empty.
            editText.setCursorVisible(s.length() > 0 ? false : true);
            setText(s);
            // Only an exact length of 4 counts as complete. The listener gets false on every other
            // change, including each keystroke before the fourth.
            if (s.length() == CODE_LENGTH) {
                KeyboardUtils.hideKeyboard(getContext(), editText);
                if (listener != null) {
                    listener.onCompleteChanged(true);
                }
            } else {
                if (listener != null) {
                    listener.onCompleteChanged(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setText(CharSequence s) {
        int sLength = s.length();
        // For "12", cells 0 and 1 show "1" and "2" with their lines enabled, and the second loop
        // clears cells 2 and 3 and disables their lines. Characters past the fourth are not shown,
        // and for such input the second loop does nothing.
        for (int i = 0; i < CODE_LENGTH; i++) {
            if (i < sLength) {
                char c = s.charAt(i);
                ViewUtils.setTextSafely(codeViews[i], String.valueOf(c));
                lineViews[i].setEnabled(true);
            }
        }
        for (int i = sLength; i < CODE_LENGTH; i++) {
            ViewUtils.setTextSafely(codeViews[i], "");
            lineViews[i].setEnabled(false);
        }
    }

    public boolean isCodeComplete() {
        return editText.getText().toString().length() == CODE_LENGTH;
    }

    public String getText() {
        return editText.getEditableText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        KeyboardUtils.hideKeyboard(getContext(), editText);
        super.onDetachedFromWindow();
    }

    public void setKeyBoardListener(CustomEditText.KeyboardListener listener) {
        if (editText != null) {
            editText.setOnKeyBoardHideListener(listener);
        }
    }

    public void setOnTextStateListener(OnTextStateListener listener) {
        this.listener = listener;
    }

    public interface OnTextStateListener {
        void onCompleteChanged(boolean isComplete);
    }

    public void setVerifyCode(String code) {
        if (editText != null) {
            // Passes through the watcher, so the cells, cursor and listener update as if the code
            // were typed.
            editText.setText(code);
        }
    }
}
