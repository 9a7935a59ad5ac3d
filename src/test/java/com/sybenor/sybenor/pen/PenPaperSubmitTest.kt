package com.sybenor.sybenor.pen

import android.content.Intent
import android.view.View
import app.study.api.SpenApi
import boost.FlutterBoostHolder
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.pen.view.PenPhonePaperWriteActivity
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 35: a homework paper written with the pen is handed in. The paper's screen (opened as the study tab opens a
 * paper of a lesson that is over, with the pages of paper-index) submits after the confirmation: the pen's strokes
 * are uploaded first (the upload check runs on the pen SDK's own thread), then paper-commit takes the paper and the
 * screen closes with 提交成功. The paper then shows as finished.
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
    }
}
