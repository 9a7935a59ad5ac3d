/*
 * Binds a featured course card backed by a CommonCourseBean. The card shows a name with an
 * optional subject badge, label chips, a subtitle, a price or free label, a sign-up count and a
 * horizontal teacher strip. The constructor wires the two nested horizontal lists. If the owning
 * adapter already holds more than one item, it also fixes the card width so the card fills 1/1.5
 * of the usable width. bindData logs an exposure first. It then either collapses the card for a
 * hidden item or fills every part and sets a click that opens the course URL and logs click
 * events. The placeholder's layout params are applied at the end of each bind, so its size follows
 * the hidden flag.
 */
package com.sybenor.sybenor.course.masterlesson;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.adapter.CourseLabelAdapter;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.course.list.resubmit.ClassicTeacherAdapter;
import com.sybenor.sybenor.course.utils.SubjectUtil;
import com.sybenor.sybenor.course.widget.ExcludeItemDecoration;
import com.sybenor.sybenor.course.widget.NormalItemDecoration;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.widget.RoundBackgroundSpan;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import price.PriceFormatter;

public class MasterLessonsHolder extends BaseRecyclerViewHolder<CommonCourseBean> {

    private Context context;

    private ConstraintLayout itemLayout;

    private TextView nameView;

    private TextView visitorCountView;

    private RecyclerView labelRcy;

    private CourseLabelAdapter labelAdapter;

    private TextView nameNoteView;

    private LinearLayout teacherInfoLayout;

    private TextView teacherNoteView;

    private RecyclerView teacherRecycler;

    private ClassicTeacherAdapter teacherAdapter;

    private TextView priceView;

    /**
     * One span reused by every bind of this holder; bindName rewrites its text each time.
     */
    private RoundBackgroundSpan subjectSpan;

    private TextView placeholderView;

    /**
     * The placeholder view's own params. bindData edits their width and height and then sets them
     * back on the view at the end.
     */
    private ConstraintLayout.LayoutParams itemLayoutParams;

    private NormalItemDecoration normalDecoration = new NormalItemDecoration();

    /**
     * Used for three or more teachers, with normalDecoration otherwise. bindData swaps them at
     * decoration index 0 of the teacher list.
     */
    private ExcludeItemDecoration excludeDecoration = new ExcludeItemDecoration(3);

    public MasterLessonsHolder(View itemView, BaseRecyclerViewAdapter adapter) {
        super(itemView);
        this.context = itemView.getContext();
        subjectSpan = new RoundBackgroundSpan(getItemViewContext(), R.color.course_subject_span_bg);
        itemLayout = itemView.findViewById(R.id.new_user_vip_item_layout);
        FrameLayout itemFrameLayout = itemView.findViewById(R.id.new_user_vip_item_framelayout);
        nameView = itemView.findViewById(R.id.new_user_vip_name);
        visitorCountView = itemView.findViewById(R.id.tv_course_visitor_count);
        labelRcy = itemView.findViewById(R.id.new_user_vip_label);
        labelRcy.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        labelAdapter = new CourseLabelAdapter();
        labelRcy.setAdapter(labelAdapter);

        nameNoteView = itemView.findViewById(R.id.new_user_vip_name_note);
        teacherInfoLayout = itemView.findViewById(R.id.ll_teacher_info);

        teacherNoteView = itemView.findViewById(R.id.course_classic_teacher_note);

        teacherRecycler = itemView.findViewById(R.id.course_classic_teacher_rcy);
        teacherRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        teacherAdapter = new ClassicTeacherAdapter();
        teacherRecycler.setAdapter(teacherAdapter);

        priceView = itemView.findViewById(R.id.tv_course_price_now);
        placeholderView = itemView.findViewById(R.id.new_user_vip_holder_tv);

        itemLayoutParams = (ConstraintLayout.LayoutParams) placeholderView.getLayoutParams();

        //如果有大于1个的课程，课程卡片需要设置1/1.5
        if (adapter != null && adapter.getItems().size() > 1) {
            int width = (int) ((DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context,92)) / 1.5);
            itemFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void onCourseClick(CommonCourseBean itemData, View view) {
        CommonWebViewActivity.openUrl(itemLayout.getContext(), itemData.url);
        trackCourseClick(itemData);
    }



    private void bindName(CommonCourseBean data, TextView nameView) {
        if (data == null) {
            return;
        }

        // Without a subject label the plain product name is shown. Otherwise the name gets a
        // three-space prefix, and the badge span covers only the first of those spaces.
        if (TextUtils.isEmpty(data.subjectLabel)) {
            nameView.setText(data.productName);
        } else {

            subjectSpan.setText(data.subjectLabel);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("   ").append(data.productName);

            SpannableString spannableString = new SpannableString(ssb.toString());
            spannableString.setSpan(subjectSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            nameView.setText(spannableString);

        }
    }

    private void trackCourseClick (CommonCourseBean itemData) {
        // Both events share one try block, so an exception in the first skips the second. Nothing
        // is rethrown to the click.
        try {
            StatsUtil.logRealTimeStats("SelectCourse_NewUserEnjoyment_Course_Click", String.valueOf(itemData.productId), itemData.courseType, SubjectUtil.joinSubjects(itemData.subject));
            StatsUtil.logRealTimeStats("PARENT_XUE_COURSE_MASTER_LESSONS_CLICK", "" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
        }catch (Exception e) {}
    }

    private void trackCourseExpose (CommonCourseBean itemData) {
        try {
            StatsUtil.logRealTimeStats("COURSE_FAMOUS_CLASSICAL_COURSE_EXPOSE", String.valueOf(itemData.productId), itemData.courseType, SubjectUtil.joinSubjects(itemData.subject));
            StatsUtil.logRealTimeStats("PARENT_XUE_COURSE_MASTER_LESSONS_EXPOSE", "" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
        }catch (Exception e) {}
    }

    @Override
    public void bindData(CommonCourseBean itemData) {

        // Logged before the hidden check, so hidden items are also reported as exposed.
        trackCourseExpose(itemData);
        // A hidden item collapses the placeholder to 0x0 and hides the card. Its other views keep
        // what the last bind set, and no new click listener is attached.
        if (itemData.hiddenItem) {
            itemLayoutParams.height = 0;
            itemLayoutParams.width = 0;
            itemLayout.setVisibility(View.GONE);
        } else {
            itemLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            itemLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            itemLayout.setVisibility(View.VISIBLE);


            // The whole label strip is redrawn after the adapter gets this course's local labels.
            labelAdapter.updateItems(itemData.localLabelList, true);
            labelAdapter.notifyDataSetChanged();

            bindName(itemData, nameView);
            nameNoteView.setText(itemData.productSubTitle);

            BigDecimal currentPrice = itemData.currentPrice;
            // compareTo ignores scale, so both 0 and 0.00 show the free string in the free font,
            // and any other value is formatted. A null price keeps the old text, which the next
            // step hides.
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

            if (itemData.currentPrice != null) {
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the count's space in the layout when nobody has signed up. For
            // example, a count of 12 shows "12人报名".
            if (itemData.orderedCount > 0) {
                visitorCountView.setText(itemData.orderedCount + "人报名");
                visitorCountView.setVisibility(View.VISIBLE);
            } else {
                visitorCountView.setVisibility(View.INVISIBLE);
            }

            //配置教师信息
            List<CommonCourseBean.TeacherBean> teachers = itemData.teachers;
            if (teachers != null && teachers.size() != 0) {
                teacherInfoLayout.setVisibility(View.VISIBLE);

                teacherAdapter.updateItems(itemData.teachers, true);
                // With three or more teachers, the exclusion decoration replaces whatever sits at
                // index 0, and the note shows the count: 5 teachers formats the string with 5.
                // With one or two teachers the normal decoration is used and the note is hidden.
                // Removing index 0 before adding keeps repeated binds from stacking decorations.
                if (itemData.teachers.size() >= 3) {
                    if (teacherRecycler.getItemDecorationCount() > 0 && teacherRecycler.getItemDecorationAt(0) != null) {
                        teacherRecycler.removeItemDecorationAt(0);
                    }
                    teacherRecycler.addItemDecoration(excludeDecoration);
                    teacherNoteView.setVisibility(View.VISIBLE);
                    teacherNoteView.setText(MessageFormat.format(context.getResources().getString(R.string.course_teacher_more_text), itemData.teachers.size()));
                } else {
                    if (teacherRecycler.getItemDecorationCount() > 0 && teacherRecycler.getItemDecorationAt(0) != null) {
                        teacherRecycler.removeItemDecorationAt(0);
                    }
                    teacherRecycler.addItemDecoration(normalDecoration);
                    teacherNoteView.setVisibility(View.GONE);
                }
            } else {
                // With no teachers the whole block is hidden. The teacher adapter's previous items
                // and the current decoration are left as they were.
                teacherInfoLayout.setVisibility(View.GONE);
            }

            // Set on every bind so the lambda holds this bind's bean.
            itemLayout.setOnClickListener((view) -> {
                onCourseClick(itemData, view);
            });
        }

        // Runs on both branches, so a card that was collapsed regains its wrap and match sizes
        // when it is bound again as visible.
        placeholderView.setLayoutParams(itemLayoutParams);
    }
}
