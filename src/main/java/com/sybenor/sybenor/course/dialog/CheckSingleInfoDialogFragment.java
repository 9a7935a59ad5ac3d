/*
 * Centered dialog that shows a reward count as "+count" in a custom font, with a close button and
 * a fill button. newInstance stores the count under "key", and onAttach restores it before
 * bindViews writes it into the text view. Either button notifies dismissal, then calls the
 * optional confirm listener and closes the dialog.
 */
package com.sybenor.sybenor.course.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class CheckSingleInfoDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    /**
     * Defaults to 0 when the arguments lack the key.
     */
    private int count;

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    public static final int STATE_3 = 3;

    public static CheckSingleInfoDialogFragment newInstance(int count) {
        Bundle args = new Bundle();
        args.putInt("key", count);
        CheckSingleInfoDialogFragment fragment = new CheckSingleInfoDialogFragment();
        fragment.setArguments(args);

        fragment.setOutsideListener(() -> false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_check_fill_info_name_finish;
    }

    @Override
    public void bindViews(View rootView) {
        TextView tv_fill_btn = rootView.findViewById(R.id.fill_btn);
        TextView tv_check_info_big_star_num = rootView.findViewById(R.id.check_info_big_star_num);
        FontUtils.applyFont(requireActivity(), tv_check_info_big_star_num);


        rootView.findViewById(R.id.close_btn).setOnClickListener(this);
        tv_fill_btn.setOnClickListener(this);


        // Shows the count with a plus sign in front, e.g. 5 shows "+5", 0 shows "+0" and -3 shows
        // "+-3".
        tv_check_info_big_star_num.setText("+" + count);
    }


    public interface OnConfirmListener {
        void onConfirmed();
    }

    private CheckSingleInfoDialogFragment.OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the dialog width once the activity has been created, after the base class setup.
        applyDialogWidth(40.0f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Runs before bindViews, so count is set before the text is built.
            count = getArguments().getInt("key", 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close button falls through to the fill case, so closing also counts as a
            // confirmation and calls onConfirmed.
            case R.id.close_btn:
            case R.id.fill_btn:
                notifyDismiss();
                if (listener != null) {
                    listener.onConfirmed();
                }
                break;
        }
        // Every click dismisses the dialog, even with no listener set.
        dismissAllowingStateLoss();
    }
}
