/*
 * Centered confirmation for logging out, with cancel and confirm buttons both routed to onClick.
 * Cancel only dismisses. Confirm dismisses and then calls the optional LogOutListener. The
 * arguments bundle created by newInstance is empty.
 */
package com.sybenor.sybenor.mine.dialog;

import android.os.Bundle;
import android.view.View;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

/**
 * 退出登录
 */
public class LogOutDialog extends BaseCenterDialogFragment implements View.OnClickListener{

    public static LogOutDialog newInstance() {
        Bundle bundle = new Bundle();
        LogOutDialog logOutDialog = new LogOutDialog();
        logOutDialog.setArguments(bundle);
        return logOutDialog;
    }
    

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_layout;
    }

    @Override
    public void bindViews(View view) {

        view.findViewById(R.id.quit_cancel).setOnClickListener(this);
        view.findViewById(R.id.quit_ok).setOnClickListener(this);
        
    }

    private LogOutListener listener;
    public void setListener(LogOutListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.quit_ok:
                // Dismissal is requested before the callback, so the listener cannot keep the
                // dialog open. With no listener set, confirm just closes it.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onLogOut();
                }
                break;
        }
    }

    public interface LogOutListener {
        void onLogOut();
    }
}
