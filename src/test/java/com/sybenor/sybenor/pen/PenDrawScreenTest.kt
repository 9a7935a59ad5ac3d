package com.sybenor.sybenor.pen

import android.content.Intent
import android.view.View
import com.sybelio.yqpen.draw.DrawActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
}
