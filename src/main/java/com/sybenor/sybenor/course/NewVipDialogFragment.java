/*
 * Shows a coupon dialog with a price and name taken from a CouponDialogShowResponse passed in the
 * fragment arguments, sized to a fraction of the screen's short side. newInstance stores the
 * response under "couponDialog", onAttach reads it back before views are bound, and a tap on the
 * button dismisses the dialog, calls notifyDismiss and sends a StatsHelper event.
 */
package com.sybenor.sybenor.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.body.CouponDialogShowResponse;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class NewVipDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private CouponDialogShowResponse couponResponse;

    /**
     * The response travels as a Serializable argument so it is restored with the fragment; the key
     * must match the one read in onAttach.
     */
    public static NewVipDialogFragment newInstance(CouponDialogShowResponse couponDialogShowResponse) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponDialog", couponDialogShowResponse);
        NewVipDialogFragment newVipDialogFragment = new NewVipDialogFragment();
        newVipDialogFragment.setArguments(bundle);
        return newVipDialogFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_new_vip_coupon;
    }

    @Override
    public void bindViews(View view) {
        TextView button = view.findViewById(R.id.dialog_new_vip_coupon_button);
        TextView price = view.findViewById(R.id.dialog_new_vip_coupon_price);
        TextView note = view.findViewById(R.id.dialog_new_vip_coupon_note);
        FontUtils.applyFont(requireActivity(), price);
        ImageView background = view.findViewById(R.id.dialog_new_vip_coupon_bg);
        ImageLoaderHelper.INSTANCE.loadSafely("", background, R.drawable.new_vip_coupon_bg);
        FrameLayout frameLayout = view.findViewById(R.id.dialog_new_vip_coupon_root_view);

        button.setOnClickListener(this);

        // With no response the text views keep their layout defaults.
        if (couponResponse != null) {
            price.setText(couponResponse.price);
            note.setText(couponResponse.name);
        }

        int width = DisplayUtils.getScreenShortSide(requireActivity());
        // Pads use 30% of the short side and phones 80%, with height 1.21 times width. Example: a
        // 1080-pixel short side on a phone gives 864 x 1045.
        float radio = DisplayUtils.isPad(requireActivity()) ? 0.3f : 0.8f;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * radio), (int)(width * radio * 1.21));

        background.setLayoutParams(layoutParams);
        frameLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same fraction as bindViews so the window width matches the card; the two values
        // must change together.
        Window window = getDialog().getWindow();
        applyWindowWidth(window, DisplayUtils.isPad(requireActivity()) ? 0.3f : 0.8f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            couponResponse = (CouponDialogShowResponse) getArguments().getSerializable("couponDialog");
        }
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // activity's state has been saved.
        dismissAllowingStateLoss();
        notifyDismiss();
        StatsHelper.INSTANCE.reportKibanaEvent("m_SJJVfGEOtN", "o_Q62Km3qMOz", false,
        "SelectCourse_CouponPopup_Click");
    }
}
