/*
 * Bottom-sheet dialog for picking a grade. newInstance packs a coupon code, a source-page number
 * and the grade list into the arguments, and onAttach unpacks them before initViews runs.
 * initViews works out the current grade from the coupon code, sets the title, tips and close
 * button to match, binds the grade list to XueGradeView and preselects that grade. Checking a
 * grade or pressing close goes through submitSelection, which builds a GradeBody from the checked
 * item, hands it to the listener and dismisses.
 */
package com.sybenor.sybenor.course.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.course.body.GradeListResponse;
import com.sybenor.sybenor.course.utils.DealGradeUtil;
import com.sybenor.sybenor.grade.GradeItem;
import com.sybenor.sybenor.grade.XueGradeView;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

public class SelectGradeDialog extends BaseBottomDialogFragment implements View.OnClickListener, XueGradeView.GradeSelectListener {

    /**
     * Read from the arguments in onAttach; it is null if the arguments lack the grade list.
     */
    private GradeListResponse gradeResponse;
    public static final String GRADE_LIST_KEY = "gradeList";

    protected XueGradeView gradeView;

    public static SelectGradeDialog newInstance(int fromPage, String couponCode, GradeListResponse gradeListResponse) {
        SelectGradeDialog selectGradeDialog = new SelectGradeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("couponCode", couponCode);
        bundle.putInt("SELECT_GRADE_FROM_PAGE", fromPage);
        bundle.putSerializable(GRADE_LIST_KEY, gradeListResponse);
        selectGradeDialog.setArguments(bundle);

        return selectGradeDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_select_grade_dialog;
    }

    private String couponCode;


    private int fromPage;

    @Override
    public void initViews(View rootView) {
        View tv_selectGradeCloseBtn = rootView.findViewById(R.id.select_grade_closeBtn);
        TextView tv_alert_title_text = rootView.findViewById(R.id.alert_title_text);
        TextView tv_alertSelectGradeTips = rootView.findViewById(R.id.alertSelectGradeTips);
        tv_selectGradeCloseBtn.setOnClickListener(this);
        // A result of "0" or an empty string means the coupon code yields no grade, which the
        // branch below treats as a first-time choice.
        String gradeIndex = DealGradeUtil.getGradeForCoupon(couponCode);
        if ("0".equals(gradeIndex) || StringUtils.isEmpty(gradeIndex)) {

            tv_alert_title_text.setText(requireActivity().getString(R.string.login_reg_complete_grade_title));
            tv_alertSelectGradeTips.setVisibility(View.VISIBLE);
            tv_selectGradeCloseBtn.setVisibility(View.GONE);

        } else {

            tv_selectGradeCloseBtn.setVisibility(View.VISIBLE);
            tv_alertSelectGradeTips.setVisibility(View.GONE);

            tv_alert_title_text.setText(requireActivity().getString(R.string.login_reg_select_grade_title));
        }

        // opened from the "my" page
        if (fromPage == 2) {
            // This overrides the branch above for any grade: a fixed title, no tips and a visible
            // close button.
            tv_alert_title_text.setText("选择年级");
            tv_alertSelectGradeTips.setVisibility(View.GONE);
            tv_selectGradeCloseBtn.setVisibility(View.VISIBLE);
        }


        gradeView = rootView.findViewById(R.id.xue_grade_view);

        // The listener is set before the data is bound. selectByGrade preselects using the same
        // gradeIndex that chose the title.
        gradeView
                .setOnGradeCheckedListener(this)
                .bindData(getGradeResponse())
                .selectByGrade(gradeIndex);
        GradeListResponse response = getGradeResponse();
    }

    @Override
    public void onGradeChecked(GradeItem item) {//点击view年级
        // A null item or an empty grade name is ignored. Any other check submits right away,
        // without a separate confirm step.
        if (item == null || TextUtils.isEmpty(item.gradeName)) return;

        submitSelection();
    }

    /**
     * The body it builds has no server grade, so getServerGrade falls back to gradeName.
     */
    public GradeListResponse.GradeBody createGradeBody(String gradeName, String gradeDesc) {
        return new GradeListResponse.GradeBody(gradeName, gradeDesc);
    }

    /**
     * With a listener, a checked item is delivered and dismissal is notified, and the dialog
     * closes either way, so closing with nothing checked delivers nothing. Without a listener,
     * only a toast is shown and the dialog stays open.
     */
    protected void submitSelection() {
        if (listener != null) {
            if (gradeView.getCheckedItem() != null) {
                listener.onGradeBodySelected(createGradeBody(gradeView.getCheckedItem().gradeName, gradeView.getCheckedItem().gradeDesc));
                notifyDismiss();
            }
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToast(requireActivity().getString(R.string.course_tab_select_grade));

        }
    }

    public interface OnGradeSelectedListener {
        void onGradeBodySelected(GradeListResponse.GradeBody gradeBody);
    }

    private OnGradeSelectedListener listener;

    private GradeListResponse getGradeResponse() {
        return gradeResponse;
    }


    public void setListener(OnGradeSelectedListener onCloseListener) {
        this.listener = onCloseListener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            couponCode = getArguments().getString("couponCode");
            gradeResponse = (GradeListResponse) getArguments().getSerializable(GRADE_LIST_KEY);
            // getInt returns 0 when the key is missing, which matches neither the page 2 case nor
            // any shown branch.
            fromPage = getArguments().getInt("SELECT_GRADE_FROM_PAGE");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_grade_closeBtn:
                // Close goes through submitSelection, so closing while a grade is checked still
                // delivers that grade to the listener.
                submitSelection();
                break;
        }
    }

}
