/*
 * Shows discount course rows of two kinds. Each CommonCourseBean becomes a
 * DiscountCourseAdapterHolder card, and each DiscountMoreViewBody becomes a
 * DiscountCourseAdapterMoreHolder with a view-all button. Any other item gets a null factory. The
 * adapter's isNewPage and lineFeed flags are handed to every card holder when it is created. In
 * new-page mode cards are full width, with margins set on each bind from the layout position;
 * otherwise the constructor sets the card width from the device type and the item count. Binding a
 * card fills the text, formats the price or shows the free text, attaches the click handler and
 * logs an exposure.
 */
package com.sybenor.sybenor.course.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.course.list.body.DiscountMoreViewBody;
import com.sybenor.sybenor.course.more_list.CourseMoreListActivity;
import com.sybenor.sybenor.course.utils.SubjectUtil;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

import java.math.BigDecimal;

import price.PriceFormatter;

public class DiscountCourseAdapter extends BasePageAdapter {
    /**
     * Both flags are fixed at construction; the one-argument constructor leaves lineFeed false, so
     * card names are limited to one line.
     */
    private boolean isNewPage;
    private boolean lineFeed;

    public DiscountCourseAdapter(boolean isNewPage) {
        this.isNewPage = isNewPage;
    }

    public DiscountCourseAdapter(boolean isNewPage, boolean lineFeed) {
        this.isNewPage = isNewPage;
        this.lineFeed = lineFeed;
    }

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(final int position) {
        Object object = getItem(position);
        if (object instanceof CommonCourseBean) {
            return new BaseRecyclerViewAdapter.ViewHolderFactory() {
                @Override
                public BaseRecyclerViewHolder createViewHolder(ViewGroup parent) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_course_discount_fragment, parent, false);
                    return new DiscountCourseAdapterHolder(view, DiscountCourseAdapter.this, isNewPage, lineFeed);
                }
            };
        } else if (object instanceof DiscountMoreViewBody) {
            return new BaseRecyclerViewAdapter.ViewHolderFactory() {
                @Override
                public BaseRecyclerViewHolder createViewHolder(ViewGroup parent) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.course_discount_more_layout, parent, false);
                    return new DiscountCourseAdapterMoreHolder(view, DiscountCourseAdapter.this);
                }
            };
        }

        return null;
    }

    /**
     * Static, so the adapter's flags arrive through the constructor instead of being read from the
     * outer instance.
     */
    public static class DiscountCourseAdapterHolder extends BaseRecyclerViewHolder<CommonCourseBean> {
        private TextView subjectText;
        private TextView nameText;
        private TextView noteText;
        private TextView priceText;
        private ImageView bgImage;
        /**
         * Set only in new-page mode, and read by bind only under the same flag.
         */
        private ConstraintLayout.LayoutParams layoutParams;
        private Context context;
        private ConstraintLayout rootLayout;
        private boolean isNewPage;

        DiscountCourseAdapterHolder(View itemView, BaseRecyclerViewAdapter adapter,
                                    boolean isNewPage, boolean lineFeed) {
            super(itemView);
            context = itemView.getContext();
            this.isNewPage = isNewPage;
            subjectText = itemView.findViewById(R.id.course_discount_subject);
            nameText = itemView.findViewById(R.id.course_discount_name);
            noteText = itemView.findViewById(R.id.course_discount_note);
            priceText = itemView.findViewById(R.id.tv_course_price_now);
            bgImage = itemView.findViewById(R.id.course_discount_bg);
            rootLayout = itemView.findViewById(R.id.course_discount_fragment_root);
            if (!lineFeed){
                nameText.setSingleLine();
                nameText.setEllipsize(TextUtils.TruncateAt.END);
            }

            if (isNewPage) {
                // The params are built here but applied in bind, after the margins for the
                // position are added. Example: a 1080px short side at density 3 gives 1080 - 96 =
                // 984 wide, with WRAP_CONTENT height.
                layoutParams = new ConstraintLayout.LayoutParams(DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context, 16 * 2), -2);
            } else {
                if (DisplayUtils.isPad(context)) {
                    if (adapter != null) {
                        // On pads the width depends on the adapter's item count at the time the
                        // holder is created.
                        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(PriceFormatter.getPadItemWidth(context, adapter.getItems().size()), -2));
                    }
                } else {
                    if (adapter != null) {
                        // A single phone item keeps the root's layout width. Several items get the
                        // short side minus 62dp, e.g. 1080 - 186 = 894px at density 3.
                        if (adapter.getItems().size() > 1) {
                            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context, 62), -2));
                        }
                    }
                }
            }
        }

        @Override
        public void bind(final CommonCourseBean item) {
            if (item == null) {
                return;
            }
            subjectText.setText(item.subjectLabel);
            nameText.setText(item.productName);
            noteText.setText(item.productSubTitle);
            // With a null price, the text is left as this recycled holder last set it, and the
            // price is hidden below.
            if (item.currentPrice != null) {
                // compareTo ignores scale, so a price of 0.00 counts as free, where equals would
                // not.
                if (item.currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                    //免费
                    priceText.setText(SybeNorApp.getInstance().getString(R.string.free));
                    FontUtils.applyFreeStyle(context, priceText);
                } else {
                    // The formatter receives the BigDecimal's string form, e.g. "99.90".
                    priceText.setText(PriceFormatter.formatPrice(String.valueOf(item.currentPrice),true));
                    FontUtils.applyPriceStyle(context, priceText);
                }
            }

            ImageLoaderHelper.INSTANCE.loadLocalResource(R.drawable.course_discount_bg, bgImage);

            // freeCourse hides the price even when it is set, while a zero price without
            // freeCourse still shows the free text.
            if (item.freeCourse) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setVisibility(item.currentPrice != null ? View.VISIBLE : View.GONE);
            }

            if (isNewPage) {
                // Margins are recomputed on each bind because the holder may move between position
                // 0 and later positions. The first card gets a 16dp top margin and the rest get 0,
                // all with 16dp sides and an 8dp bottom.
                if (getLayoutPosition() == 0) {
                    layoutParams.setMargins(DisplayUtils.dpToPx(context, 16),
                            DisplayUtils.dpToPx(context, 16),
                            DisplayUtils.dpToPx(context, 16),
                            DisplayUtils.dpToPx(context, 8));
                } else {
                    layoutParams.setMargins(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 0),
                            DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 8));
                }
                rootLayout.setLayoutParams(layoutParams);
            }
            // The page opens before the logging. Any exception from the two stats calls is
            // swallowed, so a logging failure cannot stop the page opening or escape the click
            // handler.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.openUrl(context, item.url);
                    try {
                        StatsUtil.logRealTimeStats("PARENT_XUE_VALUE_COURSE_EXPOSE", new String[]{item.productId + "", item.courseType, SubjectUtil.joinSubjects(item.subject)});
                        StatsUtil.logRealTimeStats("PARENT_XUE_VALUE_COURSE_CLICK", item.productId + "", LoginUtils.INSTANCE.getStudentId() + "");
                    } catch (Exception ignored) {
                    }
                }
            });

            // Exposure is logged on every bind, with failures ignored so that binding completes.
            try {
                StatsUtil.logRealTimeStats("PARENT_XUE_VALUE_COURSE_EXPOSE", item.productId + "", LoginUtils.INSTANCE.getStudentId() + "");
            } catch (Exception ex) {

            }
        }
    }


    public class DiscountCourseAdapterMoreHolder extends BaseRecyclerViewHolder<DiscountMoreViewBody> {
        DiscountCourseAdapterMoreHolder(View itemView, BaseRecyclerViewAdapter adapter) {
            super(itemView);
            TextView viewMore = itemView.findViewById(R.id.discount_more_button);

            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the more-list screen with 2 and logs a key event.
                    CourseMoreListActivity.launch(v.getContext(), 2);
                    StatsUtil.logKeyEvent("SelectCourse_DiscountCourse_ViewAll_Click");
                }
            });

        }

        /**
         * Left empty because the row's content is fixed in the layout and its click is wired in
         * the constructor.
         */
        @Override
        public void bind(DiscountMoreViewBody item) {

        }
    }
}
