/*
 * Shows a course banner card with a title, a school-name button that opens the school list, and a
 * ViewPager of course pages with a row of dots beneath it. bind pushes a body's product list into
 * the pager adapter and the indicator, then jumps to page 0. The page-change listener keeps the
 * selected dot in step with the pager and reports an exposure event for each selected product. The
 * nested adapter inflates one page per product and binds it through view fields that every
 * inflation reassigns, so each page's view lookups and its bind must run back to back.
 */
package com.sybenor.sybenor.course.allstudy

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.view.MultiViewPagerTransform
import com.sybenor.sybenor.course.list.adapter.CourseLabelAdapter
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.course.list.resubmit.ClassicTeacherAdapter
import com.sybenor.sybenor.course.widget.ExcludeItemDecoration
import com.sybenor.sybenor.course.widget.NormalItemDecoration
import com.sybenor.sybenor.ext.getContentHeight
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.mine.school.SchoolListActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.FontUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.RoundBackgroundSpan
import price.PriceFormatter
import java.math.BigDecimal
import java.text.MessageFormat

class AllStudyHolder(v: View) : BaseRecyclerViewHolder<CourseAllStudyBody?>(v) {
    private val banner = v.findViewById<MultiViewPagerTransform>(R.id.allStudyBanner)
    private val indicator = v.findViewById<AllStudyIndicator>(R.id.allStudyDot)
    private val titleView = v.findViewById<TextView>(R.id.commont_title_textview)
    private val viewAllButton = v.findViewById<TextView?>(R.id.view_all_button)

    private val pagerAdapter = AllStudyItemAdapter()

    private var autoScrolling = false
    private val pageChangeListener = PageChangeListener(indicator)
    /**
     * Sizes the banner from getContentHeight, passing 105 on pads and 10 otherwise, then derives
     * the height from a fixed aspect ratio. For example, a width of 1000 px on a phone gives 1000
     * / 1.832 = 545.85, truncated to 545 px. The cast requires the banner to sit in a
     * LinearLayout.
     */
    private fun setBannerSize(mContext: Context) {
        val params = banner.layoutParams as LinearLayout.LayoutParams
        val height = if (DisplayUtils.isPadDevice()) 105f else 10f
        val ratio = if (DisplayUtils.isPadDevice()) 3.8 else 1.832
        params.width = getContentHeight(mContext, height)
        params.height = (params.width / ratio).toInt()
        banner.layoutParams = params
    }

    fun stopAutoScroll() {
        autoScrolling = false
    }

    fun startAutoScroll() {
        autoScrolling = true
    }

    /**
     * Runs once per holder, so the pager is wired up before any items exist. The listener is
     * registered here so that later page changes drive the dots and the exposure events. The
     * offscreen limit keeps up to four pages alive on each side of the current one.
     */
    init {
        setBannerSize(itemView.context)
        banner.offscreenPageLimit = 4
        banner.adapter = pagerAdapter
        banner.currentItem = pagerAdapter.startPosition
        banner.addOnPageChangeListener(pageChangeListener)
    }

    private var loaded = false

    fun reset() {
        loaded = false
    }

    private var products: List<CourseAllStudyBody.CourseAllStudyItemBody>? = null
        set(value) {
            field = value
        }

    /**
     * Only the view-all button's own listener reaches this, so the button exists whenever it runs.
     * The clicked view itself is not used.
     */
    private fun onViewAllClick(holder: AllStudyHolder, view: View) {
        SchoolListActivity.Launcher.launch(holder.viewAllButton?.context, 3, "appPersonalInfo");
    }

    /**
     * Texts and the click listener are reapplied on every bind. The pager is refilled only when
     * the product list is non-empty, so a body without products leaves the previous pages, dots
     * and indicator visibility in place.
     */
    override fun bind(data: CourseAllStudyBody?) {
        titleView?.text = data?.title
        viewAllButton?.text = data?.schoolName
        viewAllButton?.setOnClickListener { v -> onViewAllClick(this, v) }

        data?.products?.nullIfEmptyList()?.let {
            // isOld is set on the body itself, so rebinding the same body object skips resetting
            // the pager. A body with isOld still false, or one this holder has not shown, pushes
            // its products.
            if (indicator != null && (!data.isOld || products !== data.products)) {
                // Kept on the holder so the page-change listener can look up the product for a
                // selected position.
                products = data.products
                indicator.setBanners(data.products)
                pagerAdapter.setItems(data.products)
                data.isOld = true
                // ViewPager does not call onPageSelected when the current item is set to the page
                // it already shows, so that case is detected first and the listener is called by
                // hand. Either way the first dot ends up selected and one exposure event is
                // reported for product 0.
                val alreadyFirst = banner?.currentItem == 0
                banner?.currentItem = 0
                if (alreadyFirst) {
                    pageChangeListener.onPageSelected(0)
                }
            }
            // A single product hides the dot row. This check runs on every non-empty bind, even
            // when the pager was not refilled.
            if (it.size <= 1) {
                indicator?.visibility = View.GONE
            } else {
                indicator?.visibility = View.VISIBLE
            }
        }

    }


    /**
     * Inner class, so it reads the holder's current products field rather than a copy.
     */
    private inner class PageChangeListener(private val bannerIndicator: AllStudyIndicator?) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * position indexes the holder's products list directly. A missing product id or
         * description number is sent as an empty string, and the student id is always sent as
         * text.
         */
        override fun onPageSelected(position: Int) {
            bannerIndicator?.selectDot(position)

            StatsHelper.reportKibanaEvent(
                    kibanaIsRealTime = true,
                    umengId = "PARENT_XUE_COURSE_ALL_STUDY_EXPOSE",
                    params = *arrayOf(products?.get(position)?.productId?.toString()
                            ?: "", "${LoginUtils.getStudentId()}", products?.get(position)?.descriptionNum
                            ?: ""))
        }
    }

    /**
     * Each entry in items becomes exactly one page, and the pager keys each page by the View
     * returned from instantiateItem.
     */
    class AllStudyItemAdapter : PagerAdapter() {
        private val items = mutableListOf<CourseAllStudyBody.CourseAllStudyItemBody>()
        /**
         * Applied once in init, before any items are set; bind later moves the pager to 0.
         */
        val startPosition = 1


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * A null or empty list is ignored and the current pages stay. Otherwise the old list is
         * cleared and announced before the new one is added, so replacing existing items refreshes
         * the pager twice.
         */
        fun setItems(datas: List<CourseAllStudyBody.CourseAllStudyItemBody>?) {
            if (datas.isNullOrEmpty()) {
                return
            }
            if (items.size > 0) {
                items.clear()
                notifyDataSetChanged()
            }
            items.addAll(datas)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Returning POSITION_NONE for every page makes the pager destroy and re-instantiate all
         * pages on each notifyDataSetChanged. That is how pages get rebound after setItems
         * replaces the list.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * The lookups below overwrite the adapter-wide view fields with this page's views, and
         * bindItem reads those fields. They must therefore stay immediately before bindItem.
         * Afterwards the fields point at the most recently inflated page, which may not be the
         * visible one.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(container.context, R.layout.xue_stu_item_course_all_study, null)
            view.findViewById<TextView>(R.id.allStudyItemNamePre).apply {
                namePrefixView = this
            }
            view.findViewById<TextView>(R.id.allStudyItemNameContent).apply {
                nameView = this
            }
            view.findViewById<ImageView>(R.id.allStudyItemAvatar).apply {
                avatarView = this
            }
            view.findViewById<TextView>(R.id.tv_classic_course_detail).apply {
                this@AllStudyItemAdapter.productNameView = this
            }
            view.findViewById<TextView>(R.id.tv_course_note).apply {
                this@AllStudyItemAdapter.subTitleView = this
            }
            view.findViewById<TextView>(R.id.tv_course_price_now).apply {
                this@AllStudyItemAdapter.priceView = this
            }
            subjectLabelSpan = RoundBackgroundSpan(view.context, R.color.course_subject_span_bg)

            labelRecycler = view.findViewById(R.id.course_label_rcy)
            labelRecycler?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            labelRecycler?.adapter = CourseLabelAdapter().also { labelAdapter = it }

            teacherRecycler = view.findViewById(R.id.course_classic_teacher_rcy)
            teacherRecycler?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            teacherRecycler?.adapter = ClassicTeacherAdapter().also { teacherAdapter = it }

            view.findViewById<ImageView>(R.id.iv_classic_course_public_tag).apply {
                publicTagView = this
            }
            view.findViewById<TextView>(R.id.tv_classic_course_public_start_time).apply {
                startTimeView = this
            }
            view.findViewById<TextView>(R.id.tv_classic_course_public_living_state).apply {
                livingStateView = this
            }

            view.findViewById<LinearLayout>(R.id.ll_teacher_info).apply {
                teacherInfoLayout = this
            }

            view.findViewById<TextView>(R.id.course_classic_teacher_note).apply {
                teacherNoteView = this
            }

            bindItem(items[position], view.context)
            container.addView(view)
            // items[position] is read when the tap happens, so it reflects the list at click time.
            // The click event sends the product id, the student id and the description number, or
            // an empty string when that is null.
            view.setOnClickListener {
                val context = it.context
                CommonWebViewActivity.openUrl(context, items[position].url)

                StatsHelper.reportKibanaEvent(
                        kibanaIsRealTime = true,
                        umengId = "PARENT_XUE_COURSE_ALL_STUDY_CLICK",
                        params = *arrayOf(items[position].productId.toString(),
                                "${LoginUtils.getStudentId()}", items[position].descriptionNum ?: ""))

            }
            return view
        }

        /**
         * Matches because instantiateItem returns the page view itself as its key object.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * These hold the views of whichever page was inflated last and are only meaningful inside
         * the instantiateItem call that set them.
         */
        private var productNameView: TextView? = null
        private var avatarView: ImageView? = null
        private var subTitleView: TextView? = null
        private var priceView: TextView? = null
        private var labelRecycler: RecyclerView? = null
        private var labelAdapter: CourseLabelAdapter? = null
        private var teacherRecycler: RecyclerView? = null
        private var teacherAdapter: ClassicTeacherAdapter? = null
        private var publicTagView: ImageView? = null
        private var startTimeView: TextView? = null
        private var livingStateView: TextView? = null
        private var teacherNoteView: TextView? = null
        private var teacherInfoLayout: LinearLayout? = null
        private val normalDecoration = NormalItemDecoration()
        /**
         * One instance of each decoration is shared by the teacher lists of every page.
         */
        private val excludeDecoration = ExcludeItemDecoration(3)
        private var subjectLabelSpan: RoundBackgroundSpan? = null
        private var nameView: TextView? = null
        private var namePrefixView: TextView? = null

        /**
         * Fills the page just inflated, using the view fields set by instantiateItem, from one
         * product.
         */
        private fun bindItem(itemData: CourseAllStudyBody.CourseAllStudyItemBody, context: Context) {
            val studentName = itemData.nickName
            namePrefixView?.text = studentName
            nameView?.text = itemData.description
            // The avatar view is asserted non-null, so the page layout must contain the avatar
            // ImageView.
            ImageLoaderHelper.loadWithPlaceholder(itemData.profilePictureUrl, avatarView!!, R.drawable.avatar_default_icon);
            subTitleView?.text = itemData.productSubTitle
            // Labels are hidden when the list is null or empty, but the adapter still receives the
            // list and is refreshed either way.
            labelRecycler?.visibility =
                    if (itemData.localLabelList.isNullOrEmpty()) View.GONE else View.VISIBLE
            labelAdapter?.replaceItems(itemData.localLabelList, true)
            labelAdapter?.notifyDataSetChanged()
            itemData.teachers.let {
                if (it.isNullOrEmpty()) {
                    teacherInfoLayout?.visibility = View.GONE

                } else {
                    teacherInfoLayout?.visibility = View.VISIBLE
                    teacherAdapter?.updateItems(itemData.teachers, true)
                    // With three or more teachers, the ExcludeItemDecoration(3) is attached and
                    // the note shows the count; for example, 5 teachers formats the
                    // course_teacher_more_text pattern with 5. Removing the decoration at index 0
                    // first keeps repeated binds of the same recycler from stacking decorations.
                    if (it.size >= 3) {
                        if (teacherRecycler!!.itemDecorationCount > 0) {
                            if (teacherRecycler?.getItemDecorationAt(0) != null) {
                                teacherRecycler?.removeItemDecorationAt(0)
                            }
                        }
                        teacherRecycler?.addItemDecoration(excludeDecoration)
                        teacherNoteView?.visibility = View.VISIBLE
                        teacherNoteView?.text = MessageFormat.format(getStringById(R.string.course_teacher_more_text), it.size)
                    } else {
                        // With one or two teachers, the normal decoration replaces the first one,
                        // and the note is cleared and hidden.
                        if (teacherRecycler?.itemDecorationCount ?: 0 > 0) {
                            if (teacherRecycler?.getItemDecorationAt(0) != null) {
                                teacherRecycler?.removeItemDecorationAt(0)
                            }
                        }
                        teacherRecycler?.addItemDecoration(normalDecoration)
                        teacherNoteView?.text = ""
                        teacherNoteView?.visibility = View.GONE
                    }

                }

            }
            // compareTo ignores scale, so 0.00 counts as zero and shows the free text. A null
            // price leaves the price view untouched, both here and in showPrice.
            itemData.currentPrice?.let { price ->
                if (price.compareTo(BigDecimal.ZERO) == 0) {
                    priceView?.text = getStringById(R.string.free)
                    FontUtils.applyFreePriceFont(context, priceView)
                } else {
                    priceView?.text = PriceFormatter.format(price.toString(), true)
                    FontUtils.applyPriceFont(context, priceView)
                }
            }
            showPrice(itemData)
            bindProductName(itemData, productNameView)

        }


        /**
         * This only ever makes the price visible; a null price does not hide it.
         */
        private fun showPrice(itemData: CommonCourseBean) {
            itemData.currentPrice?.let {
                priceView?.visibility = View.VISIBLE
            }
        }

        /**
         * Without a subject label the plain product name is shown. With a label, three spaces are
         * prepended and this page's subject span is attached to the first character only. For
         * example, "   Math 101" carries the span on index 0 alone. The span's text is set to the
         * label before the span is attached.
         */
        private fun bindProductName(itemData: CommonCourseBean?, productNameView: TextView?) {
            itemData ?: return

            if (TextUtils.isEmpty(itemData.subjectLabel)) {
                productNameView?.text = itemData.productName
                    return
            }
            subjectLabelSpan?.setText(itemData.subjectLabel)
            val ssb = SpannableStringBuilder()
            ssb.append("   ")
            ssb.append(itemData.productName)
            val ss = SpannableString(ssb.toString())
            ss.setSpan(subjectLabelSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            productNameView?.text = ss
        }

    }


}
