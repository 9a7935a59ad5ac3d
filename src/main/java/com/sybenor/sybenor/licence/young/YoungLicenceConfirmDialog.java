/*
 * A confirmation dialog shown after the young-user licence is refused, giving the user a second
 * chance to agree. Agreeing dismisses it and opens a new YoungLicenceDialog whose next callback is
 * forwarded to this dialog's agree listener. Cancelling just closes the dialog in visitor mode and
 * exits the app otherwise.
 */
package com.sybenor.sybenor.licence.young;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.visitor.helper.VisitorHelper;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class YoungLicenceConfirmDialog extends BaseCenterDialogFragment  implements View.OnClickListener{


    @Override
    public void bindViews(View rootView) {
        rootView.findViewById(R.id.confirm_licence_agree_btn).setOnClickListener(this);
        // The label follows the same visitor-mode check as onClick: "取消" (cancel) when the button
        // only dismisses, "退出软件" (exit the app) when it exits.
        if (VisitorHelper.INSTANCE.getVisitorMode()) {
            TextView cancelBtn = (TextView) rootView.findViewById(R.id.confirm_licence_cancel_btn);
            cancelBtn.setText("取消");
        } else  {
            TextView cancelBtn = (TextView) rootView.findViewById(R.id.confirm_licence_cancel_btn);
            cancelBtn.setText("退出软件");
        }
        rootView.findViewById(R.id.confirm_licence_cancel_btn).setOnClickListener(this);
    }

    public  static YoungLicenceConfirmDialog newInstance(){
        return new YoungLicenceConfirmDialog() ;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.young_licence_confirm_dialog;
    }

    private View.OnClickListener agreeListener;

    public void setAgreeListener(View.OnClickListener listener) {
        this.agreeListener = listener;
    }

    private void notifyAgreeListener(View v) {
        if (agreeListener != null) {
            agreeListener.onClick(v);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.confirm_licence_agree_btn :

                this.dismissAllowingStateLoss();
                YoungLicenceDialog youngLicenceDialog = YoungLicenceDialog.newInstance() ;

                youngLicenceDialog.show(requireActivity().getSupportFragmentManager(),
                        "YoungLicenceDialog");

                // Attaching the listener after show() still works because it is read only when the
                // new dialog's ok button is tapped. Passing v hands this dialog's agree button on
                // as the view argument.
                youngLicenceDialog.setNextOperationListener(() -> notifyAgreeListener(v));


                break ;

            case R.id.confirm_licence_cancel_btn :

                if (VisitorHelper.INSTANCE.getVisitorMode()) {
                    this.dismissAllowingStateLoss();
                } else  {
                    // Outside visitor mode, refusing a second time closes the whole app through
                    // ActivityStack.
                    ActivityStack.getInstance().exitApp(requireContext().getApplicationContext());
                }


                break ;

        }

    }

    // Outside touches never dismiss this dialog
    private static boolean isDismissBlocked() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outside-touch hook is registered in onCreate, before bindViews builds the dialog's
        // views.
        setOutsideListener(YoungLicenceConfirmDialog::isDismissBlocked);
    }


}
