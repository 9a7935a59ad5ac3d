/*
 * Shows a wheel of gender options in a bottom dialog and reports the chosen item when the user
 * confirms. The options arrive through the arguments, are read in onAttach and are handed to the
 * LoopView in initView. The wheel's callback keeps selectedIndex current, and the confirm button
 * looks that index up in the same list.
 */
package com.sybenor.sybenor.mine.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.loopview.LoopBody;
import com.sybenor.sybenor.common.loopview.LoopItemSelectedListener;
import com.sybenor.sybenor.common.loopview.LoopView;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose gender dialog box
 */
public class SelectGenderDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private TextView cancelBtn;
    private TextView confirmBtn;
    private LoopView loopView;
    private List<LoopBody> genders;
    /**
     * Starts at 0 to match the wheel's initial position, so confirming without scrolling returns
     * the first option.
     */
    private int selectedIndex;
    private GenderSelectListener listener;

    public interface GenderSelectListener {
        /**
         * 当选中性别时的回调
         */
        void onGenderSelected(LoopBody item);
    }

    /**
     * Stores the list under "genderList"; the cast requires an ArrayList of Parcelable items.
     */
    public static SelectGenderDialogFragment newInstance(List<LoopBody> genders) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("genderList", 
                (ArrayList<? extends Parcelable>) genders);
        SelectGenderDialogFragment fragment = new SelectGenderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.purchase_course_dialog;
    }

    @Override
    public void initView(View root) {
        cancelBtn = root.findViewById(R.id.tv_btn_calcel);
        confirmBtn = root.findViewById(R.id.tv_btn_confirm);
        loopView = root.findViewById(R.id.wv_purchase_course);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        loopView.setItems(genders);
        loopView.setListener(new LoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
        loopView.setInitPosition(0);
    }

    public void setListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the options before initView passes them to the wheel.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (getArguments() != null) {
            genders = getArguments().getParcelableArrayList("genderList");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_calcel:
                dismiss();
                break;
            case R.id.tv_btn_confirm:
                if (listener != null) {
                    // The listener is called only when one is set, but the dialog closes either
                    // way.
                    listener.onGenderSelected(genders.get(selectedIndex));
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
