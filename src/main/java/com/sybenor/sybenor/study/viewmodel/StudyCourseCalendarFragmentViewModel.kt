/*
 * Runs the study calendar page: year requests fill yearSchemes and come out as schemeData marks,
 * while the chosen day (selectedDay, yyyyMMdd) loads into lessonsData, which rebuildItemsOf turns
 * into the rows behind adapter. The inner view holders bind those rows (banner, lesson cards with
 * task rows, buddy tasks, reward box, empty row, footer) and send their clicks into coroutines
 * started with launchInViewModel, most paired with a second block that clears the loading dialog
 * or refresh flags. Live task states are worked out against ServerClock, which syncTimestampOf
 * sets from the lessons' timestamp, and a changed card is redrawn alone through its stored
 * adapterPosition. The lifecycle onResume comes first: its first call picks today, loads this
 * year's marks and checks the calendar reminders, and every call reloads the chosen day.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import app.study.api.StudyCourseApi
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.databinding.XueStuCalendarAdvertItemBinding
import com.sybenor.sybenor.databinding.XueStuCalendarAdvertItemImageItemBinding
import com.sybenor.sybenor.databinding.XueStuCalendarLessonItemBinding
import com.sybenor.sybenor.databinding.XueStuCourseCalendarEmptyItemBinding
import com.sybenor.sybenor.databinding.XueStuCourseCalendarFooterItemBinding
import com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemBoxBinding
import com.sybenor.sybenor.databinding.XueStuStudyCalendarTaskItemTaskBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.StudyCalendarLessonEventInfo
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData
import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCourseCalendarScheduleData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.study.view.StudyChatGroupDialogFragment
import com.sybenor.sybenor.study.view.StudyCourseTaskActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.utils.VideoUtils
import com.sybenor.sybenor.utils.calendar.CalendarReminderManager
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import com.sybenor.sybenor.widget.calendar.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * 课表页viewmodel: a month (or week) calendar whose days with lessons are marked, and under it
 * the lessons of the chosen day. Each lesson card shows its tasks (pre-study, live class,
 * exercises, report, note...), its buddy tasks with the reward box, and the tutor's contact.
 */
class StudyCourseCalendarFragmentViewModel : BaseViewModel(), DefaultLifecycleObserver, CoroutineScope {

    /**
     * Uses viewModelScope's context, so every launch through this scope stops when the view model
     * is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /** False while the page is hidden behind another tab; the fragment sets it. */
    var visible = true

    /**
     * rebuildItemsOf fills it with mixed rows told apart by class: one ArrayList of ad infos for
     * the banner, Lesson cards, one StudyCourseCalendarEmptyData or one
     * StudyCourseCalendarFooterData.
     */
    private val itemList: ArrayList<Any> = ItemsListInitializer()

    /**
     * Hands out the list itself, so the adapter always sees the latest rebuild; any change made
     * elsewhere needs its own notify call.
     */
    fun getItems(): ArrayList<Any> = itemList

    /** The lessons of the chosen day, as last loaded. */
    var lessonsData: StudyCourseCalendarLessonsData? = null

    /**
     * Gets this view model so its rows can reach the page state; notifyLesson checks positions
     * against its itemCount.
     */
    val adapter = CalendarAdapter(this)

    /** True folds the calendar to the week of the chosen day; it opens folded, as calendarExpand says. */
    val shrinkCalendar: MutableLiveData<Boolean> = IsNeedShrinkCalendarInitializer().apply { value = true }

    /** Set true when another day was chosen: the list goes back to its top. */
    val loadMore = MutableLiveData<Boolean>()

    /** True while the month view is open (the fold arrow points up). */
    val calendarExpand: MutableLiveData<Boolean> = StudyCourseCalendarExpandSupplier()

    /** The days that have lessons, marked on the calendar. */
    val schemeData: MutableLiveData<MutableList<Calendar>> = StudyCourseCalendarScheduleSchemeSupplier()

    /**
     * Set true by pull to refresh; the closing block of loadDayLessons sets it false again.
     */
    val refreshing = MutableLiveData<Boolean>()

    /** "2024年3月", the month the calendar shows. */
    val dateTitle: MutableLiveData<String> = LiveDateInitializer()

    /**
     * Raised again by onCalendarSelected and cleared by the closing block of loadDayLessons.
     */
    val loadingState: MutableLiveData<Boolean> = IsShowLoadingInitializer()

    /** The chosen day, as the calendar's compact text (yyyyMMdd). */
    var selectedDay: String = today()

    /**
     * Gates the one-time setup in onResume.
     */
    private var isFirstResume = true

    /**
     * The banner's view holder, handed over through setAdvertItem.
     */
    private var advertItem: StudyCourseCalendarAdvertItem? = null

    /** The banner of the page; empty while the advert service answers nothing. */
    private val adInfos = ArrayList<AdvertData.BeList.AdInfo>()

    /** The marked days per year, so that a year is asked for once. */
    private val yearSchemes = LinkedHashMap<Int, List<Calendar>>()

    /**
     * Restarted on each onResume and cancelled in onPause and onCleared, so it runs only while the
     * page is showing.
     */
    private val countDownTimer = LessonCountDownTimer(this)

    /**
     * The owner's resume is ignored while visible is false, so a page hidden behind another tab
     * does not reload.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (visible) {
            onResume()
        }
    }

    /**
     * Pausing always cancels the timer, whether or not the page is visible.
     */
    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }

    /**
     * Stops the timer before the view model goes away, since the timer holds this view model.
     */
    override fun onCleared() {
        countDownTimer.cancelTimer()
        super.onCleared()
    }

    /**
     * On the first showing: today is chosen, its lessons, the marks of this year and the month's
     * reminders load. Later the chosen day's lessons load again (a task may have been done).
     */
    fun onResume() {
        // Only the first showing runs the setup below; the flag is cleared before anything else so
        // a second resume never repeats it.
        if (isFirstResume) {
            isFirstResume = false
            // Stores the chosen day under the same file and key that onCalendarSelected writes.
            SharedPreferencesManager.putString("cal", "selected_cal", selectedDay)
            val now = java.util.Calendar.getInstance()
            // java.util.Calendar counts months from 0, hence the +1: a MONTH of 2 gives the title
            // of month 3.
            dateTitle.value = monthTitle(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1)
            // Only this year's marks load at start; other years load when the calendar pages to
            // them in onMonthChanged.
            loadYearSchedule(now.get(java.util.Calendar.YEAR))
            // Throttled to once a week by checkReminderAlert.
            checkReminderAlert()
        }
        loadDayLessons(selectedDay)
        // Restarts the timer after the lessons request is started, matching the cancel in onPause.
        countDownTimer.restart()
    }

    fun onPause() {
        countDownTimer.cancelTimer()
    }

    /** A sign-in, a child switch or a push: the marks and the chosen day load again. */
    fun refreshSchedule() {
        // The years are copied before clear, because keys is a view of the map and would be empty
        // after it.
        val years = yearSchemes.keys.toList()
        yearSchemes.clear()
        // schemeData is not cleared here, so the old marks stay on the calendar until each year's
        // answer goes through applySchemes.
        years.forEach { loadYearSchedule(it) }
        loadDayLessons(selectedDay)
    }

    /** Pull to refresh of the list. */
    fun refresh(layout: RefreshLayout) {
        // Shows the refresh state until the day's answer or failure clears it in loadDayLessons.
        refreshing.value = true
        loadDayLessons(selectedDay)
    }

    fun onMonthChanged(year: Int, month: Int) {
        dateTitle.value = monthTitle(year, month)
        // A year already in yearSchemes is not asked for again, so paging inside a loaded year
        // costs no request.
        if (!yearSchemes.containsKey(year)) {
            loadYearSchedule(year)
        }
    }

    fun onCalendarSelected(calendar: Calendar, isClick: Boolean, lastCalendar: Calendar?) {
        // This text is compared with selectedDay and later parsed by calendarOf, so both must use
        // the same yyyyMMdd form.
        val day = calendar.toString()
        // The title follows the chosen day even when the same day is chosen again.
        dateTitle.value = monthTitle(calendar.getYear(), calendar.getMonth())
        // Persisted before the early return, so choosing the current day still writes it.
        SharedPreferencesManager.putString("cal", "selected_cal", day)
        // Reselecting the same day is skipped only when its lessons are loaded; with lessonsData
        // null the same day is requested again.
        if (day == selectedDay && lessonsData != null) {
            return
        }
        selectedDay = day
        // The page's loading shows until the closing block of loadDayLessons clears it.
        loadingState.value = true
        onCalendarSelectedLoadMore()
        loadDayLessons(day)
    }

    /** Scrolling the lessons up folds the calendar to its week. */
    fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dy above 0 means the list moved up; the fold only happens from the open month view, and
        // both LiveData change together so the arrow and the calendar agree.
        if (dy > 0 && calendarExpand.value == true) {
            calendarExpand.value = false
            shrinkCalendar.value = true
        }
    }

    /** "今天": the calendar goes to today (the fragment moves it, as for a day sent by event 5011). */
    fun onCalendarViewClick(v: View, calendarViewId: Int) {
        // Sends the current time in milliseconds under event 5011, the same id and payload form
        // the empty row sends with the next lesson's start.
        EventCenterManager.synSendEvent(EventCenterManager.EventMessage(5011, System.currentTimeMillis()))
    }

    /** The arrow under the calendar: month view open or folded to the week. */
    fun onCalendarFoldClick(v: View, calendarLayoutId: Int) {
        // A null calendarExpand counts as folded, so the first tap opens the month view;
        // shrinkCalendar is always set to the opposite.
        val expand = calendarExpand.value != true
        calendarExpand.value = expand
        shrinkCalendar.value = !expand
    }

    fun setAdvertItem(item: StudyCourseCalendarAdvertItem) {
        advertItem = item
    }

    /** Every few seconds the banner turns a page. */
    fun refreshAdvertItem() {
        // The banner row is found by class, since rebuildItemsOf puts exactly one ArrayList in the
        // list, and only when adInfos had entries.
        val position = itemList.indexOfFirst { it is ArrayList<*> }
        // A single page has nothing to turn to.
        if (position >= 0 && adInfos.size > 1) {
            // The payload reaches onBindViewHolder, which lets the adapter turn the page instead
            // of binding the row again.
            adapter.notifyItemChanged(position, "autoScroll")
        }
    }

    /** The server's clock, as sent with the lessons, keeps the live tasks' states right. */
    fun syncTimestampOf() {
        // A missing or zero timestamp is skipped so the clock is never set to zero.
        val timestamp = lessonsData?.timestamp ?: 0L
        if (timestamp > 0L) {
            ServerClock.getInstance().syncTime(timestamp)
        }
    }

    /**
     * The list: the banner (if any), then the day's lessons and the footer; a day without lessons
     * shows the empty row (tasks left to do, or the next lesson's day).
     */
    fun rebuildItemsOf() {
        // The list is rebuilt from nothing each time and redrawn once at the end.
        itemList.clear()
        if (adInfos.isNotEmpty()) {
            // The banner row gets its own copy, so later changes to adInfos do not alter a bound
            // row.
            itemList.add(ArrayList(adInfos))
        }
        val lessons = lessonsData?.lessons
        // Null lessonsData and an empty lesson list both give the empty row; its fields then stay
        // 0, which bindData shows as the plain no-class text.
        if (lessons.isNullOrEmpty()) {
            itemList.add(StudyCourseCalendarEmptyData().apply {
                nextLessonStartDate = lessonsData?.nextLessonStartDate ?: 0L
                studyTaskLeft = lessonsData?.studyTaskLeft ?: 0L
            })
        } else {
            lessons.forEach {
                // Records the index the lesson lands at: with a banner the first lesson is at 1
                // and the second at 2, without one at 0 and 1; notifyLesson redraws by this index.
                it.adapterPosition = itemList.size
                itemList.add(it)
            }
            // The footer only follows lessons, never the empty row.
            itemList.add(StudyCourseCalendarFooterData())
        }
        adapter.notifyDataSetChanged()
    }

    /** A LIVE_COURSE task: not open, in class (can enter), or over (playback). */
    fun updateSoonStartTask(
        task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask,
        lesson: StudyCourseCalendarLessonsData.Lesson
    ) {
        // With enter time 1000, end 2000 and the server clock at 1500 the task is LIVING; at 2500
        // it is PLAYBACK, or EXPIRED when the lesson's playback has expired.
        val state = liveState(task.enterClazzStartTime, task.endTime, lesson.playBackExpire)
        // Only a changed state redraws the card, so repeated checks with no change cost no redraw.
        if (state != task.state) {
            task.state = state
            task.stateDesc = liveStateDesc(state)
            notifyLesson(lesson)
        }
    }

    /** A LIVE_EXTEND task follows the times of its accompanying class. */
    fun updateAccompanyTask(
        task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask,
        lesson: StudyCourseCalendarLessonsData.Lesson
    ) {
        // A task without its accompanying class keeps its state.
        val accompany = task.accompany ?: return
        val state = liveState(accompany.enterClazzStartTime, accompany.endTime, lesson.playBackExpire)
        if (state != task.state) {
            task.state = state
            task.stateDesc = liveStateDesc(state)
            notifyLesson(lesson)
        }
    }

    /** The LESSON_REPORT task is grey until the lesson is over. */
    fun updateGreyTask(
        task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask,
        lesson: StudyCourseCalendarLessonsData.Lesson
    ) {
        // The lesson ends with its LIVE_COURSE task; without one (lessonEnd gives 0) the report
        // task's own startTime is used.
        val end = lessonEnd(lesson).takeIf { it > 0L } ?: task.startTime
        val ended = ServerClock.getInstance().getCurrentTime() >= end
        // Redraws only when the task crosses the end time.
        if (ended != task.taskIconIsActived) {
            task.taskIconIsActived = ended
            // The same dark and grey text colours that bind uses for active and inactive tasks.
            task.taskDescColor = Color.parseColor(if (ended) "#FF333333" else "#FF999999")
            notifyLesson(lesson)
        }
    }

    /** The month's lessons go into the device's calendar as reminders (asked once a week). */
    fun applyReminderAlert(body: RespBody<XueError, StudyCalendarLessonEventInfo>) {
        // A failed or empty answer adds nothing.
        val lessons = body.result?.lessons
        if (lessons.isNullOrEmpty()) {
            return
        }
        // Needs the top activity to be a FragmentActivity; otherwise the reminders are skipped
        // without a message.
        val activity = ActivityStack.getInstance().getCurrentActivity() as? FragmentActivity ?: return
        CalendarReminderManager.getInstance().addLessonsToCalendar(activity, lessons)
    }

    internal fun applySchemes(year: Int, days: List<Calendar>) {
        // A year's list replaces any earlier one; the map keeps insertion order, and every loaded
        // year is flattened into one list for the calendar.
        yearSchemes[year] = days
        schemeData.value = yearSchemes.values.flatten().toMutableList()
    }

    private fun loadDayLessons(day: String) {
        // A day not in yyyyMMdd form loads nothing.
        val calendar = calendarOf(day) ?: return
        launchInViewModel({
            // The request runs on the IO dispatcher and its answer is applied on Main, where
            // LiveData and the adapter may be touched.
            val res = withContext(Dispatchers.IO) { calendar.loadCalendarDayLessons() }
            withContext(Dispatchers.Main) {
                // A later choice of day wins over an answer that comes late.
                if (day == selectedDay) {
                    applyCalendarDayLessons(res)
                }
            }
        }, {
            // Closing block: clears both the pull-to-refresh and the page's loading state.
            refreshing.value = false
            loadingState.value = false
        })
    }

    private fun loadYearSchedule(year: Int) {
        // The request carries the first day of the year; applyYearSchedule falls back to this
        // calendar's year when the answer has none.
        val calendar = Calendar().apply {
            setYear(year)
            setMonth(1)
            setDay(1)
        }
        // No closing block: a failed year leaves the marks as they were.
        launchInViewModel({ updateYearSchedule(calendar) })
    }

    private fun checkReminderAlert() {
        // A missing check time reads as 0, so the first run always checks.
        val checked = SharedPreferencesManager.getLong("shared_preferences_set", CalendarReminderManager.CHECK_TIME_KEY, 0L)
        val now = System.currentTimeMillis()
        // Within a week of the last check nothing is asked.
        if (now - checked < CalendarReminderManager.WEEK_MILLIS) {
            return
        }
        // The window is 30 days: 30 * 24 * 3600 stays an Int (2,592,000) and the 1000L makes the
        // product Long, 2,592,000,000 ms, with no Int overflow.
        launchInViewModel({ updateReminderAlert(now, now + 30 * 24 * 3600 * 1000L) })
    }

    /**
     * The end of the first LIVE_COURSE task, 0 when the lesson has none.
     */
    private fun lessonEnd(lesson: StudyCourseCalendarLessonsData.Lesson): Long =
        lesson.segmentLessonTasks?.firstOrNull { it.taskType == "LIVE_COURSE" }?.endTime ?: 0L

    /**
     * The checks run in order, so a time before enterStart is NOT_OPEN even if end were earlier.
     */
    private fun liveState(enterStart: Long, end: Long, playbackExpired: Boolean): String {
        val now = ServerClock.getInstance().getCurrentTime()
        return when {
            now < enterStart -> "NOT_OPEN"
            now < end -> "LIVING"
            playbackExpired -> "EXPIRED"
            else -> "PLAYBACK"
        }
    }

    /**
     * Any other state, EXPIRED included, gets the expired text.
     */
    private fun liveStateDesc(state: String): String = when (state) {
        "NOT_OPEN" -> "未开始"
        "LIVING" -> "进入课堂"
        "PLAYBACK" -> "看回放"
        else -> "已过期"
    }

    internal fun notifyLesson(lesson: StudyCourseCalendarLessonsData.Lesson) {
        // Skips positions outside the current list; 0 until excludes negatives and stale indexes,
        // e.g. position 5 with 3 rows.
        if (lesson.adapterPosition in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(lesson.adapterPosition)
        }
    }

    /** The banner row, a pager that turns by itself. */
    inner class StudyCourseCalendarAdvertItem(val binding: XueStuCalendarAdvertItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The holder's own copy of the banner pages, refilled by updateAdInfos.
         */
        val adInfos = ArrayList<AdvertData.BeList.AdInfo>()
        val tablet: Boolean = DisplayUtils.isPadDevice()
        /**
         * The inner pager adapter is built on first use from the holder.
         */
        val advertAdapter: RecyclerView.Adapter<StudyCalendarAdvertItemImageItem> by lazy(StudyCourseCalendarAdvertAdapterFactory(this))

        fun updateAdInfos(list: ArrayList<*>) {
            adInfos.clear()
            // Only AdInfo elements of the row's list are kept; anything else in it is dropped.
            list.forEach { if (it is AdvertData.BeList.AdInfo) adInfos.add(it) }
            advertAdapter.notifyDataSetChanged()
        }

        /**
         * The payloads are not read; each call moves the pager one page forward when there is more
         * than one.
         */
        fun autoScroll(payloads: List<Any>) {
            if (adInfos.size > 1) {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }

        inner class StudyCalendarAdvertItemImageItem(val binding: XueStuCalendarAdvertItemImageItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            var adInfo: AdvertData.BeList.AdInfo? = null

            fun bindData(data: AdvertData.BeList.AdInfo) {
                adInfo = data
            }

            fun onItemClick(v: View) {
                // A page without a jump url does nothing when tapped.
                val url = adInfo?.jumpUrl
                if (!url.isNullOrEmpty()) {
                    CommonWebViewActivity.openUrl(v.context, url)
                }
            }
        }
    }

    /** The row of a day without lessons. */
    inner class StudyCourseCalendarEmptyItem(val binding: XueStuCourseCalendarEmptyItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var emptyData: StudyCourseCalendarEmptyData? = null
        var pageTitle = ""
        var actionText = ""

        fun bindData(data: StudyCourseCalendarEmptyData) {
            emptyData = data
            // Tasks left win over the next lesson date: with 2 tasks left and a next date set, the
            // title names the 2 tasks.
            when {
                data.studyTaskLeft > 0 -> {
                    pageTitle = "今天没有课，还有${data.studyTaskLeft}个学习任务待完成"
                    actionText = "去完成"
                }
                data.nextLessonStartDate > 0 -> {
                    pageTitle = "今天没有课，下次上课 " +
                            SimpleDateFormat("M月d日", Locale.CHINA).format(data.nextLessonStartDate)
                    actionText = "去看看"
                }
                else -> {
                    pageTitle = "今天没有课"
                    // No action text in the plain case.
                    actionText = ""
                }
            }
        }

        fun onActionClick(v: View) {
            // A click before bindData does nothing.
            val data = emptyData ?: return
            // Checks in the same order as bindData, so the action matches the title shown.
            if (data.studyTaskLeft > 0) {
                StudyCourseTaskActivity.start(v.context)
            } else if (data.nextLessonStartDate > 0) {
                // Moves the calendar to the next lesson's day through event 5011.
                EventCenterManager.synSendEvent(EventCenterManager.EventMessage(5011, data.nextLessonStartDate))
            }
        }
    }

    /** The row after the day's last lesson. */
    inner class StudyCourseCalendarFooterItem(val binding: XueStuCourseCalendarFooterItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** A lesson card of the chosen day. */
    inner class StudyCourseCalendarLessonItem(val binding: XueStuCalendarLessonItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * An empty lesson until bindLesson runs.
         */
        var lesson = StudyCourseCalendarLessonsData.Lesson()

        /**
         * Each task row is made once per holder on first use and reused for every lesson bound to
         * it.
         */
        val taskItem1 by lazy(PrepracticeTaskItemFactory(this))
        val taskItem2 by lazy(LiveTaskItemFactory(this))
        val taskItem3 by lazy(LiveExtendItemFactory(this))
        val taskItem4 by lazy(AfterpracticeTaskItemProvider(this))
        val taskItem5 by lazy(FollowEnglishTaskItemProvider(this))
        val taskItem6 by lazy(LessonReportTaskItemFactory(this))
        val noteTaskItem by lazy(LessonNoteTaskItemFactory(this))

        /** The task rows the card shows, in its order. */
        val taskItems by lazy(TaskItemsFactory)

        /** The buddy tasks and the box. */
        val taskAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy(ItemTaskItemAdapterFactory(this))

        fun getLessonData(): StudyCourseCalendarLessonsData.Lesson = lesson

        fun bindLesson(lesson: StudyCourseCalendarLessonsData.Lesson) {
            this.lesson = lesson
            // linkedMapOf keeps this order, so the rows show in this fixed order whatever order
            // the server lists the tasks; a type not in the map is ignored, and a repeated type
            // rebinds the same row, the last one winning.
            val byType = linkedMapOf(
                "PRE_STUDY" to taskItem1,
                "LIVE_COURSE" to taskItem2,
                "LIVE_EXTEND" to taskItem3,
                "AFTER_CLASS_EXERCISES" to taskItem4,
                "ENGLISH_FOLLOW" to taskItem5,
                "LESSON_REPORT" to taskItem6,
                "CLAZZ_NOTE" to noteTaskItem
            )
            // All rows are hidden first so rows of the previous lesson on a recycled holder do not
            // stay visible.
            byType.values.forEach { it.isVisible = false }
            lesson.segmentLessonTasks?.forEach { task ->
                byType[task.taskType]?.bind(task)
            }
            taskItems.clear()
            taskItems.addAll(byType.values.filter { it.isVisible })
            // The first row hides its top line and the last its bottom line: with three rows,
            // index 0 and index 2; a single row hides both.
            taskItems.forEachIndexed { i, item ->
                item.isHideTopLine = i == 0
                item.isHideBottomLine = i == taskItems.lastIndex
            }
            // The buddy-task list is redrawn for the new lesson.
            taskAdapter.notifyDataSetChanged()
        }

        /** The tutor: the WeChat id is copied for the student to add, or the QR code is shown. */
        fun onMasterWechatClick(v: View) {
            // A WeChat id is preferred; the QR code is used only when there is no id.
            val wechatId = lesson.masterWechatId
            if (!wechatId.isNullOrEmpty()) {
                val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", wechatId))
                ToastUtils.showToast("老师微信号已复制：$wechatId")
                return
            }
            val qrCode = lesson.masterWecomQrCode
            val activity = ActivityUtils2.findActivity(v) as? FragmentActivity
            // The dialog needs a FragmentActivity behind the view; without one the tap does
            // nothing.
            if (qrCode.isNotEmpty() && activity != null) {
                // Missing product id and subject go as empty text.
                StudyChatGroupDialogFragment.newInstance(qrCode, lesson.productId ?: "", lesson.subjectSimple ?: "")
                    .show(activity.supportFragmentManager, "StudyChatGroupDialogFragment")
            }
        }

        /** The answer of an enter-the-class request of a buddy task. */
        fun onLiveRoomResult(body: RespBody<*, *>) {
            // The loading dialog closes before either result is shown.
            LoadingDialogHelper.dismissLoading()
            val params = body.result
            if (params != null) {
                // The result is passed to the native live stream as its toString text.
                VideoUtils.openNativeLiveStream(binding.root.context, params.toString())
            } else {
                // Falls back to the fixed message when the error is not a XueError or has no
                // message.
                ToastUtils.showToast((body.error as? XueError)?.mErrorMessage ?: "进入直播间失败，请稍后重试")
            }
        }

        /** One lesson task of the card (pre-study, live class, exercises, report, note...). */
        inner class StudyCourseCalendarTaskItem {
            /**
             * An empty task until bind; its own fields below are written by bind.
             */
            var task = StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask()
            val taskData: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask
                get() = task
            var isVisible = false
            var isHideTopLine = false
            var isHideBottomLine = false
            val isPad: Boolean = DisplayUtils.isPadDevice()

            fun bind(task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask) {
                this.task = task
                isVisible = true
                // The status text shows only when the task has one.
                task.taskStatusIsShow = task.stateDesc.isNotEmpty()
                task.taskStatusColor = Color.parseColor(
                    if (task.state == "FINISHED" || task.state == "EXPIRED") "#FF999999" else "#FFFF7A1A"
                )
                // The icon is active except for NOT_OPEN and EXPIRED; the text colour follows it.
                task.taskIconIsActived = task.state != "NOT_OPEN" && task.state != "EXPIRED"
                task.taskDescColor = Color.parseColor(if (task.taskIconIsActived) "#FF333333" else "#FF999999")
                // The duration shows only before the task opens.
                task.isShowDuration = task.duration > 0 && task.state == "NOT_OPEN"
            }

            /** The pre-study was looked at: the task shows done and the server is told. */
            fun finishPreStudy() {
                // The local state changes first so the card shows done at once; bind then
                // recomputes the colours.
                task.state = "FINISHED"
                task.stateDesc = "已完成"
                bind(task)
                notifyLesson(lesson)
                // The server call runs after the card is redrawn, in the view model's scope.
                launchInViewModel({ finishPreStudyInBackground(lesson, this@StudyCourseCalendarLessonItem) })
            }

            fun onTaskClick(v: View) {
                val context = v.context
                // NOT_OPEN and EXPIRED stop here for every task type; NOT_OPEN shows the task's
                // own text when it has one.
                when (task.state) {
                    "NOT_OPEN" -> {
                        ToastUtils.show(task.stateDesc.ifEmpty { "暂未开放，请耐心等待" })
                        return
                    }
                    "EXPIRED" -> {
                        ToastUtils.show("当前内容已过期")
                        return
                    }
                }
                val item = this@StudyCourseCalendarLessonItem
                when (task.taskType) {
                    "PRE_STUDY" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ item.onPreStudyClickRequest(lesson, item, v, this) },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "LIVE_COURSE", "LIVE_EXTEND" -> {
                        // Only PLAYBACK goes through a request; other states open the live class
                        // directly, with the lesson's screenLesson flag.
                        if (task.state == "PLAYBACK") {
                            LoadingDialogHelper.showLoading(context)
                            launchInViewModel({ WatchPlaybackBlock(item, context).invoke() },
                                { LoadingDialogHelper.dismissLoading() })
                        } else {
                            WatchLiveLauncher(context, this@StudyCourseCalendarFragmentViewModel, item, lesson.screenLesson).invoke()
                        }
                    }
                    "AFTER_CLASS_EXERCISES" -> launchInViewModel({
                        handleAfterClassExercisesClick(this, item, v, context)
                    }, { LoadingDialogHelper.dismissLoading() })
                    "LESSON_REPORT" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ LessonReportLoadTask(lesson, item, v).run() },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "ENGLISH_FOLLOW" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ EnglishFollowLoadTask(lesson, item, v).run() },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "CLAZZ_NOTE" -> {
                        LoadingDialogHelper.showLoading(context)
                        // The note material is asked for with ids as text; the callback gets this
                        // task item back.
                        LiveHelper.queryMaterial(lesson.segmentLessonId.toString(), lesson.clazzRoomId.toString(),
                            LoginUtils.getStudentId().toString(),
                            LessonNotePenCallback(lesson.segmentLessonId.toString(), v, lesson.lessonId.toString(),
                                lesson.segmentLessonName ?: "", lesson.courseId.toString(), lesson.resourceName ?: "",
                                this@StudyCourseCalendarTaskItem))
                    }
                    else -> {
                        // Any other task type opens its url, if it has one, in the study web view.
                        if (task.url.isNotEmpty()) {
                            StudyWebViewActivity.launchStudyUrlWithTitle(context, task.url, task.taskName)
                        }
                    }
                }
            }
        }

        /** A buddy task of the card, with its sea-star reward. */
        inner class StudyCalendarTaskItemTask(val binding: XueStuStudyCalendarTaskItemTaskBinding) :
            RecyclerView.ViewHolder(binding.root) {
            var lessonData = StudyCourseCalendarTaskData()
            var taskData = StudyCourseCalendarTaskData.Task()

            fun bindTask(lessonData: StudyCourseCalendarTaskData, taskData: StudyCourseCalendarTaskData.Task) {
                this.lessonData = lessonData
                this.taskData = taskData
            }

            fun onTaskClick(v: View) {
                val item = this@StudyCourseCalendarLessonItem
                // The status decides first: a finished task claims its reward, rewarded and
                // overdue ones only toast, and the rest go by taskJumpType.
                when (taskData.taskStatus) {
                    "TASK_FINISH" -> launchInViewModel({ runReward(item) })
                    "TASK_REWARDED" -> ToastUtils.show("奖励已领取")
                    "TASK_OVER_TIME" -> ToastUtils.show("任务已过期")
                    else -> when (taskData.taskJumpType) {
                        // Jump type 1 opens the live class, 2 loads the playback, any other opens
                        // taskUrl.
                        1 -> openLive(item, this@StudyCourseCalendarFragmentViewModel)
                        2 -> {
                            LoadingDialogHelper.showLoading(v.context)
                            launchInViewModel({ StudyCalendarTaskItemTaskPlayback(this, item).invoke() },
                                { LoadingDialogHelper.dismissLoading() })
                        }
                        else -> if (taskData.taskUrl.isNotEmpty()) {
                            StudyWebViewActivity.launchStudyUrlWithTitle(v.context, taskData.taskUrl, taskData.taskName)
                        }
                    }
                }
            }

            suspend fun requestReward(): RespBody<XueError, StudyCourseCalendarTaskRewardData> =
                StudyCalendarTaskItemTaskRewardResult(this).invoke()

            fun onRewardResult(body: RespBody<*, *>, item: StudyCourseCalendarLessonItem) {
                val reward = body.result as? StudyCourseCalendarTaskRewardData
                // Only success exactly true counts; a null success with a reward is still a
                // failure.
                if (body.success != true || reward == null) {
                    ToastUtils.showToast((body.error as? XueError)?.mErrorMessage ?: "领取失败，请稍后重试")
                    return
                }
                // Updated locally: the task shows rewarded, and the box becomes openable when the
                // answer's boxStatus is true.
                taskData.taskStatus = "TASK_REWARDED"
                if (reward.boxStatus) {
                    lessonData.taskBoxStatus = "CAN_UNBOXING"
                }
                ToastUtils.showToast("领取成功，海星+${reward.starfishCount}")
                // The whole buddy list is redrawn, so the box row recounts its progress.
                item.taskAdapter.notifyDataSetChanged()
            }

            fun onPlaybackResult(body: RespBody<*, *>) {
                LoadingDialogHelper.dismissLoading()
                // A result of another type gives no url and the fallback message.
                val url = (body.result as? StudyPlaybackInfo)?.playbackUrl
                if (url.isNullOrEmpty()) {
                    ToastUtils.showToast((body.error as? XueError)?.mErrorMessage ?: "暂无回放")
                } else {
                    com.sybenor.sybenor.media.CommonPlayerActivity.startPlayer(binding.root.context, url)
                }
            }
        }

        /** The reward box after the buddy tasks. */
        inner class StudyCalendarTaskItemBox(val binding: XueStuStudyCalendarTaskItemBoxBinding) :
            RecyclerView.ViewHolder(binding.root) {
            var boxData = StudyCourseCalendarTaskData()
            var progressText = ""
            /**
             * The box shows closed until bindData says it is UNBOXED.
             */
            var iconRes = R.drawable.study_task_box_close

            fun bindData(data: StudyCourseCalendarTaskData) {
                boxData = data
                // Counts rewarded tasks only: with 3 tasks of which 2 are rewarded and 1 finished
                // but unclaimed, the text is "2/3".
                val done = data.tasks.count { it.taskStatus == "TASK_REWARDED" }
                progressText = "$done/${data.tasks.size}"
                // CAN_UNBOXING still shows the closed icon; only UNBOXED shows it open.
                iconRes = if (data.taskBoxStatus == "UNBOXED") R.drawable.study_task_box_open else R.drawable.study_task_box_close
            }

            fun onBoxClick(v: View) {
                // Only an openable box sends a request; the other states just toast.
                when (boxData.taskBoxStatus) {
                    "CAN_UNBOXING" -> {
                        LoadingDialogHelper.showLoading(v.context)
                        launchInViewModel({ StudyCalendarTaskItemBoxClick(this, v, this@StudyCourseCalendarLessonItem).invoke() },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "UNBOXED" -> ToastUtils.show("宝箱已开启")
                    else -> ToastUtils.show("领完全部任务奖励即可开宝箱")
                }
            }
        }
    }

    /**
     * Starts true, so the page shows loading until the first day's lessons are in. Setting value
     * here requires the main thread.
     */
    internal object IsShowLoadingInitializer : () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData<Boolean>().apply {
                // Starts true; setting value here requires calling on the main thread.
                value = true
            }
        }
    }

    companion object {
        /**
         * Today from the device clock, not from ServerClock, in the same yyyyMMdd form calendarOf
         * parses.
         */
        private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis())

        /**
         * month is expected counted from 1.
         */
        private fun monthTitle(year: Int, month: Int) = "${year}年${month}月"

        /** The calendar day of a compact date (yyyyMMdd). */
        internal fun calendarOf(day: String): Calendar? {
            // Exactly eight digits are needed; a seven-digit text gives null.
            if (!day.matches(Regex("\\d{8}"))) return null
            return Calendar().apply {
                // Characters 0 to 4 are the year, 4 to 6 the month, 6 to 8 the day.
                setYear(day.substring(0, 4).toInt())
                setMonth(day.substring(4, 6).toInt())
                setDay(day.substring(6, 8).toInt())
            }
        }
    }
}

/**
 * The marks of a year: each date of the answer (yyyyMMdd, or MMdd of the answer's year) is a
 * day with lessons (scheme type 1).
 */
internal fun applyYearSchedule(
    viewModel: StudyCourseCalendarFragmentViewModel,
    body: RespBody<XueError, StudyCourseCalendarScheduleData>,
    calendar: Calendar
) {
    // No result leaves the marks unchanged.
    val data = body.result ?: return
    // The answer's year is used when it is positive, else the requested one.
    val year = if (data.year > 0) data.year else calendar.getYear()
    val days = (data.date ?: emptyList()).map { date ->
        val full = if (date > 10000) date else year * 10000 + date
        Calendar().apply {
            // Continuing that example: the month is 315 / 100 % 100 = 3 and the day 315 % 100 =
            // 15.
            setYear(full / 10000)
            setMonth(full / 100 % 100)
            setDay(full % 100)
            // Scheme type 1 with its text is what marks a day with lessons.
            setSchemeType(1)
            setScheme("课")
        }
    }
    // Stored under the year used above, so a later request for that year is skipped by
    // onMonthChanged.
    viewModel.applySchemes(year, days)
}

/** The answer of opening the reward box: the box shows open and the sea stars won. */
internal fun updateBoxRewardView(
    respBody: RespBody<XueError, StudyCourseCalendarBoxRewardData>,
    view: View,
    box: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemBox,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
) {
    // The loading dialog closes before the result is shown.
    LoadingDialogHelper.dismissLoading()
    val reward = respBody.result
    // As with the task reward, only success exactly true counts.
    if (respBody.success != true || reward == null) {
        ToastUtils.showToast(respBody.error?.mErrorMessage ?: "开宝箱失败，请稍后重试")
        return
    }
    // The box is marked open locally; the redraw below lets bindData show the open icon.
    box.boxData.taskBoxStatus = "UNBOXED"
    ToastUtils.showToast("开宝箱成功，海星+${reward.starfishCount}")
    item.taskAdapter.notifyDataSetChanged()
}

/** The playback of a buddy task's class: the recorded class opens. */
internal fun updateTaskPlayback(
    respBody: RespBody<XueError, JSONObject?>,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    task: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask
) {
    // The dialog closes whether or not the playback came back.
    LoadingDialogHelper.dismissLoading()
    val json = respBody.result
    if (json == null) {
        ToastUtils.showToast(respBody.error?.mErrorMessage ?: "获取回放失败，请稍后重试")
        return
    }
    // Opens the playback with the card lesson's segmentLessonId.
    VideoUtils.openPlayback(task.binding.root.context, json, item.lesson.segmentLessonId)
}

/** Tells the server the pre-study of the lesson was looked at (on the caller's thread). */
internal fun finishPreStudyUi(
    lesson: StudyCourseCalendarLessonsData.Lesson,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
) {
    // Hands the lesson to the card's own finishing call.
    item.finishPreStudyOf(lesson)
}

/** The follow-reading page of the lesson (its url). */
internal fun fetchEnglishFollowExtra(
    infoData: StudyCourseCalendarLessonsData.Lesson,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
): RespBody<XueError, String> = fetchSegmentLessonFollowUp(infoData, item)

/** Enter-the-class parameters of the lesson's live class. */
internal suspend fun fetchWatchLive(
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    screenLive: Boolean
): RespBody<XueError, Any?> = item.watchLiveRequest(item, screenLive)

/** The playback url of the lesson: the recorded class plays. */
internal fun showPlaybackInfo(
    res: RespBody<XueError, StudyPlaybackInfo>,
    item: StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem,
    context: Context
) {
    // Delegates to the overload taking only the answer and a context.
    showPlaybackInfo(res, context)
}
