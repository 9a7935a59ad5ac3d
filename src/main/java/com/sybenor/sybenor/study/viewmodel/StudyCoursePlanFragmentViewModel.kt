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

/**
 * 学习课程计划页viewmodel <br/>
 */
class StudyCoursePlanFragmentViewModel : CoursePlanFragmentViewModel() {

    override suspend fun onRefresh(isRefreshTodayBefore: Boolean) {
        withContext(Dispatchers.IO) {
            // These three requests run concurrently on IO.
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

        withContext(Dispatchers.Main) {
            loadPlanState()
            if (needUpdateTodoList()) {
                setNeedUpdateTodoList(false)
                // Assigning LiveData value directly requires the main thread.
                todoHasDataLiveData().value =
                    todoTaskLiveData().value?.todoList?.isNotEmpty() == true
            }
            // Cleared last, after plan state is loaded.
            setLoading(false)
        }
    }

    internal class ItemTaskItemAdapterFactory(val item: StudyCoursePlanLessonItem) :
        () -> RecyclerView.Adapter<RecyclerView.ViewHolder> {
        override fun invoke(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
            return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    // one task row per task plus a trailing box row
                    return (item.lessonData.lessonBuddyData?.tasks?.size ?: 0) + 1
                }

                /**
                 * Positions below the task count are task rows and the last one is the box. For
                 * example, 3 tasks give positions 0–2 as tasks and 3 as the box, and with no buddy
                 * data only position 0, the box, exists.
                 */
                override fun getItemViewType(position: Int): Int {
                    return if (position < (item.lessonData.lessonBuddyData?.tasks?.size
                            ?: 0)
                    ) {
                        // Layout ids double as view types, so onCreateViewHolder can inflate viewType
                        // directly.
                        R.layout.xue_stu_study_plan_task_item_task
                    } else
                        R.layout.xue_stu_study_plan_task_item_box
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is StudyPlanTaskItemTask) {
                        // Without a task list the row is left entirely unbound, and setVariable is
                        // skipped too.
                        val itemData = item.lessonData.lessonBuddyData?.tasks?.get(position) ?: return
                        // lessonBuddyData was non-null on the line above, which the `!!` relies on.
                        holder.bindData(item.lessonData.lessonBuddyData!!, itemData)
                        // data binding variable id of the task layout
                        holder.binding.setVariable(107, holder)
                        // Applies the binding now rather than on the next frame, so the row is laid
                        // out with its data.
                        holder.binding.executePendingBindings()
                    } else if (holder is StudyCoursePlanLessonItem.StudyPlanTaskItemBox) {
                        // The box is still bound to its holder without buddy data, and only bindData
                        // is skipped.
                        item.lessonData.lessonBuddyData?.let {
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
                            // getItemViewType only returns the two layouts above, so this adapter
                            // never reaches this branch.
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
     * Each call builds a new task item bound to item, and nothing is cached between calls.
     */
    internal class LessonNoteTaskItemFactory(val item:StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    /**
     * Each call builds a new task item bound to item, and nothing is cached between calls.
     */
    internal class LessonReportTaskItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    /**
     * Each call builds a new task item bound to item, and nothing is cached between calls.
     */
    internal class LiveExtendItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {

        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }

    }

    /**
     * Each call builds a new task item bound to item, and nothing is cached between calls.
     */
    internal class LiveTaskItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    /**
     * Each call builds a new task item bound to item, and nothing is cached between calls.
     */
    internal class PrepracticeTaskItemFactory(val item: StudyCoursePlanLessonItem) :
        () -> StudyCoursePlanTaskItem {
        override fun invoke(): StudyCoursePlanTaskItem {
            return item.StudyCoursePlanTaskItem()
        }
    }

    /**
     * Returns a new empty list on every call, so callers never share one.
     */
    internal object TaskItemsFactory : () -> ArrayList<StudyCoursePlanLessonItem.StudyCoursePlanTaskItem> {
        override fun invoke(): ArrayList<StudyCoursePlanLessonItem.StudyCoursePlanTaskItem> {
            return arrayListOf()
        }
    }

    /**
     * Each call returns a new LiveData that starts as false.
     */
    internal object IsShowEmptyFactory : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData(false)
    }

    /**
     * No initial value is given, so observers see null until loading is first set.
     */
    internal object IsShowLoadingFactory : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }
}
