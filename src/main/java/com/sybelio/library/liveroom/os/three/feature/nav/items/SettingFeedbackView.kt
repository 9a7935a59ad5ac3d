/*
 * A settings row that uploads logs as a problem report. Tapping the row opens a confirm dialog,
 * and submitting it swaps the action icon for a spinner and starts the upload through
 * LiveLogCallBackManager. While the view is attached it is registered as that manager's callback.
 * Progress text arrives through callback, and the final result arrives through onFinished, which
 * restores the icon and the default tips text.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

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

    /**
     * This is rebuilt on every tap, and both dialog buttons dismiss it and set it back to null.
     */
    var openClassDialog: OpenClassDialog? = null
    private var tvInfo: TextView? = null
    private var tvAction: ImageView? = null
    private var tvLoading: ProgressBar? = null
    private var tvSettingTips: TextView? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(context, feature, messageData)

    constructor(context: Context?, feature: IFeature?) : super(context, feature)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    override fun init(context: Context?) {
        super.init(context)
        val view = View.inflate(context, R.layout.live_os_common_setting_feedback_view, this)
        tvSettingTips = view.findViewById(R.id.tv_setting_tips) as TextView?
        tvAction = view.findViewById(R.id.tv_setting_action) as ImageView?
        tvLoading = view.findViewById(R.id.live_loading_view) as ProgressBar?
        tvInfo = view.findViewById(R.id.tv_setting_title) as TextView?
        view.setOnClickListener {
            // The click listener is on the whole inflated row, so a tap anywhere on it opens the
            // confirm dialog.
            reportDialog()
        }
        LiveLogCallBackManager.callback = this
        // If an upload started earlier is still running, the row starts in the loading state so
        // that it matches the upload.
        showUploadState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is repeated on every attach because detach clears it; without this, a view
        // that was detached and attached again would stop receiving progress and finish events.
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
        // This clears the registration made in init and onAttachedToWindow.
        LiveLogCallBackManager.callback = null
    }

    private fun reportDialog() {
        var mContext = context
        var mBuilder = OpenClassDialog.Builder(mContext)
        mBuilder.setDialogTitle("确定上报问题吗？")
        mBuilder.setCancelText("取消")
        mBuilder.setSubmitText("上报")
        LiveLog.d("LiveFragmentActivity", "smallClass shoe exit dialog")
        openClassDialog = mBuilder.create()
        openClassDialog?.setOnSubmitClickListener(object : OpenClassDialog.OnSubmitListener {
            override fun onClick(view: View?) {
                // Only a dialog that is still showing is dismissed; after that the reference is
                // dropped.
                if (openClassDialog != null && openClassDialog!!.isShowing) {
                    openClassDialog?.dismiss()
                    openClassDialog = null
                }
                // The spinner replaces the action icon until onFinished swaps them back.
                // printFeatureInfos runs before the upload begins.
                tvLoading?.visibility = View.VISIBLE
                tvAction?.visibility = View.GONE
                CourseFeatureManager.with().printFeatureInfos()
                // The upload is passed the same label that the feedback item uses as its title.
                LiveLogCallBackManager.uploadCallback("问题反馈")
            }
        })
        openClassDialog?.setOnCancleClickListener(object : OpenClassDialog.OnCancelListener {
            override fun onClick(view: View?) {
                if (openClassDialog != null && openClassDialog!!.isShowing) {
                    openClassDialog?.dismiss()
                    openClassDialog = null
                }
            }
        })
        openClassDialog?.show()
    }

    fun checked(check: Boolean) {

    }

    /**
     * If tips is omitted it is null, and the tips text view then shows empty text.
     */
    fun setTitle(value: String, tips: String? = null) {
        tvInfo?.text = value
        tvSettingTips?.text = tips
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {

    }

    override fun callback(msg: String) {

        // View text is only changed on the UI thread, so the update is posted to the main
        // dispatcher. The progress message replaces the tips text until onFinished resets it.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                tvSettingTips?.text = msg
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

    }

    override fun onFinished(result: Boolean, url: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // The one-second wait keeps the spinner and the last progress text on screen for at
            // least that long after the result arrives, for example after a fast failure.
            delay(1000)
            tvLoading?.visibility = View.GONE
            tvAction?.visibility = View.VISIBLE
            // Both outcomes send message 5001 with a status string, and only the text differs.
            if (result) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "上报完成")
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "上报失败，请稍后重试")
            }
            // This restores the same tips text that SettingFeedbackItem chose at construction,
            // replacing any progress message.
            if (LiveCourseGlobalConfig.isPlayback) {
                tvSettingTips?.text = "回看观看存在问题，可点击上报信息"
            } else {
                tvSettingTips?.text = "直播观看存在问题，可点击上报信息"
            }
        }
    }

}
