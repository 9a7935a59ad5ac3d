/*
 * Binds one course entry of the new-user offer list into a row showing the first teacher, the
 * title, the subtitle, the price and a subject tag, and reports an impression event on each bind.
 * Every view is looked up once in the constructor and reused when the holder is recycled. Because
 * of that reuse, each branch in bind sets visibility, text and styling explicitly. Tapping the row
 * goes to the static onItemClick. It adds the ab_name and ab_group experiment values to the course
 * URL and to a JSON string, opens the web page and reports a click event.
 */
package com.sybenor.sybenor.course.newuserpreferential

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import java.math.BigDecimal
import java.text.MessageFormat
import org.json.JSONObject
import price.PriceFormatter

/**
 * 新用户新升版后的Holder
 */
class NewUserPreferentialNewCourseHolder(parent: View) : BaseRecyclerViewHolder<CommonCourseBean?>(parent) {
    /**
     * Kept as a field because the static onItemClick reaches it through the holder to open the web
     * page.
     */
    private val context: Context = parent.context
    private val rootLayout: View = parent.findViewById(R.id.rootLayout)
    private val teacherAvatar: ImageView = parent.findViewById(R.id.teacherAvatar)
    private val teacherName: TextView = parent.findViewById(R.id.teacherName)
    private val teacherNumber: TextView = parent.findViewById(R.id.teacherNumber)
    private val teacherType: TextView = parent.findViewById(R.id.teacherType)
    private val courseTitle: TextView = parent.findViewById(R.id.courseTitle)
    private val courseDesc: TextView = parent.findViewById(R.id.courseDesc)
    private val coursePrice: TextView = parent.findViewById(R.id.coursePrice)
    private val courseTag: TextView = parent.findViewById(R.id.courseTag)
    override fun bind(itemData: CommonCourseBean?) {
        if (itemData == null) {
            return
        }
        // The listener is set again on every bind so that it captures the current item rather than
        // one from an earlier use of this recycled holder.
        rootLayout.setOnClickListener { view: View? ->
            onItemClick(
                itemData,
                this,
                view
            )
        }
        // With no teachers, the avatar is loaded from an empty URL with the lecturer placeholder,
        // and all three teacher labels are hidden.
        if (itemData.teachers == null || itemData.teachers.isEmpty()) {
            // 老师数据为空
            ImageLoaderHelper.loadImageBinding(
                teacherAvatar,
                "",
                context.resources.getDrawable(R.drawable.caster_teacher_icon),
                8f
            )
            teacherType.visibility = View.GONE
            teacherName.visibility = View.GONE
            teacherNumber.visibility = View.GONE
        } else {
            teacherType.visibility = View.VISIBLE
            // The certificate number stays hidden unless the teacher name below is non-empty.
            teacherNumber.visibility = View.GONE
            // Only the first teacher is shown. Type "MASTER" gets the 实力辅导 label and the master
            // placeholder, and any other value falls through to the 主讲 branch.
            if ("MASTER" == itemData.teachers[0].teacherType) {
                teacherType.text = "实力辅导"
                ImageLoaderHelper.loadImageBinding(
                    teacherAvatar,
                    itemData.teachers[0].teacherImage,
                    context.resources.getDrawable(R.drawable.master_teacher_icon),
                    8f
                )
            } else {
                // 主讲
                teacherType.text = "实力主讲"
                ImageLoaderHelper.loadImageBinding(
                    teacherAvatar,
                    itemData.teachers[0].teacherImage,
                    context.resources.getDrawable(R.drawable.caster_teacher_icon),
                    8f
                )
            }

            if (itemData.teachers[0].teacherName.isNotEmpty()) {
                //老师名字显示
                teacherName.visibility = View.VISIBLE
                teacherNumber.visibility = View.VISIBLE
                // Names longer than four characters are cut and given an ellipsis, so "ABCDEF" is
                // shown as "ABCD...". A four-character name is shown whole.
                if (itemData.teachers[0].teacherName.length > 4) {
                    teacherName.text =
                        MessageFormat.format(
                            "{0}...",
                            itemData.teachers[0].teacherName.substring(
                                0,
                                4
                            )
                        )
                    teacherNumber.text =
                        "教学资格证编号" + itemData.teachers[0].certificationNumber
                } else {
                    teacherName.text = itemData.teachers[0].teacherName
                    teacherNumber.text =
                        "教学资格证编号" + itemData.teachers[0].certificationNumber
                }
            } else {
                //老师名字不显示
                teacherName.visibility = View.GONE
                teacherNumber.visibility = View.GONE

            }
        }
        //标题
        courseTitle.text = itemData.productName
        //副标题
        courseDesc.text = itemData.productSubTitle
        //价格
        if (itemData.currentPrice != null) {
            coursePrice.visibility = View.VISIBLE
            // compareTo ignores scale, so a price of 0.00 also counts as free, whereas
            // BigDecimal.equals would treat 0.00 and 0 as different.
            if (itemData.currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                coursePrice.setBackgroundResource(R.drawable.xue_stu_course_new_user_preferential_new_price_bg)
                coursePrice.text = "免费领取"
                coursePrice.setTextColor(Color.parseColor("#FFFFFFFF"))
            } else {
                // The background and text colour are reset in this branch so that a free-label
                // style left from an earlier bind of this holder does not carry over to a paid
                // price.
                coursePrice.background = null
                coursePrice.text =
                    PriceFormatter.format(
                        itemData.currentPrice.toString(),
                        true
                    )
                coursePrice.setTextColor(Color.parseColor("#FFF74830"))
            }
        } else {
            // A null price hides the price view, and its old background and colour are left
            // untouched until a later non-null bind.
            coursePrice.visibility = View.GONE
        }
        //标签
        if (itemData.subjectLabel != null && itemData.subjectLabel.isNotEmpty()) {
            courseTag.visibility = View.VISIBLE
            courseTag.text = itemData.subjectLabel
        } else {
            courseTag.visibility = View.GONE
        }
        // Reports an impression with the product id turned into a string, together with the
        // home_freshman and experimentA values that are also added to the click URL.
        StatsHelper.reportKibanaEvent(
            "m_y3KlIibran",
            "o_TZAs9VN3cN",
            true, "",
            itemData.productId.toString() + "",
            "home_freshman",
            "experimentA"
        )
    }

    /**
     * The click handler is static and takes the holder explicitly, only to use its context.
     */
    companion object {
        private fun onItemClick(
            bean: CommonCourseBean,
            holder: NewUserPreferentialNewCourseHolder,
            view: View?
        ) {
            // Clicks that ViewUtils.isClickTooFast rejects for the 1500 threshold are ignored, so
            // no page opens and no event is sent.
            if (!ViewUtils.isClickTooFast(
                    view,
                    1500
                )
            ) {
                // Any failure while building the URL, opening the page or reporting is printed and
                // swallowed, so a bad item cannot crash the list.
                try {
                    val url = StringBuilder(
                        bean.url
                    )
                    // The same experiment values are also passed as a JSON string in the third
                    // argument of openParamsPage.
                    val json = JSONObject()
                    json.put("ab_name", "home_freshman")
                    json.put("ab_group", "experimentA")
                    // The separator depends on whether the URL already has a query. For example,
                    // "/course/1" becomes "/course/1?ab_name=home_freshman&ab_group=experimentA",
                    // and "/course/1?x=2" gets "&ab_name=..." appended instead.
                    if (!bean.url
                            .contains("?")
                    ) {
                        url.append("?")
                        url
                            .append("ab_name=")
                        url
                            .append("home_freshman")
                        url.append("&ab_group=")
                        url
                            .append("experimentA")
                    } else {
                        url.append("&ab_name=")
                        url
                            .append("home_freshman")
                        url.append("&ab_group=")
                        url
                            .append("experimentA")
                    }
                    CommonWebViewActivity.openParamsPage(
                        holder.context,
                        url.toString(),
                        json.toString()
                    )
                    // Sent only after openParamsPage returns. If opening throws, the catch skips
                    // this click event.
                    StatsHelper.reportKibanaEvent(
                        "m_y3KlIibran",
                        "o_gO3HziqNVs",
                        true, "",
                        bean.productId.toString() + "",
                        "home_freshman",
                        "experimentA"
                    )
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                }
            }
        }
    }


}
