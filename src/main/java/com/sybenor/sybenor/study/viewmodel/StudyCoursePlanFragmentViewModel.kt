/*
 * Builds and drives a study plan page. It loads four things: the to-do tasks, the lessons of today
 * and after, the past lessons with tasks left, and the banner adverts. It flattens them into one
 * row list for a RecyclerView. onRefresh fetches them on the IO dispatcher, then on the main
 * thread calls loadPlanState, which rebuilds `items`, notifies both adapters and restarts the tick
 * timer. The inner view holders bind the rows and route their clicks: a lesson card keeps task
 * rows keyed by task type, plus a nested adapter of buddy tasks that ends in a reward box. Live
 * task states are worked out against ServerClock, which applyTodayAfterData syncs to the server
 * timestamp, and single rows are refreshed through the adapterPosition stored on each lesson.
 */
package com.sybenor.sybenor.study.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemBoxBinding
import com.sybenor.sybenor.databinding.XueStuStudyPlanTaskItemTaskBinding
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemTask
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyCoursePlanTaskItem
import androidx.lifecycle.MutableLiveData
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.repository.StudyApi
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.databinding.StudyCoursePlanTodotaskItemBinding
import com.sybenor.sybenor.databinding.XueStuPlanAdvertItemBinding
import com.sybenor.sybenor.databinding.XueStuPlanAdvertItemImageItemBinding
import com.sybenor.sybenor.databinding.XueStuPlanEmptyItemBinding
import com.sybenor.sybenor.databinding.XueStuPlanFooterItemBinding
import com.sybenor.sybenor.databinding.XueStuPlanLessonItemBinding
import com.sybenor.sybenor.databinding.XueStuPlanTitleItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData
import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import com.sybenor.sybenor.study.model.StudyCoursePlanBeforeData
import com.sybenor.sybenor.study.model.StudyCoursePlanTodayAfterData
import com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData
import com.sybenor.sybenor.study.model.StudyPlaybackInfo
import com.sybenor.sybenor.study.view.StudyChatGroupDialogFragment
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.study.view.StudyCourseTaskActivity
import com.sybelio.manager.EventCenterManager
import java.text.SimpleDateFormat
import java.util.Locale
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity

/**
 * 学习课程计划页viewmodel <br/>
 */
class StudyCoursePlanFragmentViewModel : CoursePlanFragmentViewModel() {

    /** The rows: the banner, the titles of the two lists, their lessons, the empty row, the footer. */
    val items: ArrayList<Any> = ItemsFactory()

    /**
     * The main list's adapter. loadPlanState, refreshPlan and notifyLesson notify it, and
     * notifyLesson also uses its itemCount to bound the positions it sends.
     */
    val listAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = StudyCoursePlanAdapter(this)

    val todoTasksData: MutableLiveData<StudyCoursePlanTodoTaskData> = TodoTasksDataFactory()

    /**
     * The adapter of the to-do entries; loadPlanState notifies it on every rebuild.
     */
    val todoAdapter: RecyclerView.Adapter<StudyCoursePlanTodoTaskItem> = StudyCoursePlanTodoTaskAdapter(this)

    val scrollToPosition: MutableLiveData<Int?> = ScrollToPositionInitializer()

    /**
     * Starts false. loadPlanState sets it to true only when both the today-and-after list and the
     * past list are empty.
     */
    val isShowEmpty: MutableLiveData<Boolean> = IsShowEmptyFactory()

    /**
     * Written only by onRefresh, and only while needUpdateTodo is set: true when the last loaded
     * to-do list has at least one entry.
     */
    private val todoHasData = MutableLiveData<Boolean>()

    /** The lessons of today and the days after. */
    var todayAfterData: StudyCoursePlanTodayAfterData? = null

    /** The lessons of the days before with tasks left to do, latest first. */
    var beforeData: StudyCoursePlanBeforeData? = null

    /**
     * Wall-clock millis of the last past-days load. At 0 the one-minute check passes at once, so
     * the first refresh that asks for the past days loads them.
     */
    private var beforeLoadedAt = 0L

    private var needUpdateTodo = true

    /**
     * Written on the IO dispatcher by getAdvertData and read on the main thread by loadPlanState.
     * Both hold its own lock while they touch it.
     */
    private val adInfos = ArrayList<AdvertData.BeList.AdInfo>()

    /**
     * The banner holder last reported by onAdvertItemCreated. refreshPlan reads how many pictures
     * it holds.
     */
    private var advertItem: StudyCoursePlanAdvertItem? = null

    /**
     * Restarted by each loadPlanState and cancelled in onPause and onCleared.
     */
    private val tickTimer = StudyCoursePlanTickTimer(this)

    fun todoTaskLiveData(): MutableLiveData<StudyCoursePlanTodoTaskData> = todoTasksData

    fun todoHasDataLiveData(): MutableLiveData<Boolean> = todoHasData

    fun needUpdateTodoList(): Boolean = needUpdateTodo

    fun setNeedUpdateTodoList(need: Boolean) {
        needUpdateTodo = need
    }

    /** The past days are asked for again at most once a minute. */
    fun shouldRefreshTodayBefore(): Boolean = System.currentTimeMillis() - beforeLoadedAt > 60_000L

    /**
     * On an error or a null result the previous to-do data stays, and needUpdateTodo is left as it
     * was.
     */
    suspend fun getCoursePlanTodoTaskData() {
        val res = studyCoursePlanTodoTaskDataResult()
        val data = res.result
        if (res.error == null && data != null) {
            // postValue rather than setting value, because onRefresh runs this on the IO
            // dispatcher.
            todoTasksData.postValue(data)
            needUpdateTodo = true
        }
    }

    suspend fun getPlanLessonsTodayAfterData() {
        studyPlanLessonsTodayAfterDataUpdate(studyPlanLessonsTodayAfterDataResult(), this)
    }

    suspend fun getPlanLessonsTodayBeforeData() {
        studyPlanLessonsTodayBeforeUpdate(studyPlanLessonsTodayBeforeResult(), this)
        // The time is stamped once the update call returns, whatever the fetched result was, so
        // shouldRefreshTodayBefore counts its minute from this attempt.
        beforeLoadedAt = System.currentTimeMillis()
    }

    /** The banner of the page; the advert service answers none at present. */
    suspend fun getAdvertData() {
        // The grade may be null when there is no profile. "STUDY_PLAN" is the slot asked for.
        val res = app.study.api.StudyCourseApi.getAdvert(LoginUtils.getProfile()?.grade, "STUDY_PLAN")
        // Joins the recallResp lists of all beList entries into one list. A null result gives an
        // empty list, which clears the banner on the next rebuild.
        val infos = res.result?.beList?.flatMap { it.recallResp } ?: emptyList()
        // Clear and refill under the lock, so loadPlanState never copies a half-filled list.
        synchronized(adInfos) {
            adInfos.clear()
            adInfos.addAll(infos)
        }
    }

    fun applyTodayAfterData(data: StudyCoursePlanTodayAfterData) {
        todayAfterData = data
        // Only a positive server timestamp is passed on. With 0 or less, ServerClock is not synced
        // by this call.
        if (data.timestamp > 0L) {
            ServerClock.getInstance().syncTime(data.timestamp)
        }
    }

    fun applyBeforeData(data: StudyCoursePlanBeforeData) {
        beforeData = data
    }

    /** The lists changed: loadPlanState shows them. */
    fun notifyPlanUpdated() {
    }

    /** Rebuilds the rows from what was loaded (on the main thread). */
    fun loadPlanState() {
        // Row order: the banner (if any), the "今日及以后" title and its lessons, the "待完成" title and
        // its lessons, then the footer. With no lesson at all there is only the banner and one
        // empty row. Example: 2 lessons today and 1 before, with adverts, gives [banner, title,
        // L1, L2, title, L3, footer].
        items.clear()
        synchronized(adInfos) {
            // The banner row is a copy of the list. Later changes to adInfos don't reach the row,
            // and refreshPlan finds the row by its ArrayList type.
            if (adInfos.isNotEmpty()) items.add(ArrayList(adInfos))
        }
        val today = todayAfterData?.page?.content.orEmpty()
        val before = beforeData?.content.orEmpty()
        if (today.isEmpty() && before.isEmpty()) {
            items.add(StudyCourseCalendarEmptyData().apply {
                // The empty row shows how many to-do tasks are left: 0 when no to-do data has
                // arrived.
                studyTaskLeft = todoTasksData.value?.todoList?.size?.toLong() ?: 0L
            })
        } else {
            if (today.isNotEmpty()) {
                items.add(StudyCourseCalendarLessonsData.Title().apply { timeStr = "今日及以后"; isTop = true })
                addLessons(today)
            }
            if (before.isNotEmpty()) {
                // The past list's title is the top one only when there is no today list above it.
                items.add(StudyCourseCalendarLessonsData.Title().apply { timeStr = "待完成"; isTop = today.isEmpty() })
                addLessons(before)
            }
            items.add(StudyCourseCalendarFooterData())
        }
        // Set with .value, so this method must run on the main thread, as onRefresh does.
        isShowEmpty.value = today.isEmpty() && before.isEmpty()
        // The whole list was rebuilt, so no finer notification would match the old positions.
        listAdapter.notifyDataSetChanged()
        todoAdapter.notifyDataSetChanged()
        tickTimer.restart()
    }

    /**
     * Gives each lesson a running number from 1 across both lists, and its index in items.
     * Example: with items = [banner, title, L1, L2, title], the next lesson gets num 3 and
     * adapterPosition 5.
     */
    private fun addLessons(lessons: List<StudyCourseCalendarLessonsData.Lesson>) {
        lessons.forEach {
            it.num = items.count { row -> row is StudyCourseCalendarLessonsData.Lesson } + 1
            // The index the lesson is about to take in items. notifyLesson later uses it to
            // refresh just this row.
            it.adapterPosition = items.size
            items.add(it)
        }
    }

    /**
     * Called with each new banner holder. Only the latest one is kept.
     */
    fun onAdvertItemCreated(holder: StudyCoursePlanAdvertItem) {
        advertItem = holder
    }

    /** Every few seconds the banner turns a page. */
    fun refreshPlan() {
        // The banner is the only row of type ArrayList, so this finds it, or gives -1 when there
        // are no adverts.
        val position = items.indexOfFirst { it is ArrayList<*> }
        if (position >= 0 && (advertItem?.adInfos?.size ?: 0) > 1) {
            // The "autoScroll" payload asks for a partial rebind of the banner row. With one
            // picture or none, nothing is sent.
            listAdapter.notifyItemChanged(position, "autoScroll")
        }
    }

    /** A LIVE_COURSE task: not open, in class (can enter), or over (playback). */
    fun handleLiveCourse(task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask, lesson: StudyCourseCalendarLessonsData.Lesson) {
        // A LIVE_COURSE task is timed by its own enter-class start and end times.
        updateLiveState(task, task.enterClazzStartTime, task.endTime, lesson)
    }

    /** A LIVE_EXTEND task follows the times of its accompanying class. */
    fun handleLiveExtend(task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask, lesson: StudyCourseCalendarLessonsData.Lesson) {
        // Without an accompanying class the task is left unchanged.
        val accompany = task.accompany ?: return
        updateLiveState(task, accompany.enterClazzStartTime, accompany.endTime, lesson)
    }

    /** The LESSON_REPORT task is grey until the lesson is over. */
    fun handleLessonReport(task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask, lesson: StudyCourseCalendarLessonsData.Lesson) {
        // The report waits for the end of the lesson's LIVE_COURSE task. If the lesson has none,
        // the report task's own startTime is used instead.
        val end = lesson.segmentLessonTasks?.firstOrNull { it.taskType == "LIVE_COURSE" }?.endTime ?: task.startTime
        val ended = ServerClock.getInstance().getCurrentTime() >= end
        // The task is changed and its row notified only when the active flag flips, so repeated
        // checks with no change cost no rebind.
        if (ended != task.taskIconIsActived) {
            task.taskIconIsActived = ended
            task.taskDescColor = Color.parseColor(if (ended) "#FF333333" else "#FF999999")
            notifyLesson(lesson)
        }
    }

    private fun updateLiveState(
        task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask,
        enterStart: Long, end: Long, lesson: StudyCourseCalendarLessonsData.Lesson
    ) {
        // Example with enterStart 1000 and end 2000: now 900 gives NOT_OPEN and now 1500 gives
        // LIVING. Now 2000 or later gives PLAYBACK, or EXPIRED when the lesson's playback has
        // expired. now == enterStart already counts as LIVING.
        val now = ServerClock.getInstance().getCurrentTime()
        val state = when {
            now < enterStart -> "NOT_OPEN"
            now < end -> "LIVING"
            lesson.playBackExpire -> "EXPIRED"
            else -> "PLAYBACK"
        }
        // Only a change of state rewrites the task and its row. A state this method does not
        // produce, such as FINISHED, is replaced by the one computed here.
        if (state != task.state) {
            task.state = state
            task.stateDesc = when (state) {
                "NOT_OPEN" -> "未开始"
                "LIVING" -> "进入课堂"
                "PLAYBACK" -> "看回放"
                else -> "已过期"
            }
            notifyLesson(lesson)
        }
    }

    internal fun notifyLesson(lesson: StudyCourseCalendarLessonsData.Lesson) {
        // A position outside the adapter's current count is skipped, so a lesson left over from an
        // earlier, longer list does not notify a missing row.
        if (lesson.adapterPosition in 0 until listAdapter.itemCount) {
            listAdapter.notifyItemChanged(lesson.adapterPosition)
        }
    }

    override fun onPause() {
        // The timer stays stopped until the next loadPlanState restarts it.
        tickTimer.cancelTimer()
    }

    override fun onCleared() {
        // The timer is stopped before the base class clears the view model.
        tickTimer.cancelTimer()
        super.onCleared()
    }

    /** A title row ("今日及以后", "待完成"). */
    inner class StudyCoursePlanTitleItem(val binding: XueStuPlanTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var title: StudyCourseCalendarLessonsData.Title? = null

        fun bindTitle(title: StudyCourseCalendarLessonsData.Title) {
            this.title = title
        }
    }

    /** The row when there is no lesson. */
    inner class StudyCoursePlanEmptyItem(val binding: XueStuPlanEmptyItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var emptyData: StudyCourseCalendarEmptyData? = null

        // The row's tip and its button's word, read by the row's layout.
        var pageTitle = ""
        var actionText = ""

        /**
         * Called on each bind. pageTitle and actionText are recomputed from the data every time.
         */
        fun bindEmpty(data: StudyCourseCalendarEmptyData) {
            emptyData = data
            // The cases are tried in order: tasks left first, then a next lesson date, then the
            // bare tip. Example: studyTaskLeft 3 gives "今天没有课，还有3个学习任务待完成" with "去完成".
            when {
                data.studyTaskLeft > 0 -> {
                    pageTitle = "今天没有课，还有${data.studyTaskLeft}个学习任务待完成"
                    actionText = "去完成"
                }
                data.nextLessonStartDate > 0 -> {
                    // DateFormat.format treats the Long as epoch millis and prints the month and
                    // day, for example "3月5日".
                    pageTitle = "今天没有课，下次上课 " +
                            SimpleDateFormat("M月d日", Locale.CHINA).format(data.nextLessonStartDate)
                    actionText = "去看看"
                }
                else -> {
                    pageTitle = "今天没有课"
                    // No button word when there is nothing to do or see.
                    actionText = ""
                }
            }
        }

        /** Tasks left open the task list; a next lesson date goes to that day (event 5011). */
        fun onActionClick(v: View) {
            // A click before any bind does nothing.
            val data = emptyData ?: return
            if (data.studyTaskLeft > 0) {
                StudyCourseTaskActivity.start(v.context)
            } else if (data.nextLessonStartDate > 0) {
                EventCenterManager.synSendEvent(EventCenterManager.EventMessage(5011, data.nextLessonStartDate))
            }
        }
    }

    /** The row after the last lesson. */
    inner class StudyCoursePlanFooterItem(val binding: XueStuPlanFooterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var footerData: StudyCourseCalendarFooterData? = null

        fun bindFooter(data: StudyCourseCalendarFooterData) {
            footerData = data
        }
    }

    /** A to-do entry over the list (homework to finish, reports to read...). */
    inner class StudyCoursePlanTodoTaskItem(val binding: StudyCoursePlanTodotaskItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var todo: StudyCoursePlanTodoTaskData.Todo? = null

        fun bindTodo(todo: StudyCoursePlanTodoTaskData.Todo) {
            this.todo = todo
        }
    }

    /** The banner row, a pager that turns by itself. */
    inner class StudyCoursePlanAdvertItem(val binding: XueStuPlanAdvertItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The holder's own copy of the pictures. refreshPlan reads its size, and advertAdapter
         * shows it.
         */
        val adInfos = ArrayList<AdvertData.BeList.AdInfo>()
        // Pads show the wide banner (the layout's ratio).
        val tablet: Boolean = DisplayUtils.isPadDevice()
        /**
         * Built on first use by AdvertAdapterInitializer with this holder.
         */
        val advertAdapter: RecyclerView.Adapter<StudyPlanAdvertItemImageItem> by lazy(AdvertAdapterInitializer(this))

        fun bindAdvert(list: ArrayList<AdvertData.BeList.AdInfo>) {
            adInfos.clear()
            adInfos.addAll(list)
            advertAdapter.notifyDataSetChanged()
        }

        /**
         * The payloads are not inspected. Any partial rebind turns the pager one page forward, and
         * only when there are at least two pictures.
         */
        fun updatePayloads(payloads: List<Any>) {
            if (adInfos.size > 1) {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }

        inner class StudyPlanAdvertItemImageItem(val binding: XueStuPlanAdvertItemImageItemBinding) : RecyclerView.ViewHolder(binding.root) {
            var adInfo: AdvertData.BeList.AdInfo? = null

            fun onItemClick(v: View) {
                // A null or empty jumpUrl makes the click do nothing.
                val url = adInfo?.jumpUrl
                if (!url.isNullOrEmpty()) {
                    CommonWebViewActivity.openUrl(v.context, url)
                }
            }
        }
    }

    /** A lesson card: its tasks, its buddy tasks with the reward box, and the tutor. */
    inner class StudyCoursePlanLessonItem(val binding: XueStuPlanLessonItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * An empty lesson until bindLesson runs. The click handlers and the nested adapter read
         * whatever lesson is bound.
         */
        var lesson = StudyCourseCalendarLessonsData.Lesson()

        /**
         * The nine task rows are lazy, but the map in bindLesson touches all of them, so they are
         * all created on the first bind.
         */
        val taskItem1 by lazy(PrepracticeTaskItemFactory(this))
        val taskItem2 by lazy(LiveTaskItemFactory(this))
        val taskItem3 by lazy(LiveExtendItemFactory(this))
        val taskItem4 by lazy(AfterpracticeTaskItemFactory(this))
        val taskItem5 by lazy(FollowEnglishTaskItemFactory(this))
        val taskItem6 by lazy(LessonReportTaskItemFactory(this))
        val noteItem by lazy(LessonNoteTaskItemFactory(this))
        val beforeClazzGameItem by lazy(BeforeClazzGameTaskItemFactory(this))
        val afterClazzGameItem by lazy(AfterClazzGameTaskItemFactory(this))

        /** The task rows the card shows, in its order. */
        val taskItems by lazy(TaskItemsFactory)

        /** The buddy tasks and the box. */
        val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy(ItemTaskItemAdapterFactory(this))

        fun bindLesson(lesson: StudyCourseCalendarLessonsData.Lesson) {
            this.lesson = lesson
            // A linked map keeps this order, so the card lists its rows in this order whatever the
            // order of the server's tasks. Unknown task types are ignored, and a type that comes
            // twice is bound twice, so the later task wins.
            val byType = linkedMapOf(
                "PRE_STUDY" to taskItem1,
                "LIVE_COURSE" to taskItem2,
                "LIVE_EXTEND" to taskItem3,
                "AFTER_CLASS_EXERCISES" to taskItem4,
                "ENGLISH_FOLLOW" to taskItem5,
                "LESSON_REPORT" to taskItem6,
                "CLAZZ_NOTE" to noteItem,
                "BEFORE_CLAZZ_GAME" to beforeClazzGameItem,
                "AFTER_CLAZZ_GAME" to afterClazzGameItem
            )
            // Reset first: the holder is recycled, and rows shown for the previous lesson must not
            // stay visible.
            byType.values.forEach { it.isShow = false }
            lesson.segmentLessonTasks?.forEach { task -> byType[task.taskType]?.bind(task) }
            taskItems.clear()
            // Only the rows that a task of this lesson bound are kept.
            taskItems.addAll(byType.values.filter { it.isShow })
            // The first row hides its top line and the last its bottom line. A single row hides
            // both; with three rows, row 0 hides the top and row 2 hides the bottom.
            taskItems.forEachIndexed { i, item ->
                item.isHideTopLine = i == 0
                item.isHideBottomLine = i == taskItems.lastIndex
            }
            // The nested adapter reads item.lesson, so it is redrawn for the lesson just bound.
            adapter.notifyDataSetChanged()
        }

        /** The tutor: the WeChat id is copied for the student to add, or the QR code is shown. */
        fun onApMasterClick(v: View) {
            // A WeChat id takes priority: it is copied and the QR code is not shown.
            val wechatId = lesson.masterWechatId
            if (!wechatId.isNullOrEmpty()) {
                val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", wechatId))
                ToastUtils.showToast("老师微信号已复制：$wechatId")
                return
            }
            // The dialog needs a FragmentActivity. Without one, or with an empty QR code, the
            // click does nothing.
            val activity = ActivityUtils2.findActivity(v) as? FragmentActivity
            if (lesson.masterWecomQrCode.isNotEmpty() && activity != null) {
                // A null productId or subjectSimple is passed as an empty string.
                StudyChatGroupDialogFragment.newInstance(lesson.masterWecomQrCode, lesson.productId ?: "", lesson.subjectSimple ?: "")
                    .show(activity.supportFragmentManager, "StudyChatGroupDialogFragment")
            }
        }

        fun onCourseClick(v: View) {
            // courseSegmentId is passed as its string form.
            StudyCourseDetailActivity.start(v.context, lesson.productId ?: "", lesson.courseSegmentId.toString())
        }

        fun onFeedbackClick(v: View) {
            // A null or empty feedback URL makes the click do nothing.
            val url = lesson.masterFeedbackUrl
            if (!url.isNullOrEmpty()) {
                CommonWebViewActivity.openUrl(v.context, url)
            }
        }

        /** One lesson task of the card (pre-study, live class, exercises, report, note, games). */
        inner class StudyCoursePlanTaskItem {
            /**
             * An empty task until bind. isShow stays false until then, so the row stays hidden.
             */
            var task = StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask()
            var isShow = false
            var isHideTopLine = false
            var isHideBottomLine = false
            val isPad: Boolean = DisplayUtils.isPadDevice()

            // The names the task row layouts read the same values under.
            val segmentTask get() = task
            val isRootVisible get() = isShow
            val isTopLineHidden get() = isHideTopLine
            val isBottomLineHidden get() = isHideBottomLine
            val isPadLayout get() = isPad

            /**
             * Writes the display flags into the task object itself, so they go with the lesson
             * data that handleLessonReport and updateLiveState also edit.
             */
            fun bind(task: StudyCourseCalendarLessonsData.Lesson.SegmentLessonTask) {
                this.task = task
                isShow = true
                // The status label shows only when there is a state text. It is grey for FINISHED
                // or EXPIRED and orange for any other state.
                task.taskStatusIsShow = task.stateDesc.isNotEmpty()
                task.taskStatusColor = Color.parseColor(
                    if (task.state == "FINISHED" || task.state == "EXPIRED") "#FF999999" else "#FFFF7A1A"
                )
                // The icon and text are active in every state except NOT_OPEN and EXPIRED.
                task.taskIconIsActived = task.state != "NOT_OPEN" && task.state != "EXPIRED"
                task.taskDescColor = Color.parseColor(if (task.taskIconIsActived) "#FF333333" else "#FF999999")
            }

            /** The pre-study was looked at: the task shows done and the server is told. */
            fun onStudyOpened() {
                // The row is marked done and redrawn before the server is told, so the card
                // changes at once.
                task.state = "FINISHED"
                task.stateDesc = "已完成"
                bind(task)
                notifyLesson(lesson)
                launchInViewModel({ FinishPreStudyBlock(lesson, this@StudyCoursePlanLessonItem).invoke() })
            }

            fun onTaskClick(v: View) {
                val context = v.context
                // NOT_OPEN and EXPIRED stop here with a toast, whatever the task type. NOT_OPEN
                // uses the task's own state text when it has one.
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
                val item = this@StudyCoursePlanLessonItem
                when (task.taskType) {
                    "PRE_STUDY" -> {
                        // Each loading dialog shown in this method, except the one for CLAZZ_NOTE,
                        // is matched by the dismiss block passed as the second argument to
                        // launchInViewModel.
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ onPreStudyClick(lesson, item, v, this) }, { LoadingDialogHelper.dismissLoading() })
                    }
                    "LIVE_COURSE", "LIVE_EXTEND" -> {
                        // A live task in PLAYBACK state fetches the playback. Any other state that
                        // got this far opens the live class.
                        if (task.state == "PLAYBACK") {
                            LoadingDialogHelper.showLoading(context)
                            launchInViewModel({ watchPlaybackTask(item, context) }, { LoadingDialogHelper.dismissLoading() })
                        } else {
                            WatchLiveAction(context, this@StudyCoursePlanFragmentViewModel, item, lesson.screenLesson).invoke()
                        }
                    }
                    "AFTER_CLASS_EXERCISES" -> launchInViewModel({ afterClassExercisesClick(this, item, v, context) },
                        { LoadingDialogHelper.dismissLoading() })
                    "LESSON_REPORT" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ OnLessonReportClick(lesson, item, v).invoke() }, { LoadingDialogHelper.dismissLoading() })
                    }
                    "ENGLISH_FOLLOW" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ onEnglishFollowClick(item, lesson, v) }, { LoadingDialogHelper.dismissLoading() })
                    }
                    "CLAZZ_NOTE" -> {
                        LoadingDialogHelper.showLoading(context)
                        // The lesson ids go to the material query as strings, and a null name or
                        // resource name becomes an empty string.
                        LiveHelper.queryMaterial(lesson.segmentLessonId.toString(), lesson.clazzRoomId.toString(),
                            LoginUtils.getStudentId().toString(),
                            OnLessonNoteClick(lesson.segmentLessonId.toString(), v, lesson.lessonId.toString(),
                                lesson.segmentLessonName ?: "", lesson.courseId.toString(), lesson.resourceName ?: "",
                                this@StudyCoursePlanTaskItem))
                    }
                    else -> if (task.url.isNotEmpty()) {
                        StudyWebViewActivity.launchStudyUrlWithTitle(context, task.url, task.taskName)
                    }
                }
            }
        }

        /** A buddy task of the card, with its sea-star reward. */
        inner class StudyPlanTaskItemTask(val binding: XueStuStudyPlanTaskItemTaskBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Empty defaults until bindData. buddy is kept so a reward can mark its box.
             */
            var buddy = StudyCourseCalendarTaskData()
            var task = StudyCourseCalendarTaskData.Task()

            fun bindData(buddy: StudyCourseCalendarTaskData, task: StudyCourseCalendarTaskData.Task) {
                this.buddy = buddy
                this.task = task
            }

            fun onItemClick(v: View) {
                val item = this@StudyCoursePlanLessonItem
                // The task status decides first: a finished task claims its reward, and a rewarded
                // or overdue one only shows a toast. Any other status goes by the jump type: 1
                // opens the live class, 2 fetches the playback, and anything else opens the task
                // URL.
                when (task.taskStatus) {
                    "TASK_FINISH" -> launchInViewModel({ requestReward(item) })
                    "TASK_REWARDED" -> ToastUtils.show("奖励已领取")
                    "TASK_OVER_TIME" -> ToastUtils.show("任务已过期")
                    else -> when (task.taskJumpType) {
                        1 -> startWatchLive(item, this@StudyCoursePlanFragmentViewModel)
                        2 -> {
                            LoadingDialogHelper.showLoading(v.context)
                            launchInViewModel({ requestGoPlayback(item) }, { LoadingDialogHelper.dismissLoading() })
                        }
                        else -> if (task.taskUrl.isNotEmpty()) {
                            StudyWebViewActivity.launchStudyUrlWithTitle(v.context, task.taskUrl, task.taskName)
                        }
                    }
                }
            }

            /**
             * Fails when success is not true or there is no result, and shows the server's message
             * or a fallback. On success the task turns rewarded. If the reward opens the box, the
             * buddy data turns CAN_UNBOXING so the box row can be clicked.
             */
            fun onRewardResult(body: RespBody<XueError, StudyCourseCalendarTaskRewardData>, item: StudyCoursePlanLessonItem) {
                val reward = body.result
                if (body.success != true || reward == null) {
                    ToastUtils.showToast(body.error?.mErrorMessage ?: "领取失败，请稍后重试")
                    return
                }
                task.taskStatus = "TASK_REWARDED"
                if (reward.boxStatus) {
                    buddy.taskBoxStatus = "CAN_UNBOXING"
                }
                ToastUtils.showToast("领取成功，海星+${reward.starfishCount}")
                // Redraws every buddy row and the box, whose "done/total" count now includes this
                // task. With 3 tasks it goes from "1/3" to "2/3".
                item.adapter.notifyDataSetChanged()
            }

            fun onWatchLiveResult(body: RespBody<XueError, Any?>, item: StudyCoursePlanLessonItem) {
                showWatchLiveResult(body, item.binding.root.context)
            }

            fun onGoPlaybackResult(body: RespBody<XueError, StudyPlaybackInfo>, item: StudyCoursePlanLessonItem) {
                onPlaybackResult(body)
            }

            fun onPlaybackResult(body: RespBody<XueError, StudyPlaybackInfo>) {
                // The loading dialog is dismissed first, whatever the answer.
                LoadingDialogHelper.dismissLoading()
                val url = body.result?.playbackUrl
                // A missing or empty playback URL shows the server's message, or "暂无回放" when there
                // is none.
                if (url.isNullOrEmpty()) {
                    ToastUtils.showToast(body.error?.mErrorMessage ?: "暂无回放")
                } else {
                    com.sybenor.sybenor.media.CommonPlayerActivity.startPlayer(binding.root.context, url)
                }
            }
        }

        /** The reward box after the buddy tasks. */
        inner class StudyPlanTaskItemBox(val binding: XueStuStudyPlanTaskItemBoxBinding) : RecyclerView.ViewHolder(binding.root) {
            var taskData = StudyCourseCalendarTaskData()
            var title = ""
            var iconRes = R.drawable.study_task_box_close

            /**
             * Counts only rewarded tasks. A finished but unclaimed task does not count, so 3 tasks
             * with 1 rewarded and 1 finished read "1/3".
             */
            fun bindData(data: StudyCourseCalendarTaskData) {
                taskData = data
                val done = data.tasks.count { it.taskStatus == "TASK_REWARDED" }
                title = "$done/${data.tasks.size}"
                // Only UNBOXED shows the open box. CAN_UNBOXING still shows it closed.
                iconRes = if (data.taskBoxStatus == "UNBOXED") R.drawable.study_task_box_open else R.drawable.study_task_box_close
            }

            fun onBoxClick(v: View) {
                // Only CAN_UNBOXING sends the request. Every other status shows a hint.
                when (taskData.taskBoxStatus) {
                    "CAN_UNBOXING" -> {
                        LoadingDialogHelper.showLoading(v.context)
                        launchInViewModel({ onTaskBoxClick(this, v, this@StudyCoursePlanLessonItem) },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "UNBOXED" -> ToastUtils.show("宝箱已开启")
                    else -> ToastUtils.show("领完全部任务奖励即可开宝箱")
                }
            }
        }
    }

    /**
     * The to-do, today-and-after and advert loads start together on the IO dispatcher. The
     * past-days load starts only after the first two are done, and only when the caller asks for
     * it and a minute has passed since the last one. An exception from any load leaves this block,
     * so the main-thread part does not run.
     */
    override suspend fun onRefresh(isRefreshTodayBefore: Boolean) {
        withContext(Dispatchers.IO) {
            val getCoursePlanTodoTaskDataDefer = async { getCoursePlanTodoTaskData() }
            val getPlanLessonsTodayAfterDataDefer = async { getPlanLessonsTodayAfterData() }
            val getAdvertDataDefer = async { getAdvertData() }
            // 待办任务
            getCoursePlanTodoTaskDataDefer.await()
            // 今天可上课程
            getPlanLessonsTodayAfterDataDefer.await()
            // 今天未上课程
            if (isRefreshTodayBefore && shouldRefreshTodayBefore()) {
                val getPlanLessonsTodayBeforeDefer = async { getPlanLessonsTodayBeforeData() }
                getPlanLessonsTodayBeforeDefer.await()
            }
            // 加载banner广告
            getAdvertDataDefer.await()
        }

        // The rows are rebuilt on the main thread only after every load has returned.
        withContext(Dispatchers.Main) {
            loadPlanState()
            if (needUpdateTodoList()) {
                setNeedUpdateTodoList(false)
                todoHasDataLiveData().value =
                    todoTaskLiveData().value?.todoList?.isNotEmpty() == true
            }
            // setLoading(false) comes after the rebuild.
            setLoading(false)
        }
    }

    internal class ItemTaskItemAdapterFactory(val item: StudyCoursePlanLessonItem) :
        () -> RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter reads item.lesson on every call, so binding a new lesson and notifying is
         * enough to show its buddy tasks.
         */
        override fun invoke(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
            return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                /**
                 * Example: 2 buddy tasks give 3 rows. With no buddy data there is still 1 row, the
                 * box.
                 */
                override fun getItemCount(): Int {
                    // one task row per task plus a trailing box row
                    return (item.lesson.lessonBuddyData?.tasks?.size ?: 0) + 1
                }

                /**
                 * Positions below the task count are task rows and the last one is the box. With 2
                 * tasks, positions 0 and 1 are tasks and 2 is the box. Layout ids serve as view
                 * types, so onCreateViewHolder inflates the view type directly.
                 */
                override fun getItemViewType(position: Int): Int {
                    return if (position < (item.lesson.lessonBuddyData?.tasks?.size
                            ?: 0)
                    ) {
                        R.layout.xue_stu_study_plan_task_item_task
                    } else
                        R.layout.xue_stu_study_plan_task_item_box
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is StudyPlanTaskItemTask) {
                        // A position with no task entry leaves the holder unbound.
                        val itemData = item.lesson.lessonBuddyData?.tasks?.get(position) ?: return
                        holder.bindData(item.lesson.lessonBuddyData!!, itemData)
                        // data binding variable id of the task layout
                        holder.binding.setVariable(107, holder)
                        holder.binding.executePendingBindings()
                    } else if (holder is StudyCoursePlanLessonItem.StudyPlanTaskItemBox) {
                        // Without buddy data the box holder keeps what it was bound to before.
                        item.lesson.lessonBuddyData?.let {
                            holder.bindData(it)
                        }
                        // data binding variable id of the box layout
                        holder.binding.setVariable(106, holder)
                        holder.binding.executePendingBindings()
                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    when (viewType) {
                        R.layout.xue_stu_study_plan_task_item_box -> {
                            val binding: XueStuStudyPlanTaskItemBoxBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(parent.context),
                                    viewType,
                                    parent,
                                    false
                                )
                            return item.StudyPlanTaskItemBox(binding)
                        }
                        R.layout.xue_stu_study_plan_task_item_task -> {
                            val binding: XueStuStudyPlanTaskItemTaskBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(parent.context),
                                    viewType,
                                    parent,
                                    false
                                )
                            return item.StudyPlanTaskItemTask(binding)
                        }
                        else ->{
                            val binding: XueStuStudyPlanTaskItemTaskBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(parent.context),
                                    viewType,
                                    parent,
                                    false
                                )
                            return item.StudyPlanTaskItemTask(binding)
                        }
                    }
                }
            }
        }

    }

    /**
     * Like the four factories below it, this returns a new task row of the given card on each
     * call, so each lazy property of the card owns its own row.
     */
    internal class LessonNoteTaskItemFactory(val item:StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    internal class LessonReportTaskItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    internal class LiveExtendItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {

        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }

    }

    internal class LiveTaskItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    internal class PrepracticeTaskItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    /**
     * A single object, but each call returns a new list, so every card gets its own taskItems.
     */
    internal object TaskItemsFactory : () -> ArrayList<StudyCoursePlanLessonItem.StudyCoursePlanTaskItem> {
        override fun invoke(): ArrayList<StudyCoursePlanLessonItem.StudyCoursePlanTaskItem> {
            return arrayListOf()
        }
    }

    /**
     * The empty flag starts false, so nothing shows as empty before the first rebuild.
     */
    internal object IsShowEmptyFactory : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData(false)
    }

    internal object IsShowLoadingFactory : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }
}

/** The answer of opening the reward box: the box shows open and the sea stars won. */
internal fun RespBody<XueError, StudyCourseCalendarBoxRewardData>.handleTaskBoxClick(
    v: View,
    box: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem.StudyPlanTaskItemBox,
    item: StudyCoursePlanFragmentViewModel.StudyCoursePlanLessonItem
) {
    // The loading dialog is closed first, whatever the answer.
    LoadingDialogHelper.dismissLoading()
    val reward = result
    // Fails when success is not true or there is no result, and shows the server's message or a
    // fallback.
    if (success != true || reward == null) {
        ToastUtils.showToast(error?.mErrorMessage ?: "开宝箱失败，请稍后重试")
        return
    }
    // Marks the box open locally. Redrawing the nested adapter then shows the open box, and
    // further clicks only toast "宝箱已开启".
    box.taskData.taskBoxStatus = "UNBOXED"
    ToastUtils.showToast("开宝箱成功，海星+${reward.starfishCount}")
    item.adapter.notifyDataSetChanged()
}
