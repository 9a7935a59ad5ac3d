/*
 * Binds one video card in a two-column grid: a cover, a title, play and like counts, and a tap
 * that opens the item's URL. The constructor sizes the cover once from the screen's short side.
 * bindData sets per-item margins from the item's pos field, so the left and right columns mirror
 * each other. Each bind logs an exposure and each tap logs a click, both with the video id and
 * student id.
 */
package com.sybenor.sybenor.course.masterknack;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

public class MasterKnackHolder extends BaseRecyclerViewHolder<MasterKnackResponseBody.MasterKnackItemBody> {

    private ImageView coverImage;

    private TextView titleView;

    private TextView playCountView;

    private TextView likeCountView;

    private View itemLayout;

    /**
     * 16dp converted to pixels. It is the outer and top margin, and it is halved on the side
     * facing the other column.
     */
    private int itemMargin;

    public MasterKnackHolder(View itemView) {
        super(itemView);
        this.coverImage = itemView.findViewById(R.id.xueMasterKnackItemImage);
        titleView = itemView.findViewById(R.id.xueMasterKnackItemTitle);
        playCountView = itemView.findViewById(R.id.xueMasterKnackItemPlayCount);
        likeCountView = itemView.findViewById(R.id.xueMasterKnackItemLikeCount);
        itemLayout = itemView.findViewById(R.id.xueMasterKnackLayout);

        itemMargin = DisplayUtils.dpToPx(itemLayout.getContext(), 16);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();

        float extraWidth = 0;
        // On pad devices an extra 105dp is subtracted before halving, which makes each cover
        // narrower.
        if (DisplayUtils.isPadDevice()) {
            //求pad上的额外宽度
            extraWidth = 105;
        }

        //16 * 2 + 16
        int width = (int) ((DisplayUtils.getScreenShortSide(itemView.getContext()) - DisplayUtils.dpToPx(itemView.getContext(),extraWidth + 48F)) / 2);
        params.width = width;
        params.height = (int)(width / 1.577f);
        coverImage.setLayoutParams(params);
    }

    private void onItemClick(MasterKnackResponseBody.MasterKnackItemBody itemData, View view) {
        CommonWebViewActivity.openPageWithTitle(itemLayout.getContext(), itemData.url, "");
        StatsUtil.logRealTimeStats("PARENT_XUE_MASTER_KNACK_CLICK", "" +  itemData.brandVideoId, "" + LoginUtils.INSTANCE.getStudentId());
    }

    @Override
    public void bindData(MasterKnackResponseBody.MasterKnackItemBody itemData) {
        if (itemData == null) {
            return;
        }
        ImageLoaderHelper.INSTANCE.loadSafely(itemData.videoCoverImagePath, coverImage, R.drawable.student_default_photo_small_img);
        titleView.setText(itemData.videoTitle);
        playCountView.setText(itemData.viewCount);
        likeCountView.setText(itemData.likeCount);

        itemLayout.setOnClickListener((v) -> {
            onItemClick(itemData, v);
        });

        // The cast requires the card's layout params to come from a GridLayoutManager. Even pos
        // values are left-column cards with a full left margin and half on the right; odd values
        // are mirrored. Together the two halves make the 16dp gap between columns.
        ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams)itemLayout.getLayoutParams();
        if (itemData.pos % 2 == 0) {
            //左边的item
            layoutParams.setMargins(itemMargin, itemMargin, itemMargin / 2, 0);
        } else {
            //右边的item
            layoutParams.setMargins(itemMargin / 2, itemMargin, itemMargin, 0);
        }
        itemLayout.setLayoutParams(layoutParams);

        //上报埋点
        StatsUtil.logRealTimeStats("PARENT_XUE_MASTER_KNACK_EXPOSE", "" + itemData.brandVideoId,"" +  LoginUtils.INSTANCE.getStudentId());
    }
}
