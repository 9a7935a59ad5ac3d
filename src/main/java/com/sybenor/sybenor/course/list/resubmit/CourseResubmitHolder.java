/*
 * Binds a renewal card with two course slots filled from CourseReSubmitItemBody.pairData. Each
 * slot shows a name with an optional subject label, a subtitle, a price and a horizontal teacher
 * strip fed by its own ResubmitTeacherdapter. bindData fills slot one from the first pair and slot
 * two from the second when present, and it reports an exposure event on every bind. Tapping the
 * root opens the item's url in a web view and reports a click event.
 */
package com.sybenor.sybenor.course.list.resubmit;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.DeviceStateUtils;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.widget.RoundBackgroundSpan;

import java.math.BigDecimal;
import java.util.List;

import price.PriceFormatter;

public class CourseResubmitHolder extends BaseRecyclerViewHolder<CourseReSubmitItemBody> {

    private Context context;

    private TextView courseDetailView1;
    private TextView courseDetailView2;

    private TextView noteView1;
    private TextView noteView2;

    private TextView priceView1;
    private TextView priceView2;

    private RecyclerView firstTeacherList;
    private ResubmitTeacherdapter firstTeacherAdapter;
    private RecyclerView secondTeacherList;
    private ResubmitTeacherdapter secondTeacherAdapter;

    private View rootLayout;

    public CourseResubmitHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        courseDetailView1 = itemView.findViewById(R.id.tv_classic_course_detail1);
        courseDetailView2 = itemView.findViewById(R.id.tv_classic_course_detail2);

        noteView1 = itemView.findViewById(R.id.resubmit_content_note1);
        noteView2 = itemView.findViewById(R.id.resubmit_content_note2);

        priceView1 = itemView.findViewById(R.id.subject1_course_price_now);
        priceView2 = itemView.findViewById(R.id.subject2_course_price_now);

        firstTeacherList = itemView.findViewById(R.id.originalDataSubjectFirstTeacherRv);
        firstTeacherList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));

        firstTeacherAdapter = new ResubmitTeacherdapter();
        firstTeacherList.setAdapter(firstTeacherAdapter);

        secondTeacherList = itemView.findViewById(R.id.originalDataSubjectSecondTeacherRv);
        secondTeacherList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));

        secondTeacherAdapter = new ResubmitTeacherdapter();
        secondTeacherList.setAdapter(secondTeacherAdapter);

        rootLayout = itemView.findViewById(R.id.resubmit_content_root_layout);

    }

    /**
     * Sends the given event id with the literal "android" and the device's Android ID as extra
     * fields.
     */
    private void reportEvent(String itemId) {
        String androidId = DeviceStateUtils.companion.getAndroidId();
        StatsUtil.logRealTimeStats(itemId, "android", androidId);
    }

    /**
     * A null or empty list hides the strip, and its adapter keeps whatever items it held before.
     * Otherwise the adapter's list is replaced and fully redrawn.
     */
    private void bindTeachers(List<CourseReSubmitItemBody.TeacherBase> teacherBases, RecyclerView recyclerView, ResubmitTeacherdapter adapter) {
        if (teacherBases != null && teacherBases.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.replaceItems(teacherBases, true);
                adapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the view when there is a price and hides it when the price is null.
     */
    private void bindPrice(BigDecimal currentPrice, TextView currentPriceTextView) {
        if (currentPrice != null) {
            currentPriceTextView.setVisibility(View.VISIBLE);
        } else {
            currentPriceTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the url of the item captured when the listener was set, then logs the click.
     */
    private void onDetailClick(CourseReSubmitItemBody itemData, View view) {
        CommonWebViewActivity.openUrl(context, itemData.url);
        reportEvent("ORIGINAL_RENEWAL_DATA_BUTTON");
    }

    /**
     * Without a label, the plain product name is shown. With one, the text starts with three
     * spaces and a RoundBackgroundSpan over only the first of them, which carries the label text;
     * the product name starts at index 3.
     */
    private void bindCourseName(String subjectLabel, String productName, TextView view) {
        if (TextUtils.isEmpty(subjectLabel)) {
            view.setText(productName);
        } else {
            RoundBackgroundSpan labelSpan = new RoundBackgroundSpan(getItemViewContext(), R.color.course_subject_span_bg);
            labelSpan.setText(subjectLabel);
            SpannableStringBuilder formattedText = new SpannableStringBuilder();
            formattedText.append("   ");
            formattedText.append(productName);
            SpannableString spannable = new SpannableString(formattedText.toString());
            spannable.setSpan(labelSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannable);
        }

    }

    @Override
    public void bindData(final CourseReSubmitItemBody itemData) {
        if (itemData == null) return;
        // Runs on every bind, so the same card reports exposure again each time it is rebound.
        reportEvent("ORIGINAL_RENEWAL_DATA_EXPOSE");

        List<CourseReSubmitItemBody.CoursePairData> pairData = itemData.pairData;
        // Pairs after the second are ignored. With a null or empty list no slot is filled, but the
        // click listener is still set.
        if (pairData != null && pairData.size() > 0) {
            CourseReSubmitItemBody.CoursePairData firstPairData = itemData.pairData.get(0);
            noteView1.setText(firstPairData.productSubTitle);
            bindCourseName(firstPairData.subjectLabel, firstPairData.productName, courseDetailView1);
            if (firstPairData.currentPrice != null) {
                // compareTo ignores scale, so a price of 0.00 counts as free just like 0, whereas
                // equals would treat them as different. Non-zero prices go to PriceFormatter as
                // their decimal string, e.g. 99.50 passes "99.50".
                if (firstPairData.currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                    priceView1.setText(SybeNorApp.getInstance().getString(R.string.free));
                    FontUtils.applyFreeStyle(context, priceView1);
                } else {
                    priceView1.setText(PriceFormatter.formatPrice(String.valueOf(firstPairData.currentPrice), true));
                    FontUtils.applyPriceStyle(context, priceView1);
                }
            }
            // Applied after the text, so a null price hides the view and leaves its earlier text
            // unchanged.
            bindPrice(firstPairData.currentPrice, priceView1);
            bindTeachers(itemData.pairData.get(0).teacherBases, firstTeacherList, firstTeacherAdapter);

            // When only one pair exists, this bind does not touch the second slot's views.
            if (itemData.pairData.size() > 1) {
                CourseReSubmitItemBody.CoursePairData secondPairData = itemData.pairData.get(1);
                noteView2.setText(secondPairData.productSubTitle);
                bindCourseName(secondPairData.subjectLabel, secondPairData.productName, courseDetailView2);
                if (secondPairData.currentPrice != null) {
                    if (secondPairData.currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                        priceView2.setText(SybeNorApp.getInstance().getString(R.string.free));
                        FontUtils.applyFreeStyle(context, priceView2);
                    } else {
                        priceView2.setText(PriceFormatter.formatPrice(String.valueOf(secondPairData.currentPrice), true));
                        FontUtils.applyPriceStyle(context, priceView2);
                    }

                }
                bindPrice(secondPairData.currentPrice, priceView2);
                bindTeachers(secondPairData.teacherBases, secondTeacherList, secondTeacherAdapter);
            }
        }

        // Set on every bind so the listener refers to the current itemData, not one from an
        // earlier bind of this recycled holder.
        rootLayout.setOnClickListener(v -> onDetailClick(itemData, v));
    }
}
