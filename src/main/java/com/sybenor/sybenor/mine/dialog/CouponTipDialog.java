/*
 * Centered notice that shows a coupon usage text passed in at creation and offers a single confirm
 * button. newInstance stores the text under "use_mark", and onAttach copies it into userMark
 * before bindViews displays it. bindViews also hides the cancel button and colours the confirm
 * button. Any click handled by onClick dismisses the dialog, calling the confirm listener first
 * when it came from the confirm button and a listener is set.
 */
package com.sybenor.sybenor.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class CouponTipDialog extends BaseCenterDialogFragment implements View.OnClickListener{

    public static CouponTipDialog newInstance(String userMark) {
        Bundle bundle = new Bundle();
        CouponTipDialog couponTipDialog = new CouponTipDialog();
        bundle.putString("use_mark", userMark);
        couponTipDialog.setArguments(bundle);
        return couponTipDialog;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coupon_tip;
    }

    @Override
    public void bindViews(View view) {
        TextView quitCancel = view.findViewById(R.id.quit_cancel);
        TextView quitOk = view.findViewById(R.id.quit_ok);
        TextView useMark = view.findViewById(R.id.use_mark);
        useMark.setText(userMark);
        quitCancel.setVisibility(View.GONE);
        quitOk.setOnClickListener(this);
        // requireActivity throws if the dialog is not attached to an activity at this moment.
        quitOk.setTextColor(requireActivity().getResources().getColor(R.color.parent_grow_reward_red_color));
    }
    private String userMark;
    private ConfirmListener listener;
    public void setOnConfirmListener(ConfirmListener l) {
        this.listener = l;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userMark = getArguments().getString("use_mark");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered here, and the dismissal after the switch means
        // every handled click closes the dialog.
        switch (v.getId()) {
            case R.id.quit_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;

        }
        dismissAllowingStateLoss();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
