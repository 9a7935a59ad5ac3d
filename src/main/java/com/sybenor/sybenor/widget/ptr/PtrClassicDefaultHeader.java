/*
 * A pull-to-refresh header view that inflates a layout holding a logo image and loads a drawable
 * into it with Glide. The surrounding PtrFrameLayout drives it through the PtrUIHandler callbacks.
 * Reset is the only callback that hides the logo. Prepare, begin and complete show it, and so does
 * a position change that crosses the refresh offset while the user is pulling. The bar color
 * setter is ignored.
 */
package com.sybenor.sybenor.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenor.sybenor.R;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private ImageView logoView;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        initView();
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void showLogo(PtrFrameLayout frame) {
        logoView.setVisibility(VISIBLE);
    }

    /**
     * Shows the logo only when the frame is not in pull-to-refresh mode. Otherwise visibility is
     * left unchanged.
     */
    private void showLogoIfNotLoading(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            logoView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setBarColor(int barColor) {

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        logoView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Acts only on a move that crosses the refresh offset, with a finger down and status
        // PREPARE. With offset 120, going from 130 to 110 shows the logo. Going from 100 to 130
        // shows it unless the frame is in pull-to-refresh mode. Moves that stay on one side change
        // nothing.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // PTR_STATUS_PREPARE: header is being pulled and refresh has not started yet
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                showLogo(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                showLogoIfNotLoading(frame);
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        logoView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        logoView.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        logoView.setVisibility(VISIBLE);
    }

    /**
     * Subclasses may return another layout, but initView looks up header_logo_view in it to get
     * the logo.
     */
    protected int getPtrHeaderLayout() {
        return R.layout.widget_ptr_header;
    }

    /**
     * Called from every constructor, so an override of getPtrHeaderLayout runs before a subclass's
     * own fields are initialized.
     */
    protected void initView() {
        // Exceptions from inflation or image setup are printed, not thrown, so constructing the
        // header does not fail.
        try {
            final View ptrHeader = LayoutInflater.from(getContext())
                    .inflate(getPtrHeaderLayout(), this);
            logoView = ptrHeader.findViewById(R.id.header_logo_view);

            // The image is loaded as a square, with each side equal to the normal progress bar
            // size in pixels.
            final int headerIconWidth = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.progressbar_size_normal);

            RequestOptions requestOptions = new RequestOptions()
                    .override(headerIconWidth, headerIconWidth)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.pull_refreshing))
                    .apply(requestOptions).into(logoView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
