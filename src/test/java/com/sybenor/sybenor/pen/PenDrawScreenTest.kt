package com.sybenor.sybenor.pen

import android.app.Activity
import android.content.Intent
import android.view.View
import com.sybelio.yqpen.draw.DrawActivity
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
 * Job 36: the pen's result screen. DrawActivity, which the pen listener starts by its class when the pen stand reads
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

    /** Job: strokes on the page. The pen's drawing view (JinshuMiddleView, as the writing screens show it) lies over the page. */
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
}
