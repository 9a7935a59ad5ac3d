/*
 * Saves an image at a URL once storage permission is granted, then opens the app targeted by
 * openWeChat. When permission is already held the request runs at once; otherwise a confirm dialog
 * is shown and its OK button starts the request. On the save callback a toast reports the result
 * and the listener stored by saveImage is told; with a listener the app opens one second later
 * through handler, without one it opens at once. clearHandler cancels that pending launch.
 */
package com.sybenor.sybenor.utils

import android.Manifest
import android.content.Context
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.permission.PermissionHelper
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import org.json.JSONArray

class QrCodeSaver {

    var handler: SafeHandler? = null

    interface SaveResultListener {
        fun onResult(result: Boolean)
    }

    var listener: SaveResultListener? = null

    class SafeHandler(t: QrCodeSaver) : WeakRefHandler<QrCodeSaver>(t) {
        override fun onMessage(msg: Message, t: QrCodeSaver) {
        }
    }

    fun clearHandler() {
        handler?.removeCallbacksAndMessages(null)
    }

    fun saveImage(context: Context?, url: String, listener: SaveResultListener?) {
        this.listener = listener
        if (PermissionHelper.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionAndSave(context, url)
        } else {
            CommonConfirmDialogFragment.newInstanceWithButtons(
                getStringById(R.string.permission_guide_tip_granted),
                getStringById(R.string.permission_guide_tip_deny),
                getStringById(R.string.permission_guide_tip_store)).apply {
                setOkListener {
                    requestPermissionAndSave(context, url)
                }
            }.show((context as FragmentActivity).supportFragmentManager, "storyPermissionDialog")
        }

    }
    fun openWeChat(context: Context?) {
        // 已安装微信时通过包名启动微信
        val packageName = "com.tencent.mm"  // 微信包名
        // ct is non-null only when a context is given and ThirdAppCheckUtil reports the app
        // installed; otherwise a toast is shown.
        val ct =  if(context != null && ThirdAppCheckUtil.isWechatInstalled(context)){context}else{null}
        if (ct != null) {
            val intent = ct.packageManager?.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
                // The launch intent is started only from a FragmentActivity; other contexts return
                // without a toast.
                if(context is FragmentActivity){
                    context.startActivity(intent)
                }
            }
        } else {
            showToast(getStringById(R.string.course_public_open_wechat))
        }
    }
    private fun requestPermissionAndSave(context: Context?, url: String) {
        PermissionHelper.requestPermissionsWithCallback(context, SavePermissionCallback(context,url,this), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    class SavePermissionCallback(private val context: Context?, private val url: String,private val saver: QrCodeSaver) : PermissionHelper.PermissionListener {
        override fun onGranted(p1: List<String?>?) {
           if(context!=null){
               // The URL is wrapped as a one-element JSON array so index 0 in saveImageAt selects
               // it.
               val qrJson = JSONArray().apply { put(url) }
               val imageSaver = ImageSaver()
               imageSaver.saveImageAt(context, qrJson, 0)
               imageSaver.setCallback { success, _, _ ->

                   //  保存结果
                   if(success) {
                       showToast(getStringById(R.string.album_qrcode_has_saved))
                   } else {
                       showToast(getStringById(R.string.album_qrcode_saved_failed))
                   }
                   saver.listener?.let {
                       //  外部回调
                       it.onResult(success)
                       //  延迟打开微信
                       saver.handler = SafeHandler(saver)
                       saver.handler?.postDelayed({
                           saver.openWeChat(context)
                       }, 1000)
                   } ?: saver.openWeChat(context)
               }
            }
        }
        /**
         * On denial nothing is saved, no toast is shown and the listener is never called.
         */
        override fun onDenied(p0: List<String?>?) {
        }
    }
}
