package com.sybenor.sybenor.signin

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.signin.model.MobilePwdSignVmData
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.viewmodel.SignInViewModel
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 2: sign in with mobile and password on the sign-in activity (through the view model its pages
 * share), against the backend replacement.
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

    @Test
    fun signsInWithMobileAndPassword() {
        val activity = Robolectric.buildActivity(SignInComponentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[SignInViewModel::class.java]
        var result: MobilePwdSignVmData? = null
        viewModel.mobilePwdSignInResult.observeForever { result = it.peekContent() }

        viewModel.signInByMobilePwd("13800000001", "Abc12345")
        waitFor { result != null }

        assertNull(result!!.errorMessage)
        assertTrue(LoginUtils.isLoggedIn())
        assertTrue(LoginUtils.getStudentId2() > 0)
        assertEquals("13800000001", LoginUtils.getProfile()!!.mobile)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = Robolectric.buildActivity(SignInComponentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[SignInViewModel::class.java]
        var result: MobilePwdSignVmData? = null
        viewModel.mobilePwdSignInResult.observeForever { result = it.peekContent() }

        viewModel.signInByMobilePwd("13800000001", "Wrong12345")
        waitFor { result != null }

        assertTrue(result!!.errorMessage!!.isNotEmpty())
        assertTrue(!LoginUtils.isLoggedIn())
    }
}
