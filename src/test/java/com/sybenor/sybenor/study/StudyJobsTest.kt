package com.sybenor.sybenor.study

import android.os.Looper
import com.sybelio.activity.BaseFragmentActivity
import app.prefs.AppConfigStore
import app.repository.StudyApi
import com.sybenor.sybenor.R
import com.sybenor.sybenor.playback.repo.PlaybackDownloadApi
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.study.view.MainStudyPracticeFragment
import com.sybenor.sybenor.study.view.MainStudyTabFragment
import com.sybenor.sybenor.study.view.StudyCourseCalendarFragment
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel
import course.CourseApi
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
    }

    /** Job 12: the catalogue's season tabs and a season's courses for the child's grade. */
    @Test
    fun catalogueListsTheSeasonCourses() {
        val seasons = CourseApi.getSeasons("3", 0, 0)
        assertNull(seasons.error)
        val season = seasons.result.seasons.first()
        val page = CourseApi.getSeasonCourseList(season.season, "3", 0, 0, 0, 10)
        assertTrue(page.result.mList.isNotEmpty())
    }

    /** Job 16: an order for a paid course needs paying, and the shopping cart then shows it. */
    @Test
    fun anOrderForAPaidCourseWaitsInTheCart() {
        val order = CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3001}]")
        assertNull(order.error)
        assertTrue(order.result.needPay)
        assertEquals(true, CourseApi.getShoppingCarCheck().result.whetherData)
    }

    /** Job 19: my courses lists the enrolled, unfinished course. */
    @Test
    fun myCoursesListTheUnfinishedCourse() {
        val list = StudyApi.getCourseList("UNFINISHED")
        assertNull(list.error)
        val courses = list.result!!.list!!.flatMap { it.courseList.orEmpty() }
        assertEquals(listOf(401L), courses.map { it.courseId }.distinct().filter { it == 401L })
    }

    /** Job 24: finishing a lesson's pre-study finishes its pre-study buddy task. */
    @Test
    fun preStudyFinishesItsBuddyTask() {
        val req = "[{\"cardId\":\"card_60104\",\"segmentLessonId\":60104}]"
        assertNull(StudyApi.finishPreStudy(501, 60104).error)
        val task = StudyApi.getLessonBuddyData(req).result!!.content!!["card_60104"]!!.tasks!!.first { it.taskType == "PRE_STUDY" }
        assertEquals("TASK_FINISH", task.taskStatus)
    }

    /** Job 23: a finished buddy task pays its sea stars once. */
    @Test
    fun aFinishedTaskIsRewardedOnce() {
        val reward = StudyApi.getTaskReward("60101", "live")
        assertNull(reward.error)
        assertEquals(3L, reward.result!!.starfishCount.toLong())
        assertTrue(StudyApi.getTaskReward("60101", "live").error != null)
    }

    /** Job 25: the report of a lesson that is over has a page; a coming lesson's has none yet. */
    @Test
    fun lessonReportOnlyAfterTheLesson() {
        assertTrue(StudyApi.getLessonReport(501, 60101).result!!.contains("report"))
        assertEquals("", StudyApi.getLessonReport(501, 60105).result.orEmpty())
    }

    /** Job 26: the segment's material overview counts each lesson's materials. */
    @Test
    fun courseMaterialsOfEachLesson() {
        val detail = ApiRequests.getInstance().getAllCourseMaterials(501).result.detail
        assertTrue(detail.hasMaterial)
        assertEquals(2, detail.lessonMaterials.first { it.lessonSegmentId == 60101L }.lessonMaterialNum)
        assertEquals(1, detail.lessonMaterials.first { it.lessonSegmentId == 60105L }.lessonMaterialNum)
    }

    /** Job 30: downloads are allowed, and only the lessons that are over can be downloaded. */
    @Test
    fun onlyFinishedLessonsCanBeDownloaded() {
        assertTrue(PlaybackDownloadApi.getDownloadAllow().result!!.getAllow() == true)
        val beans = PlaybackDownloadApi.getDownloadList(501, 3001).result!!.segmentLessonBeans!!
        assertEquals(listOf(60101, 60102), beans.map { it.segmentLessonId })
        assertFalse(beans.any { it.downloadUrl.isNullOrEmpty() })
    }

    /** Job 19: the study tab, shown signed in, opens its homework page (the child has homework and an improve book). */
    @Test
    fun studyTabShowsItsHomeworkPage() {
        // the signed-in child agreed to the licences before (no visitor mode)
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
        val controller = Robolectric.buildActivity(BaseFragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val tab = MainStudyTabFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val end = System.currentTimeMillis() + 15_000
        while (tab.childFragmentManager.findFragmentByTag("f0") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(2, tab.mBinding.viewPager.adapter!!.itemCount)
        val practice = tab.childFragmentManager.findFragmentByTag("f0") as MainStudyPracticeFragment
        // the page's list lays out its rows (the pack's papers)
        val shown = System.currentTimeMillis() + 15_000
        while (practice.mBinding.listLayout.childCount == 0 && System.currentTimeMillis() < shown) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(practice.mBinding.listLayout.childCount > 0)
    }

    /**
     * Job 21: the class calendar marks the days that have lessons (the year's schedule) and lists the lessons of the
     * day chosen on it; a day without lessons shows the empty row.
     */
    @Test
    fun calendarListsTheLessonsOfTheChosenDay() {
        AppConfigStore.setLicenceShown(true)
        AppConfigStore.setYoungLicence(true)
        val controller = Robolectric.buildActivity(BaseFragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val page = StudyCourseCalendarFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val vm = ViewModelProvider(page)[StudyCourseCalendarFragmentViewModel::class.java]
        fun await(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        await { !vm.schemeData.value.isNullOrEmpty() && vm.lessonsData != null }
        val marked = vm.schemeData.value!!.sortedBy { it.toString() }
        assertTrue(marked.size >= 3)

        val lessonDay = marked.first()
        page.mBinding.calendarView.scrollToCalendar(lessonDay.year, lessonDay.month, lessonDay.day, false)
        await { vm.lessonsData?.lessons?.isNotEmpty() == true && vm.loadingState.value == false }
        assertEquals(lessonDay.toString(), vm.selectedDay)
        assertFalse(vm.lessonsData!!.lessons.isNullOrEmpty())
        await { page.mBinding.listLayout.childCount > 0 }
        assertTrue(page.mBinding.listLayout.childCount > 0)

        val before = java.util.Calendar.getInstance().apply { set(lessonDay.year, lessonDay.month - 1, lessonDay.day - 1) }
        page.mBinding.calendarView.scrollToCalendar(before.get(java.util.Calendar.YEAR),
            before.get(java.util.Calendar.MONTH) + 1, before.get(java.util.Calendar.DAY_OF_MONTH), false)
        await { vm.lessonsData?.lessons.isNullOrEmpty() && vm.loadingState.value == false }
        assertTrue(vm.lessonsData!!.lessons.isNullOrEmpty())
        assertTrue(vm.getItems().first() is com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData)
    }
}
