/*
 * Loads visitor course data and turns it into one mixed list shown through a single RecyclerView
 * adapter with three kinds of rows. A load fetches the season tabs, then the first season's
 * classes and the master knack videos in parallel on the IO dispatcher, and then rebuilds the list
 * on the main thread. refreshItems fills mItems with a season title, the season courses, a knack
 * title and the knack items, and mAdapter maps each element's class to a layout and an inner view
 * holder. Each holder keeps its bound element and passes itself to its data binding. The season
 * holder also sets display flags on its course and owns nested adapters for labels and teachers.
 * Loading, pull-to-refresh and empty state are exposed as LiveData flags.
 */
package com.sybenor.sybenor.visitor.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.course.widget.ExcludeItemDecoration
import com.sybenor.sybenor.course.widget.NormalItemDecoration
import com.sybenor.sybenor.databinding.VisitorCourseFragmentCourseLabelItemBinding
import com.sybenor.sybenor.databinding.VisitorCourseFragmentCourseTeacherItemBinding
import com.sybenor.sybenor.databinding.VisitorCourseFragmentMasterknackCourseItemBinding
import com.sybenor.sybenor.databinding.VisitorCourseFragmentSeasonclassCourseItemBinding
import com.sybenor.sybenor.databinding.VisitorCourseFragmentTitleItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.utils.DateUtils
import com.sybenor.sybenor.utils.RelativeDateFormatter
import com.sybenor.sybenor.visitor.model.VisitorCourseMasterKnackData
import com.sybenor.sybenor.visitor.model.VisitorCourseMasterKnackData.MasterKnackItemBody
import com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassData
import com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassData.Courses.CommonCourseBean
import com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassTabData
import com.sybenor.sybenor.visitor.model.VisitorCourseTitleData
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import app.visitor.VisitorCourseRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Construction alone starts network work, because the init block at the end shows loading and
 * calls loadData.
 */
class VisitorCourseViewModel : BaseViewModel() {

    /**
     * Season tabs from the last load. Its first season chooses which season's classes are
     * requested and also supplies the season title text. It is overwritten on each load.
     */
    var seasonTab: VisitorCourseSeasonClassTabData? = null

    /**
     * Results of the last load. They are written on the IO dispatcher and read by refreshItems
     * only after that block has returned. Either one stays null when its response result is null,
     * and refreshItems then leaves that section out.
     */
    var seasonClassData: VisitorCourseSeasonClassData? = null
    var masterKnackData: VisitorCourseMasterKnackData? = null

    /**
     * Pull-to-refresh flag. onRetryClick sets it true, and it is posted false when a load
     * finishes. It holds no value until one of these happens.
     */
    var refreshState = MutableLiveData<Boolean>()

    /**
     * True when the rebuilt list has no rows. It starts false, so an empty state is not signalled
     * before the first load completes.
     */
    val mIsShowEmpty: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }

    /**
     * The two async requests run concurrently inside the IO context, and both are awaited before
     * that context is left. This way refreshItems sees the season classes and knack videos of the
     * same load together.
     */
    private fun getCourseList() {
        launchInViewModel({
            withContext(Dispatchers.IO) {
                // The season tabs come first: the first season's courses are the ones listed.
                seasonTab = VisitorCourseRepository.getSeasonTabs().result
                val seasonClassDataDefer = async {
                    VisitorCourseRepository.getSeasonClasses(seasonTab?.seasons?.firstOrNull()?.season ?: "")
                }

                val masterKnackDataDefer = async {
                    VisitorCourseRepository.getMasterKnack()
                }

                seasonClassData = seasonClassDataDefer.await().result
                masterKnackData = masterKnackDataDefer.await().result
            }
            // mItems and the adapter are changed only here, on the main thread, because
            // RecyclerView calls the adapter methods that read mItems on that thread. The refresh
            // and loading flags are cleared only after the list has been rebuilt.
            withContext(Dispatchers.Main) {
                refreshItems()
                refreshState.postValue(false)
                mIsShowLoading.postValue(false)
            }
        })
    }

    /**
     * Rebuilds mItems from scratch, so the row order is fixed: an optional season title, the
     * season courses, an optional knack title, then the knack items. Example: 4 courses and 3
     * videos give 9 rows, 2 of which are titles.
     */
    private fun refreshItems() {
        // refresh items
        mItems.clear()

        seasonClassData?.courses?.content?.let { courses->
            seasonTab?.seasons?.let { seasons->
                for (season in seasons) {
                    // At most one title is added. If courses is non-empty, the first season's desc
                    // is used and the loop breaks. If courses is empty, nothing is added for any
                    // season.
                    if (courses.isNotEmpty()) {
                        items@ mItems.add(VisitorCourseTitleData(season.desc))
                        break
                    }
                }
            }

            // Course beans go into the list as they are, and bindCourse later writes display
            // fields onto these same objects.
            for (course in courses) {
                mItems.add(course)
            }
        }

        masterKnackData?.let {data ->
            data.info?.let {infoList->
                if (infoList.isNotEmpty()) {
                    // The knack title is added only when there is at least one video, so an empty
                    // list adds neither a title nor any rows.
                    mItems.add(VisitorCourseTitleData("素养课视频"))
                }
                // Each video records its position within the knack section, counted from 0 rather
                // than from the adapter position. The knack holder derives its highlighted flag
                // from this index, which is set again on every rebuild.
                for ((index, item) in infoList.withIndex()) {
                    item.index = index
                    mItems.add(item)
                }
            }
        }

        // This is computed after both sections are added, so it is true only when neither section
        // produced a row.
        mIsShowEmpty.postValue(mItems.isEmpty())

        // A full refresh is needed because the whole list was replaced rather than edited in
        // place.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Every call runs getCourseList again, which repeats all three requests and rebuilds the list.
     */
    fun loadData() {
        getCourseList()
    }

    /**
     * Pull-to-refresh entry point. It marks refreshing and then reloads, and getCourseList posts
     * refreshState false once the list is rebuilt.
     */
    fun onRetryClick(v: RefreshLayout){
        refreshState.postValue(true)
        loadData()
    }

    /**
     * Retry entry point. It raises the loading indicator rather than the refresh flag, and
     * getCourseList clears it again after the rebuild.
     */
    fun retry() {
        mIsShowLoading.postValue(true)
        loadData()
    }

    /**
     * Holder for section title rows. It keeps the title data so that the binding, which receives
     * the holder itself, can read it.
     */
    inner class VisitorTitleItem(val mBinding: VisitorCourseFragmentTitleItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: VisitorCourseTitleData
        fun bindData(data: VisitorCourseTitleData) {
            this.mData = data
        }


    }

    /**
     * Holder for master knack video rows. The grid span lookup gives each of these rows a single
     * span.
     */
    inner class VisitorMasterKnackCourseItem(val mBinding: VisitorCourseFragmentMasterknackCourseItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: MasterKnackItemBody
        var highlighted: Boolean = false

        /**
         * highlighted comes from RelativeDateFormatter.isOdd applied to the index assigned in
         * refreshItems. It therefore depends on the item's place in the knack section, not on its
         * adapter position.
         */
        fun bindKnackItem(data: MasterKnackItemBody) {
            mData = data

            highlighted = RelativeDateFormatter.isOdd(mData.index)
        }

        /**
         * mData is lateinit, so a click must come after bindKnackItem. The page is opened through
         * openPageWithTitle, unlike season rows, which use openUrl.
         */
        fun onCourseClick(v: View) {
            // Master knack
            CommonWebViewActivity.openPageWithTitle(v.context, mData.url, "")
        }
    }

    /**
     * Holder for season class course rows. Its nested label and teacher adapters read mData every
     * time they are queried, so they reflect whichever course was bound last.
     */
    inner class VisitorSeasonClassCourseItem(val mBinding: VisitorCourseFragmentSeasonclassCourseItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        lateinit var mData: CommonCourseBean

        val mNormalItemDecoration by lazy {
            NormalItemDecoration()
        }

        val mExcludeItemDecoration by lazy {
            ExcludeItemDecoration(3)
        }

        /**
         * Label rows come from localLabelList, and a null list yields zero rows.
         */
        val mLabelAdapter: RecyclerView.Adapter<VisitorCourseLabelItem> by lazy {
            object : RecyclerView.Adapter<VisitorCourseLabelItem>() {

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): VisitorCourseLabelItem {
                    val binding: VisitorCourseFragmentCourseLabelItemBinding =
                        DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context),
                            R.layout.visitor_course_fragment_course_label_item,
                            parent,
                            false
                        )

                    return VisitorCourseLabelItem(binding)
                }

                override fun getItemCount(): Int {
                    mData.localLabelList?.let { labelList ->
                        return labelList.size
                    }
                    return 0
                }

                override fun onBindViewHolder(holder: VisitorCourseLabelItem, position: Int) {
                    mData.localLabelList?.get(position)?.let { label->
                        holder.bindLabel(label)
                        holder.mBinding.setVariable(119, holder)
                        holder.mBinding.executePendingBindings()
                    }
                }
            }
        }

        /**
         * The teacher adapter shows at most three teachers of the bound course.
         */
        val mTeacherAdapter: RecyclerView.Adapter<VisitorCourseTeacherItem> by lazy {
            object : RecyclerView.Adapter<VisitorCourseTeacherItem>() {

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): VisitorCourseTeacherItem {
                    val binding: VisitorCourseFragmentCourseTeacherItemBinding =
                        DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context),
                            R.layout.visitor_course_fragment_course_teacher_item,
                            parent,
                            false
                        )

                    return VisitorCourseTeacherItem(binding)
                }

                override fun getItemCount(): Int {
                    // Example: 5 teachers give 3 rows, 2 teachers give 2 rows, and a null list
                    // gives 0.
                    return if (mData.teachers != null) {
                        if (mData.teachers!!.size > 3) {
                            3
                        } else {
                            mData.teachers!!.size
                        }
                    } else {
                        0
                    }
                }

                override fun onBindViewHolder(
                    holder: VisitorCourseTeacherItem,
                    position: Int
                ) {
                    // Each teacher holder receives the full teacher count, not the capped one.
                    // With 5 teachers, every one of the 3 shown rows gets 5.
                    mData.teachers?.get(position)?.let { teacher ->
                        holder.bindTeacher(teacher, mData.teachers?.size?:0)
                        holder.mBinding.setVariable(120, holder)
                        holder.mBinding.executePendingBindings()
                    }

                }
            }
        }

        /**
         * Sets display fields on the bound course bean itself. Every branch assigns all seven
         * fields, so values left over from an earlier bind of the same bean are overwritten. Only
         * free courses look at publicCourseLabel. Paid courses, and free ones with an unrecognised
         * label, end in the same plain state that shows only the applicant count.
         */
        fun bindCourse(data: CommonCourseBean) {
            this.mData = data

            val appLabel = this.mData.publicCourseLabel
            // 绑定公开课的数据
            if (this.mData.freeCourse) {
                when (appLabel) {
                    "APPOINTMENT_NOT_LIVE" -> {
                        // 预约公开课未上课
                        this.mData.isShowApplicantCount = false
                        this.mData.isShowStartCourseTime = true
                        this.mData.isShowTag = true
                        // The drawable is looked up through the application instance. If that
                        // instance is null, tagDrawable becomes null.
                        this.mData.tagDrawable =
                            SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.public_appoint)
                        this.mData.isShowLivingTag = false
                        this.mData.livingTagText = ""
                        // Example: a positive nextOpenCourseTime is formatted by
                        // DateUtils.formatMonthDayTimeMillis and given a suffix, while zero or a
                        // negative value gives empty text.
                        this.mData.startCourseTimeText = if (this.mData.nextOpenCourseTime > 0) "${DateUtils.formatMonthDayTimeMillis(
                            this.mData.nextOpenCourseTime
                        )}开课" else ""
                    }
                    "APPOINTMENT_LIVEING" -> {
                        // 预约公开课上课中
                        this.mData.isShowApplicantCount = false
                        this.mData.isShowStartCourseTime = false
                        this.mData.isShowTag = true
                        this.mData.tagDrawable =
                            SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.public_appoint)
                        this.mData.isShowLivingTag = true
                        this.mData.livingTagText = "·正在开始"
                        this.mData.startCourseTimeText = ""
                    }
                    "NOT_APPOINTMENT_NOT_LIVE" -> {
                        // 非预约公开课未上课
                        this.mData.isShowApplicantCount = true
                        this.mData.isShowStartCourseTime = false
                        this.mData.isShowTag = false
                        this.mData.tagDrawable = null
                        this.mData.isShowLivingTag = true
                        this.mData.livingTagText = "免费学"
                        this.mData.startCourseTimeText = ""
                    }
                    "NOT_APPOINTMENT_LIVEING" -> {
                        // 非预约公开课上课中
                        this.mData.isShowApplicantCount = true
                        this.mData.isShowStartCourseTime = false
                        this.mData.isShowTag = false
                        this.mData.tagDrawable = null
                        this.mData.isShowLivingTag = true
                        this.mData.livingTagText = "·正在开始"
                        this.mData.startCourseTimeText = ""
                    }
                    "NOTHING" -> {
                        this.mData.isShowApplicantCount = false
                        this.mData.isShowStartCourseTime = false
                        this.mData.isShowTag = true
                        this.mData.tagDrawable =
                            SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.public_nothing)
                        this.mData.isShowLivingTag = false
                        this.mData.livingTagText = ""
                        this.mData.startCourseTimeText = ""
                    }
                    else -> {
                        this.mData.isShowApplicantCount = true
                        this.mData.isShowStartCourseTime = false
                        this.mData.isShowTag = false
                        this.mData.tagDrawable = null
                        this.mData.isShowLivingTag = false
                        this.mData.livingTagText = ""
                        this.mData.startCourseTimeText = ""
                    }
                }
            } else {
                this.mData.isShowApplicantCount = true
                this.mData.isShowStartCourseTime = false
                this.mData.isShowTag = false
                this.mData.tagDrawable = null
                this.mData.isShowLivingTag = false
                this.mData.livingTagText = ""
                this.mData.startCourseTimeText = ""
            }
        }

        /**
         * mData must already be bound, because it is lateinit. The course url is opened through
         * openUrl.
         */
        fun onCourseClick(v: View) {
            // Season class
            CommonWebViewActivity.openUrl(v.context, mData.url)
        }

    }


    /**
     * Holder for a single course label string, which the label adapter binds.
     */
    inner class VisitorCourseLabelItem (val mBinding: VisitorCourseFragmentCourseLabelItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: String

        fun bindLabel(data: String) {
            this.mData = data
        }
    }

    /**
     * Holder for one teacher row. teacherCount carries the course's full teacher count as passed
     * in by mTeacherAdapter.
     */
    inner class VisitorCourseTeacherItem(val mBinding: VisitorCourseFragmentCourseTeacherItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: VisitorCourseSeasonClassData.Courses.CommonCourseBean.TeacherBean
        var teacherCount = 0
        fun bindTeacher(data: VisitorCourseSeasonClassData.Courses.CommonCourseBean.TeacherBean, teacherSize: Int) {
            this.mData = data
            this.teacherCount = teacherSize
        }
    }

    /**
     * Loading flag with no initial value. The init block posts true before the first load starts.
     */
    val mIsShowLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Mixed row list holding VisitorCourseTitleData, CommonCourseBean and MasterKnackItemBody
     * elements. mAdapter's type checks depend on exactly these three classes.
     */
    val mItems : ArrayList<Any> by lazy {
        ArrayList<Any>()
    }

    /**
     * The single adapter over mItems, which the view attaches to its RecyclerView.
     */
    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return mItems.size
            }

            /**
             * View types are the layout resource ids, so onCreateViewHolder can pass the type
             * straight to the inflater. An element of any other class maps to 0.
             */
            override fun getItemViewType(position: Int): Int {
                when (mItems[position]) {
                    is VisitorCourseTitleData -> {
                        return R.layout.visitor_course_fragment_title_item
                    }
                    is VisitorCourseSeasonClassData.Courses.CommonCourseBean -> {
                        return R.layout.visitor_course_fragment_seasonclass_course_item
                    }
                    is MasterKnackItemBody -> {
                        return R.layout.visitor_course_fragment_masterknack_course_item
                    }
                    else -> {
                        return 0
                    }
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {

                // The last branch builds a season class holder for any type not matched above.
                return when (viewType) {
                    R.layout.visitor_course_fragment_title_item -> {
                        val binding: VisitorCourseFragmentTitleItemBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        VisitorTitleItem(binding)
                    }
                    R.layout.visitor_course_fragment_seasonclass_course_item -> {
                        val binding: VisitorCourseFragmentSeasonclassCourseItemBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        VisitorSeasonClassCourseItem(binding)
                    }
                    R.layout.visitor_course_fragment_masterknack_course_item -> {
                        val binding: VisitorCourseFragmentMasterknackCourseItemBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        VisitorMasterKnackCourseItem(binding)
                    }
                    else -> {
                        val binding: VisitorCourseFragmentSeasonclassCourseItemBinding =
                            DataBindingUtil.inflate(
                                LayoutInflater.from(parent.context),
                                viewType,
                                parent,
                                false
                            )
                        VisitorSeasonClassCourseItem(binding)
                    }
                }

            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Binding checks both the holder class and the element class, so a holder paired
                // with an element of the wrong class is left unbound.
                if (holder is VisitorTitleItem) {
                    when (val item = mItems[position]) {
                        is VisitorCourseTitleData -> {
                            holder.bindData(item)
                            holder.mBinding.setVariable(129, holder)
                            holder.mBinding.executePendingBindings()
                        }
                    }
                } else if (holder is VisitorSeasonClassCourseItem) {
                    when (val item = mItems[position]) {
                        is VisitorCourseSeasonClassData.Courses.CommonCourseBean -> {
                            holder.bindCourse(item)
                            holder.mBinding.setVariable(127, holder)
                            holder.mBinding.executePendingBindings()
                        }
                    }
                } else if (holder is VisitorMasterKnackCourseItem) {
                    when (val item = mItems[position]) {
                        is MasterKnackItemBody -> {
                            holder.bindKnackItem(item)
                            holder.mBinding.setVariable(123, holder)
                            holder.mBinding.executePendingBindings()
                        }
                    }
                }
            }

            /**
             * Span sizes are set only if the RecyclerView already has a GridLayoutManager at the
             * moment the adapter is attached.
             */
            override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                super.onAttachedToRecyclerView(recyclerView)

                val manager = recyclerView.layoutManager
                if (manager is GridLayoutManager) {
                    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                        // Master knack items take one span, all others the full row
                        override fun getSpanSize(position: Int): Int {
                            // Example: with a span count of 2, knack videos sit two to a row,
                            // while titles and season courses take both spans.
                            val type = getItemViewType(position)
                            return if (type != R.layout.visitor_course_fragment_masterknack_course_item) {
                                manager.spanCount
                            } else {
                                1
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * This block comes after every lazy property, so their delegates exist before loadData touches
     * them. It shows loading and starts the first load.
     */
    init {
        mIsShowLoading.postValue(true)
        loadData()
    }
}
