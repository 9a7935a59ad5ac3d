/*
 * Shows a short camera-closed toast and a teacher reminder dialog in the small-class preview.
 * initialFeature subscribes to events 70028 and 70029 and to one socket message type. Event 70028
 * calls showToastView, which adds a fresh SmallClassCloseVideoToastView, logs the camera-closed
 * statistic and schedules event 70029 after DEFAULT_DISPLAY_TIME; that event comes back through
 * handleMessage and removes the toast. The socket message instead opens a one-button dialog.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.view.View
import android.content.Context
import android.view.ViewGroup
import com.squareup.wire.Message
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.support.ui.LiveSmallClassOpenClassDialog

class SmallClassToastFeature : AbstractOpenFeature, CourseEventObserver, CourseMsgObserver<MsgType> {

    /**
     * 2 * 1000L gives 2000 ms, the delay before the scheduled 70029 removes the toast.
     */
    companion object {
        /**
         * 默认显示时长为2s
         */
        const val DEFAULT_DISPLAY_TIME = 2 * 1000L
    }

    /**
     * 【摄像头提示toast View】
     */
    private var toastView: SmallClassCloseVideoToastView? = null

    /**
     * Number of scheduled 70029 events that have not arrived yet.
     */
    private var pendingDismissCount = 0

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    /**
     * The toast is removed before the base class tears down the feature view.
     */
    override fun dismissFeatureView(exclusivePrivate: Boolean) {
        dismissToastView()
        super.dismissFeatureView(exclusivePrivate)
    }

    fun dismissToastView() {
        if (toastView != null) {
            removeView(toastView!!)
            toastView = null
        }
    }


    override fun feature(): FeatureEnum {
        return FeatureEnum.SMALL_PREVIEW_TOAST
    }

    /**
     * Event ids other than 70028 and 70029 fall through to the empty else branch.
     */
    override fun handleMessage(what: Int, data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST -> {
                showToastView()
            }
            CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST_HIDE -> {
                pendingDismissCount--
                if (pendingDismissCount <= 0) {
                    pendingDismissCount = 0
                    dismissToastView()
                }
            }
            else -> {
            }
        }
    }

    override fun handleMessage(what: MsgType?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        if (what == MsgType.REMIND_STUDENT_LISTEN_CLASS_CAREFULLY_P2P) {
            showAsistantTipView()
        }
    }

    override fun initialFeature(pParent: ViewGroup?) {
        super.initialFeature(pParent)
        CourseMessageDispatch.withEventIfNotNull().subscribe(
                this,
                CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST,
                CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST_HIDE)
        CourseMessageDispatch.withMsgIfNotNull().subscribe(
                this,
                MsgType.REMIND_STUDENT_LISTEN_CLASS_CAREFULLY_P2P)
    }

    fun showAsistantTipView() {
        dismissToastView()
        // Any toast is dismissed first; with no activity the method stops there and shows no
        // dialog.
        val context = activity ?: return
        var builder = LiveSmallClassOpenClassDialog.Builder(context)
        builder.content = "老师敲黑板啦"
        var dialog = builder.create()
        // The dialog keeps only its submit button, which closes it.
        dialog.hideCancel()
        dialog.setSubmitTxt("我知道了")
        dialog?.setOnSubmitClickListener(object : LiveSmallClassOpenClassDialog.OnSubmitListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        dialog?.show()
    }

    fun showToastView() {
        dismissToastView()
        // dismissToastView has just cleared the field, so this branch runs on every call and the
        // statistic is logged once per shown toast.
        if (toastView == null) {
            // Requires a parent; the !! throws if it is null.
            toastView = SmallClassCloseVideoToastView(parent!!.context)
            addView(toastView)
            // 小课摄像头行为日志 -- 关闭摄像头
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.CAMERA_CLOSED)
        }
        pendingDismissCount++
        CourseMessageDispatch.withEvent()
                .sendEmptyMessageDelayed(CourseMessageEvent.SMALLCLAS_PREVIEW_TOAST_HIDE,
                        DEFAULT_DISPLAY_TIME)
    }

}
