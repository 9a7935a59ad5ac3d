/*
 * Shows topic course cards: each CourseTopicItemBody item is inflated into a
 * TopicCourseAdapterHolder, and any other item gets a null factory. The holder fixes its card and
 * cover width once, in its constructor, from the device type and the adapter's item count at that
 * moment. It makes the cover a third as tall as it is wide. Each bind fills the name, description
 * and price text and loads the cover through a per-holder transform. It also sets a click that
 * opens the topic page and logs two events, then logs an exposure.
 */
package com.sybenor.sybenor.course.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybelio.library.imageloader.ImageLoader;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.BlurTransform;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.body.CourseTopicItemBody;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

import java.text.MessageFormat;

import price.PriceFormatter;

public class CourseTopicAdapter extends BasePageAdapter {
    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(final int position) {
        if (getItem(position) instanceof CourseTopicItemBody) {
            return new BaseRecyclerViewAdapter.ViewHolderFactory() {
                @Override
                public BaseRecyclerViewHolder createViewHolder(ViewGroup parent) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_course_topic_fragment, parent, false);
                    return new TopicCourseAdapterHolder(view, CourseTopicAdapter.this);
                }
            };
        } else {
            return null;
        }
    }

    public class TopicCourseAdapterHolder extends BaseRecyclerViewHolder<CourseTopicItemBody> {
        private ImageView coverImage;
        private TextView nameText;
        private TextView noteText;
        private TextView priceText;
        private ConstraintLayout.LayoutParams layoutParams;
        private BlurTransform cornerTransform;
        private Context context;
        private ConstraintLayout rootLayout;
        private int itemWidth;

        TopicCourseAdapterHolder(View itemView, BaseRecyclerViewAdapter adapter) {
            super(itemView);
            context = itemView.getContext();
            coverImage = itemView.findViewById(R.id.course_topic_ad_image);
            nameText = itemView.findViewById(R.id.topic_name);
            noteText = itemView.findViewById(R.id.topic_note);
            priceText = itemView.findViewById(R.id.topic_price);
            // Created once per holder and reused for every cover load, rather than built on each
            // bind.
            cornerTransform = new BlurTransform(coverImage.getContext(), 8);
            rootLayout = itemView.findViewById(R.id.course_topic_fragment_layout);
            // Pads always size for three columns, whatever the item count. On phones, several
            // items shrink the card width. A single item keeps the root's layout width, and only
            // the cover is sized. Phone example at a 1080px short side, density 3: several items
            // give 1080 - 276 = 804 wide, and one item gives 1080 - 96 = 984.
            if (DisplayUtils.isPad(context)) {
                if (adapter != null) {
                    itemWidth = PriceFormatter.getPadItemWidth(context, 3);
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so only the width is fixed.
                    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, -2));
                }
            } else {
                if (adapter != null) {
                    if (adapter.getItems().size() > 1) {
                        itemWidth = DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context, 44 * 2 + 4);
                        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, -2));
                    } else {
                        itemWidth = DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context, 16 * 2);
                    }
                }
            }

            // With the 804px width above, the cover is 804 x 268. With a null adapter, itemWidth
            // would stay 0 and the cover would be 0 x 0.
            layoutParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth / 3;
            coverImage.setLayoutParams(layoutParams);
        }

        private void loadCoverImage(ImageView imageView, String coverImage, int placeImage,
                                           BlurTransform glideRoundCornerTransform) {
            ImageLoader.with(imageView.getContext())
                    .url(coverImage)
                    .transform(glideRoundCornerTransform)
                    .placeHolder(placeImage)
                    .into(imageView);
        }

        private void reportExposure(CourseTopicItemBody body){
            StatsUtil.logKeyEvent("COURSE_SPECIAL_EXPOSE");
            StatsUtil.logRealTimeStats("PARENT_XUE_COURSE_TOPICS_EXPOSE", body.id + "", LoginUtils.INSTANCE.getStudentId() + "");
        }

        @Override
        public void bind(final CourseTopicItemBody item) {
            // A null item leaves whatever this recycled holder last showed.
            if (item == null) {
                return;
            }
            nameText.setText(item.name);
            noteText.setText(item.desc);
            // MessageFormat formats a numeric price with the default locale's grouping, so 12345
            // becomes 12,345 in an English locale; a string price is inserted as it is.
            priceText.setText(MessageFormat.format("{0}元起", item.price));
            loadCoverImage(coverImage, item.coverImage, R.drawable.course_topic_default_icon, cornerTransform);
            // A new listener per bind captures this item, so a recycled card opens the topic it
            // now shows.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.openTopicPage(context, item.url, true);
                    StatsUtil.logKeyEvent("SelectCourse_SelectedTopic_SignUpNow_Click");
                    StatsUtil.logRealTimeStats("PARENT_XUE_COURSE_TOPICS_CLICK",  item.id + "",  LoginUtils.INSTANCE.getStudentId() + "");
                }
            });

            // Exposure is logged on every bind, so a card that is bound again after recycling logs
            // it again.
            reportExposure(item);
        }
    }
}
