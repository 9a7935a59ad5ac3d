/*
 * Drives a lesson detail screen: it fetches one lesson's detail by courseId and lessonId, derives
 * display fields and a task list from the response, and publishes loading, empty and content state
 * through LiveData for data binding. loadData runs the request on the IO dispatcher. Back on Main,
 * it either fills the detail through bindLessonDetail and refreshes the embedded adapter, or
 * switches to the empty state. The adapter and its inner view holder read tasks from
 * lessonDetailData, so the detail is bound before it is published. Callers set courseId, lessonId
 * and optionally lesson before the first onResume, which starts the only automatic load.
 */
package com.sybenor.sybenor.study.viewmodel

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
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.StudyCourseDetailLessonTaskItemBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.study.model.StudyLessonData
import com.sybenor.sybenor.study.model.StudyLessonDetailData
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import com.sybenor.sybenor.study.view.StudyLessonPlayerActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.GraphNode
import com.sybenor.sybenor.yiqixue.util.CookieUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class StudyCourseDetailActivityViewModel : BaseViewModel() {
    /**
     * Handle of the latest load. Cancelling it before each new load and in onCleared keeps a
     * superseded response from writing state.
     */
    private var loadJob: Job? = null
    /**
     * Cleared by the first onResume so later resumes do not refetch; further loads come only from
     * onReloadClick or direct calls.
     */
    private var loadPending = true
    var courseId: String = ""
    var lessonId: String = ""
    /**
     * Optional lesson summary the screen was opened with. When it is null, the subject label falls
     * back to its default background and the built tasks get a null status.
     */
    var lesson: StudyLessonData? = null
    @get:JvmName("getIsShowLoading")
    val isShowLoading by lazy { MutableLiveData<Boolean>().apply {
        value = true
    } }
    @get:JvmName("getIsShowEmpty")
    val isShowEmpty by lazy { MutableLiveData<Boolean>().apply {
        value = false
    } }
    val emptyText by lazy {MutableLiveData<String>()}
    val emptyOptBtnVisible by lazy { MutableLiveData(false) }
    val emptyOptBtnTxt by lazy { MutableLiveData<String>() }
    @get:JvmName("getIsShowTaskLayout")
    val isShowTaskLayout by lazy { MutableLiveData<Boolean>().apply {
        value = false
    } }
    val lessonDetailData by lazy { MutableLiveData<StudyLessonDetailData>() }
    val changeLessonEvent by lazy { MutableLiveData<Unit>() }
    /**
     * Lists the tasks built by bindLessonDetail; the count stays zero until lessonDetailData holds
     * a result.
     */
    val adapter by lazy { object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return lessonDetailData.value?._lessonTasks?.size ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                lessonDetailData.value?._lessonTasks?.get(position) != null -> {
                    R.layout.study_course_detail_lesson_task_item
                }
                else -> 0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                R.layout.study_course_detail_lesson_task_item -> {
                    val binding = DataBindingUtil.inflate<StudyCourseDetailLessonTaskItemBinding>(
                        LayoutInflater.from(parent.context),viewType,parent,false
                    )
                    StudyCourseDetailLessonTaskItem(binding)
                }
                else -> {
                    val binding = DataBindingUtil.inflate<StudyCourseDetailLessonTaskItemBinding>(
                        LayoutInflater.from(parent.context),viewType,parent,false
                    )
                    StudyCourseDetailLessonTaskItem(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is StudyCourseDetailLessonTaskItem -> {
                     (lessonDetailData.value?._lessonTasks?.get(position) as? StudyLessonDetailData.LessonTask)?.let {
                         // The holder is bound first so the task's status fields are filled before
                         // the binding is executed. executePendingBindings applies them at once
                         // rather than on the next frame.
                         holder.bind(it)
                         holder.binding.apply {
                             setVariable(82,holder)
                             executePendingBindings()
                         }
                     }
                }
            }
        }

    } }

    /**
     * Declared inner so it can read the view model's adapter, lesson and lessonDetailData while
     * binding and handling clicks.
     */
    inner class StudyCourseDetailLessonTaskItem(val binding:StudyCourseDetailLessonTaskItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var task: StudyLessonDetailData.LessonTask
         fun bind(data:StudyLessonDetailData.LessonTask) {
            // Marks the first and last rows. For example, with two tasks row 0 is the group start
            // and row 1 the group end, while a single task is both.
            data._isGroupStartData = adapterPosition==0
            data._isGroupEndData = adapterPosition==adapter.itemCount-1
            task = data
            // Only these three statuses set the label and background. Any other value, including
            // null when no lesson was passed, leaves both untouched.
            when (task.lessonStatus) {
                "OPENED" -> {
                    task._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_activity_bg)
                    task._statusStr = when(task.taskType) {
                        "exercise" -> "去练习"
                        else -> "去学习"
                    }
                }
                "EXPIRED" -> {
                    task._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    task._statusStr = "已过期"
                }
                "NOT_OPEN" -> {
                    task._statusBg = SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_normal_bg)
                    task._statusStr = "未开放"
                }
            }
        }

        /**
         * NOT_OPEN and EXPIRED tasks only show a toast and return; every other status falls
         * through to open the task by its type.
         */
        fun onItemClick(view: View) {
            when(task.lessonStatus) {
                "NOT_OPEN" -> {
                    // Without a positive openTime there is no date to show, so a generic wait
                    // message is used; otherwise the formatted time goes into the message.
                    if (null==lesson||null==lesson?.openTime||(lesson?.openTime?:0)<=0)
                        ToastUtils.showToast("暂未开放，请耐心等待")
                    else ToastUtils.showToast("开放时间：${CookieUtils.formatTime(lesson?.openTime?:0,"MM月dd日 HH:mm")}，请耐心等待")
                    return
                }
                "EXPIRED" -> {
                    ToastUtils.showToast("当前内容已过期")
                    return
                }
                else -> {}
            }
            when(task.taskType) {
                "knowledge_study" -> {
                    // The player receives the current detail's whole video list wrapped in
                    // StudyLessonVideoData, together with courseId and lessonId.
                    if (null==lessonDetailData.value||lessonDetailData.value?.videoList.isNullOrEmpty()){
                        ToastUtils.showToast("暂无视频内容")
                    }else {
                        val lessonVideoData = StudyLessonVideoData().apply {
                            lessons = lessonDetailData.value?.videoList
                        }
                        StudyLessonPlayerActivity.start(view.context,lessonDetailData.value?._lessonName?:"",null,null,courseId,lessonId,lessonVideoData)
                    }
                }
                "exercise" -> {
                    if (null==lessonDetailData.value||lessonDetailData.value?.exerciseUrl.isNullOrEmpty()){
                        ToastUtils.showToast("暂无典型例题")
                    }else {
                        CommonWebViewActivity.openUrl(view.context, lessonDetailData.value?.exerciseUrl)
                    }
                }

            }
        }
    }

    /**
     * Shows the empty view as a failure state with the default text. The retry text is set, but
     * its button stays hidden.
     */
    private fun showErrorState() {
        isShowEmpty.value = true
        emptyText.value = getDefaultEmptyText()
        emptyOptBtnVisible.value = false
        emptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * Fills the derived, underscore-prefixed fields on the response before it is published, so
     * observers and the adapter see them on first read.
     */
    private fun bindLessonDetail(detailData: StudyLessonDetailData, ) {
        // The title and the subject label show the lesson the screen was opened with; opened by the route or a
        // course caller (ids only), the title is the lesson at the root of the detail's knowledge tree.
        detailData._lessonName = lesson?.name ?: detailData.knowledgeTreeList?.firstOrNull()?.name
        detailData._subject = lesson?.subject
        // An unknown or missing subject uses the same background as the 思维 label.
        detailData._subjectBg = SybeNorApp.getInstance()?.resources?.getDrawable(
            when(lesson?.subject) {
                "元素"-> R.drawable.main_study_lesson_label_yuansu_bg
                "双语"-> R.drawable.main_study_lesson_label_shuangyu_bg
                "思维"-> R.drawable.main_study_lesson_label_siwei_bg
                "综合"-> R.drawable.main_study_lesson_label_zonghe_bg
                "能量"-> R.drawable.main_study_lesson_label_nengliang_bg
                "阅读"-> R.drawable.main_study_lesson_label_read_bg
                else -> R.drawable.main_study_lesson_label_siwei_bg
            })
        // Builds at most two tasks, video first and then exercise, each added only when its source
        // is non-empty. Both copy the status of the passed lesson.
        detailData._lessonTasks = arrayListOf<StudyLessonDetailData.LessonTask>().apply {
            //视频任务
            if (!detailData.videoList.isNullOrEmpty()) {
                add(StudyLessonDetailData.LessonTask().apply {
                    taskType = "knowledge_study"
                    taskName = "知识点学习"
                    lessonStatus = lesson?.lessonStatus
                })
            }
            //例题任务
            if (!detailData.exerciseUrl.isNullOrEmpty()) {
                add(StudyLessonDetailData.LessonTask().apply {
                    taskType = "exercise"
                    taskName = "典型例题"
                    exerciseUrl = detailData.exerciseUrl
                    lessonStatus = lesson?.lessonStatus
                })
            }
        }
        // Hides the task section when the response has neither videos nor an exercise URL.
        isShowTaskLayout.value = !detailData._lessonTasks.isNullOrEmpty()
    }

    /**
     * A null or blank server message is replaced by the default empty text, so the toast never
     * shows an empty string.
     */
    private fun resolveEmptyMessage(message: String?): String {
        return if (message.isNullOrBlank()) {
            getDefaultEmptyText()
        } else {
            message
        }
    }

    private fun getDefaultEmptyText(): String {
        return getStringById(R.string.course_lesson_know_empty)
    }

    private fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }

    fun onBackClick(view: View) {
        ActivityUtils2.getActivity(view)?.onBackPressed()
    }

    /**
     * Called when the screen resumes, but triggers a load only on the first call for this view
     * model.
     */
    fun onResume() {
        if (loadPending) {
            loadPending = false
            loadData()
        }
    }

    fun onReloadClick(view: View) {
            loadData()
    }

    fun onChangeLessonClick(view: View) {
        changeLessonEvent.value = Unit
    }

    fun onNodeClick(v: View, nodeData: GraphNode) {


    }

    /**
     * Resets the view to loading and cancels any running request before starting a new one.
     */
    fun loadData() {
        isShowLoading.value = true
        isShowEmpty.value = false
        loadJob?.cancel()
        loadJob = launchInViewModel({
            // The network call runs on IO, while every LiveData write below happens on Main, as
            // setting value requires.
            val responseResult = withContext(Dispatchers.IO){
                StudyApi.getLessonDetail(courseId,lessonId)
            }
            withContext(Dispatchers.Main){
                when {
                    responseResult.success == true -> {
                        isShowLoading.value = false
                        when(responseResult.result) {
                            // A successful call with no body is treated like a failure, but
                            // without a toast.
                            null -> {
                                showErrorState()
                            }
                            else -> {
                                // Binding precedes the LiveData assignment. The adapter is
                                // notified afterwards because getItemCount reads
                                // lessonDetailData.value.
                                bindLessonDetail(responseResult.result!!)
                                lessonDetailData.value = responseResult.result
                                notifyAdapterChanged()
                            }
                        }
                    }

                    else -> {
                        // Failed calls toast the server message or the default text, then show the
                        // error state.
                        showToast(resolveEmptyMessage(responseResult.error?.mErrorMessage))
                        isShowLoading.value = false
                        showErrorState()
                    }
                }
            }
        })
    }
}
