/*
 * An overlay view holding a transfer page. init, which overrides CourseRelativeLayout's hook,
 * calls super first, then inflates the page layout, adds it sized to fill this view, and gives its
 * image a default drawable. setSmTransferBackground hides that image and the tip text and makes a
 * given background resource fill the page instead. It relies on init having run, since it uses the
 * fields set there.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * description ： 直播外转页
 */
public class TransferPageView extends CourseRelativeLayout {

    private ImageView mIvTransfer;
    private TextView tvTransferTip;
    private View mTransferRootView;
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TransferPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The layout is inflated with no parent, so it is attached below with explicit
        // match-parent params instead of the inflated root's own.
        mTransferRootView = View.inflate(context, R.layout.live_os_small_transfer_page_view, null);
        mIvTransfer = (ImageView) mTransferRootView.findViewById(R.id.iv_transfer);
        tvTransferTip = (TextView) mTransferRootView.findViewById(R.id.tv_transfer_tip);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(mTransferRootView, params);
        ImageSupport.setBackgroundBitmapResource(mIvTransfer, R.drawable.live_os_common_iv_transfer_view);
    }

    /**
     * 扒堂
     */
    public void setSmTransferBackground(int bgId) {
        // Both children are hidden so that only the supplied background, given as a drawable
        // resource id, is visible on the root.
        mIvTransfer.setVisibility(GONE);
        tvTransferTip.setVisibility(GONE);
        ImageSupport.setBackgroundResource(mTransferRootView, bgId);
    }
}
