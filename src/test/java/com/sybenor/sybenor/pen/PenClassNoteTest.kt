package com.sybenor.sybenor.pen

import android.os.Looper
import boost.FlutterBoostHolder
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig
import app.repository.StudyApi
import androidx.databinding.DataBindingUtil
import com.sybelio.activity.BaseFragmentActivity
import com.sybelio.download.CompletedResource
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.data.SpenMaterial
import com.sybenor.sybenor.databinding.XueStuPlanLessonItemBinding
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import com.sybenor.sybenor.pen.view.PenPhoneClazzWriteActivity
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel
import app.study.api.SpenApi
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.manager.MultiViewManager
import android.view.View
import android.view.ViewGroup
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A pen course's lesson has its class-notes task (the backend's lesson tasks), which on the study plan opens the
 * pen writing screen with the lesson's class-notes paper (the study item's pen action, through
 * LiveHelper.queryMaterial, which keeps the paper's pages, and OnLessonNoteClick). A stroke of the child's pen on the
 * paper's page is taken, and 提交 hands the notes in (submitByPen): the backend takes them and the screen closes.
 * A stroke the child wrote before on the lesson's homework page stays on that page: the class-notes page opens empty,
 * and 提交 with nothing written on it says 未检测到笔迹 (one JVM holds one class-notes screen, so this test does both).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenClassNoteTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun classNoteTaskOpensThePenWritingScreen() {
        FlutterBoostHolder.init(RuntimeEnvironment.getApplication())
        FlutterBoostHolder.start()
        PenDevices.signIn()
        val controller = Robolectric.buildActivity(BaseFragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val binding: XueStuPlanLessonItemBinding =
            DataBindingUtil.inflate(activity.layoutInflater, R.layout.xue_stu_plan_lesson_item, null, false)
        val item = StudyCoursePlanFragmentViewModel().StudyCoursePlanLessonItem(binding)
        // the pen course's lesson of three days ago (in the backend's zone, GMT+8), as the calendar's day gives it, with
        // its class-notes task
        val day = LocalDate.now(java.time.ZoneId.of("GMT+8")).minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE)
        val lesson = StudyApi.getDayLessonsExtra(day).result!!.lessons!!.first { it.segmentLessonId == 60201L }
        assertEquals("OPENED", lesson.segmentLessonTasks!!.first { it.taskType == "CLAZZ_NOTE" }.state)
        item.bindLesson(lesson)

        // the child has written the lesson's homework page with the pen
        val meta = MsgPb.Msg.Meta.newBuilder().setMac("D0:3E:7D:20:00:01").setSupplier("tsd")
        val dots = (0..2).map { MsgPb.Msg.Dot.newBuilder().setType(it).setX(100 + it * 100).setY(100 + it * 50).setForce(300).build() }
        fun stroke(id: Long, page: String) = PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenUms", mapOf("pb" to
            MsgPb.Msg.newBuilder().setId(id).setType(2).setMeta(meta).setData(MsgPb.Msg.Data.newBuilder().setPage(page).addAllDots(dots).setTotal(3)).build().toByteArray()))
        val homeworkPage = SpenApi.getHomeworkIndex("60201", "").result!!.paper!!.pages!!.first().pumaPageId!!
        stroke(1, homeworkPage)
        assertTrue("the stroke is kept for its page", PenDevices.waitFor { PenCommonUtil.getHistoryData(homeworkPage).size == 1 })

        item.noteItem.onTaskClick(binding.root)
        val end = System.currentTimeMillis() + 15_000
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull("a screen is started", intent)
        assertTrue(intent.component!!.className, PenClazzWriteActivity::class.java.isAssignableFrom(Class.forName(intent.component!!.className)))
        assertEquals(lesson.lessonId.toString(), intent.getStringExtra("session_id"))
        val material = GsonUtils.getGsson().fromJson(intent.getStringExtra("DATA"), SpenMaterial::class.java)
        assertEquals("80201", material.roomId)
        assertEquals(2, material.pageList!!.size)

        val screen = Robolectric.buildActivity(PenPhoneClazzWriteActivity::class.java, intent).setup().visible().get()
        // the paper's pages load (files, marks, page views, pictures, then the strokes each page had: steps through the
        // main looper), waited for: a fixed pause idles the looper once, and on a loaded machine 提交 ran before the pages
        // were set up; a stroke written before its page's earlier strokes are loaded is counted again with them
        val pager = { JinshuLiveInfoManager.getInstance().manager?.middleView?.viewPager }
        fun pages(v: View): List<JinshuMiddleView> =
            if (v is JinshuMiddleView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pages(v.getChildAt(it)) } else emptyList()
        assertTrue("the paper's pages show", PenDevices.waitFor { pager()?.let { pages(it) }?.let { it.isNotEmpty() && it.all { p -> p.photoView.drawable != null } } == true
                && material.pageList!!.all { MultiViewManager.pageWriterNum.containsKey(it.pumaPageId) } })
        screen.dataBinding.submitLayout.performClick()
        assertTrue("an empty page is not handed in", PenDevices.waitFor { ShadowToast.getTextOfLatestToast() == "未检测到笔迹，请书写后提交" })
        assertFalse(screen.isFinishing)
        val page = material.pageList!!.first().pumaPageId!!
        stroke(2, page)
        assertTrue("the stroke is on the page", PenDevices.waitFor { MultiViewManager.pageWriterNum[page] == 1 })
        screen.dataBinding.submitLayout.performClick()
        assertTrue("the notes are handed in and the screen closes", PenDevices.waitFor { screen.isFinishing })
    }

    /** A paper's file that downloads but can't be moved to its place (a folder that isn't there) is no success. */
    @Test
    fun aDownloadNotMovedToItsPathFails() {
        val file = File.createTempFile("page", ".json")
        var result: Boolean? = null
        DownloadObserver(PenWriteSupport.BooleanCallback(Continuation(EmptyCoroutineContext) { result = it.getOrNull() }), File(file.parentFile, "no-such-dir/page.json").path)
            .onResourcesCompleted("page", CompletedResource(file))
        assertEquals(false, result)
    }
}
