/*
 * Drives a screen that lists the lessons of one resource course. loadData fetches the course
 * detail for resourceId on the IO dispatcher. Back on the main thread, the result goes into
 * coursesData, which the adapter reads directly, and into LiveData fields that switch between
 * loading, empty and error states. After a load whose server timestamp is positive, a one-second
 * timer marks not-yet-open lessons as opened once ServerClock passes their open time. The activity
 * must forward onResume and onPause, because they start the first load and stop or restart the
 * timer.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.StudyLessonServiceTimeDialogBinding
import com.sybenor.sybenor.databinding.StudyResourceLessonItemBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.study.model.StudyLessonData
import com.sybenor.sybenor.study.model.StudyResourceLessonData
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.study.view.StudyPracticeActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.widget.BaseBindingDialog
import com.sybenor.sybenor.widget.RunningCountDownTimer
import com.sybenor.sybenor.yiqixue.util.CookieUtils
import app.repository.StudyApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class StudyResourceLessonActivityViewModel : BaseViewModel() {

    var tag = "StudyResourceLessonActivityViewModel"

    var refreshing = MutableLiveData<Boolean>()

    /**
     * Starts true so the loader shows until handleLessonResponse clears it.
     */
    val isShowLoading by lazy { MutableLiveData<Boolean>().apply { value = true } }
    val isShowEmpty by lazy { MutableLiveData<Boolean>() }
    val emptyText by lazy { MutableLiveData<String>() }
    val emptyOptBtnVisible by lazy { MutableLiveData(false) }
    val emptyOptBtnTxt by lazy { MutableLiveData<String>() }

    /**
     * Must be set before loadData, because it is sent unchanged to getResourceCourseDetail and to
     * the practice screen.
     */
    var resourceId = ""
    /**
     * Holds the current lesson load, and each new load cancels it, so an older response cannot
     * overwrite newer data.
     */
    var job: Job? = null
    val isSeasonCard by lazy { MutableLiveData<Boolean>().apply { value = false } }

    val coursesData by lazy { MutableLiveData<StudyResourceLessonData>() }

    /**
     * The adapter keeps no list of its own and reads coursesData.value on every call, so
     * refreshList must follow each replacement of coursesData. A null or empty list gives a count
     * of 0.
     */
    val adapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return coursesData.value?.lessonList?.size ?: 0
            }

            /**
             * The view type is the layout id itself, so onCreateViewHolder can inflate it without
             * a lookup.
             */
            override fun getItemViewType(position: Int): Int {
                return coursesData.value?.lessonList?.get(position)?.let {
                    R.layout.study_resource_lesson_item
                } ?: 0
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    inflater,
                    viewType,
                    parent, false
                )
                // The cast relies on the lesson item layout being the only layout id
                // getItemViewType returns.
                return StudyResourceLessonItem(binding as StudyResourceLessonItemBinding)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is StudyResourceLessonItem) {
                    // A null entry in the list is not bound, so the holder keeps whatever it
                    // showed before.
                    coursesData.value?.lessonList?.get(position)?.let {
                        holder.bind(it)
                        // 114 为布局中 item 变量的 BR id
                        holder.binding.setVariable(114, holder)
                        // Applies the bindings at once, so a recycled row does not show its old
                        // lesson for a frame.
                        holder.binding.executePendingBindings()
                    }
                }
            }

        }
    }

    private val countDownTimer by lazy {
        // A total of Long.MAX_VALUE with a 1000 ms interval means the timer ticks once a second
        // until cancelled, and each tick rechecks every non-null lesson.
        object : RunningCountDownTimer(Long.MAX_VALUE, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                coursesData.value?.lessonList?.forEach {
                    if (it != null) {
                        refreshLessonCountdown(it)
                    }
                }
            }
        }
    }

    fun onBackClick(v: View) {
        ActivityUtils2.findActivity(v)?.onBackPressed()
    }

    //点击重新加载的按钮
    fun onRetryClick(v: View) {
        loadData()
    }


    //点击去做练习的按钮
    fun onPracticeClick(v: View) {
        StudyPracticeActivity.start(v.context, resourceId)
    }

    //下拉刷新
    fun onRefresh(v: RefreshLayout) {
        // Stays true until handleLessonResponse sets it back to false, which keeps the
        // pull-to-refresh indicator visible during the load.
        refreshing.value = true
        loadData()
    }

    //点击显示服务时间弹窗
    fun onServiceTimeClick(v: View) {
        StatsHelper.logEvent("aixueapp_study_resource", "aixueapp_study_resource_service_ck")

        v.context?.let {
            val serviceTimeDialog = BaseBindingDialog<StudyLessonServiceTimeDialogBinding>(it, R.style.DialogCenterStyle)
            serviceTimeDialog.inflateContent(R.layout.study_lesson_service_time_dialog)
            serviceTimeDialog.canBack = true
            serviceTimeDialog.canTouchOutside = true
            // Each slot becomes start-end, with the dash only when both ends are non-empty. For
            // example, slots {09:00,12:00} and {14:00,null} join to "09:00-12:00,\n14:00". A null
            // slot adds an empty segment, and no serviceTime at all gives empty text.
            val serviceTimeStr = coursesData.value?.serviceTime?.map {
                val start = it?.start ?: ""
                val end = it?.end ?: ""
                var time = start
                if (start.isNotEmpty() && end.isNotEmpty())
                    time += "-"
                time += end
                return@map time
            }?.joinToString(",\n", "", "") ?: ""
            (serviceTimeDialog.binding as StudyLessonServiceTimeDialogBinding).run {
                this.descView.text = serviceTimeStr
                // Besides this button, back and outside touches also close the dialog because
                // canBack and canTouchOutside are set.
                this.cancelView.setOnClickListener { dismissDialog(serviceTimeDialog, it) }
            }

            serviceTimeDialog.show()
        }
    }

    private fun dismissDialog(serviceTimeDialog: BaseBindingDialog<StudyLessonServiceTimeDialogBinding>, view: View) {
        serviceTimeDialog.dismiss()
    }

    private fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the retry button. A null or blank server message falls back to the course-empty text.
     */
    private fun showError(msg: String?) {
        emptyText.value = resolveMessage(msg)
        emptyOptBtnVisible.value = true
        emptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * Sets the same button text as the error state but hides the button, so onRetryClick can only
     * be reached from an error.
     */
    private fun showEmpty() {
        emptyText.value = getEmptyMessage()
        emptyOptBtnVisible.value = false
        emptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * Only a positive server timestamp moves ServerClock. The timer is restarted here after each
     * load, and on resume when loaded data carries a positive timestamp.
     */
    private fun recordTimestamp() {
        // A missing, zero or negative timestamp leaves both the clock and the timer untouched, so
        // no lesson flips to opened.
        coursesData.value?.timestamp?.let {
            if (it > 0) {
                ServerClock.getInstance().syncTime(it)
                countDownTimer.restart()
            }
        }
    }

    /** The lessons of the resource course: shown, or the error or empty state. */
    private fun RespBody<XueError, StudyResourceLessonData>.handleLessonResponse(model: StudyResourceLessonActivityViewModel) {
        // Both indicators are cleared first, whatever the outcome.
        model.refreshing.value = false
        model.isShowLoading.value = false
        val data = result
        // On failure coursesData keeps its previous value, so the adapter still holds the old list
        // while the empty view shows the error.
        if (error != null || data == null) {
            model.isShowEmpty.value = true
            model.showError(error?.mErrorMessage)
            return
        }
        // The order matters: store the data, sync the clock and restart the timer, then notify the
        // adapter, so rows bind against the new data and the current time.
        model.coursesData.value = data
        model.recordTimestamp()
        model.refreshList()
        if (data.lessonList.isNullOrEmpty()) {
            model.isShowEmpty.value = true
            model.showEmpty()
        } else {
            model.isShowEmpty.value = false
        }
    }

    /** The video list of a lesson: the player opens on it, or the error is shown. */
    private fun RespBody<XueError, StudyLessonVideoData>.handleVideoResponse(
        context: Context?, lessonName: String, resourcePackageId: String, scheduleId: String,
        orderId: String?, segmentLessonId: String?
    ) {
        // Hands this body and the click arguments to openLessonVideo.
        openLessonVideo(this, context, lessonName, resourcePackageId, scheduleId, orderId, segmentLessonId)
    }

    private fun resolveMessage(msg: String?): String {
        // A null message becomes an empty string. A blank one becomes null and then the
        // course-empty text, so null and "  " both show course_empty. Any other text is kept as it
        // is.
        return (msg ?: "").ifBlank { null } ?: getEmptyMessage()
    }

    private fun getEmptyMessage() =
        getStringById(R.string.course_empty)

    private fun loadLessonData() {
        job?.cancel()
        job = launchInViewModel({
            // The request runs off the main thread, and the handler is switched back to Main
            // because LiveData values are set there.
            val body = withContext(Dispatchers.IO) {
                StudyApi.getResourceCourseDetail(resourceId)
            }
            withContext(Dispatchers.Main) {
                body.handleLessonResponse(this@StudyResourceLessonActivityViewModel)
            }
        })
    }

    fun refreshLessonCountdown(lessonData: StudyLessonData) {
        // Only NOT_OPEN lessons with a positive openTime are checked. For example, with openTime
        // 1000 and server time 1001 the status becomes OPENED and its row is redrawn. Later ticks
        // then skip that lesson because it is no longer NOT_OPEN.
        if (lessonData.lessonStatus == "NOT_OPEN") {
            lessonData.openTime?.let {
                if (it > 0) {
                    if (ServerClock.getInstance().getCurrentTime() > it) {
                        lessonData.lessonStatus = "OPENED"
                        // _index is checked against the current item count, so an index left over
                        // from earlier data cannot notify a row out of range.
                        if (adapter.itemCount > lessonData._index && lessonData._index >= 0) {
                            adapter.notifyItemChanged(lessonData._index)
                        }
                    }
                }
            }
        }
    }

    fun loadData() {
        loadLessonData()
    }

    override fun onCleared() {
        job?.cancel()
        countDownTimer.cancelTimer()
        super.onCleared()
    }

    fun onPause() {
        // Logged at error level.
        AppLogger.error("$tag onPause")
        // Stops the ticks while the screen is paused, and onResume restarts them.
        countDownTimer.cancelTimer()
    }

    /**
     * True only until the first onResume. Setting it back to true forces a reload with the loader
     * on the next resume.
     */
    var needsRefresh: Boolean = true
    fun onResume() {
        if (needsRefresh) {
            needsRefresh = false
            isShowLoading.value = true
            loadData()
        } else if (coursesData.value?.timestamp?.let { it > 0 } == true) {
            countDownTimer.restart()
        }

        StatsHelper.logEvent("aixueapp_study_resource", "aixueapp_study_resource_lesson_pv")
    }

    /**
     * An inner class, so rows can set the view model's isShowLoading and use its coroutine scope.
     */
    inner class StudyResourceLessonItem(val binding: StudyResourceLessonItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A per-row job, so a second tap cancels only this row's earlier video fetch.
         */
        var job: Job? = null
        lateinit var lessonData: StudyLessonData
        fun bind(item: StudyLessonData) {
            lessonData = item
            // Picks the label background by subject text, and any unknown subject gets the same
            // drawable as the third label. The drawable is stored on the lesson object itself, so
            // it stays across rebinds.
            when (lessonData.subject) {
                "元素" -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_yuansu_bg)
                "双语" -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_shuangyu_bg)
                "思维" -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_siwei_bg)
                "综合" -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_zonghe_bg)
                "能量" -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_nengliang_bg)
                "阅读" -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_read_bg)
                else -> lessonData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_lesson_label_siwei_bg)
            }

            // All three known statuses set the same label text, and only OPENED gets the active
            // background. Any other status leaves the previous _statusBg and _statusStr in place.
            when (lessonData.lessonStatus) {
                "NOT_OPEN" -> {
                    lessonData._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    lessonData._statusStr = "去学习"
                }
                "OPENED" -> {
                    lessonData._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_activity_bg)
                    lessonData._statusStr = "去学习"
                }
                "EXPIRED" -> {
                    lessonData._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    lessonData._statusStr = "去学习"
                }
            }
            // The impression event fires on every bind, including rebinds from notifyItemChanged
            // and scrolling back into view.
            StatsHelper.logEvent("aixueapp_study_resource", "aixueapp_study_resource_lesson_sw",
                hashMapOf("orderId" to (lessonData.orderId ?: ""),
                    "resourcePackageId" to (lessonData.resourcePackageId ?: ""),
                    "scheduleId" to (lessonData.scheduleId ?: ""),
                    "segmentLessonId" to (lessonData.segmentLessonId ?: ""),
                    "lessonName" to (lessonData.name ?: ""),
                    "lessonStatus" to (lessonData.lessonStatus ?: "")))
        }

        //列表中item的点击回调
        fun onItemClick(v: View) {
            StatsHelper.logEvent("aixueapp_study_resource", "aixueapp_study_resource_lesson_ck",
                hashMapOf("orderId" to (lessonData.orderId ?: ""),
                    "resourcePackageId" to (lessonData.resourcePackageId ?: ""),
                    "scheduleId" to (lessonData.scheduleId ?: ""),
                    "segmentLessonId" to (lessonData.segmentLessonId ?: ""),
                    "lessonName" to (lessonData.name ?: ""),
                    "lessonStatus" to (lessonData.lessonStatus ?: "")))
            // For NOT_OPEN, the toast formats openTime with a month, day, hour and minute pattern,
            // and uses 0 when openTime is null.
            when (lessonData.lessonStatus) {
                "NOT_OPEN" -> ToastUtils.showToast("开放时间：${CookieUtils.formatTime(lessonData.openTime
                    ?: 0L, "MM月dd日 HH:mm")},请耐心等待")
                "OPENED" -> {
                    // Compared ignoring case, so "vip" also fetches videos. Any other or null
                    // resourceType opens the detail screen with the full lesson.
                    if (lessonData.resourceType.equals("VIP", true))
                        loadVideo(v.context,
                            lessonData.name ?: "",
                            lessonData.resourcePackageId ?: "",
                            lessonData.scheduleId ?: "",
                            lessonData.orderId ?: "",
                            lessonData.segmentLessonId ?: "")
                    else {
                        StudyCourseDetailActivity.start(v.context,
                            lessonData.orderId
                                ?: "",
                            lessonData.segmentLessonId
                                ?: "",
                            lessonData)
                    }
                }
                "EXPIRED" -> {
                    ToastUtils.showToast("当前内容已过期")
                }
            }
        }

        fun loadVideo(context: Context?, lessonName: String, resourcePackageId: String, scheduleId: String, orderId: String?, segmentLessonId: String?) {
            // The loader is cleared, then shown inside the coroutine before the request, and
            // cleared again after the response is handled.
            isShowLoading.value = false
            job?.cancel()
            job = launchInViewModel({
                withContext(Dispatchers.Main) {
                    isShowLoading.value = true
                }
                val body = withContext(Dispatchers.IO) {
                    StudyApi.getVideoList(resourcePackageId = resourcePackageId, scheduleId = scheduleId)
                }
                withContext(Dispatchers.Main) {
                    body.handleVideoResponse(context, lessonName, resourcePackageId, scheduleId, orderId, segmentLessonId)
                }
                withContext(Dispatchers.Main) {
                    isShowLoading.value = false
                }
            })
        }
    }
}
