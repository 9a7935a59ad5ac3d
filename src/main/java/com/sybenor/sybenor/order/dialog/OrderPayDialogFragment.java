/*
 * Bottom sheet that lets the user pick Alipay or WeChat for an order and reports the choice.
 * newInstance packs the order and two availability flags into arguments, and onAttach reads them
 * back. initView wires the clicks and renders the price, and onActivityCreated hides unavailable
 * options and preselects WeChat when it is offered. Tapping an option row updates selectedPayType
 * and the check icons, and confirm hands that code to the PayTypeListener and closes the sheet.
 * The listener must be set before the sheet reaches onActivityCreated, or the sheet dismisses
 * itself.
 */
package com.sybenor.sybenor.order.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.model.MyOrderInfo.Order;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

public class OrderPayDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {
    private RelativeLayout wechatPayLayout;
    private RelativeLayout alipayLayout;
    private ImageView wechatCheckIcon;
    private ImageView alipayCheckIcon;
    /**
     * Bundle key under which newInstance stores whether WeChat can be offered.
     */
    private static final String PAY_TYPE_NO_WECHAT_KEY = "0";
    /**
     * Bundle key under which newInstance stores whether Alipay can be offered.
     */
    private static final String PAY_TYPE_NO_ALIPAY_KEY = "1";
    private static final String PAY_INFO_KEY = "payInfo";
    private boolean hasWechat;
    private boolean hasAlipay;
    /**
     * Stays 0 until a row is tapped or WeChat is preselected, and confirm refuses 0.
     */
    private int selectedPayType; // 1: 支付宝， 2微信
    /**
     * Read from the arguments in onAttach, and initView dereferences its price, so it must be
     * non-null by then.
     */
    private Order payOrder;
    private PayTypeListener payTypeListener;

    /**
     * Puts every input into the argument bundle so it survives recreation; the listener is not
     * stored there and must be set separately on each instance.
     */
    public static OrderPayDialogFragment newInstance(Order payInfo, boolean hasWeChat, boolean hasAlipay) {
        OrderPayDialogFragment orderPayDialogFragment = new OrderPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PAY_INFO_KEY, payInfo);
        bundle.putBoolean(PAY_TYPE_NO_WECHAT_KEY, hasWeChat);
        bundle.putBoolean(PAY_TYPE_NO_ALIPAY_KEY, hasAlipay);
        orderPayDialogFragment.setArguments(bundle);
        return orderPayDialogFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_pay;
    }

    @Override
    public void initView(View view) {
        TextView confirmPayBtn = view.findViewById(R.id.pay_dialog_confirm_btn);
        alipayLayout = view.findViewById(R.id.pay_dialog_alipay_layout);
        wechatPayLayout = view.findViewById(R.id.pay_dialog_wechatpay_layout);
        alipayCheckIcon = view.findViewById(R.id.alipay_check_iv);
        wechatCheckIcon = view.findViewById(R.id.wechat_check_iv);
        confirmPayBtn.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        TextView priceTv = view.findViewById(R.id.pay_dialog_amount);
        SpannableStringBuilder unitSsb = new SpannableStringBuilder("¥ ");  //rmb金额样式
        // The currency sign and the decimal part render at 70% of the text size while the integer
        // part stays full size, so "¥ ", the integer digits and the decimal part as StringUtils
        // returns it appear as one styled string.
        unitSsb.setSpan(new RelativeSizeSpan(0.7f), 0, unitSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder intPriceSsb = new SpannableStringBuilder(StringUtils.getIntegerPart(payOrder.price));
        intPriceSsb.setSpan(new RelativeSizeSpan(1f), 0, intPriceSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String decimalPrice = StringUtils.getDecimalPart(payOrder.price);
        SpannableStringBuilder decimalSsb = new SpannableStringBuilder(decimalPrice);
        decimalSsb.setSpan(new RelativeSizeSpan(0.7f), 0, decimalSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(unitSsb.append(intPriceSsb).append(decimalSsb));
        FontUtils.applyTypeface(getContext(), priceTv);
        view.findViewById(R.id.pay_dialog_close).setOnClickListener(this);
    }

    public void setPayTypeListener(PayTypeListener payTypeListener) {
        this.payTypeListener = payTypeListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A sheet recreated by the system has lost the listener set by OrderPayPresenter, so its
        // confirm could not start the payment; it closes and the user opens it again.
        if (payTypeListener == null) {
            dismiss();
            return;
        }
        // When only Alipay is available nothing is preselected, so the user must tap it before
        // confirming.
        wechatPayLayout.setVisibility(hasWechat ? View.VISIBLE : View.GONE);
        alipayLayout.setVisibility(hasAlipay ? View.VISIBLE : View.GONE);
        if (hasWechat) {
            selectedPayType = 2;
            wechatCheckIcon.setImageResource(R.drawable.pay_checked_icon);
        }
    }

    /**
     * Restores the order and availability flags from the arguments before initView and
     * onActivityCreated use them; without arguments both flags stay false and payOrder stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            hasWechat = getArguments().getBoolean(PAY_TYPE_NO_WECHAT_KEY);
            hasAlipay = getArguments().getBoolean(PAY_TYPE_NO_ALIPAY_KEY);
            payOrder = getArguments().getParcelable(PAY_INFO_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_dialog_alipay_layout:
                alipayCheckIcon.setImageResource(R.drawable.pay_checked_icon);
                wechatCheckIcon.setImageResource(R.drawable.unchecked_icon);
                selectedPayType = 1;
                break;
            case R.id.pay_dialog_wechatpay_layout:
                alipayCheckIcon.setImageResource(R.drawable.unchecked_icon);
                wechatCheckIcon.setImageResource(R.drawable.pay_checked_icon);
                selectedPayType = 2;
                break;
            case R.id.pay_dialog_close:
                dismiss();
                break;
            case R.id.pay_dialog_confirm_btn:
                if (selectedPayType == 0) {
                    ToastUtils.showToast("请选择一个支付类型");
                } else {
                    // After a valid choice the sheet closes even when no listener is set.
                    if (payTypeListener != null) {
                        payTypeListener.onPayTypeSelected(selectedPayType);
                    }
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives 1 for Alipay or 2 for WeChat, the values held in selectedPayType.
     */
    public interface PayTypeListener {
        void onPayTypeSelected(int orderType);
    }
}
