/*
 * Drives a screen that lists the user's resource courses. onResume starts a single first load, and
 * retry and pull-to-refresh run the same fetch again. The fetch calls the API on the IO
 * dispatcher, then switches to the main thread to clear the loading and refresh flags, store the
 * result in courseData, and choose between the list, an error state with a retry button, or an
 * empty state. The adapter reads courseData directly, so that field should only change on the main
 * thread and be followed by a notify. Each row picks a label background from its subject, logs an
 * impression, and on click opens the recent lesson, a practice screen or the lesson list.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.StudyResourceCourseItemBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.study.model.StudyResourceCourseData
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.study.view.StudyPracticeActivity
import com.sybenor.sybenor.study.view.StudyResourceLessonActivity
import com.sybenor.sybenor.utils.ActivityUtils
import app.repository.StudyApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class StudyResourceCourseActivityViewModel : BaseViewModel() {

    /**
     * onResume clears this on its first call, so later resumes only log the page view; nothing
     * here sets it back to true.
     */
    var needsLoad = true
    /**
     * Holds the running fetch so that a new refresh or onCleared can cancel it, which means at
     * most one fetch applies its result.
     */
    var loadJob: Job? = null

    var courseData: StudyResourceCourseData? = null
    /**
     * Set true by onRefresh and set false when any fetch finishes, whether it succeeded or failed.
     */
    var reloadTrigger: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts true so the loading state shows before the first fetch completes.
     */
    val mIsShowLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = true }
    }
    val mIsShowEmpty: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    val mEmptyText: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val mEmptyOptBtnVisible: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val mEmptyOptBtnTxt: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * Positions whose entry is null report view type 0 instead of the course item layout.
             */
            override fun getItemViewType(position: Int): Int {
                return if (courseData?.get(position) != null) R.layout.study_resource_course_item else 0
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return if (viewType == R.layout.study_resource_course_item) {
                    StudyResourceCourseItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
                } else {
                    StudyResourceCourseItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
                }
            }

            /**
             * Returns zero while courseData is null, both before the first successful load and
             * after a fetch that returned a null result.
             */
            override fun getItemCount(): Int {
                return courseData?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is StudyResourceCourseItem) {
                    // If the entry at this position is null, the holder is left unbound.
                    courseData?.get(position)?.let {
                        holder.bind(it)
                        // data-binding variable id that receives the holder
                        holder.mBinding.setVariable(112, holder)
                        holder.mBinding.executePendingBindings()
                    }
                }
            }
        }
    }

    private fun notifyDataChanged() {
        mAdapter.notifyDataSetChanged()
    }

    private fun emptyMessage(): String = getStringById(R.string.course_empty)

    /**
     * A null or blank server message falls back to the empty-course text, so a message of "  "
     * shows the course_empty string.
     */
    private fun messageOrDefault(message: String?): String = (message?.takeIf { it.isNotBlank() } ?: emptyMessage())

    /**
     * Used for failed fetches; the visible button lets the user call onRetryClick.
     */
    private fun showError(message: String?) {
        mEmptyText.value = messageOrDefault(message)
        mEmptyOptBtnVisible.value = true
        mEmptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * Used when the fetch succeeds but returns no courses; the retry button stays hidden.
     */
    private fun showEmptyState() {
        mEmptyText.value = emptyMessage()
        mEmptyOptBtnVisible.value = false
        mEmptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    private fun getCourseData() {
        // Cancelling first stops a slower, older request from overwriting a newer result.
        loadJob?.cancel()
        loadJob = launchInViewModel({
            val response = withContext(Dispatchers.IO) { StudyApi.getResourceCourses() }
            // LiveData.value assignments and adapter notifies must run on the main thread, so the
            // work switches back to it here.
            withContext(Dispatchers.Main) {
                mIsShowLoading.value = false
                reloadTrigger.value = false
                val error = response.error
                // An error leaves courseData and the adapter untouched; only the empty-state
                // fields change.
                if (error != null) {
                    mIsShowEmpty.value = true
                    showError(error.mErrorMessage)
                } else {
                    // A null result is stored as well, which makes getItemCount return 0.
                    courseData = response.result
                    if (courseData.isNullOrEmpty()) {
                        mIsShowEmpty.value = true
                        showEmptyState()
                    } else {
                        mIsShowEmpty.value = false
                    }
                    notifyDataChanged()
                }
            }
        })
    }

    fun refresh() {
        getCourseData()
    }

    /**
     * Cancels any fetch still running before the ViewModel is destroyed.
     */
    override fun onCleared() {
        loadJob?.cancel()
        super.onCleared()
    }

    /**
     * The loading state is shown only before the first load, while the page-view event is logged
     * on every resume.
     */
    fun onResume() {
        if (needsLoad) {
            needsLoad = false
            mIsShowLoading.value = true
            refresh()
        }
        StatsHelper.logEvent("aixueapp_study_resource","aixueapp_study_resource_pv")
    }

    fun onBackClick(view: View) {
        ActivityUtils.findActivity(view)?.onBackPressed()
    }

    fun onRetryClick(view: View) {
        refresh()
    }

    /**
     * The refreshLayout argument is not used; the end of the refresh is signalled when
     * reloadTrigger turns false.
     */
    fun onRefresh(refreshLayout: RefreshLayout) {
        reloadTrigger.value = true
        refresh()
    }

    inner class StudyResourceCourseItem(val mBinding: StudyResourceCourseItemBinding) : RecyclerView.ViewHolder(mBinding.root) {

        /**
         * bind sets this and onItemClick reads it, so the holder must be bound before it is
         * clicked.
         */
        lateinit var mData: StudyResourceCourseData.CourseData

        /**
         * onBindViewHolder calls this on every bind, so the impression event is logged each time a
         * row is bound or rebound, not once per item.
         */
        fun bind(data: StudyResourceCourseData.CourseData) {
            mData = data
            var bg_res: Int
            // An unknown or null subject falls back to the same background that one of the listed
            // subjects uses.
            when (mData.subject) {
                "元素" -> {
                    bg_res = R.drawable.main_study_lesson_label_yuansu_bg
                }
                "双语" -> {
                    bg_res = R.drawable.main_study_lesson_label_shuangyu_bg
                }
                "思维" -> {
                    bg_res = R.drawable.main_study_lesson_label_siwei_bg
                }
                "综合" -> {
                    bg_res = R.drawable.main_study_lesson_label_zonghe_bg
                }
                "能量" -> {
                    bg_res = R.drawable.main_study_lesson_label_nengliang_bg
                }
                "阅读" -> {
                    bg_res = R.drawable.main_study_lesson_label_read_bg
                }
                else -> {
                    bg_res = R.drawable.main_study_lesson_label_siwei_bg
                }
            }
            // The resolved drawable is stored on the data item itself; it is null if the
            // application instance is not available.
            mData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(bg_res)

            // 事件打点
            StatsHelper.logEvent("aixueapp_study_resource","aixueapp_study_resource_sw", hashMapOf(
                "orderId" to (mData.orderId ?: ""),
                "productId" to (mData.productId ?: ""),
                "productName" to (mData.productName ?: ""),
                "expired" to (mData.expired ?: false).toString()
            ))
        }

        /**
         * Takes one of three routes: if a recent lesson exists it opens course detail, otherwise a
         * season card opens practice, and anything else opens the lesson list.
         */
        fun onItemClick(view: View) {
            // 事件打点
            StatsHelper.logEvent("aixueapp_study_resource","aixueapp_study_resource_ck", hashMapOf(
                "orderId" to (mData.orderId ?: ""),
                "productId" to (mData.productId ?: ""),
                "productName" to (mData.productName ?: ""),
                "expired" to (mData.expired ?: false).toString()
            ))

            val lesson = mData.recentOpenLesson
            if(lesson != null) {
                lesson.run {
                    val orderId = orderId
                    val lessonId = segmentLessonId
                    // If either ID is missing, the method shows a toast and stops, with no lesson
                    // event and no navigation.
                    if(orderId.isNullOrEmpty() || lessonId.isNullOrEmpty()) {
                        ToastUtils.show("课程信息异常");
                        return
                    }

                    // 事件打点
                    StatsHelper.logEvent("aixueapp_study_resource","aixueapp_study_resource_lesson_ck", hashMapOf(
                        "orderId" to orderId,
                        "resourcePackageId" to (resourcePackageId ?: ""),
                        "scheduleId" to (scheduleId ?: ""),
                        "segmentLessonId" to lessonId,
                        "lessonName" to (name ?: ""),
                        "lessonStatus" to (lessonStatus ?: "")
                    ))

                    StudyCourseDetailActivity.start(view.context, orderId, lessonId, lesson)
                }
            } else {
                // A seasonCard value of null or false leads to the lesson list.
                if(mData.seasonCard == true) {
                    StudyPracticeActivity.start(view.context, mData.orderId)
                } else {
                    // seasonCard can only be false or null at this point.
                    StudyResourceLessonActivity.start(view.context, mData.orderId, mData.seasonCard)
                }
            }
        }
    }

}
