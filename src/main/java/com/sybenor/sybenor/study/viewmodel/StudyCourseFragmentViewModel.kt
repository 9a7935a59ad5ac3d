/*
 * Loads the study course list for one status and keyword and shows it in a RecyclerView. Each row
 * can open course details, a web page, live class entry or playback. Course data is fetched on IO
 * and then applied on Main, where the adapter is notified and the server clock is synced from the
 * first course. That sync restarts a one-second timer that polls live courses and reloads the list
 * once one has ended. The timer is cancelled in onPause and onCleared and started again after the
 * reload that onResume triggers.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import app.study.api.StudyCourseApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.StudyCourseFragmentCourseItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.StudyCourseListData.StudyCourseData
import com.sybenor.sybenor.study.model.StudyCourseListData.StudyCourseData.TaskLabel
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.PendingTextHolder
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.RunningCountDownTimer
import com.sybenor.sybenor.widget.dialogfragment.AddTeacherWechatDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class StudyCourseFragmentViewModel : BaseViewModel() {
    /**
     * Filter sent to the course cache. "UNFINISHED" also selects which stats event ids onResume
     * and onCourseClick report.
     */
    var status: String = "UNFINISHED"
    var keyword = ""

    /**
     * Null until the first fetch completes. Every adapter and timer callback reads it and treats
     * null as an empty list.
     */
    var courseList: ArrayList<StudyCourseData>? = null

    var refreshing = MutableLiveData<Boolean>()

    /**
     * Starts as true so the loading state shows before the first fetch finishes.
     */
    val loadingLiveData by lazy { MutableLiveData<Boolean>().apply { this.value = true } }
    val emptyLiveData by lazy { MutableLiveData<Boolean>().apply { this.value = false } }

    /**
     * The timer's callbacks touch courseList and start loads, so it must stop once the ViewModel
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        countDownTimer.cancelTimer()
    }

    /**
     * Stops polling while the tab is hidden. onResume's reload restarts it through syncServerTime.
     */
    fun onPause() {
        println("TabVisible StudyCourseFragment onInVisible")
        countDownTimer.cancelTimer()
    }

    /**
     * Reloads with refresh=false each time the tab becomes visible, then reports a visit event
     * chosen by status.
     */
    fun onResume() {
        println("TabVisible StudyCourseFragment onVisible")
        reloadCourses()
        StatsHelper.reportKibanaEvent(
            "m_Vty6MGebhi",
            if (status == "UNFINISHED")
                "o_JMKVkYFnZG" else
                "o_wE7PASYpHV", true, null,
            LoginUtils.getStudentId().toString()
        )
    }

    /**
     * Pull-to-refresh path: refreshing goes true here and fetchCourses sets it back to false. This
     * path passes refresh=true and does not post the loading state.
     */
    fun onRefresh(v: RefreshLayout) {
        refreshing.value = true
        loadCourses()
    }

    /**
     * reloadCourses and refreshCourses both show loading. They differ only in the refresh flag
     * passed to StudyApi.loadCourseListCache.
     */
    fun reloadCourses() {
        loadingLiveData.postValue(true)
        loadCourses(false)
    }

    fun refreshCourses() {
        loadingLiveData.postValue(true)
        loadCourses(true)
    }

    fun loadCourses(refresh: Boolean = true) {
        fetchCourses(refresh)
    }

    private fun fetchCourses(refresh: Boolean) {
        launchInViewModel({
            // Fills the cache first, then reads it filtered by status and keyword. The order
            // matters because the read returns only what the load stored.
            val data = withContext(Dispatchers.IO) {
                StudyApi.loadCourseListCache(status, refresh)
                StudyApi.getCachedCourses(status, keyword)
            }

            // Everything below touches the adapter and LiveData, so it runs on Main after the IO
            // result is in.
            withContext(Dispatchers.Main) {
                data?.forEach {
                    // PEIU courses get their subject replaced with a localized label before
                    // display. onCourseClick also routes them to a web page.
                    if ("PEIU" == it.businessUnit) {
                        it.subject = SybeNorApp.getInstance().getString(R.string.peiu_course_label)
                    }
                }

                courseList = data
                refreshAdapter()

                // Runs after courseList is assigned, because it reads the first element of the new
                // list.
                syncServerTime()

                refreshing.value = false
                loadingLiveData.postValue(false)
                // Null and empty results both count as empty.
                emptyLiveData.postValue(courseList.isNullOrEmpty())
            }
        })
    }

    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    val adapter: RecyclerView.Adapter<StudyCourseItem> by lazy {
        object : RecyclerView.Adapter<StudyCourseItem>() {
            override fun onBindViewHolder(holder: StudyCourseItem, position: Int) {
                // The holder itself is set as a layout variable by its numeric binding id, so
                // layout click handlers can reach onCourseClick, onWatchClick and
                // showMasterContact. executePendingBindings applies the change at once, so
                // recycled rows never show stale data.
                courseList?.let {
                    it[position]?.let { data ->
                        data.adapterPosition = position
                        holder.bind(data)
                        holder.binding.setVariable(84, holder)
                        holder.binding.executePendingBindings()
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCourseItem {
                return StudyCourseItem(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.study_course_fragment_course_item,
                        parent,
                        false
                    )
                )
            }

            override fun getItemCount(): Int {
                return courseList?.size ?: 0
            }
        }
    }

    /**
     * Inner class, so it can read the outer status and courseList and launch coroutines in this
     * ViewModel's scope.
     */
    inner class StudyCourseItem(
        val binding: StudyCourseFragmentCourseItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind before any click handler or child adapter reads it. Reading it earlier
         * throws.
         */
        lateinit var data: StudyCourseData

        fun bind(item: StudyCourseData) {
            data = item
            // Runs on every bind, so the same course can report this event again when its row is
            // scrolled back into view.
            if (data.livingSegmentLessonId > 0 || data.livingEnglishSegmentLessonId > 0) {
                StatsHelper.reportKibanaEvent("m_Vty6MGebhi", "o_u2lOE1uw61", true, null,
                    LoginUtils.getStudentId().toString(),
                    data.segmentId.toString())
            }
        }

        /**
         * Does nothing when both the WeChat id and the QR code are null or empty. Otherwise the
         * dialog gets both values, either of which may be empty.
         */
        fun showMasterContact(v: View) {
            if (!data.masterWechatId.isNullOrEmpty() || !data.masterWecomQrCode.isNullOrEmpty()) {
                ActivityUtils2.getActivity(v)?.let {
                    AddTeacherWechatDialog(
                        it,
                        data.masterWechatId,
                        data.masterWecomQrCode
                    ).show()
                }
            }
        }

        /**
         * Created once per holder and reads data when it is called. Its count and items follow
         * whatever course the holder last bound.
         */
        val teacherAdapter: RecyclerView.Adapter<StudyCourseTeacherItem> by lazy {
            object : RecyclerView.Adapter<StudyCourseTeacherItem>() {
                override fun onBindViewHolder(holder: StudyCourseTeacherItem, position: Int) {
                    data.teacherList?.let {
                        it[position]?.let { item ->
                            holder.bindTeacher(item)
                            holder.mBinding.setVariable(102, holder)
                            holder.mBinding.executePendingBindings()
                        }
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCourseTeacherItem {
                    return StudyCourseTeacherItem(
                        DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context),
                            R.layout.study_course_fragment_teacher_item,
                            parent,
                            false
                        )
                    )
                }

                override fun getItemCount(): Int {
                    return data.teacherList?.size ?: 0
                }
            }
        }

        val labelAdapter: RecyclerView.Adapter<StudyCourseLabelItem> by lazy {
            object : RecyclerView.Adapter<StudyCourseLabelItem>() {
                override fun onBindViewHolder(holder: StudyCourseLabelItem, position: Int) {
                    // Positions 0 to 2 show real labels. Position 3 shows an empty Label with the
                    // flag set as the overflow marker.
                    if (position > 2) {
                        holder.bind(TaskLabel.Label(), true)
                    } else {
                        data.taskLabel?.let {
                            it.labels?.let {
                                it[position]?.let { item ->
                                    holder.bind(item, false)
                                }
                            }
                        }
                    }
                    holder.mBinding.setVariable(85, holder)
                    holder.mBinding.executePendingBindings()
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): StudyCourseLabelItem {
                    return StudyCourseLabelItem(
                        DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context),
                            R.layout.study_course_fragment_label_item,
                            parent,
                            false
                        )
                    )
                }

                /**
                 * Example: 5 labels give a count of 4, so three real labels plus the marker.
                 * Exactly 4 labels also give 4, and the fourth is replaced by the marker. 3 labels
                 * give 3, with no marker.
                 */
                override fun getItemCount(): Int {
                    data.taskLabel?.let {
                        it.labels?.let {
                            // 最多展示4个标签, 多了显示...
                            return if (it.size > 3) {
                                4
                            } else {
                                it.size
                            }
                        }
                    }
                    return 0
                }
            }
        }

        fun onCourseClick(v: View) {
            val context = v.context ?: return
            // PEIU courses open their url in a web view and report no event. All others open the
            // detail screen and report an event whose id depends on status.
            if ("PEIU" == data.businessUnit) {
                CommonWebViewActivity.openUrl(context, data.url)
            } else {
                StudyCourseDetailActivity.start(context, data.productId.toString(), data.segmentId.toString())

                StatsHelper.reportKibanaEvent(
                    "m_Vty6MGebhi",
                    if (status == "UNFINISHED") "o_vMMSD7NL8G" else "o_NGPgxtdk4L",
                    true,
                    null,
                    LoginUtils.getStudentId().toString(),
                    data.segmentId.toString()
                )
            }
        }

        /**
         * English courses always go to playback. Other courses go to playback once server time
         * reaches enterClazzEndTime, and to live entry before that. The click event is reported in
         * every case, including when the target later shows a toast.
         */
        fun onWatchClick(v: View) {
            val context = v.context ?: return
            if (data.isEnglishCourse) {
                watchPlayback(context)
            } else {
                if (ServerClock.getInstance().getCurrentTime() >= data.enterClazzEndTime) {
                    watchPlayback(context)
                } else {
                    watchLive(context)
                }
            }
            StatsHelper.reportKibanaEvent("m_Vty6MGebhi", "o_nq4RGu0dYZ", true, null,
                LoginUtils.getStudentId().toString(), data.segmentId.toString())
        }

        /**
         * Live entry needs livingSegmentLessonId. The English lesson id is never used here.
         */
        private fun watchLive(context: Context) {
            if (data.livingSegmentLessonId <= 0) {
                ToastUtils.show("暂时无法查看，请稍后重试")
                return
            }
            // Set before entering the class or playback, on both paths.
            PendingTextHolder.text = "XuebaMyCourse"
            // The loading dialog and the network calls run only inside this callback. Preload
            // finishes before the enter parameters are requested.
            LiveHelper.showRandomLoading(context, data.enterClazzStartTime, true) {
                LoadingDialogHelper.showLoading(context)
                launchInViewModel({
                    val result = withContext(Dispatchers.IO) {
                        StudyCourseApi.preload()
                        StudyCourseApi.getEnterParams(data.livingSegmentLessonId)
                    }

                    withContext(Dispatchers.Main) {
                        showWatchLiveResult(result, context)
                    }
                })
            }
        }

        /**
         * The first check passes when either id is positive. The later check then requires the id
         * that matches the course type.
         */
        private fun watchPlayback(context: Context) {
            if (data.livingSegmentLessonId <= 0 && data.livingEnglishSegmentLessonId <= 0) {
                ToastUtils.show("暂时无法查看，请稍后重试")
                return
            }
            // Lesson types "platach" and "platack", in any case, play resourceUrl directly without
            // a network call.
            if ("platach".equals(data.lessonType, true) || "platack".equals(
                    data.lessonType,
                    true
                )
            ) {
                CommonPlayerActivity.startPlayerWithName(context, data.resourceName, data.resourceUrl)
            } else if ((if (data.isEnglishCourse) data.livingEnglishSegmentLessonId else data.livingSegmentLessonId) <= 0) {
                // Example: an English course with livingEnglishSegmentLessonId 0 and
                // livingSegmentLessonId 5 passes the first check but ends here.
                ToastUtils.show("暂时无法查看，请稍后重试")
            } else {
                // The selected id is the same one checked just above, so getPlaybackUrl always
                // receives a positive id.
                LoadingDialogHelper.showLoading(context)
                PendingTextHolder.text = "XuebaMyCourse"
                launchInViewModel({
                    val result = withContext(Dispatchers.IO) {
                        StudyCourseApi.getPlaybackUrl(if (data.isEnglishCourse) data.livingEnglishSegmentLessonId else data.livingSegmentLessonId)
                    }
                    withContext(Dispatchers.Main) {
                        showPlaybackInfo(result, context)
                    }
                })
            }
        }

    }

    private val countDownTimer: RunningCountDownTimer by lazy {
        // A Long.MAX_VALUE duration with 1000 ms ticks makes this poll about once a second until
        // it is cancelled.
        object : RunningCountDownTimer(Long.MAX_VALUE, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)

                // 定时轮询课程状态
                checkLivingCourses()
            }
        }
    }

    /**
     * Uses only the first course's serverTime. An empty list or a serverTime of 0 or less leaves
     * both the clock and the timer untouched.
     */
    private fun syncServerTime() {
        if (!courseList.isNullOrEmpty()) {
            val data = courseList!![0]
            if (data.serverTime > 0) {
                ServerClock.getInstance().syncTime(data.serverTime)
                countDownTimer.restart()
            }
        }
    }

    /**
     * Called on each timer tick.
     */
    fun checkLivingCourses() {
        if (courseList == null) {
            return
        }

        // Only courses labeled LIVING with a known end time are checked.
        val livingCourses = courseList!!.filter {
            it.taskLabel?.status == "LIVING" && it.enterClazzEndTime > 0
        }

        for (item in livingCourses) {
            // Allows one second of grace. Example: enterClazzEndTime 10000 triggers a reload at
            // server time 10001 or later. The reload calls loadCourses with refresh=true, and
            // syncServerTime restarts the timer if the new data carries a serverTime.
            if (ServerClock.getInstance().getCurrentTime() > (item.enterClazzEndTime + 1000)) {
                loadCourses()
                countDownTimer.cancelTimer()
            }
        }
    }

}
