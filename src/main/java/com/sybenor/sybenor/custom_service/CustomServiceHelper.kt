/*
 * Opens customer service pages in CommonWebViewActivity. openServiceWebPage opens a fixed
 * configured URL directly. openCustomService shows a loading dialog on the main thread, fetches an
 * online service URL on the IO dispatcher, shows a toast for any error message, then dismisses the
 * dialog and opens the returned URL with the student id appended. Both paths use the same page
 * title string.
 */
package com.sybenor.sybenor.custom_service

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import app.urls.AppConfig
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.TaskExecutor
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CustomServiceHelper {
    
    /**
     * 打开客服网页
     */
    @JvmStatic
    fun openServiceWebPage(activity: FragmentActivity?) {
        CommonWebViewActivity.openPage(
            activity, 
            AppConfig.CUSTOMER_SERVICE_URL, 
            getStringById(R.string.mine_line_custom_service_title)
        )
    }

    /**
     * 打开在线客服
     * @param activity 当前Activity
     * @param source 来源
     * @param entry 入口
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun openCustomService(activity: FragmentActivity?, source: Int, entry: Int) {
        // Returns before any dialog is shown or request is made when the activity is finishing or
        // destroyed.
        if (ActivityUtils.isFinishingOrDestroyed(activity)) {
            return
        }

        TaskExecutor.exeGlobal({
            // 显示加载弹窗
            withContext(Dispatchers.Main) {
                LoadingDialogHelper.showLoading(activity)
            }
            
            // 后台执行网络请求
            val customerServiceUrl = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().getCustomerServiceUrl(source, entry)
            }
            // The error toast does not depend on the result, so a response that carries both an
            // error message and a URL shows the toast and also opens the page.
            customerServiceUrl?.error?.mErrorMessage?.let {
                showToast(it)
            }
            // 切换到主线程处理UI
            withContext(Dispatchers.Main) {
                // Dismissing before the URL check closes the dialog even when the response or its
                // URL is null.
                LoadingDialogHelper.dismissLoading()
                customerServiceUrl?.result?.onlineCustomServiceUrl?.let { onlineCustomServiceUrl ->
                    CommonWebViewActivity.openPage(
                        activity, 
                        appendUserId(onlineCustomServiceUrl), 
                        getStringById(R.string.mine_line_custom_service_title)
                    )
                }
            }
        })

    }
    
    /**
     * 为客服URL添加用户ID参数
     */
    private fun appendUserId(url: String) : String {
        // Joins with "&", so the URL must already have a query string: "path?a=1" becomes
        // "path?a=1&userId=" followed by the student id.
        return "$url&userId=${LoginUtils.getStudentId()}"
    }
}
