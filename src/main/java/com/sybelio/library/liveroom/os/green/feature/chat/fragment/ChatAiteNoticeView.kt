/*
 * A banner view that shows a chat message mentioning the current user and hides itself after a
 * countdown. showChatAiteNotice first rewrites the text so that the user's own nickname is the
 * only mention. It then drops any earlier banner through resetView, inflates a pad or phone
 * layout, and toggles a mask image once the text has been laid out. Finally it starts the
 * countdown, which runs on a weak-reference handler. A runnable sends a message, and each message
 * re-posts that runnable one second later while TOTAL_TIME_SEC counts down.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.fragment

import android.content.Context
import android.os.Message
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

import java.util.regex.Matcher
import java.util.regex.Pattern

class ChatAiteNoticeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attributeSet, defStyleAttr) {
    private var mContext: Context? = null

    private var noticeView: View? = null

    init {
        mContext = context
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private fun getSubContent(soap: String?): MutableList<String> {
        val subContentList: MutableList<String> = ArrayList()
        val pattern = Pattern.compile("@(.*?) ")
        val matcher: Matcher = pattern.matcher(soap ?: "")
        while (matcher.find()) {
            val tmp: String = matcher.group(1)
            subContentList.add(tmp)
        }
        return subContentList
    }

    fun removeOthersAiteContent(originContent: String?): String? {
        var content = originContent
        val list: MutableList<String> = getSubContent(
            originContent
        )
        for (needReplaceString in list) {
            content = content?.replace("@$needReplaceString ", "")
        }

        return "@" + LiveCourseGlobalConfig.COURSE_DATA.nickname + " " + content
    }
    /**
     * 倒计时管理
     */
    private var MSG_COUNTDOWN_TIME = 1000
    /**
     * Seconds left in the countdown. startCountDown sets it, and each handler tick lowers it by
     * one.
     */
    private var TOTAL_TIME_SEC = 5
    private var ONECE_TIME: Long = 1000
    private var mCountDownHandler: CustomizeHandler? = CustomizeHandler(this)

    inner class CustomizeHandler(fm: ChatAiteNoticeView?) :
        AbstractWeakReferenceHandler<ChatAiteNoticeView>(
            fm
        ) {
        // The runnable is re-posted before the counter is checked, so the chain keeps going until
        // a tick finds zero. Starting from 5, ticks at 0 to 4 seconds count down to 0. The tick at
        // about 5 seconds hides the view and cancels the pending runnable.
        override fun handleMessage(
            msg: Message?,
            thiz: ChatAiteNoticeView?
        ) {
            val msgId = msg?.what
            if (msgId != null && msgId == MSG_COUNTDOWN_TIME) {
                mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)
                if (TOTAL_TIME_SEC > 0) {
                    TOTAL_TIME_SEC--
                } else {
                    setVisibility(GONE)
                    mCountDownHandler?.removeCallbacks(mCountDownRunnable)
                }
            }
        }
    }

    /**
     * Turns each run into a MSG_COUNTDOWN_TIME message, so the counting logic lives in
     * handleMessage.
     */
    private val mCountDownRunnable: Runnable = Runnable {
        val msg = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (msg != null) {
            mCountDownHandler?.sendMessage(msg)
        }
    }


    /**
     * Cancelling the pending runnable before posting keeps a repeat call from running a second
     * chain. showChatAiteNotice also calls resetView beforehand, which clears any queued messages.
     * The first tick runs as soon as the looper reaches it.
     */
    private fun startCountDown(interval: Int = 5) {
        TOTAL_TIME_SEC = interval
        mCountDownHandler?.removeCallbacks(mCountDownRunnable)
        mCountDownHandler?.post(mCountDownRunnable)
    }


    /**
     * Detaches the current banner and drops every pending countdown runnable and message. This way
     * a new notice always starts with a fresh view and a full countdown.
     */
    fun resetView() {
        if (noticeView != null) {
            noticeView?.setVisibility(View.GONE)
            removeView(noticeView)
            noticeView = null
        }
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    fun showChatAiteNotice(noticeText: String?, isSmallClass: Boolean = false) {
        LiveLog.d(TAG,"showChatAiteNotice= $noticeText")
        setVisibility(VISIBLE)
        val reContentString = removeOthersAiteContent(noticeText)
        LiveLog.d(TAG,"reContentString= $reContentString")
        resetView()

        // Reported once for every notice shown, including when one notice replaces another.
        LiveRoomSdkStatisticsManager.onEventInfo("chat_@message_exposure")
        LiveLog.d(TAG,"report")
        // 兼容平板端
        if (LiveCourseGlobalConfig.isPadLayout) {
            // Inflated without a parent, so addView gives the root its default layout params.
            // Horizontal padding is added only in the pad layout.
            noticeView = LayoutInflater.from(mContext).inflate(R.layout.live_os_green_include_chat_aite_notice_view_pad, null)
            noticeView?.setPadding(ScreenUtils.dp2px(context, 12f),0,ScreenUtils.dp2px(context, 12f),0)
        } else {
            noticeView = LayoutInflater.from(mContext).inflate(R.layout.live_os_green_include_chat_aite_notice_view, null)
        }
        val aiteTv = noticeView?.findViewById<View>(R.id.tv_aite_notice) as TextView?
        if (aiteTv != null) {
            aiteTv.text = reContentString
        }
        if (aiteTv != null) {
            aiteTv.setMovementMethod(ScrollingMovementMethod())
        }
        val imageView = noticeView?.findViewById<View>(R.id.img_mask) as ImageView?
        addView(noticeView)
        if (aiteTv != null) {
            // The text view's height is known only after layout, which is why this check is
            // posted. The mask shows only when the height is exactly 72dp, and it is hidden for
            // any other height.
            aiteTv.post(Runnable {
                if (aiteTv.height == ScreenUtils.dp2px(context, 72f)) {
                    // Text view at its full height: show the mask over its bottom
                    if (imageView != null) {
                        imageView.setVisibility(VISIBLE)
                    }
                } else {
                    if (imageView != null) {
                        imageView.setVisibility(GONE)
                    }
                }
                LiveLog.d(TAG,"mAiteTv height: " + aiteTv.height + " 70dip: " + ScreenUtils.dp2px(context, 70f))
            })
        }
        // Uses the default of 5 seconds.
        startCountDown()
    }




    companion object{
        private const val TAG = "ChatAiteNoticeView"
    }

}
