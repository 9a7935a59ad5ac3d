/*
 * Drives a study tab that lists the user's lessons in a RecyclerView, grouped under time-label
 * titles. onResume reads login and licence state into LiveData, then calls getData, which launches
 * getStudyListData. That method fetches lessons on the IO dispatcher, updates the empty, error and
 * loading LiveData on the main thread, and calls notifyList to rebuild mItems and refresh
 * mAdapter. Each good response's server timestamp syncs ServerClock and restarts a tick timer, and
 * refreshLessonState uses that clock to flip lessons to OPENED and redraw their rows by stored
 * _index. Inner view holders bind each row kind and route lesson taps to toasts, a detail screen
 * or a video load, while onPause and onCleared cancel the load job and the timer.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppConfigStore
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.MainStudyTabBannerItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabCurLessonEmptyItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabHeaderOrFooterItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabLessonItemBinding
import com.sybenor.sybenor.databinding.MainStudyTabTitleItemBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.MainStudyCurLessonEmptyData
import com.sybenor.sybenor.study.model.MainStudyHeaderOrFooterData
import com.sybenor.sybenor.study.model.MainStudyLessonData
import com.sybenor.sybenor.study.model.MainStudyTabBannerData
import com.sybenor.sybenor.study.model.MainStudyTitleData
import com.sybenor.sybenor.study.model.StudyLessonData
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.study.view.StudyResourceCourseActivity
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter
import com.sybenor.sybenor.yiqixue.util.CookieUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MainStudyTaskListFragmentViewModel : BaseViewModel() {

    var tag = "MainStudyTaskListFragmentViewModel"

    /**
     * Latest successful response. A failed load sets it to null, and a good response with no
     * lessons keeps it but clears its lessons, so notifyList renders no lesson rows in either
     * case.
     */
    var courseData: MainStudyLessonData? = null

    /**
     * Stops getStudyListData from running overlapping fetches. It is reset on the main thread
     * after the fetch and also by onPause, because a cancelled job never reaches the reset that
     * follows the IO call.
     */
    var requesting = false

    var dataLoaded = false

    /**
     * Job of the most recent getData launch; onPause and onCleared cancel it.
     */
    var loadJob: Job? = null

    val mIsLogin by lazy { MutableLiveData<Boolean>() }
    val mIsVisitor by lazy { MutableLiveData<Boolean>() }
    val mIsShowLoading by lazy { MutableLiveData<Boolean>() }
    val mIsShowEmpty by lazy { MutableLiveData<Boolean>() }
    val mEmptyText by lazy { MutableLiveData<String>() }
    val mEmptyOptBtnVisible by lazy { MutableLiveData<Boolean>() }
    val mEmptyOptBtnTxt by lazy { MutableLiveData<String>() }
    val mTopTipStr by lazy { MutableLiveData<String>() }

    /**
     * Set true by onRefreshRequested, and set back to false by getStudyListData on the
     * login-prompt path and after each response.
     */
    var refreshFlag = MutableLiveData<Boolean>()
    var scrollAtTop = MutableLiveData<Boolean>(false)

    val mScrollToPosition by lazy { MutableLiveData<Int>() }

    /**
     * Flat row list: one MainStudyTitleData per time label, followed by that group's lessons, plus
     * an optional footer. notifyList rebuilds it in place.
     */
    val mItems by lazy { ArrayList<Any?>() }

    private val mCountDownTimer by lazy { LessonTickCountDownTimer(this) }    //动态更新列表项状态

    val mAdapter: CommonRecyclerViewAdapter<RecyclerView.ViewHolder> by lazy {
        MainStudyTaskListAdapter(this)
    }

    /**
     * Shows the server error text with a retry button, or the empty-course text when the error is
     * null or blank.
     */
    private fun showLoadError(message: String?) {
        mEmptyText.value = resolveErrorMessage(message)
        mEmptyOptBtnVisible.value = true
        mEmptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * The button is shown only when the user is not logged in, and its label is the login string.
     */
    private fun showLoginPrompt() {
        mEmptyText.value = getEmptyCourseText()
        mEmptyOptBtnVisible.value = mIsLogin.value != true
        mEmptyOptBtnTxt.value = getStringById(R.string.startLogin)
    }

    var firstLoad = true

    /**
     * Only a positive server timestamp syncs ServerClock and restarts the timer, so a missing or
     * zero timestamp leaves both as they were.
     */
    private fun syncCountDown() {
        val total = courseData?.timestamp
        if (total != null && total > 0L) {
            ServerClock.getInstance().syncTime(total)
            mCountDownTimer.restart()
        }
    }

    private fun resolveErrorMessage(message: String?): String {
        return if (message.isNullOrBlank()) getEmptyCourseText() else message
    }

    /**
     * Chooses the logged-in or the visitor wording from mIsLogin; an unset value counts as not
     * logged in.
     */
    private fun getEmptyCourseText(): String = getStringById(
        if (mIsLogin.value == true) R.string.course_empty
        else R.string.visitor_course_empty
    )

    /**
     * Loads lessons and updates all list LiveData. needScrollToPosition asks for a scroll to the
     * first OPENED lesson once the list is rebuilt.
     */
    suspend fun getStudyListData(needScrollToPosition: Boolean = false) {
        // Visitors and logged-out users get the login prompt and an empty view, and no request is
        // made. Both flags are read with !!, so onResume must set them first.
        if (mIsVisitor.value!! || !mIsLogin.value!!) {
            showLoginPrompt()
            mIsShowLoading.value = false
            mIsShowEmpty.value = true
            refreshFlag.value = false
            StatsHelper.logEvent(
                "aixueapp_study",
                "aixueapp_study_pv",
                hashMapOf("isEmpty" to (mIsShowEmpty.value ?: false).toString())
            )
            return
        }
        // A second call while a fetch is in flight returns at once, without touching the loading
        // or refresh flags.
        if (requesting) {
            return
        }
        requesting = true
        withContext(Dispatchers.Main) {
            dataLoaded = false
        }
        val response = withContext(Dispatchers.IO) {
            requestMainStudyLessons()
        }
        withContext(Dispatchers.Main) {
            requesting = false
            mIsShowLoading.value = false

            refreshFlag.value = false
            if (response.success != true) {
                mIsShowLoading.value = false
                showLoadError(response.error?.mErrorMessage)
                courseData = null
                mIsShowEmpty.value = true
                notifyList()
            } else {
                // A successful response with no result leaves the existing state as it is and does
                // not rebuild the list.
                val data = response.result ?: return@withContext
                if (data.lessons == null || data.lessons!!.isEmpty()) {
                    // Clears the previous lessons rather than dropping courseData, so the rebuilt
                    // list is empty.
                    courseData?.lessons?.clear()
                    mIsShowEmpty.value = true
                    showLoginPrompt()
                    notifyList()
                    return@withContext
                }
                courseData = data

                mIsShowEmpty.value = false
                syncCountDown()
                notifyList()
                if (needScrollToPosition) {
                    // Finds the first lesson row whose status is OPENED; title and footer rows
                    // never match.
                    val index = mItems.indexOfFirst {
                        if (it is StudyLessonData) {
                            return@indexOfFirst it.lessonStatus == "OPENED"
                        }
                        return@indexOfFirst false
                    }
                    // Scrolls to one row above the match, normally its group title. For rows
                    // [title, NOT_OPEN lesson, OPENED lesson] the index is 2 and the position is
                    // 1. A result of -1, meaning no OPENED lesson, is skipped.
                    if (index in 1..mItems.lastIndex && index > 0) {
                        val position = index - 1
                        mScrollToPosition.value = position
                    }
                }
            }
        }
    }

    /**
     * Logged-in users retry the load with scrolling, and everyone else goes through visitor mode.
     */
    fun onEmptyButtonClick(v: View) {
        if (mIsLogin.value == true) {
            getData(true)
        } else {
            onVisitorLoginClick(v)
        }
    }

    /**
     * Counts as at top only when a LinearLayoutManager shows position 0 with its top edge at or
     * below the list's top. A missing view also counts as at top, and any other layout manager
     * always gives false.
     */
    fun onListScrolled(v: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = v.layoutManager
        var atTop = false
        if (layoutManager is LinearLayoutManager) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val firstViewHolder = layoutManager.findViewByPosition(firstPosition)
            atTop = firstPosition == 0 && (firstViewHolder?.top ?: 0) >= 0
        }
        scrollAtTop.value = atTop
        mTopTipStr.value = if (atTop) "已经到顶" else "下滑查看历史"
    }

    fun onVisitorLoginClick(v: View) {
        // Visitor mode is entered only when an activity can be found from the clicked view.
        val activity = ActivityUtils2.findFragmentActivity(v)
        if (activity != null) {
            VisitorHelper.enterVisitorMode(activity)
        }
    }

    /**
     * getStudyListData clears the flag once the load finishes.
     */
    fun onRefreshRequested(v: RefreshLayout) {
        refreshFlag.value = true
        getData(true)
    }

    /**
     * Regroups courseData lessons into mItems, stamps row positions, and logs a page view with the
     * current empty flag.
     */
    suspend fun notifyList() {
        withContext(Dispatchers.Main){
            // This is the same list object as mItems, so the rebuild edits it in place instead of
            // creating a new list.
            val mergeList = mItems
            mergeList.clear()
            val curLesson = courseData?.lessons
            if (curLesson != null) {
                // groupBy keeps keys in the order they first appear, so groups follow the server
                // order. Lessons with a null timeLabel form one group under a null title.
                val groups = curLesson.groupBy {
                    it?.timeLabel
                }
                for (group in groups) {
                    val item = MainStudyTitleData().also {
                        it.title = group.key
                    }
                    mergeList.add(item)
                    for (lesson in group.value.withIndex()) {
                        lesson.value?.apply {
                            // Marks the last lesson in each group, for example the third of three,
                            // and clears the mark on the others.
                            _isGroupEndData = lesson.index == group.value.lastIndex
                        }
                        mergeList.add(lesson.value)
                    }
                }
            }
            // Counted after titles and lessons are added: one label with six lessons gives seven
            // rows, so the footer is appended.
            if (mItems.size > 6) {
                mergeList.add(MainStudyHeaderOrFooterData())
            }
            // Each title and lesson row stores its own position for refreshLessonState; the footer
            // gets none.
            mItems.forEachIndexed { i, d ->
                when (d) {
                    is MainStudyTitleData -> d._index = i
                    is StudyLessonData -> d._index = i
                }
            }
            // The list is rebuilt on the main thread, and the adapter is told only after the
            // rebuild ends.
            mAdapter.notifyDataSetChanged()
        }
        // Logs on every rebuild, including error and empty results.
        StatsHelper.logEvent(
            "aixueapp_study",
            "aixueapp_study_pv",
            hashMapOf("isEmpty" to (mIsShowEmpty.value ?: false).toString())
        )
    }

    /**
     * Opens a NOT_OPEN lesson once ServerClock passes its positive openTime. It then redraws only
     * that row, and only if _index lies within the adapter's item count. Other statuses and a
     * missing openTime are ignored.
     */
    fun refreshLessonState(lessonData: StudyLessonData) {
        if (lessonData.lessonStatus == "NOT_OPEN") {
            val openTime = lessonData.openTime
            if (openTime != null && openTime > 0L) {
                if (ServerClock.getInstance().getCurrentTime() > openTime) {
                    lessonData.lessonStatus = "OPENED"
                    val itemCount = mAdapter.itemCount
                    if (lessonData._index in 0 until itemCount) {
                        mAdapter.notifyItemChanged(lessonData._index)
                    }
                }
            }
        }
    }

    /**
     * Each call replaces loadJob without cancelling the earlier job; overlapping fetches are
     * stopped by the requesting flag inside getStudyListData.
     */
    fun getData(needScrollToPosition: Boolean = false) {
        loadJob = launchInViewModel({
            getStudyListData(needScrollToPosition)
        })
    }

    /**
     * Stops the pending load and the tick timer before the view model is discarded.
     */
    override fun onCleared() {
        loadJob?.cancel()
        mCountDownTimer.cancelTimer()
        super.onCleared()
    }

    inner class MainStudyTabTitleItem(mBinding: MainStudyTabTitleItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val binding: MainStudyTabTitleItemBinding = mBinding
        lateinit var mData: MainStudyTitleData
        fun bindData(data: MainStudyTitleData) {
            this.mData = data
        }
    }

    inner class MainStudyTabHeaderOrFooterItem(mBinding: MainStudyTabHeaderOrFooterItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val binding: MainStudyTabHeaderOrFooterItemBinding = mBinding
        lateinit var mData: MainStudyHeaderOrFooterData
        fun bindData(data: MainStudyHeaderOrFooterData) {
            this.mData = data
        }
    }

    inner class MainStudyTabCurLessonEmptyItem(mBinding: MainStudyTabCurLessonEmptyItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val binding: MainStudyTabCurLessonEmptyItemBinding = mBinding
        lateinit var mData: MainStudyCurLessonEmptyData
        /**
         * Read when the holder is created and again on each bind, so a recycled holder reflects
         * the current login state.
         */
        var loggedIn = LoginUtils.isLoggedIn()
        fun bindData(data: MainStudyCurLessonEmptyData) {
            this.mData = data
            loggedIn = LoginUtils.isLoggedIn()
        }
    }

    inner class MainStudyTabBannerItem(mBinding: MainStudyTabBannerItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val binding: MainStudyTabBannerItemBinding = mBinding
        lateinit var mData: MainStudyTabBannerData
        fun bindData(data: MainStudyTabBannerData) {
            this.mData = data
        }

        fun onBannerClick(v: View) {
            StudyResourceCourseActivity.start(v.context)
        }
    }

    inner class MainStudyTabLessonItem(mBinding: MainStudyTabLessonItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        val binding: MainStudyTabLessonItemBinding = mBinding
        lateinit var mData: StudyLessonData
        var loadJob: Job? = null
        /**
         * Fills display fields on the lesson data itself: a subject label background, plus a
         * status background and text.
         */
        fun bindLesson(data: StudyLessonData) {
            this.mData = data
            when (this.mData.subject) {
                "元素" -> {
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_yuansu_bg)
                }
                "双语" -> {
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_shuangyu_bg)

                }
                "思维" -> {
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_siwei_bg)

                }
                "综合" -> {
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_zonghe_bg)

                }
                "能量" -> {
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_nengliang_bg)
                }
                "阅读" -> {
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_read_bg)

                }
                else -> {
                    // Subjects not listed above reuse one of the listed backgrounds.
                    this.mData._subjectBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_lesson_label_siwei_bg)
                }
            }
            // A status outside the three listed keeps whatever _statusBg and _statusStr the data
            // already carries.
            when (this.mData.lessonStatus) {
                "EXPIRED", "NOT_OPEN" -> {
                    this.mData._statusBg =
                        SybeNorApp.getInstance()?.getResources()?.getDrawable(
                            R.drawable.main_study_status_normal_bg
                        )
                    this.mData._statusStr = "去学习"
                }
                "OPENED" -> {
                    this.mData._statusBg =
                        SybeNorApp.getInstance()?.getResources()
                            ?.getDrawable(R.drawable.main_study_status_activity_bg)
                    this.mData._statusStr = "去学习"
                }
            }
            // Logs an impression on every bind, so a notifyItemChanged from refreshLessonState
            // logs that lesson again.
            StatsHelper.logEvent(
                "aixueapp_study",
                "aixueapp_study_lesson_sw",
                hashMapOf(
                    "orderId" to (this.mData.orderId ?: ""),
                    "resourcePackageId" to (this.mData.resourcePackageId ?: ""),
                    "scheduleId" to (this.mData.scheduleId ?: ""),
                    "segmentLessonId" to (this.mData.segmentLessonId ?: ""),
                    "lessonName" to (this.mData.name ?: ""),
                    "lessonStatus" to (this.mData.lessonStatus ?: "")
                )
            )
        }

        /**
         * Reacts by status. Expired shows a toast, not-open shows the formatted open time, and
         * opened starts a VIP video load or the course detail screen. A click event is logged for
         * every status.
         */
        fun onLessonClick(v: View) {
            when (mData.lessonStatus) {
                "EXPIRED" -> {
                    ToastUtils.show("当前内容已过期")
                }
                "NOT_OPEN" -> {
                    val openTime = mData.openTime
                    // A missing openTime is formatted as 0.
                    ToastUtils.show(
                        "开放时间：${CookieUtils.formatTime(
                            openTime ?: 0,
                            "MM月dd日 HH:mm"
                        )},请耐心等待"
                    )
                }
                "OPENED" -> {
                    // The match ignores case, so "vip" also takes the video path; a null
                    // resourceType goes to the detail screen.
                    if (mData.resourceType.equals("VIP",true)) {
                        getVideoData(
                            v.context,
                            mData.name ?: "",
                            mData.resourcePackageId ?: "",
                            mData.scheduleId ?: "",
                            mData.orderId ?: "",
                            mData.segmentLessonId ?: ""
                        )
                    } else {
                        StudyCourseDetailActivity.start(
                            v.context,
                            mData.orderId ?: "", mData.segmentLessonId ?: "", mData
                        )
                    }

                }
            }
            StatsHelper.logEvent(
                "aixueapp_study",
                "aixueapp_study_lesson_ck",
                hashMapOf(
                    "orderId" to (mData.orderId ?: ""),
                    "resourcePackageId" to (mData.resourcePackageId ?: ""),
                    "scheduleId" to (mData.scheduleId ?: ""),
                    "segmentLessonId" to (mData.segmentLessonId ?: ""),
                    "lessonName" to (mData.name ?: ""),
                    "lessonStatus" to (mData.lessonStatus ?: "")
                )
            )
        }

        fun getVideoData(
            context: Context?,
            lessonName: String,
            resourcePackageId: String,
            scheduleId: String,
            orderId: String?,
            segmentLessonId: String?
        ) {
            mIsShowLoading.value = false
            // Cancels this holder's earlier video job so repeated taps keep only one. This loadJob
            // is separate from the view model's, so onPause does not cancel it.
            loadJob?.cancel()
            // With a null context, the launched block returns without calling loadLessonVideo.
            loadJob = launchInViewModel({
                loadLessonVideo(
                    viewModel = this@MainStudyTaskListFragmentViewModel,
                    resourcePackageId = resourcePackageId,
                    scheduleId = scheduleId,
                    context = context ?: return@launchInViewModel,
                    lessonName = lessonName,
                    orderId = orderId.orEmpty(),
                    segmentLessonId = segmentLessonId.orEmpty()
                )
            })
        }
    }

    fun onPause() {
        AppLogger.error("$tag onPause")
        // Resetting requesting here lets the next onResume fetch again, since the cancelled job
        // skipped its own reset.
        loadJob?.cancel()
        requesting = false
        mCountDownTimer.cancelTimer()
    }

    /**
     * Refreshes login and licence state before loading. Only the first resume asks to scroll to
     * the first OPENED lesson.
     */
    fun onResume() {
        AppLogger.error("$tag onResume ")
        StatsHelper.logEvent(
            "aixueapp_study",
            "aixueapp_study_myzyb_sw"
        )
        val visitor = AppConfigStore.isLicenceShown()
                || AppConfigStore.isYoungLicence()
        // getStudyListData shows the login prompt whenever this is true, which happens when
        // neither licence check above holds.
        mIsVisitor.value = !visitor
        mIsLogin.value = LoginUtils.isLoggedIn()
        mIsShowLoading.value = true
        if (firstLoad) {
            firstLoad = false
            getData(true)
        } else {
            getData(false)
        }

    }
}
