/*
 * Shows a dialog that offers one of two ways to reach a teacher: the teacher's WeChat ID with a
 * copy button, or a QR code image, depending on whether a QR code URL was given. The message line
 * puts a clickable span on the customer phone number, and a click on it dials that number. Copying
 * puts the ID on the clipboard, shows a toast and opens WeChat. Long-pressing the QR code fetches
 * the image through CacheResource and hands it to ShareImageObserver, which shares the cached file
 * as a bitmap. The copy, long-press and close actions each dismiss the dialog.
 */
package com.sybenor.sybenor.widget.dialogfragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.library.share.YQShareManager
import com.sybelio.statuscode.StatusMessage
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.common.view.ClickSpan
import com.sybenor.sybenor.databinding.StudyCourseDetailAddTeacherWechatBinding
import com.sybenor.sybenor.share.ShareTool
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.WeChatOpener
import com.sybenor.sybenor.widget.BaseBindingDialog

class AddTeacherWechatDialog(context: Context, wechatString: String?, masterWecomQrCode: String?) : BaseBindingDialog<StudyCourseDetailAddTeacherWechatBinding>(context) {

    init {
        inflateContent(R.layout.study_course_detail_add_teacher_wechat)
        this.setCanBack(true)
        this.setCanTouchOutside(true)
        val customerPhone = context.getString(R.string.common_customer_phone_num)

        val addWechatMsg = context.getString(R.string.dlg_add_wechat_msg, customerPhone)
        // indexOf gives -1 when the formatted message does not contain the phone number, so the
        // span is only added when the check below passes.
        val phoneLastPosition = addWechatMsg.indexOf(customerPhone)

        val ssb = SpannableString(addWechatMsg)
        if (phoneLastPosition >= 0) {
            val customerClickSpan = CustomerPhoneSpan(context)
            // The span starts at the phone number and runs two characters past its end.
            ssb.setSpan(customerClickSpan, phoneLastPosition, phoneLastPosition + customerPhone.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A null or empty QR code URL selects text mode, which shows the ID and the copy button
        // and hides the QR layout. Any other value selects QR mode, which shows only the QR
        // layout.
        if (masterWecomQrCode.isNullOrEmpty()) {
            binding.alertMsgWechatText.visibility = View.VISIBLE
            binding.quitOk.visibility = View.VISIBLE
            binding.addTeacherQrCodeLayout.visibility = View.GONE
        } else {
            binding.alertMsgWechatText.visibility = View.GONE
            binding.quitOk.visibility = View.GONE
            binding.addTeacherQrCodeLayout.visibility = View.VISIBLE
        }
        binding.alertMsgText.text = ssb
        // LinkMovementMethod lets the TextView pass taps to the ClickSpan; without it the phone
        // span would not respond.
        binding.alertMsgText.movementMethod = LinkMovementMethod.getInstance()
        binding.alertMsgWechatText.text = "老师微信号：$wechatString"
        // The image load is requested in both modes; in text mode its view is hidden.
        ImageLoaderHelper.loadImageBinding(binding.addTeacherQrCodeImageView, masterWecomQrCode)
        binding.quitOk.setOnClickListener {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // If the clipboard service is not available, nothing is copied and WeChat is not
            // opened, but the dialog is still dismissed.
            cm?.let { clipboardManager ->
                val mClipData = ClipData.newPlainText("copy", wechatString)
                clipboardManager.setPrimaryClip(mClipData)
                ToastUtils.showToast("已复制老师微信号到粘贴板，请在微信中加老师为好友!")
                WeChatOpener.openWeChat(context)
            }
            dismiss()
        }
        binding.addTeacherQrCodeLayout.setOnLongClickListener {
            // When no activity can be found for the context, no fetch starts. Returning true marks
            // the long press as consumed.
            val fragmentActivity = ActivityUtils2.getActivity(context)
            fragmentActivity?.let {
                CacheResource.getInstance().getCacheResource(ShareImageObserver(fragmentActivity), masterWecomQrCode)
            }
            dismiss()
            true
        }

        binding.alertClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Receives the downloaded QR code. On completion it decodes the cached file into a bitmap and
     * shares it through YQShareManager. Progress and error callbacks do nothing, so a failed
     * download stays silent.
     */
    class ShareImageObserver(private val activity: Activity) : GetResourcesObserver {
        override fun onResourcesCompleted(url: String, completedResource: CompletedResource) {
            val absolutePath = completedResource.completeFile.absolutePath
            val yqShareManager = YQShareManager.getInstance()
            yqShareManager.shareByBitmap(activity, 0, "","",
            ShareTool.decodeBitmap(absolutePath));
        }

        override fun onProgress(percent: Int, path: String) {
        }

        override fun onResourcesError(url: String, message: StatusMessage) {
        }
    }

    /**
     * Dials the same string resource that was used to place the span in the message.
     */
    class CustomerPhoneSpan constructor(
            private val context: Context
    ) : ClickSpan() {
        override fun onClick(widget: View) {
            ActivityUtils.callPhone(context, context.getString(R.string.common_customer_phone_num))
        }
    }
}
