/*
 * Drives a study-task page: it fetches the student's unfinished lesson cards, loads each card's
 * tasks, buddy tasks and tutor info in parallel, and then flattens the cards of the selected mode
 * into one list of date titles, lesson cards and a footer, or a single empty row. A refresh runs
 * on every resume and every pull, and the isRefreshing flag drops any refresh that starts while
 * one is running. After a load, a timer built with a 1000 ms interval checks live-task states
 * against the server clock and redraws only the cards whose state changed, using the row index
 * stored on each card when the list was rebuilt. Nested view holders bind lesson cards, their task
 * rows, buddy tasks and the reward box, and send clicks to per-type handlers. Most handlers show a
 * loading dialog and launch a coroutine in the view model that ends by dismissing it.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import app.study.api.StudyCourseApi
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.StudyCourseTaskTodotaskItemBinding
import com.sybenor.sybenor.databinding.XueStuStudyTaskTaskItemBoxBinding
import com.sybenor.sybenor.databinding.XueStuStudyTaskTaskItemTaskBinding
import com.sybenor.sybenor.databinding.XueStuTaskEmptyItemBinding
import com.sybenor.sybenor.databinding.XueStuTaskFooterItemBinding
import com.sybenor.sybenor.databinding.XueStuTaskLessonItemBinding
import com.sybenor.sybenor.databinding.XueStuTaskTitleItemBinding
import com.sybenor.sybenor.ext.launchInScope
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.MainStudyTitleData
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData
import com.sybenor.sybenor.study.model.StudyCourseCalendarFooterData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import com.sybenor.sybenor.study.model.StudyCoursePlanCBubbleData
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import com.sybenor.sybenor.study.model.StudyCoursePlanCMasterInfoData
import com.sybenor.sybenor.study.model.StudyCoursePlanCReqData
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskData
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskLessonData
import com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData
import com.sybenor.sybenor.study.view.StudyCourseCalendarActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.utils.VideoUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import com.sybenor.sybenor.widget.RunningCountDownTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * 学习任务页viewmodel: the student's unfinished lesson cards in two lists, live-course cards
 * (cardMode 0) and exercise cards (cardMode 1), picked by the two entries at the top. Each card
 * shows the lesson's tasks, its buddy tasks with their reward box and the tutor's contact.
 */
class StudyCourseTaskFragmentViewModel : BaseViewModel(), DefaultLifecycleObserver, CoroutineScope {

    /**
     * Delegates to viewModelScope, so coroutines started with this object as their scope share its
     * job and are cancelled with it when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /**
     * Prefix for the messages this class writes through AppLogger.
     */
    val logTag = "StudyCourseTaskFragmentViewModel"

    /**
     * Latest successful card response. It is null until the first success and is assigned only on
     * success, so a failed request leaves the previous cards in place. invokeNotifyList and the
     * timer both read the cards from here.
     */
    var taskLessonData: StudyCoursePlanCTaskLessonData? = null

    /** 0 shows the live-course cards, 1 the exercise cards (the index of the todo entry). */
    var cardMode = 0

    /**
     * While this is true, each refresh also raises the full-page spinner in isShowLoading.
     */
    var isFirstVisible = true

    /**
     * Guard against overlapping loads, for example a resume and a pull arriving together. It is
     * set before launching and cleared only in the second block passed to launchInViewModel.
     */
    var isRefreshing = false

    /**
     * The flattened rows the adapter renders: MainStudyTitleData, StudyCoursePlanCLessonData,
     * footer and empty objects. invokeNotifyList replaces the whole list on the main thread.
     */
    val items: ArrayList<Any> = ItemsFactory()

    val isShowLoading: MutableLiveData<Boolean> = IsShowLoadingInitializer()

    /** Set true each time a load of the cards has finished. */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** The pull-to-refresh spinner. */
    val refreshLiveData = MutableLiveData<Boolean>()

    val isEnableRefresh = MutableLiveData(true)

    val scrollToPosition: MutableLiveData<Int?> = ScrollToPositionInitializer()

    val todoTasksData: MutableLiveData<StudyCoursePlanTodoTaskData> = TodoTasksDataFactory()

    /**
     * Receives the view model itself, because the lesson, title, empty and footer holders are
     * inner classes of it.
     */
    val adapter = StudyCourseTaskAdapter(this)

    val todoTaskAdapter: RecyclerView.Adapter<StudyCourseTaskTodoTaskItem> = TodoTaskAdapter(this)

    /**
     * One timer per view model. It is cancelled on pause and on clear, and restarted by
     * callReportTimestamp.
     */
    private val countDownTimer = LessonCountDownTimer(this)

    override fun onResume(owner: LifecycleOwner) {
        // Every resume reloads, so task states and rewards are fetched again whenever the page
        // comes back to the foreground.
        refresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Stops the per-second state checks while the page is paused. Ticking starts again only
        // when callReportTimestamp restarts the timer.
        countDownTimer.cancelTimer()
    }

    override fun onCleared() {
        // Cancelled before super.onCleared so that no tick reads cards or notifies adapters of a
        // cleared view model.
        countDownTimer.cancelTimer()
        super.onCleared()
    }

    fun refresh() {
        // Drops the call while a load is running. A pull made during that time still has its
        // spinner cleared when the running load ends.
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        // The spinner of the page shows only on the first load; later loads keep the list up.
        if (isFirstVisible) {
            isShowLoading.value = true
        }
        // The first block runs the load. The second block resets the guard and hides both the pull
        // and the page spinners.
        launchInViewModel({ OnRefreshLessonsAction(this).invoke(this) }, {
            isRefreshing = false
            refreshLiveData.value = false
            isShowLoading.value = false
        })
    }

    fun onPullRefresh(layout: RefreshLayout) {
        // The spinner is raised before refresh, so it shows even when refresh returns early
        // because a load is already running.
        refreshLiveData.value = true
        refresh()
    }

    fun onBackClick(v: View) {
        // findActivity can return null, and then the click does nothing.
        ActivityUtils2.findActivity(v)?.finish()
    }

    /**
     * Loads the cards, then their tasks, buddy tasks and tutors, and rebuilds the list.
     */
    suspend fun taskLessonsData() {
        // The network call runs on the IO dispatcher so the main thread is not blocked.
        val result = withContext(Dispatchers.IO) { StudyApi.getUnfinishedLessonCards() }
        // Both the success flag and a non-null result are required. On failure only a toast is
        // shown, and the steps below still run and rebuild the list from the older taskLessonData.
        if (result.success && result.result != null) {
            taskLessonData = result.result
            // Written at error level, which keeps the line visible in filtered logs.
            AppLogger.error("$logTag getTaskLessonsData lessons")
            val reqDatas = ArrayList<StudyCoursePlanCReqData>()
            // Live cards come first, then exercise cards. For example, 2 live and 3 exercise cards
            // give 5 requests in that order. A null cardId or courseType is sent as an empty
            // string.
            val cards = (taskLessonData?.content?.liveCourseCards ?: emptyList()) +
                    (taskLessonData?.content?.exerciseCards ?: emptyList())
            cards.forEach {
                reqDatas.add(StudyCoursePlanCReqData(it.cardId ?: "", it.courseType ?: "", it.segmentLessonId))
            }
            // With no card at all, the three follow-up loads are skipped and the list is rebuilt
            // from the bare response.
            if (reqDatas.isNotEmpty()) {
                // The three loads run concurrently as async children of this withContext block.
                // The block returns only after all three are done, and each await rethrows a
                // failure of its load.
                withContext(Dispatchers.IO) {
                    val task = async { loadLessonTaskDataImpl(reqDatas, this@StudyCourseTaskFragmentViewModel) }
                    val buddy = async { loadLessonBuddyDataImpl(reqDatas, this@StudyCourseTaskFragmentViewModel) }
                    val master = async { getMasterInfoDataDefer() }
                    task.await()
                    buddy.await()
                    master.await()
                }
            }
        } else {
            result.error?.mErrorMessage?.let { ToastUtils.showToast(it) }
        }
        // Adapters are notified on the main thread, which RecyclerView requires.
        withContext(Dispatchers.Main) {
            getTaskLessonsTodoTasksImpl()
            finishTaskLessonsLoading()
            todoTaskAdapter.notifyDataSetChanged()
        }
        // Runs with this coroutine scope on the caller's dispatcher, not inside the Main block.
        OnRefreshFinishAction(this).invoke(this)
        withContext(Dispatchers.Main) {
            // The pull spinner is cleared here as well as in refresh's completion block. Setting
            // value directly requires the main thread.
            refreshLiveData.value = false
        }
    }

    /**
     * Syncs the server clock to the time the cards were sent and restarts the ticking that keeps
     * the live tasks' states current.
     */
    fun callReportTimestamp() {
        // A missing response or timestamp gives 0, and any value that is not positive skips the
        // clock sync.
        val timestamp = taskLessonData?.timestamp ?: 0L
        if (timestamp > 0L) {
            ServerClock.getInstance().syncTime(timestamp)
        }
        // The timer is restarted even when no timestamp was synced, so ticking then uses the clock
        // as it is.
        countDownTimer.restart()
    }

    /**
     * Rebuilds the list from the cards of the current mode: the cards grouped under a title per
     * day, then the footer; with no card, the empty row.
     */
    suspend fun invokeNotifyList() {
        // Any cardMode other than 0 selects the exercise cards.
        val cards = if (cardMode == 0) {
            taskLessonData?.content?.liveCourseCards
        } else {
            taskLessonData?.content?.exerciseCards
        }
        val list = ArrayList<Any>()
        // Null and empty lists both produce the empty row alone, with no title and no footer.
        if (cards.isNullOrEmpty()) {
            list.add(StudyCourseCalendarEmptyData())
        } else {
            // Titles are added when the date changes between neighbouring cards. Dates A, A, B, A
            // give three titles, A, B and A, because a date that comes back after another date
            // gets its own title again.
            var lastDate: String? = null
            cards.forEachIndexed { index, card ->
                if (card.viewDate != lastDate) {
                    lastDate = card.viewDate
                    // The list is still empty only when the first title is added, so only that
                    // title gets isTop.
                    list.add(MainStudyTitleData().apply {
                        title = card.viewDate
                        isTop = list.isEmpty()
                    })
                }
                // num counts cards within this mode from 1 and skips title rows. The third card
                // gets 3 even though titles come before it in the list.
                card.num = index + 1
                list.add(card)
            }
            list.add(StudyCourseCalendarFooterData().apply { isTop = false })
        }
        // The new list is built off the main thread and swapped in on the main thread, so the
        // adapter never sees a half-built list.
        withContext(Dispatchers.Main) {
            items.clear()
            items.addAll(list)
            // Stores each card's row index for notifyCard. Rows [title, card, card, title, card,
            // footer] give the cards positions 1, 2 and 4.
            items.forEachIndexed { i, d -> if (d is StudyCoursePlanCLessonData) d.adapterPosition = i }
            // notifyDataSetChanged is called only when NotifyListAction returns null.
            if (NotifyListAction(this@StudyCourseTaskFragmentViewModel).invoke(this) == null) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** A LIVE_COURSE task: not started, in class (can enter), or over (playback). */
    fun refreshTaskState(task: StudyCoursePlanCTaskData.Content.SegmentLessonTask, card: StudyCoursePlanCLessonData) {
        // A task's state is taken from the times on the task itself and from the card's playback
        // flag.
        val state = liveState(task.enterClazzStartTime, task.endTime, card.playBackExpire)
        // A card is redrawn only when its state actually changes, so the per-second tick does not
        // rebind every card every second.
        if (state != task.state) {
            task.state = state
            task.stateDesc = liveStateDesc(state)
            notifyCard(card)
        }
    }

    /** A LIVE_EXTEND task follows its accompanying class's times. */
    fun refreshAccompanyState(task: StudyCoursePlanCTaskData.Content.SegmentLessonTask, card: StudyCoursePlanCLessonData) {
        // Without accompany data, the task keeps its state unchanged.
        val accompany = task.accompany ?: return
        val state = liveState(accompany.enterClazzStartTime, accompany.endTime, card.playBackExpire)
        if (state != task.state) {
            task.state = state
            task.stateDesc = liveStateDesc(state)
            notifyCard(card)
        }
    }

    /** The LESSON_REPORT task lights up once the lesson is over. */
    fun highlightEndedTask(task: StudyCoursePlanCTaskData.Content.SegmentLessonTask, card: StudyCoursePlanCLessonData) {
        // Uses server time. At the exact endTime the lesson already counts as ended.
        val ended = ServerClock.getInstance().getCurrentTime() >= card.endTime
        // A redraw happens only when the ended flag flips.
        if (ended != task.taskIconIsActived) {
            task.taskIconIsActived = ended
            // Dark text once the lesson has ended, grey before.
            task.taskDescColor = Color.parseColor(if (ended) "#FF333333" else "#FF999999")
            notifyCard(card)
        }
    }

    /**
     * With enterStart 1000 and end 5000: now 999 gives NOT_OPEN, 1000 and 4999 give LIVING, and
     * 5000 gives PLAYBACK, or EXPIRED when playback has expired.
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
     * Any state other than the three listed, EXPIRED included, maps to the expired text.
     */
    private fun liveStateDesc(state: String): String = when (state) {
        "NOT_OPEN" -> "未开始"
        "LIVING" -> "进入课堂"
        "PLAYBACK" -> "看回放"
        else -> "已过期"
    }

    private fun notifyCard(card: StudyCoursePlanCLessonData) {
        // Rows outside 0 until itemCount are skipped, so a stored position is never passed to the
        // adapter out of its range.
        if (card.adapterPosition in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(card.adapterPosition)
        }
    }

    inner class StudyCourseTaskTitleItem(val binding: XueStuTaskTitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var data: MainStudyTitleData
        fun bind(data: MainStudyTitleData) {
            this.data = data
        }
    }

    inner class StudyCourseTaskEmptyItem(val binding: XueStuTaskEmptyItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var data: StudyCourseCalendarEmptyData
        var tipText = ""
        var buttonText = ""
        fun bindData(data: StudyCourseCalendarEmptyData) {
            this.data = data
            // The text depends on cardMode when the row is bound, so a change of mode shows up
            // only after the list is rebound.
            tipText = if (cardMode == 0) "暂无待上的直播课" else "暂无待完成的练习"
            buttonText = "查看课表"
        }

        fun onEmptyClick(v: View) {
            // Opens the course calendar so the student can look at the whole schedule.
            StudyCourseCalendarActivity.start(v.context)
        }
    }

    inner class StudyCourseTaskFooterItem(val binding: XueStuTaskFooterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var data: StudyCourseCalendarFooterData
        fun bind(data: StudyCourseCalendarFooterData) {
            this.data = data
        }
    }

    inner class StudyCourseTaskTodoTaskItem(val binding: StudyCourseTaskTodotaskItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var data: StudyCoursePlanTodoTaskData.Todo
        fun bind(data: StudyCoursePlanTodoTaskData.Todo) {
            this.data = data
        }

        fun onItemClick(v: View) {
            // The handler receives the coroutine scope of the launch.
            launchInViewModel({ onItemClickTodoTaskIMpl(this) })
        }
    }

    inner class StudyCourseTaskLessonItem(val binding: XueStuTaskLessonItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var data: StudyCoursePlanCLessonData

        /**
         * Each task-type row is created lazily, once per holder, and reused on every later
         * bindData. Recycled holders keep their row objects.
         */
        val prepracticeItem by lazy(PrepracticeTaskItemFactory(this))
        val liveCourseItem by lazy(LiveTaskItemFactory(this))
        val liveExtendItem by lazy(LiveExtendItemFactory(this))
        val afterClassExercisesItem by lazy(AfterpracticeTaskItemFactory(this))
        val lessonReportItem by lazy(ReportTaskItemFactory(this))
        val clazzNoteItem by lazy(NoteTaskItemFactory(this))
        val afterClazzItem by lazy(FollowEnglishTaskItemFactory(this))
        val beforeClazzGameItem by lazy(BeforeClazzGameTaskItemFactory(this))
        /**
         * This row handles AFTER_CLAZZ_GAME tasks.
         */
        val task6Item by lazy(AfterClazzGameTaskItemFactory(this))

        /** The task rows in the order the card shows them. */
        val taskItems by lazy(TaskItemsFactory)

        /**
         * Adapter of the nested list inside the card. Each bindData redraws it.
         */
        val itemAdapter by lazy(ItemTaskAdapterProvider(this))

        fun bindData(data: StudyCoursePlanCLessonData) {
            this.data = data
            // linkedMapOf keeps insertion order, so rows appear in this fixed order whatever order
            // the server sends the tasks in.
            val byType = linkedMapOf(
                "PRE_STUDY" to prepracticeItem,
                "LIVE_COURSE" to liveCourseItem,
                "LIVE_EXTEND" to liveExtendItem,
                "AFTER_CLASS_EXERCISES" to afterClassExercisesItem,
                "LESSON_REPORT" to lessonReportItem,
                "CLAZZ_NOTE" to clazzNoteItem,
                "ENGLISH_FOLLOW" to afterClazzItem,
                "BEFORE_CLAZZ_GAME" to beforeClazzGameItem,
                "AFTER_CLAZZ_GAME" to task6Item
            )
            // Every row is reset first, so rows from the card this recycled holder showed before
            // do not linger.
            byType.values.forEach { it.isHasThis = false }
            // Task types missing from the map are ignored. If two tasks share a type, the later
            // one's bind wins.
            data._taskData?.segmentLessonTasks?.forEach { task ->
                byType[task.taskType]?.bind(task)
            }
            taskItems.clear()
            // A card with LIVE_COURSE and LESSON_REPORT tasks gives two rows: the first has isTop,
            // the second isBottom. A single row has both.
            taskItems.addAll(byType.values.filter { it.isHasThis })
            taskItems.forEachIndexed { i, item ->
                item.isTop = i == 0
                item.isBottom = i == taskItems.lastIndex
            }
            itemAdapter.notifyDataSetChanged()
        }

        fun onDetailClick(v: View) {
            // The detail click acts only when the card has a report task, and then it behaves as
            // if that row were clicked.
            lessonReportItem.takeIf { it.isHasThis }?.onItemClick(v)
        }

        fun onAddTeacherWechatClick(v: View) {
            // The dialog is shown before the launch and dismissed in the completion block.
            // showTeacherWechat also dismisses it.
            LoadingDialogHelper.showLoading(v.context)
            launchInViewModel({ addTeacherWechat(this@StudyCourseTaskFragmentViewModel, v) },
                { LoadingDialogHelper.dismissLoading() })
        }

        fun onMasterFeedbackClick(v: View) {
            val url = data._taskData?.masterFeedbackUrl
            if (!url.isNullOrEmpty()) {
                CommonWebViewActivity.openUrl(v.context, url)
            }
        }

        /**
         * Shows the tutor's WeChat id (copied for the student to add) once the master info has
         * been read again in real time.
         */
        fun showTeacherWechat(
            body: RespBody<XueError, StudyCoursePlanCMasterInfoData>,
            model: StudyCourseTaskFragmentViewModel,
            view: View
        ) {
            LoadingDialogHelper.dismissLoading()
            // The tutor is looked up by this card's cardId in the map returned in content.
            val master = body.result?.content?.get(data.cardId)
            // A failed response and a response without this card's tutor are treated the same way.
            if (!body.success || master == null) {
                ToastUtils.showToast(body.error?.mErrorMessage ?: "获取老师信息失败，请稍后重试")
                return
            }
            // The fresh tutor info is stored on the card, and the card is redrawn before the id is
            // checked.
            data._masterData = master
            model.notifyCard(data)
            val wechatId = master.masterWechatId
            if (wechatId.isNullOrEmpty()) {
                ToastUtils.showToast("老师还未设置微信号")
            } else {
                // The id is put on the system clipboard as plain text, with the label "wechat".
                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("wechat", wechatId))
                ToastUtils.showToast("老师微信号已复制：$wechatId")
            }
        }

        /** One lesson task of the card (pre-study, live class, report...). */
        inner class StudyCourseTaskTaskItem {
            /**
             * Holds an empty task until bind is called. bindData lists only rows whose isHasThis
             * was set by bind.
             */
            var task = StudyCoursePlanCTaskData.Content.SegmentLessonTask()
            var isHasThis = false
            var isTop = false
            var isBottom = false
            var isSupported = true
            /**
             * Read once, when the row is created.
             */
            val isPad: Boolean = DisplayUtils.isPadDevice()

            /**
             * For example, FINISHED gives a grey status, an active icon and dark text. NOT_OPEN
             * gives an orange status and an inactive icon, and leaves the text colour as it was.
             */
            fun bind(task: StudyCoursePlanCTaskData.Content.SegmentLessonTask) {
                this.task = task
                isHasThis = true
                // The status label is shown only when the task has state text.
                task.taskStatusIsShow = !task.stateDesc.isNullOrEmpty()
                task.taskStatusColor = Color.parseColor(
                    if (task.state == "FINISHED" || task.state == "EXPIRED") "#FF999999" else "#FFFF7A1A"
                )
                task.taskIconIsActived = task.state != "NOT_OPEN" && task.state != "EXPIRED"
                // The description colour is set only when the icon is active. Otherwise the
                // current colour is kept.
                if (task.taskIconIsActived) {
                    task.taskDescColor = Color.parseColor("#FF333333")
                }
            }

            fun finishPreStudy() {
                // The row is marked finished and redrawn at once, before finishPreStudyAsync
                // reports to the server.
                task.state = "FINISHED"
                task.stateDesc = "已完成"
                bind(task)
                notifyCard(data)
                launchInViewModel({ finishPreStudyAsync(data, this@StudyCourseTaskLessonItem) })
            }

            fun onItemClick(v: View) {
                val context = v.context
                // NOT_OPEN and EXPIRED stop the click for every task type before any dispatch by
                // type.
                when (task.state) {
                    "NOT_OPEN" -> {
                        // A null stateDesc falls back to a fixed waiting message.
                        ToastUtils.show(task.stateDesc ?: "暂未开放，请耐心等待")
                        return
                    }
                    "EXPIRED" -> {
                        ToastUtils.show("当前内容已过期")
                        return
                    }
                }
                when (task.taskType) {
                    "PRE_STUDY" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ OnPreStudyClickInvoke(data, this@StudyCourseTaskLessonItem, v, this).invoke() },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "LIVE_COURSE", "LIVE_EXTEND" -> {
                        // Live rows open playback in a coroutine while in the PLAYBACK state. In
                        // every other state they go straight to the live class.
                        if (task.state == "PLAYBACK") {
                            LoadingDialogHelper.showLoading(context)
                            launchInViewModel({ WatchPlaybackClick(this@StudyCourseTaskLessonItem, context).invoke() },
                                { LoadingDialogHelper.dismissLoading() })
                        } else {
                            WatchLiveClick(context, this@StudyCourseTaskFragmentViewModel, this@StudyCourseTaskLessonItem,
                                data.screenLesson).invoke()
                        }
                    }
                    "AFTER_CLASS_EXERCISES" -> launchInViewModel({
                        handleAfterClassExercises(this, this@StudyCourseTaskLessonItem, v, context)
                    }, { LoadingDialogHelper.dismissLoading() })
                    "LESSON_REPORT" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ OnLessonReportClickInvoke(data, this@StudyCourseTaskLessonItem, v).invoke() },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "ENGLISH_FOLLOW" -> {
                        LoadingDialogHelper.showLoading(context)
                        launchInViewModel({ handleEnglishFollowClick(data, this@StudyCourseTaskLessonItem, v) },
                            { LoadingDialogHelper.dismissLoading() })
                    }
                    "CLAZZ_NOTE" -> {
                        LoadingDialogHelper.showLoading(context)
                        // Notes use a callback instead of a coroutine, and OnLessonNoteClick
                        // dismisses the dialog. The segment lesson id and the student id are
                        // passed as strings.
                        LiveHelper.queryMaterial(data.segmentLessonId.toString(), data.clazzRoomId,
                            LoginUtils.getStudentId().toString(),
                            OnLessonNoteClick(v, data.lessonId, data.segmentLessonName ?: "", data.courseId,
                                data.resourceName ?: "", this@StudyCourseTaskTaskItem))
                    }
                    else -> {
                        // Other task types open their url in the study web page when one is
                        // present, and otherwise do nothing.
                        if (!task.url.isNullOrEmpty()) {
                            StudyWebViewActivity.launchStudyUrlWithTitle(context, task.url, task.taskName)
                        }
                    }
                }
            }
        }

        /** A buddy task of the card, with its sea-star reward. */
        inner class StudyTaskTaskItemTask(val binding: XueStuStudyTaskTaskItemTaskBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Both fields are set by bindTask and must be set before any click arrives.
             */
            lateinit var content: StudyCoursePlanCBubbleData.Content
            lateinit var task: StudyCoursePlanCBubbleData.Content.Task

            fun bindTask(content: StudyCoursePlanCBubbleData.Content, task: StudyCoursePlanCBubbleData.Content.Task) {
                this.content = content
                this.task = task
            }

            fun onTaskClick(v: View) {
                val item = this@StudyCourseTaskLessonItem
                // The reward status is checked first. Only unfinished tasks go on to the jump
                // type.
                when (task.taskStatus) {
                    "TASK_FINISH" -> launchInViewModel({ reward(item) })
                    "TASK_REWARDED" -> ToastUtils.show("奖励已领取")
                    "TASK_OVER_TIME" -> ToastUtils.show("任务已过期")
                    else -> when (task.taskJumpType) {
                        // Jump type 1 enters the live class, 2 opens playback, and any other type
                        // opens taskUrl when it is not empty.
                        1 -> WatchLiveAction(item, this@StudyCourseTaskFragmentViewModel, this).invoke()
                        2 -> {
                            LoadingDialogHelper.showLoading(v.context)
                            launchInViewModel({ goPlayback(item) }, { LoadingDialogHelper.dismissLoading() })
                        }
                        else -> task.taskUrl?.takeIf { it.isNotEmpty() }?.let {
                            StudyWebViewActivity.launchStudyUrlWithTitle(v.context, it, task.taskName)
                        }
                    }
                }
            }

            /**
             * On success the task is marked rewarded. If the response reports the box as ready,
             * the box becomes openable, and the card's nested list is redrawn.
             */
            fun rewardUi(
                result: RespBody<XueError, StudyCourseCalendarTaskRewardData>,
                task: StudyTaskTaskItemTask,
                item: StudyCourseTaskLessonItem
            ) {
                val reward = result.result
                // A failed response and a missing reward are treated alike, and the task status
                // stays unchanged.
                if (!result.success || reward == null) {
                    ToastUtils.showToast(result.error?.mErrorMessage ?: "领取失败，请稍后重试")
                    return
                }
                task.task.taskStatus = "TASK_REWARDED"
                if (reward.boxStatus) {
                    task.content.taskBoxStatus = "CAN_UNBOXING"
                }
                ToastUtils.showToast("领取成功，海星+${reward.starfishCount}")
                item.itemAdapter.notifyDataSetChanged()
            }

            /**
             * Only a null result counts as failure here. Any JSON that comes back is handed to the
             * player with the card's segment lesson id.
             */
            fun goPlaybackUi(result: RespBody<XueError, JSONObject?>, item: StudyCourseTaskLessonItem, task: StudyTaskTaskItemTask) {
                LoadingDialogHelper.dismissLoading()
                val json = result.result
                if (json == null) {
                    ToastUtils.showToast(result.error?.mErrorMessage ?: "获取回放失败，请稍后重试")
                    return
                }
                VideoUtils.openPlayback(binding.root.context, json, item.data.segmentLessonId)
            }
        }

        /** The reward box after the buddy tasks. */
        inner class StudyTaskTaskItemBox(val binding: XueStuStudyTaskTaskItemBoxBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Null until bindData. A click before that finds no CAN_UNBOXING status and does
             * nothing.
             */
            var content: StudyCoursePlanCBubbleData.Content? = null
            var title = ""
            /**
             * The closed box is the default image until bindData picks one.
             */
            var imageRes = R.drawable.study_task_box_close

            fun bindData(content: StudyCoursePlanCBubbleData.Content) {
                this.content = content
                // Only CAN_UNBOXING and UNBOXED are handled by name. Every other status shows the
                // prompt to finish the tasks, with the closed box.
                when (content.taskBoxStatus) {
                    "CAN_UNBOXING" -> {
                        title = "开宝箱"
                        imageRes = R.drawable.study_task_box_close
                    }
                    "UNBOXED" -> {
                        title = "已开启"
                        imageRes = R.drawable.study_task_box_open
                    }
                    else -> {
                        title = "完成任务开宝箱"
                        imageRes = R.drawable.study_task_box_close
                    }
                }
            }

            fun onItemClick(v: View) {
                // The box can be opened only in the CAN_UNBOXING state. In any other state the
                // click does nothing.
                if (content?.taskBoxStatus == "CAN_UNBOXING") {
                    LoadingDialogHelper.showLoading(v.context)
                    launchInViewModel({ onBoxClick(v, this@StudyCourseTaskLessonItem) }, { LoadingDialogHelper.dismissLoading() })
                }
            }

            /**
             * coroutineScope gives the loader a child scope and waits for all of its work before
             * returning the response.
             */
            suspend fun onBoxClickResult(): RespBody<XueError, StudyCourseCalendarBoxRewardData> = coroutineScope {
                with(BoxRewardResultLoader(this@StudyTaskTaskItemBox)) { invoke() }
            }

            fun onBoxClickUi(
                result: RespBody<XueError, StudyCourseCalendarBoxRewardData>,
                view: View,
                box: StudyTaskTaskItemBox,
                item: StudyCourseTaskLessonItem
            ) {
                // The dialog is dismissed here as well as by the launch's completion block.
                LoadingDialogHelper.dismissLoading()
                val reward = result.result
                if (!result.success || reward == null) {
                    ToastUtils.showToast(result.error?.mErrorMessage ?: "开宝箱失败，请稍后重试")
                    return
                }
                // On success the box is marked UNBOXED, so the next bind shows the open image and
                // further clicks are ignored.
                box.content?.taskBoxStatus = "UNBOXED"
                ToastUtils.showToast("开宝箱成功，海星+${reward.starfishCount}")
                item.itemAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts true, so loading shows until finishTaskLessonsLoading sets it false. Setting value here
     * requires the main thread.
     */
    object IsShowLoadingInitializer: () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            val data = MutableLiveData<Boolean>()
            data.value = true
            return data
        }
    }

    /**
     * Long.MAX_VALUE total time means the timer never finishes in practice and keeps ticking every
     * 1000 ms until cancelled.
     */
    class LessonCountDownTimer(private val viewModel: StudyCourseTaskFragmentViewModel):
        RunningCountDownTimer(Long.MAX_VALUE, 1000) {
        /**
         * On every tick, each task of every live and exercise card is rechecked so its state follows
         * the clock. Task types other than the three listed are ignored.
         */
        override fun onTick(millisUntilFinished: Long) {
            super.onTick(millisUntilFinished)
            // Live cards are handled first, then exercise cards. The same three task types are
            // checked in both loops.
            viewModel.taskLessonData?.content?.liveCourseCards?.forEach { liveCard ->
                liveCard._taskData?.segmentLessonTasks?.forEach {
                    when(it.taskType) {
                        "LIVE_COURSE" -> {
                            viewModel.refreshTaskState(it, liveCard)
                        }
                        "LIVE_EXTEND" -> {
                            viewModel.refreshAccompanyState(it, liveCard)
                        }
                        "LESSON_REPORT" -> {
                            viewModel.highlightEndedTask(it, liveCard)
                        }
                        else -> {}
                    }
                }

            }
            // Exercise cards can also hold live tasks, so they go through the same state checks.
            viewModel.taskLessonData?.content?.exerciseCards?.forEach { exerciseCard ->
                exerciseCard._taskData?.segmentLessonTasks?.forEach {
                    when(it.taskType) {
                        "LIVE_COURSE" -> {
                            viewModel.refreshTaskState(it, exerciseCard)
                        }
                        "LIVE_EXTEND" -> {
                            viewModel.refreshAccompanyState(it, exerciseCard)
                        }
                        "LESSON_REPORT" -> {
                            viewModel.highlightEndedTask(it, exerciseCard)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Each call returns a new empty list, never a shared instance.
     */
    private object TaskItemsFactory :
        (() -> ArrayList<StudyCourseTaskLessonItem.StudyCourseTaskTaskItem>) {
        override fun invoke(): ArrayList<StudyCourseTaskLessonItem.StudyCourseTaskTaskItem> {
            return arrayListOf()
        }
    }

    /**
     * Each call builds a fresh inner task item bound to the given lesson item.
     */
    private class PrepracticeTaskItemFactory(val item: StudyCourseTaskLessonItem) :
        (() -> StudyCourseTaskLessonItem.StudyCourseTaskTaskItem) {
        override fun invoke(): StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
            return item.StudyCourseTaskTaskItem()
        }
    }

    /**
     * Each call builds a fresh inner task item bound to the given lesson item.
     */
    private class LiveTaskItemFactory(val item: StudyCourseTaskLessonItem) :
        (() -> StudyCourseTaskLessonItem.StudyCourseTaskTaskItem) {
        override fun invoke(): StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
            return item.StudyCourseTaskTaskItem()
        }
    }

    /**
     * Each call builds a fresh inner task item bound to the given lesson item.
     */
    private class LiveExtendItemFactory(val item: StudyCourseTaskLessonItem) :
        (() -> StudyCourseTaskLessonItem.StudyCourseTaskTaskItem) {
        override fun invoke(): StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
            return item.StudyCourseTaskTaskItem()
        }
    }

    /**
     * Used by the lazy property afterClassExercisesItem. Like the other factories, it builds a row
     * bound to the holder passed in.
     */
    class AfterpracticeTaskItemFactory(
        private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    ) : () -> StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
        /**
         * Each call builds a new inner task item bound to item.
         */
        override fun invoke() = item.StudyCourseTaskTaskItem()
    }

    /**
     * Used by the lazy property afterClazzItem, the ENGLISH_FOLLOW row.
     */
    class FollowEnglishTaskItemFactory(
        private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    ) : () -> StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
        /**
         * Each call builds a new inner task item bound to item.
         */
        override fun invoke() = item.StudyCourseTaskTaskItem()
    }

    /**
     * Used by the lazy property beforeClazzGameItem.
     */
    class BeforeClazzGameTaskItemFactory(
        private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    ) : () -> StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
        /**
         * Each call builds a new inner task item bound to item.
         */
        override fun invoke() = item.StudyCourseTaskTaskItem()
    }

    /**
     * Used by the lazy property task6Item, the AFTER_CLAZZ_GAME row.
     */
    class AfterClazzGameTaskItemFactory(
        private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
    ) : () -> StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem {
        /**
         * Each call builds a new inner task item bound to item.
         */
        override fun invoke() = item.StudyCourseTaskTaskItem()
    }

    /**
     * Callback for practice-book data: a non-null JSON opens the writing page, a null one shows a
     * failure toast.
     */
    internal class OnLessonNoteClick(
        private val view: View,
        private val lessonId: String,
        private val lessonName: String,
        private val courseId: String,
        private val courseName: String,
        private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyCourseTaskTaskItem
    ) : Function1<JSONObject?, Unit> {
        override fun invoke(json: JSONObject?) {
            // Dismisses the dialog shown by the CLAZZ_NOTE branch of onItemClick before anything
            // else, whether the data arrived or not.
            LoadingDialogHelper.dismissLoading()
            if (json != null) {
                // The writing page gets the spenMaterial object of "result" as a string, along
                // with the row task's url.
                val result = json.optJSONObject("result")
                // When "result" or "spenMaterial" is absent, an empty value is passed.
                PenClazzWriteActivity.launch(
                    view.context,
                    result?.optJSONObject("spenMaterial")?.toString() ?: "",
                    lessonId, lessonName,
                    courseId, courseName,
                    item.task.url
                )
            } else {
                ToastUtils.show("获取练习册数据失败，请稍后")
            }
        }
    }

    /**
     * Runs when a buddy task with jump type 1 is clicked.
     */
    class WatchLiveAction(
        private val item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem,
        private val model: StudyCourseTaskFragmentViewModel,
        private val task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask,
    ) : () -> Unit {
        override fun invoke() {
            // The loading dialog is shown before the coroutine launches, so it is visible while the
            // request is pending.
            LoadingDialogHelper.showLoading(item.binding.root.context)
            // The request runs in a coroutine launched through launchInScope on the view model,
            // with the buddy task and its card holder.
            model.launchInScope({ WatchLiveCoroutine(task, item).run() })
        }
    }
}

/** Enters the live class of a buddy task (its class room). */
internal fun fetchLiveResult(task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask): RespBody<XueError, Any?> =
    task.watchLiveResult()

/**
 * The live result is shown with the card holder's context.
 */
internal fun applyLiveBody(body: RespBody<XueError, Any?>, item: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem) {
    showWatchLiveResult(body, item.binding.root.context)
}

/**
 * Playback info is shown with the buddy task row's context, not the card's.
 */
internal fun applyPlayback(
    body: RespBody<XueError, com.sybenor.sybenor.study.model.StudyPlaybackInfo>,
    task: StudyCourseTaskFragmentViewModel.StudyCourseTaskLessonItem.StudyTaskTaskItemTask
) {
    showPlaybackInfo(body, task.binding.root.context)
}
