package com.sybenor.sybenor.pen

import android.content.Intent
import android.view.View
import app.study.api.SpenApi
import boost.FlutterBoostHolder
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.R
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.yqpen.simple.SimplePenNoteFragment
import com.sybenor.sybenor.pen.view.PenPhonePaperWriteActivity
import com.sybenor.sybenor.pen.view.PenPhonePaperWriteShowActivity
import com.sybenor.sybenor.pen.view.PenPhoneWriteActivity
import com.sybenor.sybenor.pen.view.PenPhoneWriteShowActivity
import com.sybenor.sybenor.pen.view.PenWriteShowActivity
import com.sybenor.sybenor.study.model.MainStudyPracticeData
import com.sybenor.sybenor.study.viewmodel.openPenPaperWrite
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A homework paper written with the pen is handed in. The paper's screen (opened as the study tab opens a
 * paper of a lesson that is over, with the pages of paper-index) submits after the confirmation: the pen's strokes
 * are uploaded first (the upload check runs on the pen SDK's own thread), then paper-commit takes the paper and the
 * screen closes with 提交成功. The paper then shows as finished, and its row opens its result screen holding the two
 * written pages. A lesson's pen homework (a course whose homework is written with the pen) is handed in the same way
 * (spen-commit) and then opens as its result screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenPaperSubmitTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun writtenPaperIsHandedInAndTheScreenCloses() {
        FlutterBoostHolder.init(RuntimeEnvironment.getApplication())
        FlutterBoostHolder.start()
        PenDevices.signIn()
        val paper = SpenApi.getPaperIndex("hw60102").result!!
        assertEquals("TO_FINISH", paper.status)
        val intent = Intent(RuntimeEnvironment.getApplication(), PenPhonePaperWriteActivity::class.java)
            .putExtra("homework_id", "hw60102").putExtra("pen_data", GsonUtils.getGsson().toJson(paper.paper!!.pages))
        val activity = Robolectric.buildActivity(PenPhonePaperWriteActivity::class.java, intent).setup().get()

        PenDevices.pause(300) // a tap within 230 ms of the screen's start is taken as a double tap
        activity.findViewById<View>(R.id.clPenWritingSubmit).performClick()
        assertTrue("asked to confirm", PenDevices.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.quit_ok) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.quit_ok).performClick()

        assertTrue("the screen closes", PenDevices.waitFor { activity.isFinishing })
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals("FINISHED", SpenApi.getPaperIndex("hw60102").result!!.status)

        val row = MainStudyPracticeData.PaperItemData().apply { homeworkId = "hw60102"; status = "FINISHED" }
        MainScope().launch { openPenPaperWrite(row, RuntimeEnvironment.getApplication()) }
        assertEquals(2, resultPages(PenPhonePaperWriteShowActivity::class.java))
    }

    @Test
    fun penHomeworkIsHandedInAndOpensAsItsResult() {
        FlutterBoostHolder.init(RuntimeEnvironment.getApplication())
        FlutterBoostHolder.start()
        PenDevices.signIn()
        val pages = GsonUtils.getGsson().toJson(SpenApi.getHomeworkIndex("60201", "").result!!.paper!!.pages)
        val intent = Intent(RuntimeEnvironment.getApplication(), PenPhoneWriteActivity::class.java)
            .putExtra("session_id", "60201").putExtra("pen_data", pages)
        val activity = Robolectric.buildActivity(PenPhoneWriteActivity::class.java, intent).setup().get()

        PenDevices.pause(300)
        activity.findViewById<View>(R.id.clPenWritingSubmit).performClick()
        assertTrue(PenDevices.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.quit_ok) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.quit_ok).performClick()
        assertTrue("the screen closes", PenDevices.waitFor { activity.isFinishing })
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        val done = SpenApi.getHomeworkIndex("60201", "").result!!
        assertEquals("FINISHED", done.status)
        PenWriteShowActivity.launch(RuntimeEnvironment.getApplication(), "60201", "", "", "", pages, done.reportUrl!!)
        assertEquals(2, resultPages(PenPhoneWriteShowActivity::class.java))
    }

    /** The result screen the app started: the pages its pen pager holds. */
    private fun resultPages(screen: Class<out FragmentActivity>): Int? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        assertTrue(PenDevices.waitFor { started = started ?: app.nextStartedActivity?.takeIf { it.component?.className == screen.name }; started != null })
        val result = Robolectric.buildActivity(screen, started).setup().get()
        var pen: SimplePenNoteFragment? = null
        PenDevices.waitFor { pen = result.supportFragmentManager.fragments.filterIsInstance<SimplePenNoteFragment>().firstOrNull(); pen?.view != null }
        return pen?.requireView()?.findViewById<ViewPager2>(com.sybelio.yqpen.R.id.viewPager)?.adapter?.itemCount
    }
}
