/*
 * Bottom sheet for picking one grade from a wheel list. newInstance stores the grades as
 * parcelable arguments, and onAttach reads them into grades. initView loads that list into the
 * LoopView and records the wheel's reported index in mSelectedIndex. Confirming passes the grade
 * at that index to the optional listener, and any handled click then dismisses.
 */
package com.sybenor.sybenor.mine.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.loopview.LoopBody;
import com.sybenor.sybenor.common.loopview.LoopItemSelectedListener;
import com.sybenor.sybenor.common.loopview.LoopView;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

import java.util.ArrayList;
import java.util.List;


/***年级选择机制**/

public class MineSelectGradeDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    
    public static MineSelectGradeDialog newInstance(List<LoopBody> gradeRange) {
        Bundle bundle = new Bundle();
        // The cast means callers must pass an ArrayList, otherwise a ClassCastException is thrown
        // here.
        bundle.putParcelableArrayList("grade", (ArrayList<LoopBody>) gradeRange);
        MineSelectGradeDialog purchaseCourseDialogFragment = new MineSelectGradeDialog();
        purchaseCourseDialogFragment.setArguments(bundle);
        return purchaseCourseDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.purchase_course_dialog;
    }

    /**
     * Starts at 0 and changes only through the wheel callback, so confirming without scrolling
     * returns the first grade.
     */
    private int mSelectedIndex;
    private List<LoopBody> grades;
    
    @Override
    public void initView(View root) {
        TextView buttonCancel = root.findViewById(R.id.tv_btn_calcel);
        TextView buttonConfirm = root.findViewById(R.id.tv_btn_confirm);
        LoopView loopView = (LoopView) root.findViewById(R.id.wv_purchase_course);


        buttonCancel.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);

        loopView.setItems(grades);
        //添加监听
        loopView.setListener(new LoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectedIndex = index;
            }
        });
        // The wheel starts on the first item, which matches the default value of mSelectedIndex.
        loopView.setInitPosition(0);
    }

    private OnGradeSelectedListener listener;
    public void setOnGradeSelectedListener(OnGradeSelectedListener l) {
        this.listener = l;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (getArguments() != null) {
            grades = getArguments().getParcelableArrayList("grade");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_confirm:
                if (listener != null) {
                    // mSelectedIndex indexes grades directly, so it relies on the wheel reporting
                    // positions in the same order as the list it was given.
                    listener.onGradeSelected(grades.get(mSelectedIndex));
                }
                break;
        }
        // Runs for both buttons, so cancel closes the dialog without any callback.
        dismissAllowingStateLoss();
    }

    public interface OnGradeSelectedListener {
        void onGradeSelected(LoopBody grade);
    }
}
