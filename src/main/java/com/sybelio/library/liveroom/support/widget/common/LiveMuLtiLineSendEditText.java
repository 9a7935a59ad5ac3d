/*
 * An EditText that keeps the keyboard's Send action available when the field is multi-line. It
 * edits the EditorInfo that the platform has filled in before the input connection is handed to
 * the input method.
 */
package com.sybelio.library.liveroom.support.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class LiveMuLtiLineSendEditText extends EditText {

    public LiveMuLtiLineSendEditText(Context context) {
        super(context);
    }

    public LiveMuLtiLineSendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMuLtiLineSendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveMuLtiLineSendEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //多行输入时保留发送动作，并去掉禁用回车动作的标志
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // When the action field shares any bit with IME_ACTION_SEND, XOR with the bits just masked
        // out clears the whole action field, and SEND is then written alone. The framework sets
        // IME_FLAG_NO_ENTER_ACTION for multi-line fields; clearing it lets the enter key show the
        // action instead of a newline.
        int imeActions = outAttrs.imeOptions&EditorInfo.IME_MASK_ACTION;
        if((imeActions&EditorInfo.IME_ACTION_SEND)!=0){
            outAttrs.imeOptions^=imeActions;
            outAttrs.imeOptions|=EditorInfo.IME_ACTION_SEND;
        }
        if((outAttrs.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION)!=0){
            outAttrs.imeOptions &=~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}
