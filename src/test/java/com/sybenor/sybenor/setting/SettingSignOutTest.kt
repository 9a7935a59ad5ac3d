/*
 * Signs in through ApiRequests and stores the token, then drives SettingActivity's sign-out row
 * through its confirm dialog. The settings list and the dialog window are measured and laid out by
 * hand, since their rows and buttons only exist or get a size after layout. After the OK click the
 * test waits until the user is signed out and a sign-in activity was started, then puts the old
 * token back to show that the server no longer accepts it.
 */
package com.sybenor.sybenor.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits.waitFor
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

/** The settings page's sign-out row (its dialog worded), confirmed, signs the user out and leads to sign-in. */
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

    @Test
    fun signOutRowSignsTheUserOut() {
        // result!! throws at once if the login failed, so the test does not go on without a token.
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        val token = login.result!!.token
        // The token is stored before the settings page opens, so the page starts signed in.
        LoginUtils.saveToken(token)
        assertTrue(LoginUtils.isLoggedIn())

        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcy_setting_list)
        var signOut: View? = null
        // RecyclerView creates its row views only during layout, so each poll measures and lays
        // the list out at 1080 by 4000 before looking for the sign-out row; the wait ends once the
        // row has been bound.
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            signOut = activity.findViewById(R.id.tv_setting_logout)
            signOut != null
        }
        assertEquals("退出登录", (signOut as TextView).text.toString())
        signOut!!.performClick()
        // Runs the main looper so the click's dialog is actually shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.fragments.first { it is SettingFragment }
        // The dialog is held by SettingFragment's child fragment manager under the tag quitDialog;
        // the cast throws if no fragment has that tag.
        val dialog = fragment.childFragmentManager.findFragmentByTag("quitDialog") as DialogFragment
        // the dialog asks, and its two buttons say what they do
        val window = dialog.dialog!!.window!!.decorView
        // The window is 720 wide and at most 1280 high, then laid out at its measured height, so
        // the buttons get real sizes.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        window.layout(0, 0, 720, window.measuredHeight)
        assertEquals("确定要退出登录吗？", window.findViewById<TextView>(R.id.alert_msg_text).text.toString())
        assertEquals("取消", window.findViewById<TextView>(R.id.quit_cancel).text.toString())
        val ok = window.findViewById<TextView>(R.id.quit_ok)
        assertEquals("确定", ok.text.toString())
        // A width above zero shows the OK button was laid out with room to be tapped.
        assertTrue(ok.width > 0)
        ok.performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
        // take it below.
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
