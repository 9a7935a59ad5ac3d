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
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.signin.model.RegEntryInfo
import com.sybenor.sybenor.signin.model.StudentInfo

/**
 * On the sign-in activity's password page, a seeded account signs in and a wrong password is
 * refused, against the backend replacement; an account whose child is unfinished goes on to the profile page;
 * an account without a password signs in by SMS code; registration's last page (the password) is free to type in.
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

    /** SMS sign-in of 13800000002 (no password): a wrong code is refused, the code the phone got signs in. */
    @Test
    fun signsInWithTheSmsCodeAfterAWrongOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.LoginVerifyCodeFragment).putExtra("mobile", "13800000002")
            .putExtra("hasPwd", false).putExtra("directLogin", true)
        val activity = Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup().get()
        waitFor { Backend.code("13800000002") != null }
        val code = Backend.code("13800000002")
        activity.findViewById<EditText>(R.id.edit).setText(if (code == "0000") "1111" else "0000")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.edit).setText(code)
        waitFor { LoginUtils.isLoggedIn() && LoginUtils.getProfile()?.mobile != null }
        assertEquals("13800000002", LoginUtils.getProfile()!!.mobile)
        LoginUtils.logout()
    }

    /** Registration: a wrong captcha is refused; the captcha's digits, then the SMS code, lead to a free password page. */
    @Test
    fun registrationReachesAFreePasswordPage() {
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
                .putExtra("START_DESTINATION_ID", R.id.SignUpVerifyImgFragment).putExtra("mobile", "13912345670")
            val activity = Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup().get()
            // the picture is shown (the page has its token)
            waitFor { activity.findViewById<android.view.View>(R.id.reg_auth_img).background is android.graphics.drawable.BitmapDrawable }
            val captcha = Backend.code(null)
            activity.findViewById<EditText>(R.id.edit).setText(if (captcha == "0000") "1111" else "0000")
            activity.findViewById<android.view.View>(R.id.regVerifyNextBtn).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("图形验证码错误，请重新输入", ShadowToast.getTextOfLatestToast())
            activity.findViewById<EditText>(R.id.edit).setText(captcha)
            activity.findViewById<android.view.View>(R.id.regVerifyNextBtn).performClick()
            waitFor { Backend.code("13912345670") != null && activity.findViewById<android.view.View>(R.id.regVerifyNextBtn) == null }
            activity.findViewById<EditText>(R.id.edit).setText(Backend.code("13912345670"))
            waitFor { activity.findViewById<EditText>(R.id.pwd_edit) != null }
            val loading = activity.supportFragmentManager.findFragmentByTag("loadingFragmentTag") as DialogFragment?
            assertFalse("no loading over the password page", loading?.dialog?.isShowing == true)
        } finally {
            // the other tests start signed out
            LoginUtils.logout()
        }
    }

    /** The SMS page of a number the server refuses (a digit short) shows the server's answer. */
    @Test
    fun aRefusedCodeRequestShowsWhy() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.LoginVerifyCodeFragment).putExtra("mobile", "1380000000")
        Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup()
        waitFor { ShadowToast.getTextOfLatestToast() == "请输入正确的手机号" }
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }

    /** The choose-child screen of 13900000003's registration, listing children of these ids. */
    private fun chooseChild(vararg ids: Long): ActivityController<SignInComponentActivity> {
        val entry = RegEntryInfo().apply {
            mobile = "13900000003"
            studentList = ids.map { child -> StudentInfo().apply { id = child } }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SignInComponentActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.chooseChildFragment).putExtra("key", ObjectRegistry.register(entry))
        return Robolectric.buildActivity(SignInComponentActivity::class.java, intent).setup()
    }

    /** Choosing a child: after one the check accepts, one it refuses leaves nothing to confirm. */
    @Test
    fun aRefusedChildLeavesNothingToConfirm() {
        val activity = chooseChild(60001, 69999).get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val confirm = activity.findViewById<android.view.View>(R.id.confirm_btn)
        waitFor { list.childCount == 2 }
        list.getChildAt(0).performClick()
        waitFor { confirm.isEnabled }
        list.getChildAt(1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未找到该学生" }
        assertEquals("未找到该学生", ShadowToast.getTextOfLatestToast())
        assertFalse(confirm.isEnabled)
    }

    /** The children to choose from are still listed when the screen is recreated (a turned device). */
    @Test
    fun theChildrenStayListedWhenTheScreenIsRecreated() {
        val controller = chooseChild(60001, 60002)
        waitFor { controller.get().findViewById<RecyclerView>(R.id.recycler_view).childCount == 2 }
        controller.recreate()
        val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 2 }
        assertEquals(2, list.childCount)
    }
}
