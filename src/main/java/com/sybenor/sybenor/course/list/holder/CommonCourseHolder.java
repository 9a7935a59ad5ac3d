/*
 * Binds one course card in a course list: a title with an optional subject chip and search
 * highlight, a sub title, the enrolment count, the price, label and teacher strips, free-course
 * badges, an upgrade style and a recommendation tag. The constructor looks up every view once and
 * wires the two horizontal inner lists. bind fills them from a CommonCourseBean, stores the bean
 * as the card's tag and logs an exposure. A tap on the card reads that tag back, opens the course
 * URL in the web view page and logs a click. The bean's resource field selects both the stats
 * events and the search-only behaviour.
 */
package com.sybenor.sybenor.course.list.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.list.adapter.CourseLabelAdapter;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.course.list.resubmit.ClassicTeacherAdapter;
import com.sybenor.sybenor.course.utils.SubjectUtil;
import com.sybenor.sybenor.course.widget.ExcludeItemDecoration;
import com.sybenor.sybenor.course.widget.NormalItemDecoration;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.search.view.SearchActivity;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.DateUtils;
import com.sybenor.sybenor.utils.FontUtils;
import com.sybenor.sybenor.utils.ViewUtils;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.widget.RoundBackgroundSpan;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import price.PriceFormatter;

public class CommonCourseHolder extends BaseRecyclerViewHolder<CommonCourseBean> implements View.OnClickListener {

    /**
     * Values of CommonCourseBean.resource: 1 marks a row in search results and 2 a season row.
     * bind and the tracking methods also branch on the plain values 0, 3, 4, 5 and 6.
     */
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_SEASON = 2;

    private Context context;
    private ConstraintLayout card;
    private TextView classicCourseDetail;
    private TextView visitorCount;
    private TextView note;
    private TextView priceNow;
    /**
     * One chip span per holder, reused by bindTitle. Its text is replaced on each bind, and it is
     * applied to the first character of the title.
     */
    private RoundBackgroundSpan labelSpan;
    private RecyclerView labelRecycler;
    private CourseLabelAdapter labelAdapter;
    private RecyclerView teacherRecycler;
    private ClassicTeacherAdapter teacherAdapter;
    private ImageView publicTagImage;
    private TextView publicStartTime;
    private TextView publicLivingState;
    private LinearLayout teacherInfo;
    private TextView teacherNote;
    private TextView upgradeType;//升级课

    private ImageView recommendTagImage;

    /**
     * One instance of each decoration per holder, so bind swaps the same objects in and out of the
     * teacher list instead of creating new ones on every bind.
     */
    private NormalItemDecoration normalDecoration = new NormalItemDecoration();
    private ExcludeItemDecoration excludeDecoration = new ExcludeItemDecoration(3);


    public CommonCourseHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        card = itemView.findViewById(R.id.rl_card);
        classicCourseDetail = itemView.findViewById(R.id.tv_classic_course_detail);
        //报名人数
        visitorCount = itemView.findViewById(R.id.tv_course_visitor_count);
        note = itemView.findViewById(R.id.tv_course_note);
        priceNow = itemView.findViewById(R.id.tv_course_price_now);
        labelSpan = new RoundBackgroundSpan(getItemViewContext(), R.color.course_subject_span_bg);
        labelRecycler = itemView.findViewById(R.id.course_label_rcy);
        labelRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        labelAdapter = new CourseLabelAdapter();
        labelRecycler.setAdapter(labelAdapter);
        teacherRecycler = itemView.findViewById(R.id.course_classic_teacher_rcy);
        teacherRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        teacherAdapter = new ClassicTeacherAdapter();
        teacherRecycler.setAdapter(teacherAdapter);
        publicTagImage = itemView.findViewById(R.id.iv_classic_course_public_tag);
        publicStartTime = itemView.findViewById(R.id.tv_classic_course_public_start_time);
        publicLivingState = itemView.findViewById(R.id.tv_classic_course_public_living_state);
        teacherInfo = itemView.findViewById(R.id.ll_teacher_info);
        teacherNote = itemView.findViewById(R.id.course_classic_teacher_note);
        upgradeType = itemView.findViewById(R.id.commonCourseUpgradeType);
        recommendTagImage = itemView.findViewById(R.id.iv_classic_course_public_recommend_tag);

        // Only the card gets a listener. The tag that openCourseUrl reads is set on this same view
        // at the end of bind.
        card.setOnClickListener(this);

    }

    /**
     * Logs an exposure event chosen by resource: 2 logs season events, 0 subject-page events, 4
     * and 5 report events with the product id, and 6 logs a city event with no arguments. Values 1
     * and 3 log nothing here. Any exception from logging is caught and dropped, so it never
     * escapes bind.
     */
    private void trackExpose(CommonCourseBean itemData) {

        try {
            int resource = itemData.resource;
            if (resource == TYPE_SEASON) {
                StatsUtil.logRealTimeStats("COURSE_SEASON_COURSE_EXPOSE", String.valueOf(itemData.productId),
                        itemData.courseType, SubjectUtil.joinSubjects(itemData.subject));
                StatsUtil.logRealTimeStats("PARENT_XUE_SEASON_CLASS_EXPOSE", "" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
            } else if (resource == 0) {
                StatsUtil.logRealTimeStats("PARENT_XUE_SUBJECT_PAGE_EXPOSE", itemData.productId + "", LoginUtils.INSTANCE.getStudentId() + "");
                StatsUtil.logRealTimeStats("PARENT_XUE_SUBJECT_PAGE_EXPOSE", "" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
            } else if (resource == 4) {
                StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran", "o_TZAs9VN3cN", true, "",
                        "" + itemData.productId, "home_freshman", "standard");
            } else if (resource == 5) {
                StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran", "o_2jLkSvLQJj", true, "",
                        "" + itemData.productId);
            } else if (resource == 6) {
                StatsUtil.logRealTimeStats("PARENT_XUE_SEASON_CITY_SHOW");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Colours the first match of the search keyword red, for search rows only. The keyword is
     * SearchActivity.sharedKeyword with every backslash removed, and an empty result is skipped.
     * The start index is the text length before the match plus 3, which accounts for the three
     * spaces bindTitle puts before the name. Example: name "Math A" with keyword "th" gives
     * part[0] "Ma", so the colour covers indices 5 to 7 of "   Math A", which is "th".
     */
    private void highlightKeyword(CommonCourseBean itemData, SpannableString span) {
        if (itemData.resource != TYPE_SEARCH) {
            return;
        }
        String sharedKeyword = SearchActivity.sharedKeyword;
        if (TextUtils.isEmpty(sharedKeyword)) {
            return;
        }

        String keyword = sharedKeyword.replaceAll("\\\\", "");
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // The keyword is quoted so String.split matches it literally. Trailing empty parts are
        // kept, so a keyword found only at the end of the name is highlighted too.
        String[] part = itemData.productName.split(Pattern.quote(keyword), -1);

        if (part.length > 1) {
            int partIndex = part[0].length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF483B"));
            span.setSpan(colorSpan, partIndex + 3, partIndex + 3 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A card that has not been bound yet carries no tag, so a tap on it does nothing. A tap
     * rejected by ViewUtils.isClickTooFast within 1500 ms is dropped before any page opens or any
     * click is logged.
     */
    private void openCourseUrl(View v) {
        CommonCourseBean tag = (CommonCourseBean) v.getTag();
        if (tag == null) {
            return;
        }
        if (ViewUtils.isClickTooFast(v, 1500L)) {
            return;
        }
        // Resource 4 rows get the fixed ab_name and ab_group pair, both appended to the URL and
        // passed as JSON to openParamsPage. The separator depends on whether a query exists:
        // "page" becomes "page?ab_name=home_freshman&ab_group=standard", while "page?x=1" gets
        // "&ab_name=..." appended. An exception while building, such as one from a null url, is
        // printed and no page opens, but trackClick below still runs.
        if (tag.resource == 4) {
            try {
                StringBuilder sb = new StringBuilder(tag.url);
                JSONObject obj = new JSONObject();
                obj.put("ab_name", "home_freshman");
                obj.put("ab_group", "standard");

                if (!tag.url.contains("?")) {
                    sb.append("?");
                    sb.append("ab_name=")
                            .append("home_freshman")
                            .append("&ab_group=")
                            .append("standard");
                } else {
                    sb.append("&ab_name=")
                            .append("home_freshman")
                            .append("&ab_group=")
                            .append("standard");
                }
                CommonWebViewActivity.openParamsPage(context, sb.toString(), obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonWebViewActivity.openUrl(context, tag.url);
        }
        trackClick(tag);
    }

    /**
     * Logs a click event chosen by resource, mostly mirroring trackExpose with its own event
     * names. Search rows (1) also send the product name, and 3 sends the season and course type.
     * Exceptions here are not caught.
     */
    private void trackClick(CommonCourseBean itemData) {
        int resource = itemData.resource;
        if (resource == TYPE_SEARCH) {
            StatsHelper.INSTANCE.reportKibanaEvent("m_q6c1lTFDMp", "o_ZZZ7PukNei",
                    false, "Search_Course_Click", String.valueOf(itemData.productId), itemData.courseType,
                    SubjectUtil.joinSubjects(itemData.subject), itemData.productName);
        } else if (resource == TYPE_SEASON) {
            StatsUtil.logRealTimeStats("SelectCourse_SeasonTab_Course_Click", String.valueOf(itemData.productId),
                    itemData.courseType, SubjectUtil.joinSubjects(itemData.subject));
            StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran", "o_Sy9OUU8th0",
                    true, "", "" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
        } else if (resource == 0) {
            StatsUtil.logRealTimeStats("SelectCourse_SubjectTab_Course_Click", String.valueOf(itemData.productId),
                    itemData.courseType, SubjectUtil.joinSubjects(itemData.subject));
            StatsUtil.logRealTimeStats("PARENT_XUE_SUBJECT_PAGE_CLICK", "" + itemData.productId, "" + LoginUtils.INSTANCE.getStudentId());
        } else if (resource == 3) {
            StatsUtil.logRealTimeStats("mshk_Course_Click", String.valueOf(itemData.season), itemData.courseType);
        } else if (resource == 4) {
            StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran", "o_gO3HziqNVs",
                    true, "", "" + itemData.productId, "home_freshman", "standard");
        } else if (resource == 5) {
            StatsHelper.INSTANCE.reportKibanaEvent("m_y3KlIibran", "o_7qIF5qjGkq",
                    true, "", "" + itemData.productId);
        } else if (resource == 6) {
            StatsUtil.logRealTimeStats("PARENT_XUE_SEASON_CITY_CLICK");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_card) {
            openCourseUrl(v);

        }
    }


    /**
     * Fills the card in a fixed order. The price text and enrolment count are set first so that
     * the free-course branch can override their visibility, and the tag and exposure come last. A
     * null bean leaves the previous content on screen.
     */
    @Override
    public void bind(final CommonCourseBean itemData) {
        if (itemData == null) {
            return;
        }

        note.setText(itemData.productSubTitle);

        // The adapter receives the list even when it is null or empty; only the strip's visibility
        // depends on it.
        if (itemData.localLabelList == null || itemData.localLabelList.isEmpty()) {
            labelRecycler.setVisibility(View.GONE);
        } else {
            labelRecycler.setVisibility(View.VISIBLE);
        }
        labelAdapter.replaceItems(itemData.localLabelList, true);
        labelAdapter.notifyDataSetChanged();
        long orderedCount = itemData.orderedCount;
        // A count of zero or less keeps the view's space (INVISIBLE) and clears the text.
        // MessageFormat uses the locale's number format, so 1200 can show as "1,200人报名".
        if (orderedCount > 0) {
            visitorCount.setText(MessageFormat.format("{0}人报名", orderedCount));
            visitorCount.setVisibility(View.VISIBLE);
        } else {
            visitorCount.setVisibility(View.INVISIBLE);
            visitorCount.setText("");
        }


        // A null price leaves the old text. A price that equals zero by compareTo, 0.00 included,
        // shows the free string; any other price is formatted and given the app font. Visibility
        // is decided later, by the free-course branch or by showPrice.
        if (itemData.currentPrice != null) {
            if (itemData.currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                priceNow.setText(SybeNorApp.getInstance().getString(R.string.free));
            } else {
                priceNow.setText(PriceFormatter.formatPrice(String.valueOf(itemData.currentPrice), true));
                FontUtils.applyFont(context, priceNow);
            }
        }

        bindTitle(itemData, classicCourseDetail);

        // Free courses always hide the price and choose badges by publicCourseLabel. The
        // NOT_APPOINTMENT labels show only a state text and force the enrolment count visible,
        // even if it was emptied above. The APPOINTMENT labels show the appointment image with a
        // start time or a live state, and NOTHING shows its image alone. Any other label hides the
        // three badges and leaves the count as set above.
        if (itemData.freeCourse) {
            //公开课价格隐藏
            priceNow.setVisibility(View.GONE);
            if ("NOT_APPOINTMENT_NOT_LIVE".equals(itemData.publicCourseLabel)) {
                publicLivingState.setVisibility(View.VISIBLE);
                publicLivingState.setText("免费学");
                visitorCount.setVisibility(View.VISIBLE);
                publicTagImage.setVisibility(View.GONE);
                publicStartTime.setVisibility(View.GONE);
            } else if ("NOT_APPOINTMENT_LIVEING".equals(itemData.publicCourseLabel)) {
                publicLivingState.setVisibility(View.VISIBLE);
                publicLivingState.setText("·正在开始");
                visitorCount.setVisibility(View.VISIBLE);
                publicTagImage.setVisibility(View.GONE);
                publicStartTime.setVisibility(View.GONE);

            } else if ("APPOINTMENT_NOT_LIVE".equals(itemData.publicCourseLabel)) {
                publicTagImage.setVisibility(View.VISIBLE);
                publicTagImage.setImageResource(R.drawable.public_appoint);
                publicLivingState.setVisibility(View.GONE);
                visitorCount.setVisibility(View.GONE);
                publicStartTime.setVisibility(View.VISIBLE);
                // A time of zero or less clears the text instead of formatting a date.
                if (itemData.nextOpenCourseTime > 0) {
                    publicStartTime.setText(MessageFormat.format("{0}开课", DateUtils.formatMonthDayTimeMillis(itemData.nextOpenCourseTime)));
                } else {
                    publicStartTime.setText("");
                }
            } else if ("APPOINTMENT_LIVEING".equals(itemData.publicCourseLabel)) {
                publicTagImage.setVisibility(View.VISIBLE);
                publicTagImage.setImageResource(R.drawable.public_appoint);
                publicLivingState.setVisibility(View.VISIBLE);
                publicLivingState.setText("·正在开始");
                publicStartTime.setVisibility(View.GONE);
                visitorCount.setVisibility(View.GONE);
            } else if ("NOTHING".equals(itemData.publicCourseLabel)) {
                publicTagImage.setVisibility(View.VISIBLE);
                publicTagImage.setImageResource(R.drawable.public_nothing);
                publicStartTime.setVisibility(View.GONE);
                publicLivingState.setVisibility(View.GONE);
                visitorCount.setVisibility(View.GONE);
            } else {
                publicStartTime.setVisibility(View.GONE);
                publicTagImage.setVisibility(View.GONE);
                publicLivingState.setVisibility(View.GONE);
            }
        } else {
            //公开课字段隐藏
            publicStartTime.setVisibility(View.GONE);
            publicTagImage.setVisibility(View.GONE);
            publicLivingState.setVisibility(View.GONE);
            // showPrice shows the price when currentPrice is non-null and hides it otherwise.
            showPrice(itemData);
        }


        // A null or empty list hides the teacher row; the adapter and the decorations keep what
        // the last bind set.
        List<CommonCourseBean.TeacherBean> teachers = itemData.teachers;
        if (teachers == null || teachers.size() == 0) {
            teacherInfo.setVisibility(View.GONE);
        } else {

            teacherInfo.setVisibility(View.VISIBLE);

            // Non-search rows reset the key to null, so a recycled holder does not keep
            // highlighting an old search.
            if (itemData.resource == TYPE_SEARCH) {
                teacherAdapter.setSearchKey(SearchActivity.sharedKeyword);
            } else {
                teacherAdapter.setSearchKey(null);
            }

            teacherAdapter.updateItems(itemData.teachers, true);
            // Whatever sits at decoration index 0 is removed before one is added, so repeated
            // binds swap decorations instead of stacking them. Three or more teachers use
            // excludeDecoration and show the note string formatted with the count; fewer teachers
            // use normalDecoration and hide the note.
            if (itemData.teachers.size() >= 3) {
                if (teacherRecycler.getItemDecorationCount() > 0 && teacherRecycler.getItemDecorationAt(0) != null) {
                    teacherRecycler.removeItemDecorationAt(0);
                }
                teacherRecycler.addItemDecoration(excludeDecoration);
                teacherNote.setVisibility(View.VISIBLE);
                teacherNote.setText(MessageFormat.format(context.getResources().getString(R.string.course_teacher_more_text), itemData.teachers.size()));
            } else {
                if (teacherRecycler.getItemDecorationCount() > 0 && teacherRecycler.getItemDecorationAt(0) != null) {
                    teacherRecycler.removeItemDecorationAt(0);
                }
                teacherRecycler.addItemDecoration(normalDecoration);
                teacherNote.setText("");
                teacherNote.setVisibility(View.GONE);
            }
        }

        // Search rows skip this block, so their upgrade label and background stay as they were.
        // Other rows show the label and the upgrade background only when localizationCourse is
        // true.
        if (itemData.resource != TYPE_SEARCH) {
            // 判断是否为升级课
            upgradeType.setVisibility(itemData.localizationCourse ? View.VISIBLE : View.GONE);

            card.setBackground(itemData.localizationCourse
                    ? context.getResources().getDrawable(R.drawable.xue_stu_common_course_upgrade_bg)
                    : context.getResources().getDrawable(R.drawable.item_course_classic_bg));

        }


        // 推荐课标识
        if (Utils.isStringEmpty(itemData.personalRecImageUrl)) {
            recommendTagImage.setVisibility(View.GONE);
        } else {
            recommendTagImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper.INSTANCE.loadPath(itemData.personalRecImageUrl, recommendTagImage);
        }

        // openCourseUrl reads this on the next tap, so it always points at the most recently bound
        // bean.
        card.setTag(itemData);


        trackExpose(itemData);
    }

    /**
     * Called only for paid courses: it shows the price view when a price exists and hides it
     * otherwise.
     */
    private void showPrice(CommonCourseBean itemData) {

        if (itemData.currentPrice == null) {
            priceNow.setVisibility(View.GONE);
            return;
        }
        priceNow.setVisibility(View.VISIBLE);
    }

    /**
     * Without a subject label, the plain name is shown with no highlight. Otherwise the text is
     * three spaces plus the name, and the chip is drawn over index 0 to 1. highlightKeyword
     * offsets its match by those 3 characters.
     */
    private void bindTitle(CommonCourseBean itemData, TextView titleView) {
        if (itemData == null) {
            return;
        }
        if (TextUtils.isEmpty(itemData.subjectLabel)) {
            titleView.setText(itemData.productName);
        } else {
            labelSpan.setText(itemData.subjectLabel);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("   ");
            builder.append(itemData.productName);
            SpannableString span = new SpannableString(builder.toString());
            span.setSpan(labelSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            highlightKeyword(itemData, span);
            titleView.setText(span);
        }
    }


}
