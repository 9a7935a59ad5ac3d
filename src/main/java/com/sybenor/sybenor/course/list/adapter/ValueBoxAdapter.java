/*
 * Supplies the views for a paged recycler list of course offers, choosing a holder by the runtime
 * type of each item. A CommonCourseBean becomes a card showing two paired products and a price,
 * and a DiscountMoreViewBody becomes a button that opens the full list. The newPage flag set at
 * construction decides the card width, the margins and which click event is logged, while
 * courseLineFeed decides whether product names may wrap. Binding fills the card and installs a
 * click listener that opens the bean's order URL and logs statistics. An exposure event is logged
 * on each bind.
 */
package com.sybenor.sybenor.course.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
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

public class ValueBoxAdapter extends BasePageAdapter {
    /**
     * Copied into every card holder this adapter creates, and also read directly by the card click
     * listener when it picks the statistics event name.
     */
    private boolean newPage;
    /**
     * When false, each card holder forces both product names onto one line with an end ellipsis.
     */
    private boolean courseLineFeed;

    public ValueBoxAdapter(boolean isNewPage) {
        this.newPage = isNewPage;
    }

    public ValueBoxAdapter(boolean isNewPage, boolean courseLineFeed) {
        this.newPage = isNewPage;
        this.courseLineFeed = courseLineFeed;
    }

    /**
     * The choice depends only on the class of the item at the position, so mixed lists work as
     * long as each item is one of the two handled types; any other type gets null here.
     */
    @Override
    public ViewHolderFactory getFactoryForPosition(int position) {
        Object obj = getItem(position);
        if (obj instanceof CommonCourseBean) {
            return new ViewHolderFactory() {
                @Override
                public BaseRecyclerViewHolder createViewHolder(ViewGroup parent) {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_value_box_layout, parent,
                            false);
                    // The adapter itself is passed so the holder can read the item count when it
                    // sizes the card on phones.
                    return new ValueBoxAdapterHolder(rootView, ValueBoxAdapter.this, newPage,courseLineFeed);
                }
            };
        } else if (obj instanceof DiscountMoreViewBody) {
            return new ViewHolderFactory() {
                @Override
                public BaseRecyclerViewHolder createViewHolder(ViewGroup parent) {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_discount_more_layout,
                            parent, false);
                    return new ValueBoxAdapterMoreHolder(rootView);
                }
            };
        }
        return null;
    }

    /**
     * A non-static inner class, so its click listener can reach ValueBoxAdapter.this for the
     * adapter-level newPage flag.
     */
    public class ValueBoxAdapterHolder extends BaseRecyclerViewHolder<CommonCourseBean> {
        private TextView subject1Text;
        private TextView subject2Text;
        private TextView name1Text;
        private TextView name2Text;
        private TextView note1Text;
        private TextView note2Text;
        private TextView priceText;
        private Context context;
        private ConstraintLayout rootLayout;
        private ConstraintLayout.LayoutParams layoutParams;
        private boolean newPage;

        ValueBoxAdapterHolder(View itemView, BaseRecyclerViewAdapter adapter, boolean newPage, boolean isLineFeed) {
            super(itemView);
            context = itemView.getContext();
            this.newPage = newPage;
            subject1Text = itemView.findViewById(R.id.value_box_subject1);
            subject2Text = itemView.findViewById(R.id.value_box_subject2);
            name1Text = itemView.findViewById(R.id.value_box_name1);
            name2Text = itemView.findViewById(R.id.value_box_name2);
            note1Text = itemView.findViewById(R.id.value_box_note1);
            note2Text = itemView.findViewById(R.id.value_box_note2);
            note2Text = itemView.findViewById(R.id.value_box_note2);
            note2Text = itemView.findViewById(R.id.value_box_note2);
            priceText = itemView.findViewById(R.id.tv_course_price_now);
            rootLayout = itemView.findViewById(R.id.course_value_box_item_root);
            // With line feed on, the names keep whatever wrapping the inflated layout defines.
            if (!isLineFeed){
                name1Text.setSingleLine();
                name1Text.setEllipsize(TextUtils.TruncateAt.END);
                name2Text.setSingleLine();
                name2Text.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (newPage) {
                // The width is the screen's short side minus 32dp, e.g. a short side of 360dp
                // gives a card 328dp wide (converted to px). The same params object is reused on
                // every bind, where its margins are set.
                layoutParams = new ConstraintLayout.LayoutParams(DisplayUtils.getScreenShortSide(context)
                        - DisplayUtils.dpToPx(context, 32), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                //只有在newPage的情况下才使用layoutParams，所以在这里初始化就好了
            } else {
                // On a tablet the width comes from PriceFormatter.getItemWidth(context, 3)
                // whatever the item count. On a phone the short side minus 62dp is used only when
                // there are more than one item, so a lone card keeps the layout's own params. The
                // count is read when the holder is created, so holders that already exist are not
                // resized when the list later changes.
                if (DisplayUtils.isPad(context)) {
                    if (adapter != null) {
                        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(PriceFormatter.getItemWidth(context, 3),ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                } else if (adapter != null && adapter.getItems().size() > 1) {
                    rootLayout.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context, 62),
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        @Override
        public void bindData(final CommonCourseBean commonCourseBean) {
            if (commonCourseBean == null) {
                return;
            }
            if (commonCourseBean.currentPrice != null) {
                // compareTo ignores scale, so a price of 0.00 counts as free; equals would treat
                // 0.00 and 0 as different.
                if (commonCourseBean.currentPrice.compareTo(BigDecimal.ZERO)==0) {
                    priceText.setText(SybeNorApp.getInstance().getString(R.string.free));
                    FontUtils.setFreeFont(context, priceText);
                } else {
                    // The BigDecimal's string form is what gets formatted, e.g. 99.50 is passed on
                    // as "99.50".
                    priceText.setText(PriceFormatter.formatPrice(String.valueOf(commonCourseBean.currentPrice), true));
                    FontUtils.setPriceFont(context, priceText);
                }
            }
            // The price view is shown only when a price exists and hidden otherwise.
            if (commonCourseBean.currentPrice != null) {
                priceText.setVisibility(View.VISIBLE);
            } else {
                priceText.setVisibility(View.GONE);
            }
            // Only exactly two entries fill the card. Any other size clears all six text views.
            if (commonCourseBean.pairData != null && commonCourseBean.pairData.size() == 2) {
                subject1Text.setText(commonCourseBean.pairData.get(0).subjectLabel);
                name1Text.setText(commonCourseBean.pairData.get(0).productName);
                note1Text.setText(commonCourseBean.pairData.get(0).productSubTitle);
                subject2Text.setText(commonCourseBean.pairData.get(1).subjectLabel);
                name2Text.setText(commonCourseBean.pairData.get(1).productName);
                note2Text.setText(commonCourseBean.pairData.get(1).productSubTitle);
            } else {
                subject1Text.setText("");
                name1Text.setText("");
                note1Text.setText("");
                subject2Text.setText("");
                name2Text.setText("");
                note2Text.setText("");
            }
            if (newPage) {
                // The first row gets 16dp of top margin and later rows get none. Every row gets
                // 16dp on each side and 8dp below, so consecutive cards sit 8dp apart.
                if (getLayoutPosition() == 0) {
                    layoutParams.setMargins(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 8));
                } else {
                    layoutParams.setMargins(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 0), DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 8));
                }
                rootLayout.setLayoutParams(layoutParams);
            }
            // The listener is replaced on every bind so that a recycled view opens the URL of the
            // bean it currently shows.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.openUrl(context, commonCourseBean.jointOrderUrl);
                    // Stays empty unless there are exactly two entries. Otherwise it becomes each
                    // entry's joined subjects separated by a comma, e.g. "A,B".
                    String courseMentionedSubject = "";
                    if (commonCourseBean.pairData != null && commonCourseBean.pairData.size() == 2) {
                        courseMentionedSubject = SubjectUtil.joinSubjects(commonCourseBean.pairData.get(0).subject) + "," + SubjectUtil.joinSubjects(commonCourseBean.pairData.get(1).subject);
                    }
                    // Reads the adapter's flag, which is the same value that was passed into this
                    // holder.
                    if (ValueBoxAdapter.this.newPage) {
                        StatsUtil.logRealTimeStats("OvervalueCombination_Course_Click", String.valueOf(commonCourseBean.productId), String.valueOf(commonCourseBean.courseType));
                    } else {
                        StatsUtil.logRealTimeStats("SelectCourse_OvervalueCombination_ViewDiscount_Click", String.valueOf(commonCourseBean.productId)
                                , String.valueOf(commonCourseBean.courseType), courseMentionedSubject);
                    }
                    // Any exception thrown while building or logging this event is swallowed, so
                    // the click still completes after the page has opened.
                    try{
                        StatsUtil.logRealTimeStats("PARENT_XUE_JOIN_COURSE_CLICK","" + commonCourseBean.productId
                                ,"" + LoginUtils.INSTANCE.getStudentId());
                    }catch (Exception ex){

                    }
                }
            });
            // This runs on every bind, so a card that scrolls out of view and back is logged
            // again, with the same exception handling as the click event.
            try {
                StatsUtil.logRealTimeStats("PARENT_XUE_JOIN_COURSE_EXPOSE","" + commonCourseBean.productId
                        ,"" + LoginUtils.INSTANCE.getStudentId());
            }catch (Exception ex){

            }

        }
    }

    /**
     * Static and stateless: the button does the same thing for every item, so nothing needs to be
     * bound.
     */
    public static class ValueBoxAdapterMoreHolder extends BaseRecyclerViewHolder<DiscountMoreViewBody> {

        ValueBoxAdapterMoreHolder(View itemView) {
            super(itemView);
            TextView view = itemView.findViewById(R.id.discount_more_button);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached once in the constructor, because it does not depend
                    // on the bound item.
                    CourseMoreListActivity.launch(v.getContext(), 1);
                    StatsUtil.logRealTimeEvent("SelectCourse_OvervalueCombination_ViewAll_Click");
                }
            });
        }
        @Override
        public void bindData(DiscountMoreViewBody model) {

        }
    }
}
