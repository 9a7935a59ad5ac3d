/*
 * Loads the user's recent courses from StudyApi and shows them in a RecyclerView whose adapter
 * lives in this view model, with LiveData flags for the first-load state and the pull-to-refresh
 * state. Loading starts in init and again from onRefresh, and the result replaces mCourseList on
 * the main thread before the adapter is told to redraw. Each row holder keeps its course in mData
 * and offers click handlers plus nested adapters for that course's teachers and labels. A row
 * click chooses between live entry and playback by course language and server time, fetching
 * parameters off the main thread while a loading dialog shows, and reports a stats event.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import app.study.api.StudyCourseApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.StudyCourseFragmentLabelItemBinding
import com.sybenor.sybenor.databinding.StudyCourseFragmentRecentCourseItemBinding
import com.sybenor.sybenor.databinding.StudyCourseFragmentTeacherItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.media.CommonPlayerActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.StudyCourseListData.StudyCourseData
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.PendingTextHolder
import com.sybenor.sybenor.utils.ServerClock
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.dialogfragment.AddTeacherWechatDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout

class StudyCourseRecentListFragmentViewModel : BaseViewModel() {

    /**
     * Single source for mAdapter, which reads it on every call instead of holding a copy; null
     * means zero rows. It is only replaced in getCourseList, which then notifies the adapter, so
     * the RecyclerView and the item count stay in step.
     */
    var mCourseList: ArrayList<StudyCourseData>? = null

    /**
     * True while a pull-to-refresh runs: set in onRefresh and cleared when the course list
     * response is applied.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts true so the first load shows the loading state; it is set false when a response is
     * applied and nothing shown sets it back to true.
     */
    val mIsShowLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = true
        }
    }

    val mIsShowEmpty: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    /**
     * Built once on first access and kept for the life of the view model, so every notify goes to
     * the same adapter instance.
     */
    val mAdapter: RecyclerView.Adapter<StudyRecentCourseItem> by lazy {
        object : RecyclerView.Adapter<StudyRecentCourseItem>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyRecentCourseItem {
                val binding: StudyCourseFragmentRecentCourseItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.study_course_fragment_recent_course_item,
                    parent, false
                )
                return StudyRecentCourseItem(binding)
            }

            override fun onBindViewHolder(holder: StudyRecentCourseItem, position: Int) {
                // A missing list or item returns without binding, leaving the recycled row as it
                // was.
                val data = this@StudyCourseRecentListFragmentViewModel.mCourseList?.get(position) ?: return
                // Writes the row's position onto the course object itself, so the item carries
                // where it was last bound.
                data.adapterPosition = position
                holder.bind(data)
                // Hands the holder to the layout through the binding variable, and
                // executePendingBindings applies it now rather than on the next frame, so a
                // recycled row does not briefly show the previous course.
                holder.mBinding.setVariable(110, holder)
                holder.mBinding.executePendingBindings()
            }

            override fun getItemCount(): Int {
                return this@StudyCourseRecentListFragmentViewModel.mCourseList?.size ?: 0
            }

        }
    }

    /**
     * The request starts as soon as the view model is created, before any view observes it.
     */
    init {
        loadData()
    }

    private fun getCourseList() {
        launchInViewModel({
            // The call runs on the IO dispatcher, and the results are applied on Main because
            // LiveData.value and notifyDataSetChanged must be called from the main thread.
            val response = withContext(Dispatchers.IO) {
                StudyApi.getRecentCourses()
            }
            withContext(Dispatchers.Main) {
                // A null result or course list leaves mCourseList null, which the adapter shows as
                // zero rows.
                mCourseList = response.result?.courseList
                notifyAdapterChanged()
                mIsShowLoading.value = false
                isLoading.value = false
            }
        })
    }

    private fun notifyAdapterChanged() {
        this.mAdapter.notifyDataSetChanged()
    }

    fun loadData() {
        getCourseList()
    }

    fun onBackClick(v: View) {
        val activity: ComponentActivity? = ActivityUtils2.getFragmentActivity(v)
        activity?.onBackPressed()
    }

    /**
     * The RefreshLayout argument is not read; the refresh ends when getCourseList sets isLoading
     * back to false.
     */
    fun onRefresh(v: RefreshLayout) {
        isLoading.value = true
        loadData()
    }

    inner class StudyRecentCourseItem(val mBinding: StudyCourseFragmentRecentCourseItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Set only in bind; reading it first throws UninitializedPropertyAccessException. The
         * click handlers and both nested adapters read it at call time.
         */
        lateinit var mData: StudyCourseData

        fun bind(itemData: StudyCourseData) {
            this.mData = itemData

            if (this.mData.livingSegmentLessonId > 0 || this.mData.livingEnglishSegmentLessonId > 0) {
            }
        }

        /**
         * Created lazily once per holder; it reads mData on each call, so after the holder is
         * rebound it serves the new course's teachers.
         */
        val mTeacherAdapter: RecyclerView.Adapter<StudyCourseTeacherItem> by lazy {
            object : RecyclerView.Adapter<StudyCourseTeacherItem>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCourseTeacherItem {
                    val binding: StudyCourseFragmentTeacherItemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.study_course_fragment_teacher_item,
                        parent, false
                    )
                    return StudyCourseTeacherItem(binding)
                }

                override fun onBindViewHolder(holder: StudyCourseTeacherItem, position: Int) {
                    val data = mData.teacherList?.get(position) ?: return
                    holder.bindTeacher(data)
                    holder.mBinding.setVariable(102, holder)
                    holder.mBinding.executePendingBindings()
                }

                override fun getItemCount(): Int {
                    return mData.teacherList?.size ?: 0
                }

            }
        }

        val mLabelAdapter: RecyclerView.Adapter<StudyCourseLabelItem> by lazy {
            object : RecyclerView.Adapter<StudyCourseLabelItem>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCourseLabelItem {
                    val binding: StudyCourseFragmentLabelItemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.study_course_fragment_label_item,
                        parent, false
                    )
                    return StudyCourseLabelItem(binding)
                }

                override fun onBindViewHolder(holder: StudyCourseLabelItem, position: Int) {
                    // Position 3 exists only when there are more than three labels, and binds an
                    // empty Label with the flag true instead of the fourth label.
                    if (position > 2) {
                        holder.bind(StudyCourseData.TaskLabel.Label(), true)
                    } else {
                        // When the label list is null nothing is bound, but the binding variable
                        // below is still set.
                        mData.taskLabel?.labels?.get(position)?.let {
                            holder.bind(it, false)
                        }
                    }
                    holder.mBinding.setVariable(85, holder)
                    holder.mBinding.executePendingBindings()
                }

                override fun getItemCount(): Int {
                    // Caps the row at four cells: 5 labels give 4 (three real plus the extra
                    // cell), 3 give 3, none give 0.
                    val size = mData.taskLabel?.labels?.size ?: 0
                    return if (size > 3) 4 else size
                }

            }
        }

        fun onMasterWechatClick(v: View) {
            // Returns only when both the WeChat id and the QR code are null or empty; either one
            // is enough to open the dialog.
            if (this.mData.masterWechatId.isNullOrEmpty() && this.mData.masterWecomQrCode.isNullOrEmpty()) {
                return
            }
            val fragmentActivity: FragmentActivity? = ActivityUtils2.getFragmentActivity(v)
            if (fragmentActivity != null) {
                val dialog = AddTeacherWechatDialog(
                    fragmentActivity,
                    this.mData.masterWechatId,
                    this.mData.masterWecomQrCode
                )
                dialog.show()
            }
        }

        fun onDetailClick(v: View) {
            val context = v.context
            if (context != null) {
                // An exact, case-sensitive match opens the course url in the web view; any other
                // unit opens the detail screen with product and segment ids as strings.
                if (this.mData.businessUnit == "PEIU") {
                    CommonWebViewActivity.openUrl(context, this.mData.url)
                } else {
                    StudyCourseDetailActivity.start(
                        context,
                        this.mData.productId.toString(),
                        this.mData.segmentId.toString()
                    )
                }
            }
        }

        private fun watchLive(context: Context) {
            // Live entry checks only livingSegmentLessonId; the English id plays no part here.
            if (this.mData.livingSegmentLessonId <= 0) {
                ToastUtils.show("暂时无法查看，请稍后重试")
                return
            }
            PendingTextHolder.text = "XuebaMyCourse"
            // The loading dialog and the request run inside the callback given to
            // showRandomLoading, which also receives enterClazzStartTime.
            LiveHelper.showRandomLoading(context, mData.enterClazzStartTime, true) {
                LoadingDialogHelper.showLoading(context)
                launchInViewModel({
                    val params = withContext(Dispatchers.IO) {
                        // preload runs before getEnterParams in the same IO block, so the enter
                        // parameters are requested only after preload returns.
                        StudyCourseApi.preload()
                        StudyCourseApi.getEnterParams(
                            this@StudyRecentCourseItem.mData.livingSegmentLessonId
                        )
                    }
                    withContext(Dispatchers.Main) {
                        LoadingDialogHelper.dismissLoading()
                        showWatchLiveResult(params, context)
                    }
                })
            }
        }

        private fun watchPlayback(context: Context) {
            // This passes if either id is positive; the id picked below is checked again before
            // any request.
            if (this.mData.livingSegmentLessonId <= 0 && this.mData.livingEnglishSegmentLessonId <= 0) {
                ToastUtils.show("暂时无法查看，请稍后重试")
                return
            }
            // Matched ignoring case; these lesson types play resourceName and resourceUrl
            // directly, skipping the id-specific check and any request.
            if ("platach".equals(this.mData.lessonType, true) || "platack".equals(
                    this.mData.lessonType,
                    true
                )
            ) {
                CommonPlayerActivity.startPlayerWithName(context, this.mData.resourceName, this.mData.resourceUrl)
                return
            }
            // Example: an English course with livingSegmentLessonId 7 and English id 0 passes the
            // first check but stops here.
            if ((if (this.mData.isEnglishCourse) this.mData.livingEnglishSegmentLessonId else this.mData.livingSegmentLessonId) <= 0) {
                ToastUtils.show("暂时无法查看，请稍后重试")
                return
            }
            LoadingDialogHelper.showLoading(context)
            PendingTextHolder.text = "XuebaMyCourse"
            launchInViewModel({
                val playbackInfo = withContext(Dispatchers.IO) {
                    StudyCourseApi.getPlayBackInfo(
                        if (this@StudyRecentCourseItem.mData.isEnglishCourse) {
                            this@StudyRecentCourseItem.mData.livingEnglishSegmentLessonId
                        } else {
                            this@StudyRecentCourseItem.mData.livingSegmentLessonId
                        }
                    )
                }
                withContext(Dispatchers.Main) {
                    // The playback url request runs after getPlayBackInfo has returned, using the
                    // same chosen id.
                    val playbackJson = withContext(Dispatchers.IO) {
                        StudyCourseApi.getPlaybackUrl(
                            if (this@StudyRecentCourseItem.mData.isEnglishCourse) {
                                this@StudyRecentCourseItem.mData.livingEnglishSegmentLessonId
                            } else {
                                this@StudyRecentCourseItem.mData.livingSegmentLessonId
                            }
                        )
                    }
                    // The playback url plays in the video player (showPlaybackInfo also closes the loading).
                    showPlaybackInfo(playbackJson, context)
                }
            })
        }

        fun onItemClick(v: View) {
            val context = v.context
            if (context != null) {
                // English courses always go to playback, whatever the time.
                if (this.mData.isEnglishCourse) {
                    watchPlayback(context)
                } else {
                    // Equal counts as ended: with currentTime 1000, an enterClazzEndTime of 900 or
                    // 1000 leads to playback and 1200 leads to live entry.
                    if (ServerClock.getInstance().currentTime >= this.mData.enterClazzEndTime) {
                        watchPlayback(context)
                    } else {
                        watchLive(context)
                    }
                }
                // Sent on every click with a non-null context, whichever path was taken and before
                // any request finishes, with the student id and segment id as strings.
                StatsHelper.reportKibanaEvent(
                    "m_Vty6MGebhi",
                    "o_nq4RGu0dYZ",
                    true,
                    null,
                    *arrayOf(
                        LoginUtils.getStudentId().toString(),
                        this.mData.segmentId.toString()
                    )
                )
            }
        }


    }

}
