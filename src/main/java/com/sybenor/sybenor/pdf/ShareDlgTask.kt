/*
 * Checks which share apps are installed on the IO dispatcher, then on the main thread dismisses
 * the loading dialog and either shows a toast or opens a share dialog. The option chosen in that
 * dialog is mapped to a share type and passed, with the title, description and file path, to
 * YQShareManager to share the file.
 */
package com.sybenor.sybenor.pdf

import androidx.fragment.app.FragmentActivity
import com.sybelio.library.share.YQShareManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.utils.ThirdAppCheckUtil
import com.sybenor.sybenor.widget.ShareDialogFragment
import com.sybenor.sybenor.widget.dialogfragment.FragmentShowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShareDlgTask(
    private val context: FragmentActivity,
    private val title: String,
    private val desc: String,
    private val filePath: String
) {
    suspend fun execute() {
        // Declared outside withContext so the IO block's result can be read afterwards on the main
        // thread; if it stays null, only the loading dialog is dismissed.
        var appInstalled: ThirdAppCheckUtil.AppInstalled? = null
        withContext(Dispatchers.IO) {
            // 在IO线程检查应用安装状态，避免阻塞主线程
            appInstalled = ThirdAppCheckUtil.checkInstalledApps(context)
        }
        withContext(Dispatchers.Main) {
            LoadingDialogHelper.dismissLoading()
            appInstalled?.let {
                // The toast appears only when both QQ and WeChat are missing; either one alone is
                // enough to open the dialog.
                if (!it.qqInstalled && !it.wechatInstalled) {
                    showToast(getStringById(R.string.share_qq_wechat_not_installed))
                } else {
                    val shareDialogFragment = ShareDialogFragment.newInstance(it)
                    FragmentShowUtils.showFragment(
                        shareDialogFragment,
                        context.supportFragmentManager,
                        "ShareDialogFragment"
                    )
                    // The listener is attached after the show call; each selection runs
                    // shareByType with this task's activity, title, description and file path.
                    shareDialogFragment.setShareListener(
                        object : ShareDialogFragment.OnShareListener {
                            override fun onShareTypeSelected(shareType: Int) {
                                shareByType(context, title, desc, filePath, shareType)
                            }
                        })
                }
            }
        }
    }

    private fun shareByType(
        activity: FragmentActivity,
        title: String,
        desc: String,
        filePath: String,
        type: Int
    ) {
        // 将对话框选项映射为分享平台类型
        val shareType = when (type) {
            // Options 1, 2 and 3 map to 1, 0 and 3; any other value falls back to 0, the same as
            // option 2.
            1 -> 1
            2 -> 0
            3 -> 3
            else -> 0
        }
        YQShareManager.getInstance()
            .setOnShareSuccessLinstener(object : YQShareManager.OnShareSuccessLinsenter {
                override fun shareResult(isSuccess: Boolean, code: Int) {

                }
            })
        // The mapped type and the file path go straight to the shared instance; success or failure
        // arrives through the listener set just above.
        YQShareManager.getInstance()
            .shareByFile(
                activity,
                shareType,
                title,
                desc,
                filePath
            );
    }
}
