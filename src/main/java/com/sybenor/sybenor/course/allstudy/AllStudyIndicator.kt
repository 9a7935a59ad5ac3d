/*
 * Draws a row of dots, one per banner item, and highlights the dot for the pager's selected page.
 * setBanners rebuilds the row and selectDot repaints it, so selectDot has nothing to work on until
 * a non-empty setBanners has run.
 */
package com.sybenor.sybenor.course.allstudy

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.ext.getDrawableById

class AllStudyIndicator : LinearLayout {
    private val dotViews = ArrayList<ImageView>()
    private val banners = mutableListOf<CourseAllStudyBody.CourseAllStudyItemBody>()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A null or empty list is ignored and the current dots stay. Otherwise every dot is rebuilt,
     * with the first one selected and 4 dp of margin on each side.
     */
    fun setBanners(mBanners: List<CourseAllStudyBody.CourseAllStudyItemBody>?) {
        if (mBanners.isNullOrEmpty()) {
            return
        }
        banners.clear()
        banners.addAll(mBanners)

        dotViews.clear()
        removeAllViews()

        for (i in 0 until banners.size) {
            val image = ImageView(context)
            val defaultDrawble = if (i == 0) getDrawableById(com.sybenor.sybenor.R.drawable.xue_stu_all_study_dot_selected) else getDrawableById(com.sybenor.sybenor.R.drawable.xue_stu_all_study_dot_unselected)
            image.setImageDrawable(defaultDrawble)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT)
            params.setMargins(DisplayUtils.dpToPx(context, 4f), 0,
                    DisplayUtils.dpToPx(context, 4f), 0)
            addView(image, params)
            dotViews.add(image)
        }
    }

    /**
     * Does nothing before any banners are set.
     */
    fun selectDot(position: Int) {
        val size = banners.size
        if (size == 0) {
            return
        }
        for (i in 0 until size) {
            // position is reduced modulo the banner count; for example, with 3 banners, position 4
            // selects dot 1.
            if (i == position % size) {
                dotViews[i].setImageDrawable(getDrawableById(com.sybenor.sybenor.R.drawable.xue_stu_all_study_dot_selected))
            } else {
                dotViews[i].setImageDrawable(getDrawableById(com.sybenor.sybenor.R.drawable.xue_stu_all_study_dot_unselected))
            }
        }
    }
}
