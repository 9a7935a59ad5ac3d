/*
 * Shows a paging ad banner inside a list row: the constructor sizes the pager, attaches an adapter
 * and a page listener, and starts a loop that moves forward one page every three seconds. bind
 * copies the ad list into both the indicator and the adapter. The page listener moves the
 * indicator and reports exposure statistics whenever a page is selected. The timer loop and the
 * listener share the isDragging flag, so a user drag pauses auto-advance until the scroll state
 * leaves dragging, and the loop ends only when stopTimer is called.
 */
package com.sybenor.sybenor.course.viewholder

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import app.urls.AppConstants
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.view.MultiViewPagerTransform
import com.sybenor.sybenor.course.adapter.CourseBannerViewpagerAdapter
import com.sybenor.sybenor.course.list.widget.CourseBannerIndicator
import com.sybenor.sybenor.course.positionad.AdvertData.BeList
import com.sybenor.sybenor.course.positionad.AdvertData.BeList.AdInfo
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.TaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CourseBannerHolder(v: View, entranceType: Int) : BaseRecyclerViewHolder<BeList?>(v) {

    companion object {
        /**
         * Entrance type for which trackExposure also sends the slide, expose and ad-exposure logs
         * through StatsUtil.
         */
        const val MODULE_TYPE_BANNER = 1
    }

    private val viewPager: MultiViewPagerTransform? = v.findViewById(R.id.vpBanner)
    private val indicator: CourseBannerIndicator? = v.findViewById(R.id.dotViewBanner)
    /**
     * Last list bound, kept by reference so bind can tell a new list from the same one;
     * trackExposure indexes it modulo its size.
     */
    private var adInfos: List<AdInfo>? = null
    private var adapter: CourseBannerViewpagerAdapter? = null

    /**
     * Controls the timer coroutine; clearing it ends the loop after its current delay.
     */
    private var isTimerStarted = false
    /**
     * True while the user drags the pager; the timer skips its step while it is set.
     */
    private var isDragging = false
    private var pageListener: BannerPageListener? = null

    init {
        val mContext = v.context
        // Sizing runs first, against the item view's ConstraintLayout, before any page is shown.
        updateLayout(mContext, entranceType)

        adapter = CourseBannerViewpagerAdapter(entranceType)

        viewPager!!.offscreenPageLimit = 4

        viewPager!!.adapter = adapter
        viewPager!!.currentItem = adapter?.currentPosition ?: 0
        pageListener = BannerPageListener(indicator, entranceType)
        viewPager!!.addOnPageChangeListener(pageListener!!)

        startTimer()
        // Clears any drag flag so the first timer tick can advance.
        resumeAutoScroll()
    }

    private fun startTimer() {
        TaskExecutor.exec {
            // The loop runs on the main dispatcher because it changes the pager's current item;
            // delay suspends the coroutine rather than blocking the thread.
            withContext(Dispatchers.Main) {
                isTimerStarted = true
                while (isTimerStarted) {
                    delay(3000)
                    if (viewPager != null && !isDragging) {
                        // The position only grows; trackExposure maps it back onto the ad list, so
                        // with 3 ads position 7 is ad 1.
                        viewPager.currentItem = viewPager.currentItem + 1
                    }

                }
            }
        }
    }

    /**
     * 适配广告图片高度
     */
    private fun updateLayout(mContext: Context, entranceType: Int) {

        // On tablets, side padding with clipToPadding off lets neighbouring pages show at the
        // edges.
        if (DisplayUtils.isPad(mContext)) {
            viewPager?.let {
                it.setPadding(100, 0, 100, 0)
                it.clipToPadding = false
            }
        }
        val layout = itemView
        if (layout is ConstraintLayout) {
            val params = ConstraintSet()
            params.clone(layout)
            // The ratio string ties width to height: 1644:480 on tablets and 686:240 on phones.
            params.setDimensionRatio(R.id.vpBanner, if (DisplayUtils.isPad(mContext)) "W,1644:480" else "W,686:240")
            params.applyTo(layout)
        }

    }

    private fun trackExposure(moduleType: Int, currentItem: Int) {
        try {
            // If nothing is bound yet, the !! throws and the catch drops this report.
            val position = currentItem % adInfos!!.size
            val param = arrayOf(adInfos!![position].id.toString(), LoginUtils.getStudentId().toString(), "")
            StatsHelper.reportKibanaEvent("", "", true, "PARENT_XUE_COURSE_BANNER_EXPOSE", *param)
        } catch (igone: Exception) {
        }

        if (moduleType == MODULE_TYPE_BANNER) {
            try {
                val position = currentItem % adInfos!!.size
                StatsUtil.logRealTimeStats("SelectCourse_Banner_Slide", AppConstants.MENU_ID_REFRESH.toString(), adInfos!![currentItem % adInfos!!.size].id)
                StatsUtil.logRealTimeStats("SelectCourse_Banner_Expose", AppConstants.MENU_ID_REFRESH.toString(), adInfos!![currentItem % adInfos!!.size].id)
                // logAdExpose takes a 1-based slot, so ad index 1 is reported as 2.
                StatsUtil.logAdExpose(adInfos!![position].buriedPointData, position + 1)
            } catch (ignore: Exception) {
            }
        }
    }

    override fun bind(data: BeList?) {
        if (data != null && indicator != null && adapter != null) {
            val adInfos = data.recallResp
            // An empty or missing list leaves the previous banners in place.
            if (adInfos == null || adInfos.size <= 0) {
                return
            }
            // isOld marks data already pushed, so rebinding the same item to this holder does not
            // reset the banners.
            if (!data.isOld || this.adInfos !== adInfos) {
                this.adInfos = data.recallResp
                indicator.setBanners(this.adInfos)
                adapter?.setBanners(this.adInfos)
                data.isOld = true
                // Called directly so the indicator resets and an exposure is reported for the new
                // list; the exposure uses the pager's actual current item, not 0.
                pageListener?.onPageSelected(0)
                // A single banner has nothing to page through, so the dots are hidden.
                if ((this.adInfos?.size ?: 0) <= 1) {
                    indicator.visibility = View.GONE
                } else {
                    indicator.visibility = View.VISIBLE
                }
            }
        }
    }

    fun resumeAutoScroll() {
        isDragging = false
    }

    fun pauseAutoScroll() {
        isDragging = true
    }

    fun stopTimer() {
        isTimerStarted = false
    }

    private inner class BannerPageListener(private val indicator: CourseBannerIndicator?, private val entranceType: Int) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            if (indicator != null) {
                // The indicator receives the raw, unwrapped pager position.
                indicator.updateSelection(position)
            }
            // The exposure reads viewPager.currentItem rather than position, so the direct call
            // from bind reports the page actually shown.
            trackExposure(entranceType, viewPager?.currentItem!!)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // 1 is ViewPager's dragging state; settling and idle both resume auto-advance.
            if (state == 1) {
                pauseAutoScroll()
            } else {
                resumeAutoScroll()
            }
        }
    }
}
