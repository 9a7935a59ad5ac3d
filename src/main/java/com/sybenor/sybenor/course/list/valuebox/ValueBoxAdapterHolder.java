/*
 * Binds one value-box item to a list row. The row shows a title, a price or free label, and two
 * paired course slots, each with a subject, name and subtitle. The constructor looks up the views
 * once and keeps both names to one ellipsized line. bindData fills the views from the item's
 * CommonCourseBean and wires two click paths. Tapping the row opens the bean's joint-order URL and
 * logs the two pairs' joined subjects. The view-all button shows unless the item is flagged last,
 * and opens the item's more URL. Each bind also logs an exposure event.
 */
package com.sybenor.sybenor.course.list.valuebox;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.course.list.resubmit.CourseReSubmitItemBody;
import com.sybenor.sybenor.course.utils.SubjectUtil;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

import java.math.BigDecimal;
import java.util.List;

import price.PriceFormatter;

/**
 * 超值组合课程的Holder
 */
public class ValueBoxAdapterHolder extends BaseRecyclerViewHolder<ValueBoxCourseBody> {

    private TextView titleView;

    private TextView subjectView1;

    private TextView nameView1;

    private TextView noteView1;

    private TextView subjectView2;

    private TextView nameView2;

    private TextView noteView2;

    private TextView viewAllButton;

    private TextView priceView;

    private ConstraintLayout rootLayout;

    /**
     * Taken from the item view so the font helpers and the joint-order page use the row's own
     * context.
     */
    private Context context;

    public ValueBoxAdapterHolder(View itemView) {
        super(itemView);
        context  = itemView.getContext();
        subjectView1 = itemView.findViewById(R.id.value_box_subject1);
        subjectView2 = itemView.findViewById(R.id.value_box_subject2);

        nameView1 = itemView.findViewById(R.id.value_box_name1);
        nameView2 = itemView.findViewById(R.id.value_box_name2);

        noteView1 = itemView.findViewById(R.id.value_box_note1);
        noteView2 = itemView.findViewById(R.id.value_box_note2);
        noteView2 = itemView.findViewById(R.id.value_box_note2);
        noteView2 = itemView.findViewById(R.id.value_box_note2);

        titleView = itemView.findViewById(R.id.courseListTitle);
        viewAllButton = itemView.findViewById(R.id.view_all_button);
        priceView = itemView.findViewById(R.id.tv_course_price_now);
        rootLayout = itemView.findViewById(R.id.course_value_box_item_root);

        // Long product names end in an ellipsis instead of wrapping, in both slots.
        nameView1.setSingleLine();
        nameView1.setEllipsize(TextUtils.TruncateAt.END);
        nameView2.setSingleLine();
        nameView2.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Static because it needs only the item and the clicked view's context. After opening the more
     * URL it logs a real-time event and a report that carries the student id as a string.
     */
    private static void onViewAllClick(ValueBoxCourseBody itemData, View view) {
        CommonWebViewActivity.openUrl(view.getContext(), itemData.getMoreUrl());
        StatsUtil.logRealTimeEvent("SelectCourse_OvervalueCombination_ViewAll_Click");
        StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran","o_9d4pELIJg8",true,"",LoginUtils.INSTANCE.getStudentId() + "");
    }

    /**
     * 点击组合课程
     */
    private void onDiscountClick(CommonCourseBean itemData,View view) {
        CommonWebViewActivity.openUrl(context,itemData.jointOrderUrl);
        String subjects = "";
        // Subjects are joined only when exactly two pairs exist, the same rule bindData uses for
        // the slots. With one pair, for example, the click is logged with an empty subjects
        // string.
        if (itemData.pairData != null && itemData.pairData.size() == 2) {
            subjects = SubjectUtil.joinSubjects(itemData.pairData.get(0).subject) + "," + SubjectUtil.joinSubjects(itemData.pairData.get(1).subject);
        }
        StatsUtil.logRealTimeStats("SelectCourse_OvervalueCombination_ViewDiscount_Click", String.valueOf(itemData.productId), String.valueOf(itemData.courseType), subjects);
        // An exception while building or sending this event is caught and dropped, so the click
        // listener never throws after the page has opened.
        try {
            StatsUtil.logRealTimeStats("PARENT_XUE_JOIN_COURSE_CLICK","" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
        }catch (Exception e){

        }
    }

    @Override
    public void bindData(ValueBoxCourseBody data) {
        // A null item or null bean returns before anything is reset, so the row keeps whatever its
        // previous bind showed.
        if (data == null) {
            return;
        }
        CommonCourseBean itemData = data.getBean();
        if (itemData == null) {
            return;
        }
        titleView.setText(data.getTitle());
        // The last item hides the button. Every other item shows it and sets a new listener on
        // each bind, which replaces the one captured for an earlier item.
        if (data.getLast()) {
            viewAllButton.setVisibility(View.GONE);
        } else {
            viewAllButton.setVisibility(View.VISIBLE);
            viewAllButton.setOnClickListener(v -> {
                onViewAllClick(data, v);
            });
        }

        // compareTo ignores scale, so both 0 and 0.00 show the free string in the free font. Any
        // other value goes through PriceFormatter with the price font. A null price leaves the old
        // text untouched, but the next step hides the view.
        BigDecimal currentPrice = itemData.currentPrice;
        if (currentPrice != null) {
            //根据服务端返回的价格确定是否显示0元
            if (currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                priceView.setText(SybeNorApp.getInstance().getString(R.string.free));
                FontUtils.setFreeFont(context, priceView);
            } else {
                priceView.setText(PriceFormatter.formatPrice(String.valueOf(itemData.currentPrice), true));
                FontUtils.setPriceFont(context, priceView);
            }
        }


        // A price shows the view; a null price hides it.
        if (itemData.currentPrice != null) {
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }


        List<CourseReSubmitItemBody.CoursePairData> pairData = itemData.pairData;
        // Both slots are filled only when there are exactly two pairs; otherwise the slots are
        // cleared.
        if (pairData != null && pairData.size() == 2) {
            subjectView1.setText(itemData.pairData.get(0).subjectLabel);
            nameView1.setText(itemData.pairData.get(0).productName);
            noteView1.setText(itemData.pairData.get(0).productSubTitle);

            subjectView2.setText(itemData.pairData.get(1).subjectLabel);
            nameView2.setText(itemData.pairData.get(1).productName);
            noteView2.setText(itemData.pairData.get(1).productSubTitle);
        } else {
            subjectView1.setText("");
            nameView1.setText("");
            noteView1.setText("");
            subjectView2.setText("");
            nameView2.setText("");
            noteView2.setText("");
        }

        // Set on every bind so the lambda captures this row's bean rather than one from an earlier
        // bind.
        rootLayout.setOnClickListener(v -> onDiscountClick(itemData,v));

        //埋点
        try {
            // Runs on every bind, so a row bound again logs its exposure again. Any exception is
            // caught so binding still completes.
            StatsUtil.logRealTimeStats("PARENT_XUE_JOIN_COURSE_EXPOSE", "" + itemData.productId, "" +  LoginUtils.INSTANCE.getStudentId());
        }catch (Exception e){

        }
    }
}
