/*
 * Binds one trial-course entry to a row with a title and up to three images. Tapping an image
 * opens the entry's url in a web page, and tracking events are reported through StatsHelper. The
 * init block puts the three image views into a list in order, so bind can pair view i with image
 * i. Each bind that has images reports an exposure event, and each tap reports a click event with
 * the image's 1-based position. Bind's work runs inside runCatching, so a failure while binding
 * only prints its stack trace.
 */
package com.sybenor.sybenor.course.trial

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

class TrialHolder(v: View) : BaseRecyclerViewHolder<TrialCourseResponse?>(v) {
    private val root: View = v.findViewById(R.id.courseTrialRoot)
    private val titleView: TextView = v.findViewById(R.id.courseTrialTitle)
    private val image1: ImageView = v.findViewById(R.id.courseTrialImg1)
    private val image2: ImageView = v.findViewById(R.id.courseTrialImg2)
    private val image3: ImageView = v.findViewById(R.id.courseTrialImg3)
    /**
     * Ordered image1, image2, image3; the index in this list is the index into itemData.images.
     */
    private val imageViews = ArrayList<ImageView>()

    init {
        imageViews.clear()
        imageViews.add(image1)
        imageViews.add(image2)
        imageViews.add(image3)
    }

    override fun bind(itemData: TrialCourseResponse?) {
        this.runCatching {
            // Without images nothing is bound and no event is sent, so the views keep whatever an
            // earlier bind set on them.
            if (itemData?.images == null || itemData.images?.size == 0) {
                return
            }
            //绑定数据
            if (!TextUtils.isEmpty(itemData.title)) {
                val spanStr = SpannableString(itemData.title)
                // The marker phrase is coloured with a fixed colour, from its first occurrence for
                // its four characters.
                if (itemData.title?.contains("免费体验") == true) {
                    val start = itemData.title?.indexOf("免费体验") ?: -1
                    // end is exclusive and is clamped to the title length; for example, a phrase
                    // found at index 3 gives start 3 and end 7, so characters 3 to 6 are coloured.
                    val end = start + 4

                    spanStr.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F4504A")),
                        start,
                        if (end > spanStr.length) spanStr.length else end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                // When the title is empty, titleView keeps its previous text.
                titleView.text = spanStr
            }


            // With two images, the first two views show them and the third is hidden; any images
            // after the third are never shown.
            imageViews.forEachIndexed { index, imageView ->
                if (index < itemData.images!!.size) {
                    imageView.visibility = View.VISIBLE
                    ImageLoaderHelper.loadSafely(
                        itemData.images!![index],
                        imageView,
                        R.drawable.xue_stu_ad_holder_icon
                    )
                    // The listener runs later, outside runCatching, and uses the itemData and
                    // index captured by this bind.
                    imageView.setOnClickListener {
                        CommonWebViewActivity.openUrl(itemView.context, itemData.url)
                        //埋点
                        StatsHelper.reportKibanaEvent(
                            "m_RyuH5aLti6",
                            "o_OUKP9JCtnH",
                            true,
                            "",
                            itemData.gradeIndex ?: "",
                            (index + 1).toString()
                        )
                    }
                } else {
                    imageView.visibility = View.GONE
                }
            }

            // Sent on every bind that got past the image check, so a row that is rebound reports
            // again.
            StatsHelper.reportKibanaEvent(
                "m_RyuH5aLti6",
                "o_WCzHTsjm92",
                true,
                "",
                itemData.gradeIndex ?: "",
            )
        }.onFailure { it.printStackTrace() }
    }
}
