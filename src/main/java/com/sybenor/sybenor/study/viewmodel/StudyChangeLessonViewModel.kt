/*
 * Drives a screen that lists the lessons of one order, lets the user pick an opened lesson and
 * hands it back to the calling activity. The first onResume calls getLessonData, which fetches the
 * list from requestUrl off the main thread and publishes it to mCoursesData and to the loading,
 * empty and refreshing flags. It then marks the preselected lesson and syncs the server clock. A
 * timer that ticks every second then checks each NOT_OPEN lesson against that clock, switches it
 * to OPENED and refreshes only its row. The adapter and the row holders all read and mutate the
 * same StudyLessonData objects inside mCoursesData, so every change to them must be followed by an
 * adapter notification.
 */
package com.sybenor.sybenor.study.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.databinding.StudyChangeLessonItemBinding
import com.sybenor.sybenor.databinding.StudyLessonServiceTimeDialogBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.study.model.StudyChangeLessonData
import com.sybenor.sybenor.study.model.StudyLessonData
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.widget.BaseBindingDialog
import com.sybenor.sybenor.widget.RunningCountDownTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class StudyChangeLessonViewModel : BaseViewModel() {
    /**
     * Only the first onResume fetches data; later resumes just restart the timer.
     */
    var firstLoad = true
    /**
     * Set to true by onRefresh and back to false once getLessonData delivers a result.
     */
    var refreshing = MutableLiveData<Boolean>()
    var tag = "StudyChangeLessonViewModel"
    /**
     * Starts true so the loading state shows before the first response arrives; getLessonData sets
     * it to false.
     */
    val mIsShowLoading by lazy { MutableLiveData<Boolean>().apply { value = true } }
    val mIsShowEmpty by lazy { MutableLiveData<Boolean>() }
    /**
     * Passed unchanged to StudyApi.getLessonListByOrder, so it must hold its final value before
     * the first onResume triggers a load.
     */
    var requestUrl = ""
    val mCoursesData by lazy { MutableLiveData<StudyChangeLessonData>() }

    /**
     * Kept so that a new load cancels one still running and onCleared can stop it, which means
     * only the latest response reaches mCoursesData.
     */
    var loadJob: Job? = null

    /**
     * Keeps no list of its own: every call reads mCoursesData.value, so replacing that value or
     * mutating its lessons must be followed by notifyAdapterChanged or notifyItemChanged.
     */
    val mAdapter by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                val data = mCoursesData.value
                // Stays zero while nothing is loaded or lessons is null.
                var count = 0
                data?.let {
                    count = data?.lessons?.size ?: 0
                }
                return count
            }

            override fun getItemViewType(position: Int): Int {
                // There is a single view type, and the layout id doubles as that type so
                // onCreateViewHolder can inflate it directly.
                return R.layout.study_change_lesson_item
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is StudyChangeLessonItem) {
                    mCoursesData.value?.let { data ->
                        val lessonData = data?.lessons?.get(position)
                        lessonData?.let {
                            holder.bind(it)
                            // Hands the holder to the binding and runs the bindings at once, so
                            // the row matches the freshly computed fields before it is drawn.
                            holder.mBinding.setVariable(73, holder)
                            holder.mBinding.executePendingBindings()
                        }
                    }
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {

                if (viewType == R.layout.study_change_lesson_item) {
                    val binding = DataBindingUtil.inflate<StudyChangeLessonItemBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
                    return StudyChangeLessonItem(binding)
                } else {
                    val binding = DataBindingUtil.inflate<StudyChangeLessonItemBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
                    return StudyChangeLessonItem(binding)

                }
            }
        }
    }
    private val mCountDownTimer by lazy {
        // A duration of Long.MAX_VALUE with a 1000 ms interval keeps it ticking every second for
        // as long as it runs. It starts only from syncServerTime or onResume and stops in onPause
        // and onCleared.
        object : RunningCountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                // Each tick rechecks every lesson, so a NOT_OPEN lesson opens within about one
                // second after server time passes its openTime.
                mCoursesData.value?.lessons?.forEach { lesson ->
                    lesson?.let {
                        refreshLessonStatus(it)
                    }
                }

            }
        }
    }
    /**
     * This is the lesson that onBackClick returns. applySelection sets it from the preselection,
     * and onItemClick sets it from a tap.
     */
    var currentLesson : StudyLessonData? = null
    /**
     * When non-null, applySelection marks exactly the lessons carrying this segmentLessonId as
     * selected; when null, the _selected flags are left as they arrived.
     */
    var selectedSegmentLessonId : String? = null
    /**
     * Cancels the pending load and the timer so neither one touches data after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        loadJob?.cancel()
        mCountDownTimer.cancelTimer()
        super.onCleared()
    }

    private fun applySelection() {
        // Also stores each lesson's position in _index, which refreshLessonStatus uses for
        // notifyItemChanged. For example, lessons A, B, C with selectedSegmentLessonId "B" get
        // _selected false, true, false, and currentLesson becomes B.
        mCoursesData.value?.lessons?.forEachIndexed { index, lesson ->
            lesson?._index = index
            // 课程已经选定
            if (selectedSegmentLessonId != null) {
                if (lesson?.segmentLessonId == selectedSegmentLessonId) {
                    lesson?._selected = true
                } else {
                    lesson?._selected = false
                }
            }
        }
        // The first flagged lesson wins. If none is flagged, currentLesson keeps its earlier
        // value.
        val selectedLesson = mCoursesData.value?.lessons?.find {
            it?._selected ?: false
        }
        if (selectedLesson != null) {
            currentLesson = selectedLesson
        }
    }

    /**
     * Declared inner so the click handler can reach mCoursesData, currentLesson and the adapter.
     */
    inner class StudyChangeLessonItem(val mBinding: StudyChangeLessonItemBinding) : RecyclerView.ViewHolder(mBinding.root) {
        /**
         * Java-side callers see this getter as getData.
         */
        @get:JvmName("getData")
        lateinit var mData: StudyLessonData

        /**
         * Recomputes every display field from lessonStatus on each bind, so a status changed by
         * the timer shows on the next notifyItemChanged. Any unknown status gets the disabled look
         * with empty text.
         */
        fun bind(data: StudyLessonData) {
            this.mData = data
            when (data.lessonStatus) {

                "EXPIRED" -> {
                    data._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    data._statusStr = "已\n过\n期"
                    data._tagStr = data._statusStr
                    data._tagColor = Color.parseColor("#FFBFC3CB")
                    data._tagBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.study_change_lesson_status_disable_bg)
                    data._titleColor = Color.parseColor("#4D333333")
                    data._descColor = Color.parseColor("#4D666666")
                }
                "NOT_OPEN" -> {
                    data._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    data._statusStr = "未\n解\n锁"
                    data._tagStr = data._statusStr ?: ""
                    data._tagColor = Color.parseColor("#FFBFC3CB")
                    data._tagBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.study_change_lesson_status_disable_bg)
                    data._titleColor = Color.parseColor("#4D333333")
                    data._descColor = Color.parseColor("#4D666666")
                }
                "OPENED" -> {
                    data._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_activity_bg)
                    data._statusStr = "已\n开\n放"
                    data._tagStr = data._statusStr
                    data._tagColor = Color.parseColor("#FF333333")
                    data._tagBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.study_change_lesson_status_normal_bg)
                    data._titleColor = Color.parseColor("#FF333333")
                    data._descColor = Color.parseColor("#FF666666")
                }

                else -> {
                    data._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    data._statusStr = ""
                    data._tagStr = data._statusStr
                    data._tagColor = Color.parseColor("#FFBFC3CB")
                    data._tagBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.study_change_lesson_status_disable_bg)
                    data._titleColor = Color.parseColor("#4D333333")
                    data._descColor = Color.parseColor("#4D666666")
                }
            }
            // Selection overrides only the tag; the status badge, title colour and description
            // colour still follow lessonStatus.
            if (data._selected) {
                data._tagStr = "当\n\n前"
                data._tagColor = Color.WHITE
                data._tagBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.study_change_lesson_status_selected_bg)
            }
            // Logs an exposure event on every bind, so rebinds from notifyDataSetChanged or from
            // timer updates log the event again.
            StatsHelper.logEvent("aixueapp_study_resource",
                "aixueapp_study_resource_lesson_sw",hashMapOf(
                    "orderId" to (data.orderId ?: ""),
                    "resourcePackageId" to (data.resourcePackageId ?: ""),
                    "scheduleId" to (data.scheduleId ?: ""),
                    "segmentLessonId" to (data.segmentLessonId ?: ""),
                    "lessonName" to (data.name ?: ""),
                    "lessonStatus" to (data.lessonStatus ?: ""),
                )
            )
        }

        fun onItemClick(v: View) {
            // Only OPENED lessons can be picked, and tapping the already selected one does
            // nothing. Otherwise every other lesson is cleared, so at most one stays selected.
            if (mData.lessonStatus != "OPENED") {
                return
            }
            if (mData._selected) {
                return
            }
            mCoursesData.value?.lessons?.forEach { lesson ->
                lesson?._selected = false
            }
            mData._selected = true
            currentLesson = mData
            // Uses a full refresh because both the previously selected row and this row change.
            notifyAdapterChanged()
        }

    }

    private fun notifyAdapterChanged() {
        mAdapter.notifyDataSetChanged()
    }

    private fun getLessonData() {
        loadJob?.cancel()
        // Fetches on IO, then applies the result on Main. applySelection must run after
        // mCoursesData is replaced because it reads that value, and it must run before the adapter
        // refresh so rows bind with the right _selected and _index.
        loadJob = launchInViewModel({
            withContext(Dispatchers.IO) {
                StudyApi.getLessonListByOrder(requestUrl)
            }.let { result ->
                withContext(Dispatchers.Main) {
                    mIsShowLoading.value = false
                    refreshing.value = false
                    mCoursesData.value = result.result
                    // The empty state shows when result, its lessons, or the list itself is null
                    // or empty.
                    mIsShowEmpty.value = result.result?.lessons.isNullOrEmpty()
                    applySelection()
                    notifyAdapterChanged()
                    syncServerTime()
                }
            }
        })
    }

    private fun syncServerTime() {
        val serverTime = mCoursesData.value?.timestamp
        // A missing or non-positive timestamp leaves both the clock and the timer untouched, so
        // NOT_OPEN lessons will not open on their own until a later load supplies a timestamp.
        if (serverTime != null && serverTime > 0) {
            //全局同步服务器时间
            ServerClock.getInstance().syncTime(serverTime)
            // Restarts after the sync so ticks compare openTime against the fresh server time.
            mCountDownTimer.restart()
        }
    }



    fun onServiceTimeClick(v: View) {
        StatsHelper.logEvent("aixueapp_study_resource", "aixueapp_study_resource_service_ck")
        v.context?.let { ctx ->
            val dialog = BaseBindingDialog<StudyLessonServiceTimeDialogBinding>(ctx, R.style.DialogCenterStyle)
            dialog.inflateContent(R.layout.study_lesson_service_time_dialog)
            dialog.setCanBack(true)
            dialog.setCanTouchOutside(true)
            // Each serviceTime entry becomes start-end, with the dash added only when both parts
            // are non-empty. For example, (9:00, 12:00) and (14:00, null) give
            // "9:00-12:00,\n14:00". A null serviceTime gives empty text.
            var content = mCoursesData.value?.serviceTime?.map {
                var startTime = it?.start ?: ""
                var endTime = it?.end ?: ""
                var timeStr = StringBuilder()
                timeStr.append(startTime)
                if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
                    timeStr.append("-")
                }
                timeStr.append(endTime)
                timeStr.toString()
            }?.joinToString(",\n") ?: ""
            dialog.binding.descView.text = content
            dialog.binding.cancelView.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }


    /**
     * Handles only the NOT_OPEN to OPENED transition, comparing openTime with ServerClock's
     * currentTime. It mutates the shared object, so the next bind picks up the new status.
     */
    fun refreshLessonStatus(lessonData: StudyLessonData) {
        if (lessonData.lessonStatus == "NOT_OPEN") {
            val openTime = lessonData.openTime
            if (openTime != null && openTime > 0 && ServerClock.getInstance().currentTime > openTime) {
                lessonData.lessonStatus = "OPENED"
                //更新列表
                if (mAdapter.itemCount > lessonData._index && lessonData._index >= 0) {
                    mAdapter.notifyItemChanged(lessonData._index)
                }
            }
        }
    }

    fun reloadLessons() {
        getLessonData()
    }

    fun onBackClick(v: View) {
        // With a lesson chosen, returns RESULT_OK carrying its orderId, segmentLessonId and the
        // whole object. With no lesson, or when no activity is found from the view, returns
        // RESULT_CANCELED. The click event is logged either way, with empty strings when nothing
        // was chosen.
        val currentLessonData = currentLesson
        var finished = false
        if (currentLessonData != null) {
            val activity = ActivityUtils2.getActivity(v)
            if (activity != null) {
                val data = Intent()
                data.putExtra("orderId", currentLessonData.orderId)
                data.putExtra("segmentLessonId", currentLessonData.segmentLessonId)
                // Passing the whole object through putExtra requires StudyLessonData to be
                // Parcelable or Serializable.
                data.putExtra("studyLessonData", currentLessonData)
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
                finished = true
            }
        }
        if (!finished) {
            val activity = ActivityUtils2.getActivity(v)
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
        StatsHelper.logEvent("aixueapp_study_resource",
            "aixueapp_study_resource_lesson_ck",hashMapOf(
                "orderId" to (currentLessonData?.orderId ?: ""),
                "resourcePackageId" to (currentLessonData?.resourcePackageId ?: ""),
                "scheduleId" to (currentLessonData?.scheduleId ?: ""),
                "segmentLessonId" to (currentLessonData?.segmentLessonId ?: ""),
                "lessonName" to (currentLessonData?.name ?: ""),
                "lessonStatus" to (currentLessonData?.lessonStatus ?: ""),)
        )
    }
    fun onBackPressedClick(v: View) {
        // Defers to the activity's own back handling and sets no result here.
        ActivityUtils2.getActivity(v)?.onBackPressed()
    }
    /**
     * The layout argument is not used; completion is reported through refreshing.
     */
    fun onRefresh(v: RefreshLayout){
        refreshing.value = true
        reloadLessons()
    }
    fun onPause() {
        AppLogger.error(tag+" onPause")
        // Stops ticking while the screen is paused; onResume restarts it.
        mCountDownTimer.cancelTimer()
    }
    fun onResume() {
        // The first resume shows loading and fetches. Later resumes do not refetch and only
        // restart the timer when a server timestamp is already known. The page-view event is
        // logged on every resume.
        if (firstLoad) {
            firstLoad = false
            mIsShowLoading.value = true
            reloadLessons()
        } else {
            val serverTime = mCoursesData.value?.timestamp
            if (serverTime != null && serverTime > 0) {
                mCountDownTimer.restart()
            }
        }
        StatsHelper.logEvent("aixueapp_study_resource", "aixueapp_study_resource_lesson_pv")
    }
}
