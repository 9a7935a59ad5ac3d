/*
 * Binds a row of up to three image slots from the first three entries of a CourseKnowOfBody list,
 * casting each entry to ParentConfigResponse.ParentConfigUrl. Null entries are skipped. For each
 * other entry it loads the picture through ImageLoaderHelper, logs a show event with the entry's
 * one-based slot number, and sets a click that opens the entry's URL in CommonWebViewActivity and
 * logs a click event. After a non-empty list is bound, all three images are resized to a third of
 * the usable screen short side. Each height comes from a fixed width-to-height ratio that is
 * larger on pads.
 */
package com.sybenor.sybenor.course.jingang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

public class KnowOfHolder extends BaseRecyclerViewHolder<CourseKnowOfBody> {
    private ImageView netSchoolImage = null;
    private ImageView howToInClassImage = null;
    private ImageView selectCourseSeekImage = null;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public KnowOfHolder(View itemView) {
        super(itemView);
        netSchoolImage = itemView.findViewById(R.id.xueStuKnowOfNetSchool);
        howToInClassImage = itemView.findViewById(R.id.xueStuHowToInClass);
        selectCourseSeekImage = itemView.findViewById(R.id.xueStuSelectCourseSeek);
    }

    /**
     * The local itemWidth first holds an extra pad inset (0 on phones, 105dp on pads). It then
     * becomes the per-image width, found by removing that inset and the 16dp side margins and
     * splitting the rest by three. Phone example: a 1080px short side at density 3 gives (1080 - 0
     * - 96) / 3 = 328 wide and 328 / 2.2 = 149 high.
     */
    private void adjustImageSize(ImageView imageView) {
        int screenWidth = DisplayUtils.getScreenShortSide(imageView.getContext());
        int itemWidth = 0;

        float scale = 2.2f;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (DisplayUtils.isPadDevice()) {
            itemWidth = DisplayUtils.dpToPx(imageView.getContext(), 105);
            scale = 4.114f;
        }
        itemWidth = (screenWidth - itemWidth - DisplayUtils.dpToPx(imageView.getContext(), 16 * 2)) / 3;
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth / scale);

        itemHeight = layoutParams.height;
        this.itemWidth = itemWidth;
        imageView.setLayoutParams(layoutParams);
    }


    private static void onAdClick(ParentConfigResponse.ParentConfigUrl data, ImageView image, int position, View view) {
        if (!Utils.isStringEmpty(data.url)) {
            CommonWebViewActivity.openUrl(image.getContext(), data.url);
        }
        StatsUtil.logRealTimeStats("PARENT_XUE_COURSE_KNOW_OF_CLICK", position + "", data.url);
    }

    private void bindAdItem(final ImageView image, int position, final ParentConfigResponse.ParentConfigUrl data) {
        loadAdImage(data.pic, image);
        StatsUtil.logRealTimeStats("PARENT_XUE_KINGKONG_SHOW", position + "", data.url);
        // The listener is replaced on every bind, so a recycled view always opens the entry it now
        // shows.
        image.setOnClickListener(view -> onAdClick(data, image, position, view));
    }

    private void loadAdImage(String imageUrl, ImageView image) {
        ImageLoaderHelper.INSTANCE.loadSafely(imageUrl, image, R.drawable.xue_stu_ad_holder_icon);
    }

    @Override
    public void bind(final CourseKnowOfBody body) {
        if (body == null || body.getList() == null || body.getList().size() == 0) {
            return;
        }

        if (body.getList().size() > 0 && body.getList().get(0) != null) {
            bindAdItem(netSchoolImage, 1, (ParentConfigResponse.ParentConfigUrl) body.getList().get(0));
        }
        if (body.getList().size() > 1 && body.getList().get(1) != null) {
            bindAdItem(howToInClassImage, 2, (ParentConfigResponse.ParentConfigUrl) body.getList().get(1));
        }
        if (body.getList().size() > 2 && body.getList().get(2) != null) {
            bindAdItem(selectCourseSeekImage, 3, (ParentConfigResponse.ParentConfigUrl) body.getList().get(2));
        }
        // Sizing runs for all three slots even when the list has fewer than three entries, so
        // unfilled slots still get the computed size.
        adjustImageSize(netSchoolImage);
        adjustImageSize(howToInClassImage);
        adjustImageSize(selectCourseSeekImage);
    }
}
