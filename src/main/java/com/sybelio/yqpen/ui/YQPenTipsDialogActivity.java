/*
 * An activity that shows one of two tips, chosen by the isDialog extra. With the extra set, it
 * shows an alert dialog about a device it cannot connect to. Otherwise it shows a layout with a
 * tip message and a close button. In dialog mode the title and message fall back to built-in text
 * when their extras are absent. Confirming, opening help, or dismissing the dialog each finish the
 * activity. The back key is ignored, so the user must leave through the buttons.
 */
package com.sybelio.yqpen.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.library.dialogs.CustomAlertDialog;
import com.sybelio.library.router.YQRouter;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.utils.YQPenDialog;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;
import com.sybelio.yqpen.YQPenProxy;

public class YQPenTipsDialogActivity extends Activity {

    /**
     * These are the intent extra keys read in onCreate, and callers use them to pass the title,
     * the message and the mode.
     */
    public static final String DIALOG_TITLE = "title";
    public static final String DIALOG_MESSAGE = "message";
    public static final String IS_DIALOG = "isDialog";

    /**
     * Left empty so the back key cannot close the tip.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(IS_DIALOG, false)) {
            String title = getIntent().getStringExtra(DIALOG_TITLE);
            String message = getIntent().getStringExtra(DIALOG_MESSAGE);
            // Only null extras fall back to the defaults; an empty string is passed through
            // unchanged. The second button's label is blank when no help path is configured.
            CustomAlertDialog dialog = YQPenDialog.getAlertDialog(this, title == null ? "无法连接设备" : title
                    , message == null ? "请检查智慧笔是否呈现关闭/低电量模式，正常状态下指示灯应呈现常亮状态，才可进行连接。" : message,
                    () -> finish(),
                    () -> {
                        // 跳转帮助
                        if (!Utils.isStringEmpty(YQPenProxy.getInstance().getHelpPath())) {
                            // Opens the help page through the web route only when a help path
                            // exists. The activity finishes either way.
                            YQRouter.getIntance().build("yq_web")
                                    .withString("load_url", YQPenProxy.getInstance().getHelpPath()).navigation(this);
                        }
                        finish();
                    }, true,
                    "确认", Utils.isStringEmpty(YQPenProxy.getInstance().getHelpPath()) ? "" : "查看帮助");
            // Dismissing the dialog by any other means also finishes the activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            setContentView(R.layout.yqpen_no_student_tips_layout);
            // In non-dialog mode the message comes from the tipMsg extra. A string resource
            // replaces it when the extra is null or empty.
            String tipMsg = getIntent().getStringExtra("tipMsg");
            if (Utils.isStringEmpty(tipMsg)) {
                tipMsg = getString(R.string.yqpen_choose_user_tips);
            }
            ((TextView) findViewById(R.id.yqpen_tip_message_tv)).setText(tipMsg);
            findViewById(R.id.yqpen_tip_message_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a statistics event before closing the tip.
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "undiscern_student_close_pop", null);
                    finish();
                }
            });
        }
    }

}
