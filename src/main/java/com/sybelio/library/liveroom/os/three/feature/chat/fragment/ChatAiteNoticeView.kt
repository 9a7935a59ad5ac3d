/*
 * Shows a temporary banner for chat messages that mention the user, then hides it on a countdown.
 * showChatAiteNotice rewrites the text so that only the user's own nickname leads it. It clears
 * any previous banner through resetView, inflates a pad or phone layout and starts the countdown.
 * The countdown loops between mCountDownRunnable, which sends a message to mCountDownHandler, and
 * CustomizeHandler, which reposts the runnable every second and decrements TOTAL_TIME_SEC until it
 * reaches zero, then hides the whole view. resetView runs before each new banner is added, so at
 * most one banner and one countdown loop exist.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.fragment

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

import java.util.regex.Pattern

/**
 * 聊天@通知
 */
class ChatAiteNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
	private var noticeView: View? = null
	private var mContext: Context? = null
	/**
	 * The Message.what code that CustomizeHandler matches on; init sets it to 1000.
	 */
	private var MSG_COUNTDOWN_TIME = 0
	/**
	 * Seconds left before the banner hides; startCountDown sets it and each tick decrements it.
	 */
	private var TOTAL_TIME_SEC = 0
	/**
	 * Delay in milliseconds between countdown ticks; init sets it to 1000.
	 */
	private var ONECE_TIME = 0L
	private var mCountDownHandler: CustomizeHandler? = null
	private val mCountDownRunnable = Runnable {
		val message = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
		if (message != null) {
			mCountDownHandler?.sendMessage(message)
		}
	}

	/**
	 * Collects the text between each '@' and the next space, matched lazily, so a mention with no
	 * space after it is not captured.
	 */
	private fun getSubContent(soap: String?): List<String> {
		val rs = ArrayList<String>()
		val p = Pattern.compile("@(.*?) ")
		val m = p.matcher(soap)
		while (m.find()) {
			val str = m.group(1)
			rs.add(str)
		}
		return rs
	}

	private fun startCountDown(time: Int = 5) {
		TOTAL_TIME_SEC = time
		mCountDownHandler?.removeCallbacks(mCountDownRunnable)
		mCountDownHandler?.post(mCountDownRunnable)
	}

	fun removeOthersAiteContent(originContent: String?): String? {
		var originContent = originContent
		val subContent = getSubContent(originContent)
		if (subContent != null) {
			for (subStr in subContent) {
				val realStr = "@$subStr "
				originContent = originContent?.replace(realStr, "")
			}
		}

		// 显示本人@
		return "@" + LiveCourseGlobalConfig.COURSE_DATA.nickname + " " + originContent
	}


	/**
	 * Removes the current banner and cancels every pending tick, so an older countdown cannot hide
	 * a banner shown later.
	 */
	fun resetView() {
		noticeView?.let {
			it.visibility = View.GONE
			removeView(noticeView)
			noticeView = null
		}
		mCountDownHandler?.removeCallbacksAndMessages(null)
	}

	/**
	 * 展示@通知
	 * @param noticeText 通知文字
	 */
	fun showChatAiteNotice(noticeText: String?, isSmallClass: Boolean = false) {
		LiveLog.d("ChatAiteNoticeView", "showChatAiteNotice= $noticeText")
		visibility = View.VISIBLE
		val reContentString = removeOthersAiteContent(noticeText)
		LiveLog.d("ChatAiteNoticeView", "reContentString= $reContentString")

		resetView()

		LiveRoomSdkStatisticsManager.onEventInfo("chat_@message_exposure")
		LiveLog.d("ChatAiteNoticeView", "report")
		if (LiveCourseGlobalConfig.isPadLayout) {
			noticeView = LayoutInflater.from(mContext).inflate(R.layout.live_os_three_include_chat_aite_notice_view_pad, null)
			noticeView?.setPadding(ScreenUtils.dp2px(context, 12f), 0, ScreenUtils.dp2px(context, 12f), 0)
		} else {
			noticeView = LayoutInflater.from(mContext).inflate(R.layout.live_os_three_include_chat_aite_notice_view, null)
		}

		val mAiteTv: TextView? = noticeView?.findViewById(R.id.tv_aite_notice)
		mAiteTv?.text = reContentString
		mAiteTv?.movementMethod = ScrollingMovementMethod()

		val mImgMask: ImageView? = noticeView?.findViewById(R.id.img_mask)
		addView(noticeView)

		// Runs after layout so that the measured height is available; the mask appears only when
		// the text view is exactly 72dp tall.
		mAiteTv?.post {
			if (mAiteTv.height == ScreenUtils.dp2px(context, 72f)) {
				mImgMask?.visibility = View.VISIBLE
			} else {
				mImgMask?.visibility = View.GONE
			}
			LiveLog.d("ChatAiteNoticeView", "mAiteTv height: ${mAiteTv.height} 70dip: ${ScreenUtils.dp2px(context, 70f)}")
		}

		startCountDown()
	}

	inner class CustomizeHandler(fm: ChatAiteNoticeView?) : AbstractWeakReferenceHandler<ChatAiteNoticeView>(fm) {
		/**
		 * Each tick schedules the next one before it checks the count, and cancels it once
		 * TOTAL_TIME_SEC is zero; with the default 5, the ticks at 0 to 4 seconds count down to 0
		 * and the tick at 5 seconds hides the view.
		 */
		override fun handleMessage(msg: Message?, view: ChatAiteNoticeView?) {
			val msgId = msg?.what
			if (msgId != null && msgId == MSG_COUNTDOWN_TIME) {
				mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)
				if (TOTAL_TIME_SEC > 0) {
					TOTAL_TIME_SEC--
				} else {
					visibility = View.GONE
					mCountDownHandler?.removeCallbacks(mCountDownRunnable)
				}
			}
		}
	}

	init {
		mContext = context
		layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		MSG_COUNTDOWN_TIME = 1000
		TOTAL_TIME_SEC = 5
		ONECE_TIME = 1000L
		mCountDownHandler = CustomizeHandler(this)
	}
}
