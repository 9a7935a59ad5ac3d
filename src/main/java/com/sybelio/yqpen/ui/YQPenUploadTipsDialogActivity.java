/*
 * An activity that shows an upload-status tip chosen by an integer state in the extras. States 1,
 * 2 and 3 each map to a title and message pair. Each string is picked from the teacher or student
 * resources according to YQPenTools.isTeacher. Any other state gives empty strings, so the title
 * view keeps its layout visibility and the message is blank. A failure while reading the extras or
 * binding the views finishes the activity at once, and the back key is disabled.
 */
package com.sybelio.yqpen.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;

public class YQPenUploadTipsDialogActivity extends Activity {

    /**
     * Despite its name, this key carries the integer state, not a title.
     */
    public static final String DIALOG_TITLE = "state";
    public static final String DIALOG_MESSAGE = "message";
    /**
     * Stays 0 until onCreate reads the extra. Both getters switch on it, so their results depend
     * on that read having happened.
     */
    private int statue = 0;
    private Context mContext;

    /**
     * For example, state 2 with isTeacher true returns the yqpen_upload_state_upload_msg string,
     * and with isTeacher false it returns the student variant.
     */
    public String getStringMsg(Context context) {
        switch (statue) {
            case 1:
                return context.getString(YQPenTools.isTeacher ? R.string.yqpen_upload_state_tip_msg : R.string.yqpen_upload_state_tip_msg_student);
            case 2:
                return context.getString(YQPenTools.isTeacher ? R.string.yqpen_upload_state_upload_msg : R.string.yqpen_upload_state_upload_msg_student);
            case 3:
                return context.getString(YQPenTools.isTeacher ? R.string.yqpen_upload_state_error_msg : R.string.yqpen_upload_state_error_msg_student);
            default:
                return "";
        }
    }

    public String getStringTitle(Context context) {
        switch (statue) {
            case 1:
                return context.getString(YQPenTools.isTeacher ? R.string.yqpen_upload_state_tip_title : R.string.yqpen_upload_state_tip_title_student);
            case 2:
                return context.getString(YQPenTools.isTeacher ? R.string.yqpen_upload_state_upload_title : R.string.yqpen_upload_state_upload_title_student);
            case 3:
                return context.getString(YQPenTools.isTeacher ? R.string.yqpen_upload_state_error_title : R.string.yqpen_upload_state_error_title_student);
            default:
                return "";
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_offline_tips_layout);
        mContext = this;
        try {
            // getExtras() is null when the intent carries no extras, and the exception that
            // follows is caught below. A missing key yields state 0.
            statue = getIntent().getExtras().getInt(DIALOG_TITLE, 0);
            // The title view is made visible only for states 1 to 3. The getter is called twice
            // and gives the same result both times.
            if (!Utils.isStringEmpty(getStringTitle(mContext))) {
                findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_title)).setText(getStringTitle(mContext));
            }
            ((TextView) findViewById(R.id.yqpen_tip_message_tv)).setText(getStringMsg(mContext));
            findViewById(R.id.yqpen_tip_message_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            // Any failure in setup closes the tip instead of leaving a partly filled layout.
            finish();
        }
    }
}
