/*
 * Hosts the sign-in and sign-up navigation graph and gives static launchers that pass the first
 * destination as the "START_DESTINATION_ID" extra. handleResultType maps a result code to what
 * happens next: fetch a session in the background and open the main screen, show a splash ad, or
 * just close. Both launchers wrap startActivity in a try block and drop any exception.
 */
package com.sybenor.sybenor.signin

import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.BaseNavigationComponentActivity
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.main.MainActivity
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.splashad.SplashAdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInComponentActivity : BaseNavigationComponentActivity() {

    /**
     * Runs the student cookie request on the IO dispatcher inside a lifecycle-bound coroutine, so
     * it does not block the UI thread.
     */
    private fun fetchSessionKey() {
        launchInLifecycle({
            withContext(Dispatchers.IO) {
                ApiRequests.getInstance().checkStudentCookie()
            }
        })
    }

    override fun getNavGraphId() = R.navigation.sign_in_up_navigation

    companion object {
        const val TYPE_MAIN = 0
        const val TYPE_SPLASH_AD = 1
        const val TYPE_FINISH = 2

        /**
         * Passes startDestinationId as given, with no one-click override; failures to start are
         * silently dropped.
         */
        fun launch(context: Context, startDestinationId: Int? = 0) {
            try {
                val intent = Intent(context, SignInComponentActivity::class.java)
                intent.putExtra("START_DESTINATION_ID", startDestinationId)
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }

        /**
         * @param forceStartDestinationId always open [startDestinationId] instead of the one-click sign-in page
         */
        @JvmStatic
        @JvmName("start")
        fun startWithOptions(
            context: Context,
            startDestinationId: Int? = 0,
            forceStartDestinationId: Boolean = false,
            title: String? = null,
            clearBefore: Boolean = false,
        ) {
            try {
                val intent = Intent(context, SignInComponentActivity::class.java)
                // CLEAR_TASK only works together with NEW_TASK, so both are added to open sign-in
                // on top of a cleared task.
                if (clearBefore) {
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                }
                if (forceStartDestinationId) {
                    intent.putExtra("START_DESTINATION_ID", startDestinationId)
                } else {
                    // When not forced, a passed identify check sends the user to one-click sign-in
                    // whatever id was asked for; e.g. asking for a login page while
                    // isIdentifyPassed is true still opens oneClickSigninFragment.
                    val finalDestinationId = if (LoginUtils.isIdentifyPassed()) {
                        R.id.oneClickSigninFragment
                    } else {
                        startDestinationId
                    }
                    intent.putExtra("START_DESTINATION_ID", finalDestinationId)
                }
                if (title != null) intent.putExtra("title", title)
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }
    }

    fun handleResultType(type: Int) {
        when (type) {
            TYPE_MAIN -> {
                // The session fetch is started before finish; its coroutine is tied to this
                // activity's lifecycle.
                fetchSessionKey()
                MainActivity.startMainActivityAtIndex(this, 0)
                finish()
            }
            TYPE_SPLASH_AD -> {
                fetchSessionKey()
                // The activity is not finished here, unlike TYPE_MAIN; any other type value does
                // nothing.
                SplashAdManager.getInstance().showSplashAd(this@SignInComponentActivity)
            }
            TYPE_FINISH -> finish()
        }
    }
}
