/*
 * Binds a section title row from a MainEmpty: a positive resourceId loads that image into the icon
 * and hides the text title; otherwise a non-empty title is shown as text.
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

/**
 * 通用的页面title显示<br />
 */
public class CourseCommonTitleHolder extends BaseRecyclerViewHolder<MainEmpty> {
    private ImageView icon = null;
    private TextView title = null;

    public CourseCommonTitleHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.common_holder_imageview);
        title = itemView.findViewById(R.id.commont_title_textview);
    }

    @Override
    public void bind(MainEmpty itemData) {
        if (itemData == null) {
            return;
        }

        // An empty title in the text branch changes nothing, so a recycled row keeps its earlier
        // title, visibility and icon.
        int resourceId = itemData.resourceId;
        if (resourceId > 0) {
             ImageLoaderHelper.INSTANCE.loadSafely("" , icon ,resourceId );
            title.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(itemData.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(itemData.title);
            }
        }
    }
}
