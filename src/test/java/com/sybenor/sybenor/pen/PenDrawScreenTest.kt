package com.sybenor.sybenor.pen

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.DrawActivity
import com.sybelio.yqpen.jinshu.DrawBusinessType
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The pen's result screen. DrawActivity, which the pen listener starts by its class when the pen stand reads
 * a child's card, is created with its drawing area (it was declared abstract, with nothing extending it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenDrawScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun resultScreenStartedByClassOpens() {
        PenDevices.signIn()
        val activity = Robolectric.buildActivity(DrawActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DrawActivity::class.java)).setup().get()
        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById<View>(R.id.draw_view))
    }

    /** A stroke on the child's page that no teacher has marked questions on shows "暂无题目信息", with a retry that loads the page again. */
    @Test
    fun aPageWithoutQuestionsOffersARetry() {
        PenDevices.signIn()
        CorrectDataManager.getInstance().onDestroyData() // no page current from an earlier test
        JinshuLiveInfoManager.getInstance().setBusinessType(DrawBusinessType.NORMAL)
        val activity = Robolectric.buildActivity(DrawActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DrawActivity::class.java)).setup().get()
        CorrectDataManager.getInstance().onPenChangeUser("10001", "王小明") // the child's card, whose note page it is
        val stroke = MsgPb.Msg.newBuilder().setData(MsgPb.Msg.Data.newBuilder().setPage("TSD_1715_10001_9_1")).build()
        CorrectDataManager.getInstance().onPenMessageReceived(stroke)
        val message = activity.findViewById<TextView>(R.id.tv_error_message)
        assertTrue(PenDevices.waitFor { message.text.toString() == "暂无题目信息" })
        val retry = activity.findViewById<Button>(R.id.btn_retry)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals("重试", retry.text.toString())
    }

    /** Strokes on the page. The pen's drawing view (JinshuMiddleView, as the writing screens show it) lies over the page. */
    @Test
    fun drawingLiesOverThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = JinshuMiddleView(activity)
        activity.setContentView(view)
        val page = view.photoView
        val drawing = view.drawView
        assertTrue("laid out", PenDevices.waitFor { page.height > 0 })
        assertSame(page.parent, drawing.parent)
        assertEquals(listOf(page.left, page.top, page.width, page.height), listOf(drawing.left, drawing.top, drawing.width, drawing.height))
    }

    /** A view handed to the pen's drawing view as its several-page view is laid out and shown. */
    @Test
    fun aSeveralPageViewIsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = JinshuMiddleView(activity)
        activity.setContentView(view)
        val pages = TextView(activity).apply { text = "1 / 2" }
        view.setMultiViewPager(pages)
        assertTrue("laid out", PenDevices.waitFor { pages.width > 0 })
        assertTrue(pages.isShown)
    }
}
