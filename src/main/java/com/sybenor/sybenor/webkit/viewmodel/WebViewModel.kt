/*
 * Holds web view helper actions, each run in a coroutine started by launchInViewModel. They upload
 * a compressed copy of a picked image through the hosting fragment, copy a WeChat id to the
 * clipboard and launch the WeChat app. The class also attaches one event listener under a fixed
 * set of event codes. The register and unregister methods cover the same seven codes, so callers
 * should pass the same listener instance to both to leave nothing attached.
 */
package com.sybenor.sybenor.webkit.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.utils.ImageUtils
import com.sybenor.sybenor.utils.ThirdAppCheckUtil
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class WebViewModel:BaseViewModel() {

    /**
     * The "copied" toast appears only if the clipboard service was obtained.
     */
    private fun copyToClipboard(weCharId:String?) {
        val clipboard = SybeNorApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard != null) {
            val clip: ClipData = ClipData.newPlainText("copy", weCharId)
            clipboard.setPrimaryClip(clip)
            showToast(getStringById(R.string.course_public_wechatid_iscopyed))
        }
    }

    /**
     * The safe call means the image is compressed into the cache and uploaded only when fragment
     * is a CommonWebViewFragment; otherwise, including for null, nothing is compressed or sent.
     */
    fun asyncUploadImage(fragment:Fragment?, path:String) {
        launchInViewModel({
            fragment?.let{
                (fragment as? CommonWebViewFragment)?.uploadImageFile(File(ImageUtils.compressToCache(fragment.activity, path)))
            }
        })
    }

    /**
     * A non-empty id is copied first. Then WeChat's launcher screen is started. A null context or
     * an uninstalled WeChat shows the open-WeChat toast instead.
     */
    fun openWeChat(context: Context?, weChatId:String?) {
        launchInViewModel({
            // Clipboard access, toasts and starting the activity all run on the main thread.
            withContext(Dispatchers.Main) {
                if (!TextUtils.isEmpty(weChatId)) {
                    copyToClipboard(weChatId)
                }
                context?.let {
                    context.takeIf { ThirdAppCheckUtil.isWechatInstalled(it) }?.let{
                        // If starting WeChat throws, the error is dropped and no toast is shown.
                        try{
                            val intent = Intent(Intent.ACTION_MAIN);
                            val cmp =ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI")
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            // NEW_TASK lets the start succeed even when the given context is not
                            // an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setComponent(cmp)
                            context.startActivity(intent)
                        }catch (e:Exception) {

                        }
                    } ?: showToast(getStringById(R.string.course_public_open_wechat))
                } ?: showToast(getStringById(R.string.course_public_open_wechat))
            }
        })
    }

    /**
     * Adds the one listener under seven event codes; unregisterEventListeners removes it from the
     * same seven.
     */
    fun registerEventListeners(onHandleEventListener: EventCenterManager.OnHandleEventListener) {
        EventCenterManager.addEventListener(5001, onHandleEventListener)
        EventCenterManager.addEventListener(5002, onHandleEventListener)
        EventCenterManager.addEventListener(1309, onHandleEventListener)
        EventCenterManager.addEventListener(5008, onHandleEventListener)
        EventCenterManager.addEventListener(4018, onHandleEventListener)
        EventCenterManager.addEventListener(4019, onHandleEventListener)
        EventCenterManager.addEventListener(1310, onHandleEventListener)
    }

    /**
     * Must list the same codes as registerEventListeners, or the listener stays attached under any
     * code left out.
     */
    fun unregisterEventListeners(onHandleEventListener: EventCenterManager.OnHandleEventListener) {
        EventCenterManager.deleteEventListener(5001, onHandleEventListener)
        EventCenterManager.deleteEventListener(5002, onHandleEventListener)
        EventCenterManager.deleteEventListener(1309, onHandleEventListener)
        EventCenterManager.deleteEventListener(5008, onHandleEventListener)
        EventCenterManager.deleteEventListener(4018, onHandleEventListener)
        EventCenterManager.deleteEventListener(4019, onHandleEventListener)
        EventCenterManager.deleteEventListener(1310, onHandleEventListener)
    }
}
