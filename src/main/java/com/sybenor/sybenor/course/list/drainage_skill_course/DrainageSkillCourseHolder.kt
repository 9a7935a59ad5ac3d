/*
 * Shows a swipeable banner of promoted courses inside a list row, with a dot indicator and a
 * heading above it that follows the current page. The holder sizes the ViewPager, hands the course
 * list to AllStudyItemAdapter and to the indicator, and listens for page changes. The page
 * listener reads the holder's `courses` field, so `bind` must set that field before any page is
 * selected. Each page binds one course bean. A tap on a page opens its web page, and a tap on its
 * button either opens that page or creates an order.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import course.CourseApi
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.list.adapter.CourseLabelAdapter
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.course.list.resubmit.ClassicTeacherAdapter
import com.sybenor.sybenor.course.widget.ExcludeItemDecoration
import com.sybenor.sybenor.course.widget.NormalItemDecoration
import com.sybenor.sybenor.ext.getContentHeight
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.utils.TaskExecutor
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.RoundBackgroundSpan
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class DrainageSkillCourseHolder(v: View) : BaseRecyclerViewHolder<DrainageSkillResponse?>(v){
    /**
     * Nullable because findViewById may not find the banner view in the inflated row; every later
     * use goes through a safe call.
     */
    private val pager: ViewPager?
    private val titleView: TextView = v.findViewById<TextView>(R.id.drainageSkillCourseTitle).apply {
        this.paint.isFakeBoldText = true
    }
    private val duringTimeView: TextView = v.findViewById<TextView>(R.id.drainageSkillCourseDuringTime)
    /**
     * Only shown when there are at least two courses; `bind` sets its visibility on every call.
     */
    private val indicator: DrainageSkillIndicator?
    private val adapter: AllStudyItemAdapter?
    private var courses: List<DrainageSkillCourseBean>? = null
    private var pageListener: BannerIndicatorListener? = null

    init {
        val mContext = v.context
        pager = v.findViewById<ViewPager>(R.id.allStudyBanner)
        indicator = v.findViewById(R.id.allStudyDot)
        adjustBannerSize(mContext)
        adapter = AllStudyItemAdapter()
        // Keeps up to four pages on each side of the current one attached, so nearby pages are not
        // re-inflated while swiping.
        pager?.offscreenPageLimit = 4
        pager?.adapter = adapter
        // `position` starts at 1 and the shown code never changes it; at this point the adapter
        // has no items yet.
        pager?.currentItem = adapter.position
        pageListener = BannerIndicatorListener(indicator)
        pager?.addOnPageChangeListener(pageListener!!)
    }

    /**
     * Sets the banner's width from getContentHeight with the total left-plus-right margin, then
     * derives the height from a fixed aspect ratio. On a phone, with a 32 margin and ratio 2.032,
     * a width of 1016 px gives a height of 500 px. On a pad, with a 137 margin and ratio 4.4, a
     * width of 880 px gives 200 px.
     */
    private fun adjustBannerSize(mContext: Context) {
        val paramsView = (pager?.layoutParams as? ConstraintLayout.LayoutParams)
        val lrMargin = if (DisplayUtils.isPadDevice()) 68.5f * 2 else 16f * 2
        val bannerRatio = if (DisplayUtils.isPadDevice()) 4.4 else 2.032
        val bannerWidth = getContentHeight(mContext, lrMargin)
        paramsView?.width = bannerWidth
        paramsView?.height = (bannerWidth / bannerRatio).toInt()
        pager?.layoutParams = paramsView
    }

    class AllStudyItemAdapter() : PagerAdapter() {
        /**
         * This view field and the ones after it are reassigned on every instantiateItem, so they
         * always point at the most recently inflated page. bindItem relies on running right after
         * those lookups.
         */
        private var namePreView: TextView? = null
        private var nameContentView: TextView? = null
        private var avatarView: ImageView? = null
        private var buttonView: TextView? = null

        var position = 1
            private set

        private val items = mutableListOf<DrainageSkillCourseBean>()


        private var labelRecycler: RecyclerView? = null
        private var labelAdapter: CourseLabelAdapter? = null
        private var labelLayout: LinearLayout? = null

        /**
         * A null or empty list is ignored and the old items stay. Otherwise the old items are
         * cleared and replaced, and the pager is notified after each change.
         */
        fun setData(datas: List<DrainageSkillCourseBean>?) {
            datas?.apply {
                if (isNotEmpty()) {
                    if (items.isNotEmpty()) {
                        items.clear()
                        notifyDataSetChanged()
                    }
                    items.addAll(this)
                    notifyDataSetChanged()
                }
            }
        }

        private var teacherLayout: LinearLayout? = null
        private var teacherNoteView: TextView? = null
        /**
         * Each decoration instance is shared by the teacher lists of every page this adapter
         * inflates.
         */
        private val normalDecoration = NormalItemDecoration()
        private val excludeDecoration = ExcludeItemDecoration(3)


        private var noteView: TextView? = null

        private var teacherRecycler: RecyclerView? = null
        private var teacherAdapter: ClassicTeacherAdapter? = null

        private var subjectSpanHelper: RoundBackgroundSpan? = null

        private var publicTagView: ImageView? = null
        private var startTimeView: TextView? = null
        private var livingStateView: TextView? = null
        private var classicDetailView: TextView? = null

        /**
         * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
         * notifyDataSetChanged, so new data from setData is always rebound.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int = items.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }


        /**
         * Works with isViewFromObject because instantiateItem returns the page view itself as the
         * key object.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(
                container.context,
                R.layout.xue_stu_item_course_drainageskill,
                null
            )
            namePreView = view.findViewById(R.id.allStudyItemNamePre)
            nameContentView = view.findViewById(R.id.allStudyItemNameContent)
            buttonView = view.findViewById(R.id.drainageSkillCourseButton)
            avatarView = view.findViewById(R.id.allStudyItemAvatar)
            classicDetailView = view.findViewById(R.id.tv_classic_course_detail)
            noteView = view.findViewById(R.id.tv_course_note)
            labelLayout = view.findViewById(R.id.course_label_layout)
            subjectSpanHelper = RoundBackgroundSpan(view.context, R.color.course_subject_span_bg)
            labelRecycler = view.findViewById(R.id.course_label_rcy)
            labelRecycler?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            labelRecycler?.adapter = CourseLabelAdapter().also { labelAdapter = it }

            teacherRecycler = view.findViewById(R.id.course_classic_teacher_rcy)
            teacherRecycler?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            teacherRecycler?.adapter = ClassicTeacherAdapter().also { teacherAdapter = it }
            publicTagView = view.findViewById(R.id.iv_classic_course_public_tag)
            startTimeView = view.findViewById(R.id.tv_classic_course_public_start_time)
            livingStateView = view.findViewById(R.id.tv_classic_course_public_living_state)
            teacherLayout = view.findViewById(R.id.ll_teacher_info)
            teacherNoteView = view.findViewById(R.id.course_classic_teacher_note)
            // Reads the bean after all view lookups, so bindItem fills the views of this page.
            val itemData = items[position]
            bindItem(itemData, view.context)
            container.addView(view)
            // Both listeners capture this page's position and look the bean up again in `items`
            // when clicked.
            view.setOnClickListener { onItemClick(this, position, view, it) }
            buttonView?.setOnClickListener {
                onButtonClick(this, position, view, it)
            }

            return view
        }

        private fun bindItem(itemData: DrainageSkillCourseBean, context: Context) {
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // button name.
            buttonView?.visibility = if (TextUtils.isEmpty(itemData.buttonName)) View.INVISIBLE else View.VISIBLE
            buttonView?.text = itemData.buttonName
            noteView?.text = itemData.productSubTitle
            // The label row is hidden for every course, and labelAdapter is never filled here.
            labelLayout?.visibility = View.GONE
            if (!itemData.teachers.isNullOrEmpty()) {
                teacherLayout?.visibility = View.VISIBLE
                teacherAdapter?.updateItems(itemData.teachers, true)
                // With three or more teachers, the list uses ExcludeItemDecoration(3) and shows a
                // note formatted with the teacher count. For example, five teachers gives the
                // string resource formatted with 5.
                if (itemData.teachers.size >= 3) {
                    // Removes any decoration at index 0 before adding one, so the list does not
                    // stack both decorations when a RecyclerView is bound again.
                    if (teacherRecycler?.itemDecorationCount!! > 0 && teacherRecycler?.getItemDecorationAt(0) != null) {
                        teacherRecycler?.removeItemDecorationAt(0)
                    }
                    teacherRecycler?.addItemDecoration(excludeDecoration)
                    teacherNoteView?.visibility = View.VISIBLE
                    teacherNoteView?.text =
                        MessageFormat.format(getStringById(R.string.course_teacher_more_text), itemData.teachers.size)
                } else {
                    // For fewer than three teachers, the note is cleared and hidden and the normal
                    // spacing decoration is used instead.
                    if ((teacherRecycler?.itemDecorationCount ?: 0) > 0 && teacherRecycler?.getItemDecorationAt(0) != null) {
                        teacherRecycler?.removeItemDecorationAt(0)
                    }
                    teacherRecycler?.addItemDecoration(normalDecoration)
                    teacherNoteView?.text = ""
                    teacherNoteView?.visibility = View.GONE
                }
            } else {
                teacherLayout?.visibility = View.GONE
            }

            setSubjectLabel(itemData, classicDetailView)
        }

        /**
         * When a subject label exists, the text becomes three spaces followed by the product name,
         * and only the first character carries the RoundBackgroundSpan. For example, product name
         * "Algebra" becomes "   Algebra" with the span over index 0 to 1, where the span draws the
         * label.
         */
        private fun setSubjectLabel(itemData: CommonCourseBean?, textView: TextView?) {
            itemData ?: return
            if (!TextUtils.isEmpty(itemData.subjectLabel)) {
                subjectSpanHelper?.setText(itemData.subjectLabel)
                // The leading spaces leave room for the subject label drawn by the span
                val builder = SpannableStringBuilder()
                builder.append("   ")
                builder.append(itemData.productName)
                val result = SpannableString(builder.toString())
                val start = 0
                val end = 1
                val flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                result.setSpan(subjectSpanHelper, start, end, flag)
                textView?.text = result
            } else {
                textView?.text = itemData.productName

            }
        }


        companion object {

            /**
             * Opens the course URL and then reports a tap event carrying the product id and "1" or
             * "0" for autoCreateOrder. Any exception, such as a position no longer in `items`, is
             * caught and printed.
             */
            private fun onItemClick(
                adapter: AllStudyItemAdapter,
                position: Int,
                container: View,
                it: View
            ) {
                try {
                    val itemData = adapter.items[position]
                    CommonWebViewActivity.openUrl(container.context, itemData.url)
                    StatsHelper.reportKibanaEvent(
                        "m_y3KlIibran",
                        "o_dvoVisTeI1",
                        true, "",
                        itemData.productId.toString(),
                        if (itemData.autoCreateOrder == true) "1" else "0"

                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            /**
             * Reports the same tap event as a page tap. Only an autoCreateOrder of exactly false
             * opens the URL; true or null starts order creation.
             */
            private fun onButtonClick(
                adapter: AllStudyItemAdapter,
                position: Int,
                container: View,
                it: View
            ) {
                // This lookup sits outside the try, so a stale position throws from here.
                val itemData = adapter.items[position]
                try {
                    StatsHelper.reportKibanaEvent(
                        "m_y3KlIibran",
                        "o_dvoVisTeI1",
                        true, "",
                        itemData.productId.toString(),
                        if (itemData.autoCreateOrder == true) "1" else "0"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (itemData.autoCreateOrder == false) {
                    CommonWebViewActivity.openUrl(container.context, itemData.url)
                } else {
                    // The loading dialog is shown before the coroutine starts and is dismissed at
                    // its end.
                    LoadingDialogHelper.showLoading(it.context)
                    TaskExecutor.execCoroutine {
                        // Creates the order off the main thread
                        val result =
                            withContext(Dispatchers.IO) {
                                // The request body is a JSON array with one object, made from the
                                // product id and the segment id, or an empty string when that id
                                // is null.
                                val productJson = RequestProductInfo(itemData.productId.toString(), itemData.dzSegmentId ?: "")
                                val productArray = JSONArray().put(JSONObject(GsonUtils.getGsson().toJson(productJson)))
                                CourseApi.createUserOrder(
                                    itemData.onSaleType,
                                    itemData.productType,
                                    itemData.source,
                                    false,
                                    productArray.toString()
                                )
                            }
                        // A null result skips both the dialog and the toast; only the loading
                        // dialog is dismissed.
                        result?.apply {
                            if (success) {
                                val activity = ActivityStack.getInstance().currentActivity()
                                // The result dialog is shown only when the top activity is a
                                // FragmentActivity. The event after it is sent on every successful
                                // order either way.
                                if (activity is FragmentActivity) {
                                    AppotedDialogFragment.newInstance(result.result as OrderDrainageSkillResponse)
                                        .showSafely(activity, "AppotedDialogFragment")
                                }
                                EventCenterManager.asynSendEvent(
                                    EventCenterManager.EventMessage(5018)
                                )
                            } else {
                                // On failure, the error message from the response is shown as a
                                // toast.
                                showToast(error?.mErrorMessage)
                            }

                        }
                        // Dismissal is switched to the main thread and runs after success, failure
                        // or a null result.
                        withContext(Dispatchers.Main) {
                            LoadingDialogHelper.dismissLoading()
                        }
                    }

                }
            }
        }
    }

    override fun bind(data: DrainageSkillResponse?) {
        data?.info?.courses?.nullIfEmptyList()?.apply {
            // isOld is set on the data after the first bind, so binding the same response again
            // to this holder does not reset the pager to the first page.
            if (indicator != null && adapter != null && (data.info?.isOld != true || courses !== data.info?.courses)) {
                // The list reference is stored before setData and the page change, so the listener
                // reads the new courses.
                courses = data.info?.courses!!
                indicator.setBanners(courses)
                adapter.setData(courses)
                data.info?.isOld = true
                // setCurrentItem(0) does not fire onPageSelected when the pager is already on page
                // 0. In that case the listener is called by hand, so the title, time and dot still
                // refresh.
                val alreadyFirst = pager?.currentItem == 0
                pager?.currentItem = 0
                if (alreadyFirst) {
                    pageListener?.onPageSelected(0)
                }
            }
            // Runs on every bind with a non-empty list, even when the data was not reloaded. A
            // single course hides the dots.
            if (this.size <= 1) {
                indicator?.visibility = View.GONE
            } else {
                indicator?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An inner class so it can read the holder's `courses`, title and time views.
     */
    private inner class BannerIndicatorListener(private var indicator: DrainageSkillIndicator?) :
        ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Updates the dot, the heading and the time range for the selected course, then reports a
         * view event. That event uses an empty product id when the course is missing, and any
         * exception from reporting is ignored.
         */
        override fun onPageSelected(position: Int) {
            indicator?.selectDot(position)
            // This lookup sits outside the try, so it needs `courses` to cover the selected
            // position.
            val course = courses?.get(position)
            titleView?.text = course?.title
            duringTimeView?.text = course?.courseStartAndEndTime
            try {
                StatsHelper.reportKibanaEvent(
                    "m_y3KlIibran",
                    "o_maY9m4e28l",
                    true, "",
                    courses?.get(position)?.productId?.toString() ?: "",
                    if (courses?.get(position)?.autoCreateOrder == true) "1" else "0"
                )
            } catch (e: Exception) {

            }
        }
    }


}
