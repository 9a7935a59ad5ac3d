/*
 * Binds a section title row the same way as the common title holder, plus a view-all button that
 * the constructor flag shows or hides for the life of the holder. A tap on the shown button opens
 * the bean's webUrl in the web view page, logging a stats event with the Android id first when
 * flag is 11.
 */
package com.sybenor.sybenor.course.list.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.model.MainEmpty;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.DeviceStateUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

public class CourseNewUserOrHotTitleHolder extends BaseRecyclerViewHolder<MainEmpty> {
    private ImageView icon = null;
    private TextView title = null;

    /**
     * Set once from the constructor argument, so every bind of this holder shows or hides the
     * button the same way.
     */
    private boolean showRightBtn = false;
    private TextView viewAllButton = null;

    public CourseNewUserOrHotTitleHolder(View itemView, boolean show) {
        super(itemView);
        icon = itemView.findViewById(R.id.common_holder_imageview);
        title = itemView.findViewById(R.id.commont_title_textview);
        viewAllButton = itemView.findViewById(R.id.view_all_button);

        showRightBtn = show;
    }

    /**
     * An empty webUrl makes the tap do nothing, including no tracking. The page opens with the
     * button's context.
     */
    private void openWebUrl(MainEmpty itemData, View v) {
        if (!TextUtils.isEmpty(itemData.webUrl)) {
            if (itemData.flag == 11) {
                trackEvent("ORIGINAL_RENEWAL_DATA_ALL");
            }
            CommonWebViewActivity.openUrl(viewAllButton.getContext(), itemData.webUrl);
        }
    }

    private void trackEvent(String action) {
        StatsUtil.logRealTimeStats(action, "android", DeviceStateUtils.Companion.getAndroidId());
    }

    @Override
    public void bind(final MainEmpty itemData) {
        if (itemData == null) {
            return;
        }

        if (showRightBtn) {
            viewAllButton.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so that it captures the current bean instead
            // of one from an earlier binding.
            viewAllButton.setOnClickListener(view -> openWebUrl(itemData, view));
        } else {
            viewAllButton.setVisibility(View.GONE);
        }

        int resourceId = itemData.resourceId;
        if (resourceId > 0) {
            ImageLoaderHelper.INSTANCE.loadSafely("" , icon ,resourceId);
            title.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(itemData.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(itemData.title);
            }
        }
    }

    public ImageView getIcon() {
        return icon;
    }
}
