package com.sybenor.sybenor.setting

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job: the settings page's sign-out row, confirmed, signs the user out and leads to sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingSignOutTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun signOutRowSignsTheUserOut() {
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        val token = login.result!!.token
        LoginUtils.saveToken(token)
        assertTrue(LoginUtils.isLoggedIn())

        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcy_setting_list)
        var signOut: View? = null
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            signOut = activity.findViewById(R.id.tv_setting_logout)
            signOut != null
        }
        signOut!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = (activity as FragmentActivity).supportFragmentManager.fragments.first { it is SettingFragment }
        val dialog = fragment.childFragmentManager.findFragmentByTag("quitDialog") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.quit_ok).performClick()
        waitFor { !LoginUtils.isLoggedIn() && shadowOf(activity).peekNextStartedActivity() != null }

        assertFalse(LoginUtils.isLoggedIn())
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(SignInComponentActivity::class.java.name, next!!.component!!.className)
        assertTrue(activity.isFinishing)
        // the server ended the session: the old token is refused
        LoginUtils.saveToken(token)
        assertNotNull(ApiRequests.getInstance().unreadMessageTotal.error)
    }
}
