package com.sybenor.sybenor.study

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.activity.BaseFragmentActivity
import app.prefs.AppConfigStore
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.arouter.RouterPaths
import com.sybenor.sybenor.databinding.MainStudyPracticeItemBinding
import com.sybenor.sybenor.playback.repo.PlaybackDownloadApi
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.main.SchemeActivity
import com.sybenor.sybenor.pen.view.PenPhonePaperWriteActivity
import com.sybenor.sybenor.photo.PhotoViewerActivity
import com.sybenor.sybenor.study.model.MainStudyPracticeData
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCoursePlanCLessonData
import com.sybenor.sybenor.pdf.preview.PdfPreviewActivity
import com.sybenor.sybenor.study.view.MainStudyImproveFragment
import com.sybenor.sybenor.study.view.MainStudyPracticeFragment
import com.sybenor.sybenor.study.view.StudyCourseDetailActivity
import com.sybenor.sybenor.study.view.StudyCourseTaskActivity
import com.sybenor.sybenor.study.view.StudyCourseTaskFragment
import com.sybenor.sybenor.study.view.StudyMaterialListActivity
import com.sybenor.sybenor.study.view.StudyPracticeActivity
import com.sybenor.sybenor.study.view.StudyPreStudyListActivity
import com.sybenor.sybenor.study.view.StudyResourceCourseActivity
import com.sybenor.sybenor.study.view.StudyResourceLessonActivity
import com.sybenor.sybenor.study.view.MainStudyTabFragment
import com.sybenor.sybenor.study.view.StudyCourseCalendarFragment
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarLessonItem
import com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel
import com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel
import com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel
import com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel
import com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel
import com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import com.sybenor.sybenor.widget.dialogfragment.AddTeacherWechatDialog
import course.CourseApi
import com.sybenor.sybenor.start.Waits.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config

/**
 * The study part's jobs through the app's own request code (RequestUtils under CourseApi, StudyApi, ApiRequests,
 * PlaybackDownloadApi) against the server replacement, signed in as the seeded child 10001 (course 401, segment 501,
 * its first two lessons over, the third today at 19:00, two more to come).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StudyJobsTest {
    companion object {

        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Before
    fun signIn() {
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        LoginUtils.saveToken(login.result!!.token)
        // the signed-in child agreed to the licences before (no visitor mode)
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
    }

    /** The catalogue's season tabs and a season's courses for the child's grade. */
    @Test
    fun catalogueListsTheSeasonCourses() {
        val seasons = CourseApi.getSeasons("3", 0, 0)
        assertNull(seasons.error)
        val season = seasons.result.seasons.first()
        val page = CourseApi.getSeasonCourseList(season.season, "3", 0, 0, 0, 10)
        assertTrue(page.result.mList.isNotEmpty())
    }

    /** An order for a paid course needs paying, and the shopping cart then shows it. */
    @Test
    fun anOrderForAPaidCourseWaitsInTheCart() {
        val order = CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3001}]")
        assertNull(order.error)
        assertTrue(order.result.needPay)
        assertEquals(true, CourseApi.getShoppingCarCheck().result.whetherData)
    }

    /** My courses lists the enrolled, unfinished course. */
    @Test
    fun myCoursesListTheUnfinishedCourse() {
        val list = StudyApi.getCourseList("UNFINISHED")
        assertNull(list.error)
        val courses = list.result!!.list!!.flatMap { it.courseList.orEmpty() }
        assertEquals(listOf(401L), courses.map { it.courseId }.distinct().filter { it == 401L })
    }

    /**
     * Downloads are allowed, and exactly the lessons that are over can be downloaded (today's lesson is
     * over or not by the hour: each lesson is checked against its own end, read from the course's lessons).
     */
    @Test
    fun onlyFinishedLessonsCanBeDownloaded() {
        assertTrue(PlaybackDownloadApi.getDownloadAllow().result!!.getAllow() == true)
        val lessons = StudyApi.getResourceCourseDetail("3001").result!!.lessonList!!
        val before = System.currentTimeMillis()
        val beans = PlaybackDownloadApi.getDownloadList(501, 3001).result!!.segmentLessonBeans!!
        val after = System.currentTimeMillis()
        val ids = beans.map { it.segmentLessonId.toString() }
        assertTrue(ids.containsAll(listOf("60101", "60102")))
        for (l in lessons) {
            if (l.endTime!! < before) assertTrue(l.segmentLessonId in ids)
            if (l.endTime!! > after) assertFalse(l.segmentLessonId in ids)
        }
        assertFalse(beans.any { it.downloadUrl.isNullOrEmpty() })
    }

    /** The study tab, shown signed in, opens its homework page (the child has homework and an improve book). */
    @Test
    fun studyTabShowsItsHomeworkPage() {
        val controller = Robolectric.buildActivity(BaseFragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val tab = MainStudyTabFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        waitFor { tab.childFragmentManager.findFragmentByTag("f0") != null }
        assertEquals(2, tab.mBinding.viewPager.adapter!!.itemCount)
        val practice = tab.childFragmentManager.findFragmentByTag("f0") as MainStudyPracticeFragment
        // the page's list lays out its rows (the pack's papers)
        waitFor { practice.mBinding.listLayout.childCount > 0 }
        assertTrue(practice.mBinding.listLayout.childCount > 0)
        // a paper row shows the paper's name and its state
        val papers = { practice.mBinding.listLayout.children.mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(it) as? MainStudyPracticeItemBinding } }
        waitFor { papers().any { it.subjectTitle.text.isNotEmpty() } }
        val first = papers().first { it.subjectTitle.text.toString() == "第1讲 数的认识 课后练习" }
        assertTrue(first.actionView.text.isNotEmpty())
    }

    /** The customer-service number in that dialog's message, tapped, opens the dialer on that number. */
    @Test
    fun theTeacherWechatDialogsNumberDialsIt() {
        val activity = open(BaseFragmentActivity::class.java)
        val dialog = AddTeacherWechatDialog(activity, "wang_teacher_17", "")
        dialog.show()
        val message = dialog.findViewById<TextView>(R.id.alertMsgText)
        (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(message) }
        assertEquals("tel:" + activity.getString(R.string.common_customer_phone_num), shadowOf(activity).nextStartedActivity.dataString)
    }

    /** The next activity of that class the app started (others started on the way are passed over). */
    private fun started(cls: Class<out Activity>): Intent {
        var next: Intent? = null
        waitFor {
            do next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            while (next != null && next!!.component?.className != cls.name)
            next != null
        }
        return next ?: throw AssertionError("${cls.simpleName} was not opened")
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Row [position] of a list, made and bound by its adapter as the list does. */
    @Suppress("UNCHECKED_CAST")
    private fun row(adapter: RecyclerView.Adapter<*>, position: Int, context: Activity): RecyclerView.ViewHolder {
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return a.createViewHolder(FrameLayout(context), a.getItemViewType(position)).also { a.bindViewHolder(it, position) }
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The class calendar (route study_calendar) on the day of lesson [segmentLessonId] (course 3001) plus [days]. */
    private fun calendarOn(segmentLessonId: String, days: Int = 0): Pair<Activity, StudyCourseCalendarFragmentViewModel> {
        val start = StudyApi.getResourceCourseDetail("3001").result!!.lessonList!!.first { it.segmentLessonId == segmentLessonId }.startTime!!
        val activity = open(com.sybenor.sybenor.study.view.StudyCourseCalendarActivity::class.java)
        val page = activity.supportFragmentManager.fragments.first { it is StudyCourseCalendarFragment } as StudyCourseCalendarFragment
        val vm = ViewModelProvider(page)[StudyCourseCalendarFragmentViewModel::class.java]
        waitFor { vm.lessonsData != null && vm.loadingState.value == false }
        val day = java.util.Calendar.getInstance().apply { timeInMillis = start; add(java.util.Calendar.DAY_OF_MONTH, days) }
        page.mBinding.calendarView.scrollToCalendar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
            day.get(java.util.Calendar.DAY_OF_MONTH), false)
        waitFor { vm.loadingState.value == false && page.mBinding.listLayout.childCount > 0 }
        assertTrue(page.mBinding.listLayout.childCount > 0)   // the list lays out the day's rows
        return activity to vm
    }

    /** The card of a lesson on the calendar's chosen day. */
    private fun card(calendar: Pair<Activity, StudyCourseCalendarFragmentViewModel>, segmentLessonId: Long): StudyCourseCalendarLessonItem {
        val at = calendar.second.getItems().indexOfFirst { it is StudyCourseCalendarLessonsData.Lesson && it.segmentLessonId == segmentLessonId }
        return row(calendar.second.adapter, at, calendar.first) as StudyCourseCalendarLessonItem
    }

    private fun StudyCourseCalendarLessonItem.task(type: String) = taskItems.first { it.taskData.taskType == type }

    /** The link study_course_detail (a course and its segment) opens the detail of the segment's current lesson. */
    @Test
    fun courseDetailRouteShowsTheSegmentLesson() {
        open(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse(RouterPaths.SCHEME_PREFIX + "/study_course_detail?productId=3001&courseSegmentId=501")))
        val detail = open(StudyCourseDetailActivity::class.java, started(StudyCourseDetailActivity::class.java))
        val vm = ViewModelProvider(detail)[StudyCourseDetailActivityViewModel::class.java]
        waitFor { vm.isShowLoading.value == false }
        assertEquals("3001" to "501", vm.courseId to vm.lessonId)
        // the title is the segment's current lesson
        waitFor { detail.binding.subjectTitle.text.isNotEmpty() }
        assertTrue(detail.binding.subjectTitle.text.toString(), detail.binding.subjectTitle.text.matches(Regex("第\\d讲 .+")))
    }

    /**
     * My courses lists the child's courses; a course opens its five lessons; a lesson not open
     * yet tells its opening time, an open one opens its detail under the lesson's name.
     */
    @Test
    fun myCoursesOpenTheirLessons() {
        val courses = open(StudyResourceCourseActivity::class.java)
        val vm = ViewModelProvider(courses)[StudyResourceCourseActivityViewModel::class.java]
        waitFor { vm.courseData != null }
        assertEquals(listOf("3001", "3002", "3003"), vm.courseData!!.map { it.orderId })
        (row(vm.mAdapter, 0, courses) as StudyResourceCourseActivityViewModel.StudyResourceCourseItem).let { it.onItemClick(it.itemView) }

        val lessons = open(StudyResourceLessonActivity::class.java, started(StudyResourceLessonActivity::class.java))
        val lvm = ViewModelProvider(lessons)[StudyResourceLessonActivityViewModel::class.java]
        waitFor { lvm.coursesData.value != null }
        val list = lvm.coursesData.value!!.lessonList!!
        assertEquals(5, list.size)
        fun tap(id: String) = (row(lvm.adapter, list.indexOfFirst { it.segmentLessonId == id }, lessons)
                as StudyResourceLessonActivityViewModel.StudyResourceLessonItem).let { it.onItemClick(it.itemView) }
        tap("60105")
        waitFor { toast()?.startsWith("开放时间：") == true }
        // on the day the lesson is listed (both in the app's zone, GMT+8)
        assertTrue(toast()!!, toast()!!.startsWith("开放时间：" + list.first { it.segmentLessonId == "60105" }.openText!!.substring(0, 6)))
        tap("60101")
        val detail = open(StudyCourseDetailActivity::class.java, started(StudyCourseDetailActivity::class.java))
        waitFor { detail.binding.subjectTitle.text.isNotEmpty() }
        assertEquals("第1讲 数的认识", detail.binding.subjectTitle.text.toString())
    }

    /** A season card in my courses opens its practice papers. */
    @Test
    fun aSeasonCardOpensItsPractice() {
        val courses = open(StudyResourceCourseActivity::class.java)
        val vm = ViewModelProvider(courses)[StudyResourceCourseActivityViewModel::class.java]
        waitFor { vm.courseData != null }
        (row(vm.mAdapter, vm.courseData!!.indexOfFirst { it.seasonCard == true }, courses) as StudyResourceCourseActivityViewModel.StudyResourceCourseItem)
            .let { it.onItemClick(it.itemView) }
        val practice = open(StudyPracticeActivity::class.java, started(StudyPracticeActivity::class.java))
        val delegate = ViewModelProvider(practice)[StudyPracticeActivityViewModel::class.java].delegate
        waitFor { delegate.mItems.any { it is MainStudyPracticeData.PaperItemData } }
        assertTrue(delegate.mItems.any { it is MainStudyPracticeData.PaperItemData })
    }

    /** The 提升 page lists the child's improve workbooks; one opens in the PDF preview. */
    @Test
    fun anImproveWorkbookOpensItsPdf() {
        val controller = Robolectric.buildActivity(BaseFragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val page = MainStudyImproveFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val vm = ViewModelProvider(page)[MainStudyImproveFragmentViewModel::class.java]
        waitFor { vm.items.isNotEmpty() }
        (row(vm.adapter, 0, activity) as MainStudyImproveFragmentViewModel.MainStudyImproveItem).let { it.onItemClick(it.itemView) }
        started(PdfPreviewActivity::class.java)
    }

    /**
     * The calendar marks the days that have lessons and shows the cards of the day chosen on it; a day
     * without lessons shows the empty row with the tasks left.
     */
    @Test
    fun calendarShowsTheCardsOfTheChosenDay() {
        val names = { c: Pair<Activity, StudyCourseCalendarFragmentViewModel> ->
            c.second.getItems().filterIsInstance<StudyCourseCalendarLessonsData.Lesson>().map { it.segmentLessonName } }
        val before = calendarOn("60101")
        assertTrue(before.second.schemeData.value!!.size >= 3)
        assertTrue("第1讲 数的认识" in names(before))
        assertEquals(listOf("第4讲 植树问题"), names(calendarOn("60104")))

        val free = calendarOn("60105", 2)
        val empty = row(free.second.adapter, 0, free.first) as StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem
        assertTrue(empty.pageTitle, empty.pageTitle.matches(Regex("今天没有课，还有\\d+个学习任务待完成")))
    }

    /** A finished buddy task (上课 of a lesson that is over) pays its sea stars once; the task page lists the unfinished lesson cards. */
    @Test
    fun tasksPayTheirStarsAndListTheUnfinishedCards() {
        val card = card(calendarOn("60101"), 60101)
        val live = { row(card.taskAdapter, 1, card.binding.root.context as Activity)
                as StudyCourseCalendarLessonItem.StudyCalendarTaskItemTask }
        assertEquals("TASK_FINISH", live().taskData.taskStatus)
        live().let { it.onTaskClick(it.itemView) }
        waitFor { toast() == "领取成功，海星+3" }
        assertEquals("领取成功，海星+3", toast())
        assertEquals("TASK_REWARDED", StudyApi.getLessonBuddyData("[{\"cardId\":\"card_60101\",\"segmentLessonId\":60101}]")
            .result!!.content!!["card_60101"]!!.tasks!!.first { it.id == "live" }.taskStatus)

        val page = open(StudyCourseTaskActivity::class.java)
        val tasks = page.supportFragmentManager.fragments.first { it is StudyCourseTaskFragment }
        val vm = ViewModelProvider(tasks)[StudyCourseTaskFragmentViewModel::class.java]
        waitFor { vm.items.any { it is StudyCoursePlanCLessonData } }
        assertTrue("第4讲 植树问题" in vm.items.filterIsInstance<StudyCoursePlanCLessonData>().map { it.segmentLessonName })
    }

    /** 去预习 opens the pre-study card and finishes the task; 去练习 opens the lesson's homework page. */
    @Test
    fun preStudyAndHomeworkOpenTheirPages() {
        val coming = card(calendarOn("60104"), 60104)
        coming.task("PRE_STUDY").onTaskClick(coming.itemView)
        started(PhotoViewerActivity::class.java)
        val req = "[{\"cardId\":\"card_60104\",\"segmentLessonId\":60104}]"
        waitFor { StudyApi.getLessonBuddyData(req).result!!.content!!["card_60104"]!!.tasks!!.first { it.taskType == "PRE_STUDY" }.taskStatus == "TASK_FINISH" }
        assertEquals("FINISHED", coming.task("PRE_STUDY").taskData.state)

        val over = card(calendarOn("60101"), 60101)
        over.task("AFTER_CLASS_EXERCISES").onTaskClick(over.itemView)
        assertTrue(started(StudyWebViewActivity::class.java).getStringExtra("load_url").orEmpty().contains("homework"))
    }

    /** 去预习 of a lesson with several pre-study materials opens their list. */
    @Test
    fun severalPreStudyMaterialsOpenTheirList() {
        val coming = card(calendarOn("60105"), 60105)
        coming.task("PRE_STUDY").onTaskClick(coming.itemView)
        val rows = open(StudyPreStudyListActivity::class.java, started(StudyPreStudyListActivity::class.java)).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows.childCount == 2 }
        assertEquals(2, rows.childCount)
    }

    /** A paper row of a course's homework opens its paper for the pen (paper-index). */
    @Test
    fun aPaperRowOpensItsPenPaper() {
        val practice = open(StudyPracticeActivity::class.java, Intent().putExtra("orderId", "3001"))
        val delegate = ViewModelProvider(practice)[StudyPracticeActivityViewModel::class.java].delegate
        waitFor { delegate.mItems.any { it is MainStudyPracticeData.PaperItemData } }
        // the list's paper rows show their names and states; the first one not handed in is tapped
        val list = practice.findViewById<RecyclerView>(R.id.listLayout)
        val papers = { list.children.mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(it) as? MainStudyPracticeItemBinding }.toList() }
        waitFor { papers().any { it.actionView.text.toString() == "待提交" } }
        val toFinish = papers().first { it.actionView.text.toString() == "待提交" }
        assertTrue(toFinish.subjectTitle.text.endsWith(" 课后练习"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))   // the row takes taps 230 ms after the start
        toFinish.root.findViewById<View>(R.id.db_v1).performClick()
        started(PenPhonePaperWriteActivity::class.java)
    }

    /** 查看 on a finished lesson's card opens its report; a coming lesson's report waits for its end. */
    @Test
    fun lessonReportOnlyAfterTheLesson() {
        val over = card(calendarOn("60101"), 60101)
        over.task("LESSON_REPORT").onTaskClick(over.itemView)
        assertTrue(started(StudyWebViewActivity::class.java).getStringExtra("load_url").orEmpty().contains("report"))

        val coming = card(calendarOn("60105"), 60105)
        coming.task("LESSON_REPORT").onTaskClick(coming.itemView)
        waitFor { toast() == "下课后生成" }
        assertEquals("下课后生成", toast())
    }

    /** A course's materials list; opening one marks it read. */
    @Test
    fun openingAMaterialMarksItRead() {
        val list = open(StudyMaterialListActivity::class.java, Intent().putExtra("type", 1).putExtra("courseId", 401L).putExtra("title", "大纲资料"))
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rows.childCount > 0 }   // the list lays out its rows
        rows.getChildAt(0).performClick()
        waitFor { ApiRequests.getInstance().getCourseMaterials(401).result.materialList!!.first().readStatus }
        assertTrue(ApiRequests.getInstance().getCourseMaterials(401).result.materialList!!.first().readStatus)
    }
}
