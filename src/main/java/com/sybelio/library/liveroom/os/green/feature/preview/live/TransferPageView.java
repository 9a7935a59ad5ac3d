/*
 * Shows a full-size transfer overlay made of an image and an optional tip text over a background.
 * init inflates the layout detached, adds it filling this view anchored bottom-right, and sets the
 * default image. The setters then swap the image, tip or background, and they need init to have
 * run first, since they dereference the views it finds. setTransferTipTxt always resets the
 * background to white, so calling it after setSmTransferBackground replaces that background while
 * the image stays hidden.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.utils.Utils;

public class TransferPageView extends CourseRelativeLayout {
    private ImageView mIvTransfer;
    private View mTransferRootView;
    private TextView tvTransferTip;
    private RelativeLayout commerialSpace;

    public TransferPageView(Context context) {
        super(context);
    }

    public TransferPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TransferPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Inflated with no parent so it can be added below with explicit layout params.
        mTransferRootView = View.inflate(context, R.layout.live_os_green_transfer_page_view, null);
        mIvTransfer = (ImageView) mTransferRootView.findViewById(R.id.iv_transfer);
        tvTransferTip = (TextView) mTransferRootView.findViewById(R.id.tv_transfer_tip);
        RelativeLayout.LayoutParams tpRp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tpRp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tpRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mTransferRootView, tpRp);
        ImageSupport.setBackgroundBitmapResource(mIvTransfer, R.drawable.live_os_common_iv_transfer_view);
    }

    /**
     * Turns the overlay into a background-only page: the image and tip are hidden and the resource
     * becomes the root background.
     */
    public void setSmTransferBackground(int resourceId) {
        mIvTransfer.setVisibility(GONE);
        tvTransferTip.setVisibility(GONE);
        ImageSupport.setBackgroundResource(mTransferRootView, resourceId);
    }

    public void setTransferTipImg(int resourceId) {
        ImageSupport.setBackgroundBitmapResource(mIvTransfer, resourceId);
    }

    /**
     * An empty tip hides the text view instead of showing a blank one; either way the root
     * background is set to white.
     */
    public void setTransferTipTxt(String tip) {
        if (!Utils.isStringEmpty(tip)) {
            tvTransferTip.setVisibility(VISIBLE);
            tvTransferTip.setText(tip);
        } else {
            tvTransferTip.setVisibility(GONE);
        }
        mTransferRootView.setBackgroundColor(getResources().getColor(R.color.live_white));
    }
}
