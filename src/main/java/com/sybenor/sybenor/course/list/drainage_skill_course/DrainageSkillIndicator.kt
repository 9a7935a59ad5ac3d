/*
 * Shows one dot per banner in a row and marks the current one. setBanners rebuilds the dots from a
 * list, with the first one selected. selectDot later redraws every dot so that only the one at the
 * given position is selected. Both methods rely on banners and indicatorDots having the same
 * length, so selectDot does nothing until a non-empty list has been set.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.ext.getDrawableById

class DrainageSkillIndicator : LinearLayout {
    private val indicatorDots = ArrayList<ImageView>()
    private val banners = mutableListOf<DrainageSkillCourseBean>()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A null or empty list returns before anything is cleared, so the old dots stay shown.
     */
    fun setBanners(mBanners: List<DrainageSkillCourseBean>?) {
        if (mBanners.isNullOrEmpty()) {
            return
        }

        banners.clear()
        banners.addAll(mBanners)
        indicatorDots.clear()
        removeAllViews()
        for (i in 0 until banners.size) {
            val imageView = ImageView(context)
            imageView.setImageDrawable(                    //初始化的时候，第一个点图标要设为选中状态
                    if (i == 0) {
                        getDrawableById(R.drawable.xue_stu_all_study_dot_selected)
                    } else {
                        getDrawableById(R.drawable.xue_stu_all_study_dot_unselected)
                    }
            )
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 4dp on each side gives an 8dp gap between neighbouring dots.
            params.setMargins(DisplayUtils.dpToPx(context, 4f), 0, DisplayUtils.dpToPx(context, 4f), 0)
            addView(imageView, params)
            indicatorDots.add(imageView)
        }
    }

    fun selectDot(position: Int) {
        if (banners.isEmpty()) {
            return
        }

        // Positions past the last banner wrap around: with 3 banners, position 7 gives dot 1.
        val realPosition = position % banners.size
        for (i in 0 until banners.size) {
            if (i == realPosition) {
                indicatorDots[i].setImageDrawable(getDrawableById(R.drawable.xue_stu_all_study_dot_selected))
            } else {
                indicatorDots[i].setImageDrawable(getDrawableById(R.drawable.xue_stu_all_study_dot_unselected))
            }
        }
    }
}
