/*
 * Feedback row view that lets the user upload the live room's log data. A click opens a confirm
 * dialog. Confirming swaps the action icon for a spinner, prints feature info and starts the
 * upload through LiveLogCallBackManager. While attached, the view is registered as that manager's
 * single callback. It gets progress text through callback and the result through onFinished, which
 * restores the icon and the default tip and sends the outcome message.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.log.callback.ILiveLogCallBackUploacInfoInterface
import com.sybelio.library.liveroom.log.callback.LiveLogCallBackManager
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.support.ui.OpenClassDialog
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingFeedbackView : CourseRelativeLayout, ILiveLogCallBackUploacInfoInterface {
    private var tvSettingTips: TextView? = null
    private var tvAction: ImageView? = null
    private var tvLoading: ProgressBar? = null
    private var tvInfo: TextView? = null
    /**
     * Holds the confirm dialog that is open now. Both buttons dismiss it and clear this reference.
     */
    var openClassDialog: OpenClassDialog? = null

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(context, feature, messageData)

    constructor(context: Context?, feature: IFeature?) : super(context, feature)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Inflates the row layout into this view and makes the whole row the click target.
     */
    override fun init(context: Context?) {
        super.init(context)
        val contentView =
            View.inflate(context, R.layout.live_os_common_setting_feedback_view, this)
        tvSettingTips = contentView.findViewById<TextView>(R.id.tv_setting_tips)
        tvAction = contentView.findViewById<ImageView>(R.id.tv_setting_action)
        tvLoading = contentView.findViewById<ProgressBar>(R.id.live_loading_view)
        tvInfo = contentView.findViewById<TextView>(R.id.tv_setting_title)

        contentView.setOnClickListener {
            reportDialog()
        }

        LiveLogCallBackManager.callback = this
        // Restores the spinner state if an upload started earlier is still running, for example
        // when the panel is rebuilt during an upload.
        showUploadState()
    }

    /**
     * Registers again after each attach, because detaching clears the callback.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveLogCallBackManager.callback = this
        // A finish event sent while detached is not delivered, so the row is matched to the
        // current upload state again here.
        showUploadState()
    }

    private fun showUploadState() {
        if (LiveLogCallBackManager.isUploading()) {
            tvLoading?.visibility = View.VISIBLE
            tvAction?.visibility = View.GONE
        } else {
            tvLoading?.visibility = View.GONE
            tvAction?.visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the manager's callback so a detached view gets no more updates. The next attach
        // registers it again.
        LiveLogCallBackManager.callback = null
    }

    private fun reportDialog() {
        // A new dialog is built on every click and replaces any earlier reference in
        // openClassDialog.
        val builder = OpenClassDialog.Builder(context)
        builder.setDialogTitle("确定上报？")
        builder.setDialogContent("点击“上报”按钮将上报直播间运行数据，请上报完成后告知辅导老师或者客服人员，您遇到的具体问题。")
        builder.setCancelText("取消")
        builder.setSubmitText("上报")
        LiveLog.d("LiveFragmentActivity", "smallClass shoe exit dialog")
        openClassDialog = builder.create()
        openClassDialog?.setOnSubmitClickListener(object : OpenClassDialog.OnSubmitListener {
            override fun onClick(view: View?) {
                if (openClassDialog != null) {
                    if (openClassDialog?.isShowing!!) {
                        openClassDialog?.dismiss()
                        openClassDialog = null
                    }
                }

                // The spinner stays until onFinished resets it.
                tvLoading?.visibility = View.VISIBLE
                tvAction?.visibility = View.GONE

                CourseFeatureManager.with().printFeatureInfos()
                LiveLogCallBackManager.uploadCallback("问题反馈")
            }
        })
        openClassDialog?.setOnCancleClickListener(object : OpenClassDialog.OnCancelListener {
            override fun onClick(view: View?) {
                if (openClassDialog != null) {
                    if (openClassDialog?.isShowing!!) {
                        openClassDialog?.dismiss()
                        openClassDialog = null
                    }
                }
            }

        })
        openClassDialog?.show()
    }

    fun checked(check: Boolean) {

    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {

    }

    /**
     * tips may be null, which leaves the tip text empty.
     */
    fun setTitle(value: String, tips: String? = null) {
        tvInfo?.text = value
        tvSettingTips?.text = tips
    }

    override fun callback(msg: String) {
        // The upload manager may call in from another thread, so the update is posted to the main
        // dispatcher. Android views may only be changed on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                tvSettingTips?.text = msg
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onFinished(result: Boolean, url: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Waits one second before hiding the spinner, so even an instant result shows the
            // loading state briefly.
            delay(1000)
            tvLoading?.visibility = View.GONE
            tvAction?.visibility = View.VISIBLE
            // Both outcomes send their text through the course event dispatcher with the same
            // message code. Only the text differs.
            if (result) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "上报完成")
            } else {
                CourseMessageDispatch.withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "上报失败，请稍后重试")
            }
            // Puts back the default tip, replacing the progress text that callback wrote. It
            // matches the text SettingFeedbackItem chooses at the start.
            if (LiveCourseGlobalConfig.isPlayback) {
                tvSettingTips?.text = "回看观看存在问题，可点击上报信息"
            } else {
                tvSettingTips?.text = "直播观看存在问题，可点击上报信息"
            }
        }
    }
}
