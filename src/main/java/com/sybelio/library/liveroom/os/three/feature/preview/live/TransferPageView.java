/*
 * Fills its parent with a transfer image and tip. It builds this by inflating its own layout into
 * one child, added with match-parent size and bottom-right alignment. setSmTransferBackground
 * switches to a plain background mode: it hides the image and the tip and paints the given
 * resource on the inflated root instead.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class TransferPageView extends CourseRelativeLayout {
    private RelativeLayout commerialSpace;
    private View mTransferRootView;
    private ImageView mIvTransfer;
    private TextView tvTransferTip;

    public TransferPageView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // Runs the parent's init before the transfer layout is added.
        super.init(context);
        // Inflated with no parent, so the layout params built below decide how it is attached.
        mTransferRootView = View.inflate(context, R.layout.live_os_three_transfer_page_view, null);
        mIvTransfer = mTransferRootView.findViewById(R.id.iv_transfer);
        tvTransferTip = mTransferRootView.findViewById(R.id.tv_transfer_tip);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT in both directions, these alignment rules only matter if the child
        // ends up smaller than this view.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mTransferRootView, lp);

        // Default transfer picture, shown until setSmTransferBackground hides this image.
        ImageSupport.setBackgroundBitmapResource(mIvTransfer, R.drawable.live_os_common_iv_transfer_view);

    }

    /**
     * Must be called after init, because it uses the inflated views. resId becomes the root's
     * background behind the now-hidden children.
     */
    public void setSmTransferBackground(int resId) {
        mIvTransfer.setVisibility(GONE);
        tvTransferTip.setVisibility(GONE);
        ImageSupport.setBackgroundResource(mTransferRootView, resId);
    }

    public TransferPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TransferPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
