/*
 * Shows a temporary chat notice in which other users' "@name " mentions are replaced by a single
 * "@" mention of the current user's nickname. showChatAiteNotice rewrites the text, clears any
 * earlier notice and countdown with resetView, inflates one child layout, and starts the
 * countdown. A handler tied to this view re-posts a runnable once per second, which decrements
 * TOTAL_TIME_SEC. When the count is already zero, the handler hides the whole container.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.fragment

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler
import java.util.regex.Pattern

class ChatAiteNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var noticeView: View? = null
    private var mContext: Context? = null

    /**
     * Used as the Message.what code that the handler checks, not as a duration.
     */
    private var MSG_COUNTDOWN_TIME = 1000//提示框倒计时
    /**
     * Remaining ticks; startCountDown overwrites it and the handler decrements it.
     */
    private var TOTAL_TIME_SEC = 5//倒计时5秒
    private var ONECE_TIME: Long = 1000//时间间隔
    private var mCountDownHandler: CustomizeHandler? = null

    init {
        mContext = context
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mCountDownHandler = CustomizeHandler(this)
    }

    /**
     * Each run sends one countdown message, and the handler answers it by scheduling this runnable
     * again, which forms the one-second loop.
     */
    private val mCountDownRunnable = Runnable {
        val msg = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (msg != null) {
            mCountDownHandler?.sendMessage(msg)
        }
    }

    inner class CustomizeHandler(fm: ChatAiteNoticeView?) : AbstractWeakReferenceHandler<ChatAiteNoticeView>(fm) {
        override fun handleMessage(msg: Message, thiz: ChatAiteNoticeView?) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                // The next tick is scheduled before the count is checked, so the final branch must
                // remove it. With a start of 5, ticks at 0 to 4 s count down to 0, and the tick at
                // 5 s hides the view.
                mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)
                if (TOTAL_TIME_SEC > 0) {
                    TOTAL_TIME_SEC--
                } else {
                    this@ChatAiteNoticeView.visibility = View.GONE
                    mCountDownHandler?.removeCallbacks(mCountDownRunnable)
                }
            }
        }
    }

    /**
     * 正则提示用户的@内容
     */
    private fun getSubContent(soap: String): List<String> {
        val rep = ArrayList<String>()
        // Captures the shortest text between "@" and the next space. For "@Tom @Amy hi" this gives
        // [Tom, Amy]. An "@" with no space after it is not matched.
        val pattern = "@(.*?) "
        val m = Pattern.compile(pattern).matcher(soap)
        while (m.find()) {
            val group = m.group(1)
            rep.add(group)
        }
        return rep
    }

    /**
     * 启动倒计时
     */
    private fun startCountDown(sec: Int = 5) {
        TOTAL_TIME_SEC = sec
        // Removing the pending runnable first keeps a restart from running two tick loops at once.
        mCountDownHandler?.removeCallbacks(mCountDownRunnable)
        mCountDownHandler?.post(mCountDownRunnable)
    }

    /**
     * 移除他人@自己的文案
     */
    fun removeOthersAiteContent(originContent: String?): String? {
        // For "@Tom @Amy hi" the names are removed to give "hi", and the result is "@<nickname>
        // hi".
        val ids = getSubContent(originContent ?: "")//获取单个@昵称
        var reContentString = originContent
        for (id in ids) {
            val oldSubString = "@$id "
            reContentString = reContentString?.replace(oldSubString, "")
        }
        //加回@自己的昵称
        val newNicknameAite = "@${LiveCourseGlobalConfig.COURSE_DATA.nickname} "
        reContentString = newNicknameAite + (reContentString ?: "")
        return reContentString
    }

    fun resetView() {
        // Inside apply, visibility is the old child's, while removeView resolves to this container
        // because a plain View has no removeView.
        noticeView?.apply {
            visibility = View.GONE
            removeView(noticeView)
            noticeView = null
        }
        // A null token clears every pending runnable and message, which stops any countdown still
        // running.
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 小班课单独处理一下提示
     */
    fun showChatAiteNotice(noticeText: String?, isSmallClass: Boolean = false) {
        LiveLog.d("ChatAiteNoticeView", "showChatAiteNotice= $noticeText")
        // The container is made visible again because the countdown's last tick sets it to GONE.
        visibility = View.VISIBLE
        val reContentString = removeOthersAiteContent(noticeText)
        LiveLog.d("ChatAiteNoticeView", "reContentString= $reContentString")
        resetView()
        if (isSmallClass) {
            noticeView = LayoutInflater.from(mContext).inflate(R.layout.live_os_small_include_chat_aite_sm_notice_view, null)
            val mAiteTv = noticeView?.findViewById<TextView>(R.id.tv_aite_notice_sm)
            val imgMask = noticeView?.findViewById<ImageView>(R.id.img_mask)

            mAiteTv?.text = reContentString
            mAiteTv?.movementMethod = ScrollingMovementMethod()

            addView(noticeView)
            // Post runs after layout, so the exposure event is sent only if the text was actually
            // laid out with a height.
            mAiteTv?.post {
                if (mAiteTv.height > 0){
                    LiveLog.d("ChatAiteNoticeView","report")
                    LiveRoomSdkStatisticsManager.onEventInfo("chat_@message_exposure")
                }
            }
        } else {
            // In this branch the exposure event is sent at once, without waiting for layout.
            LiveRoomSdkStatisticsManager.onEventInfo("chat_@message_exposure")
            LiveLog.d("ChatAiteNoticeView","report")
            noticeView = if (LiveCourseGlobalConfig.isPadLayout) {
                LayoutInflater.from(mContext).inflate(R.layout.live_os_small_include_chat_aite_notice_view_pad, null)?.apply {
                    setPadding(ScreenUtils.dp2px(this@ChatAiteNoticeView.context, 12f), 0, ScreenUtils.dp2px(this@ChatAiteNoticeView.context, 12f), 0)
                }
            } else {
                LayoutInflater.from(mContext).inflate(R.layout.live_os_small_include_chat_aite_notice_view, null)
            }
            val mAiteTv = noticeView?.findViewById<TextView>(R.id.tv_aite_notice)
            val imgMask = noticeView?.findViewById<ImageView>(R.id.img_mask)

            mAiteTv?.text = reContentString
            mAiteTv?.movementMethod = ScrollingMovementMethod()

            addView(noticeView)
            mAiteTv?.post {
                val mAiteTvHeight = mAiteTv.height
                // The mask is shown only when the measured height equals exactly 72dp; any other
                // height hides it.
                if (mAiteTvHeight == ScreenUtils.dp2px(context, 72f)) { //大于两行
                    imgMask?.visibility = View.VISIBLE
                } else {
                    imgMask?.visibility = View.GONE
                }
                LiveLog.d("ChatAiteNoticeView", "mAiteTv height: $mAiteTvHeight 70dip: ${ScreenUtils.dp2px(context, 70f)}")
            }
        }
        // Always restarts with the default 5 ticks, so the notice hides about five seconds after
        // the last call.
        startCountDown()
    }

}
