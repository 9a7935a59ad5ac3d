package com.sybenor.sybenor.signin

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Job 2: on the sign-in activity's password page, a seeded account signs in and a wrong password is
 * refused, against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SignInTest {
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

    private fun signIn(password: String): SignInComponentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.loginPasswordFragment)
            .putExtra("mobile", "13800000001")
        val activity = Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.pwd_edit).setText(password)
        activity.findViewById<android.view.View>(R.id.login_btn).performClick()
        return activity
    }

    @Test
    fun signsInWithMobileAndPassword() {
        signIn("Abc12345")
        // the token is kept first, the profile after the profile request
        waitFor { LoginUtils.isLoggedIn() && LoginUtils.getProfile()?.mobile != null }

        assertTrue(LoginUtils.isLoggedIn())
        assertEquals("13800000001", LoginUtils.getProfile()!!.mobile)
    }

    @Test
    fun wrongPasswordIsRefused() {
        signIn("Wrong12345")
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtils.isLoggedIn())
    }
}
