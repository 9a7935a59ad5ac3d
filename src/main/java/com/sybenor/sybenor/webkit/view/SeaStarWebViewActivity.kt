/*
 * Extends the common web view screen with one added step: on destroy it refetches the logged-in
 * student's profile off the main thread. When a response comes back, it stores the profile and
 * republishes it through UserInfoLiveData on the main thread. start launches this screen, passing
 * the URL and title as the load_url and middle_title extras.
 */
package com.sybenor.sybenor.webkit.view

import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.TaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeaStarWebViewActivity: CommonWebViewActivity() {
    private fun refreshUserInfo() {
        // Without a login there is no student id to query, so nothing is fetched.
        if (!LoginUtils.isLoggedIn()) {
            return
        }
        TaskExecutor.exeGlobal(
            block = {
                val userInfo = withContext(Dispatchers.IO) {
                    ApiRequests.getInstance().getUserProfile(LoginUtils.getStudentId())
                }
                if (userInfo != null) {
                    // The stored profile and the LiveData that observers read are only updated on
                    // the main thread.
                    withContext(Dispatchers.Main) {
                        applyUserInfo(userInfo)
                    }
                }
            }
        )
    }

    /** The sea stars may have changed: the stored profile and the pages showing it take the new one. */
    private fun applyUserInfo(userInfo: RespBody<XueError, UserInfoData>) {
        // A missing result or profile leaves the stored profile and the published value unchanged.
        val profile = userInfo.result?.profile ?: return
        LoginUtils.updateFromProfile(profile)
        // Publishes the profile LoginUtils holds after the update, not the raw response object.
        UserInfoLiveData.setUserInfo(LoginUtils.getProfile())
    }

    override fun onDestroy() {
        refreshUserInfo()//返回时刷新用户信息UI显示
        super.onDestroy()
    }

    companion object {
        fun start(context: Context?, url: String?, title: String?) {
            // Any exception while building or starting the intent is swallowed, and a null context
            // starts nothing.
            try {
                val startIntent = Intent(context, SeaStarWebViewActivity::class.java)
                startIntent.putExtra("load_url", url)
                startIntent.putExtra("middle_title", title)
                context?.startActivity(startIntent)
            } catch (e: Exception) {
            }
        }
    }
}
