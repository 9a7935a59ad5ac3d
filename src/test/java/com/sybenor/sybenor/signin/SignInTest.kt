package com.sybenor.sybenor.signin

import android.content.Intent
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.DialogFragment
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Job 2: on the sign-in activity's password page, a seeded account signs in and a wrong password is
 * refused, against the backend replacement; an account whose child is unfinished goes on to the profile page;
 * registration's last page (the password) is free to type in.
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

    private fun signIn(password: String, mobile: String = "13800000001"): SignInComponentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.loginPasswordFragment)
            .putExtra("mobile", mobile)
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

    /** The seeded 13800000003's child has no grade, name, area or school: its sign-in leads to the profile page. */
    @Test
    fun anUnfinishedChildSignsInToTheProfilePage() {
        val activity = signIn("Abc12345", "13800000003")
        waitFor { activity.findViewById<android.view.View>(R.id.signCompleteGradeContent) != null }

        assertTrue(activity.findViewById<android.view.View>(R.id.signCompleteGradeContent) != null)
        assertFalse(activity.isFinishing)
        LoginUtils.logout()
    }

    @Test
    fun wrongPasswordIsRefused() {
        signIn("Wrong12345")
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtils.isLoggedIn())
    }

    /** Registration: the SMS code (read from the backend's log line, as a user reads the SMS), then the password page. */
    @Test
    fun registrationReachesAFreePasswordPage() {
        val log = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { out.write(b); synchronized(log) { log.write(b) } }
        }, true))
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
                .putExtra("START_DESTINATION_ID", R.id.regVerifyCodeFragment).putExtra("mobile", "13912345670")
            val activity = Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup().get()
            val sms = Regex("SMS to 13912345670 \\(\\w+\\): (\\d{4})")
            waitFor { synchronized(log) { sms.containsMatchIn(log.toString()) } }
            activity.findViewById<EditText>(R.id.edit).setText(synchronized(log) { sms.find(log.toString())!!.groupValues[1] })
            waitFor { activity.findViewById<EditText>(R.id.pwd_edit) != null }
            val loading = activity.supportFragmentManager.findFragmentByTag("loadingFragmentTag") as DialogFragment?
            assertFalse("no loading over the password page", loading?.dialog?.isShowing == true)
        } finally {
            System.setOut(out)
            // the other tests start signed out
            LoginUtils.logout()
        }
    }
}
