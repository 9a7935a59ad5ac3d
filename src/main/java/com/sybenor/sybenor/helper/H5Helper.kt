/*
 * Gates entry to a web page on login. Logged-out users go straight to onEnd, while logged-in users
 * first get a cookie check whose result picks onEnd or onFail.
 */
package com.sybenor.sybenor.helper

import android.text.TextUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object H5Helper {

    //统一入场检查
    @JvmOverloads
    fun enterWebPage(onEnd: () -> Unit, onFail: (() -> Unit)? = null) {
        if (LoginUtils.isLoggedIn()) {
            GlobalScope.launch(Dispatchers.Main) {
                // Only the request runs on IO. onEnd and onFail are called on the main thread.
                val result = withContext(Dispatchers.IO) {
                    ApiRequests.getInstance().checkStudentCookie()
                }
                if (result != null) {
                    if (result.success) {
                        onEnd()
                    } else {
                        // The server's error message is shown only when it is present and
                        // non-empty; onFail is optional and may be absent.
                        if (result.error != null && !TextUtils.isEmpty(result.error.mErrorMessage)) {
                            ToastUtils.show(result.error.mErrorMessage)
                        }
                        onFail?.invoke()
                    }
                } else {
                    // A null result takes the onFail path with no toast.
                    onFail?.invoke()
                }
                // Cancels this coroutine's own job once the callbacks have run.
                this@launch.cancel()
            }
        } else {
            onEnd()
        }
    }
}
