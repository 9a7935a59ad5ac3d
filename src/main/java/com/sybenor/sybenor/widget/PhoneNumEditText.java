/*
 * Wraps an inflated number field that shows typed digits grouped 3-4-4 with spaces, while
 * getPhoneText hands callers the digits without them. A text watcher drives the view. On each
 * change it toggles the clear button and divider, reports completeness to the optional listener,
 * then inserts or removes a separator. It rewrites the text through setContent, which re-enters
 * the watcher.
 */
package com.sybenor.sybenor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.KeyboardUtils;

public class PhoneNumEditText extends FrameLayout implements View.OnClickListener {

    public static final int PHONE_LENGTH = 11;

    private CustomEditText editText;
    private ImageView clearButton;
    private View divider;
    private OnPhoneTextStateListener stateListener;
    /**
     * Text length after the previous change, compared with the new length to tell typing from
     * deleting.
     */
    int lastLength = 0;

    public PhoneNumEditText(@NonNull Context context) {
        super(context);
        initView();
    }

    public PhoneNumEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhoneNumEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.phone_num_edit_text_layout, this);
        editText = findViewById(R.id.edit);
        // textWatcher is a field initializer, so it is already assigned when the constructor body
        // reaches this call.
        editText.addTextChangedListener(textWatcher);
        clearButton = findViewById(R.id.phone_num_clear_btn);
        clearButton.setOnClickListener(this);
        divider = findViewById(R.id.line);
    }

    // Formats the input as "xxx xxxx xxxx" while typing and removes the separator when deleting
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            divider.setSelected(s.length() > 0);
            // The state listener, when set, is called on every change.
            if (stateListener != null) {
                // Runs before any separator change, and setContent re-enters this method, so one
                // keystroke can notify the listener twice.
                stateListener.onStateChanged(isPhoneNumComplete());
            }
            StringBuffer sb = new StringBuffer(s);
            // Equal length also counts as deleting, so a same-length replacement never inserts a
            // separator.
            boolean delete = (s.length() <= lastLength);
            // Only the exact lengths 4 and 9 add a space: typing a fourth digit turns "1234" into
            // "123 4", and a ninth character turns "123 45678" into "123 4567 8".
            if (!delete && (s.length() == 4 || s.length() == 9)) {
                if (s.length() == 4) {
                    sb.insert(3, " ");
                } else {
                    sb.insert(8, " ");
                }
                setContent(sb);
            }
            // Deleting down to length 4 or 9 leaves a trailing space, as when "123 4" becomes "123
            // ", so that space is removed too, leaving "123".
            if (delete && (s.length() == 4 || s.length() == 9)) {
                sb.deleteCharAt(sb.length() - 1);
                setContent(sb);
            }
            lastLength = sb.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void setContent(StringBuffer sb) {
        editText.setText(sb.toString());
        editText.setSelection(sb.length());
    }

    public void clearText() {
        editText.setText("");
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), editText);
    }

    public String getPhoneText() {
        // Strips every space, so "123 4567 8901" yields the 11 digits that isPhoneNumComplete
        // compares with PHONE_LENGTH.
        return editText.getText().toString().replaceAll(" ", "");
    }

    public boolean isPhoneNumComplete() {
        return getPhoneText().length() == PHONE_LENGTH;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_num_clear_btn) {
            editText.setText("");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        KeyboardUtils.hideKeyboard(getContext(), editText);
        super.onDetachedFromWindow();
    }

    public void setHintText(int resId) {
        if (editText != null) {
            editText.setHint(resId);
        }
    }

    public void setKeyBoardListener(CustomEditText.KeyboardListener listener) {
        if (editText != null) {
            editText.setOnKeyBoardHideListener(listener);
        }
    }

    public void setOnPhoneTextStateListener(OnPhoneTextStateListener listener) {
        stateListener = listener;
    }

    public interface OnPhoneTextStateListener {
        void onStateChanged(boolean isComplete);
    }
}
