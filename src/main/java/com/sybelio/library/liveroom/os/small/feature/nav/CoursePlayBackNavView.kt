/*
 * Builds the playback top bar: it inflates a pad or phone layout, shows the course name, and turns
 * taps on its buttons into messages on CourseMessageDispatch. The mark button starts hidden and is
 * shown only for new playback. There, a tap asks PlaybackHttpManager to add a student tag, and on
 * success the returned offset goes into the shared PAYBACK_INFO mark list, which is kept sorted by
 * offset. The whole bar hides while the layout is immersive.
 */
package com.sybelio.library.liveroom.os.small.feature.nav

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.Offset
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

import java.util.Collections

class CoursePlayBackNavView(context : Context) : CourseRelativeLayout(context) , CourseImmersiveObserver {

    init {
        // Both layouts must define every id looked up below, because all but tag_info are used
        // without null checks.
        LayoutInflater.from(context).inflate(if (LiveCourseGlobalConfig.isPadLayout) R.layout.live_os_small_playback_nav_pad else R.layout.live_os_small_playback_nav,this)

        var txtTitle = findViewById<TextView>(R.id.txtTitle)
        FontUtils.setMediumFont(txtTitle)
        txtTitle.text = LiveCourseGlobalConfig.COURSE_DATA.courseName

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // Back uses sendEmptyMessage, while the other buttons use sendAsyncEmptyMessage.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_EXIT_ROOM)
        }

        var tagInfo = findViewById<TextView>(R.id.tag_info)
        FontUtils.setMediumFont(tagInfo)
        tagInfo.setOnClickListener {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DESIGNATION_SETTING)
        }

        // The statistics tag keeps its click listener but stays hidden unless the playback info
        // enables the new question statistic.
        if (!LiveCourseGlobalConfig.PAYBACK_INFO.isNewQuestionStatistic) {
            findViewById<View>(R.id.tag_info)?.visibility = View.GONE
        }

        var txtMarkList = findViewById<TextView>(R.id.txtMarkList)
        FontUtils.setMediumFont(txtMarkList)
        txtMarkList.setOnClickListener {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST)
        }

        findViewById<ImageView>(R.id.imgMore).setOnClickListener {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SWITCH_SETTING)
        }

        findViewById<ImageView>(R.id.imgCapture).setOnClickListener {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SCREEN_CAPTURE_MARKLIST)
        }

        // This is the default for the mark button. The new-playback check below overrides both its
        // visibility and its listener.
        findViewById<ImageView>(R.id.imgMark).apply {
            visibility = View.GONE
            setOnClickListener {
                LiveSocketManager.createTripleScreenTagReq()
            }
        }

        bingingObserverHandler(CourseCommonSessionObserver(this))

        LiveCourseGlobalConfig.scheduleDelayedTouch()

        // This must run after the default setup, so that setOnClickListener replaces the socket
        // tag request with markIconClick.
        if (isPlaybackTag()) {
            findViewById<View>(R.id.imgMark).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    markIconClick()
                }
            }
        }
    }

    private fun isPlaybackTag() = LiveCourseGlobalConfig.isNewPlayback

    private fun markIconClick() {
        // The callback gives success and the tag's offset. Only a successful tag is stored locally
        // and announced; a failed one is only logged.
        PlaybackHttpManager.addStudentTag { success, offset ->
            if (success) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "标记成功")
                updateDataToMarkInfo(offset)
            } else {
                LiveLog.d(CourseNavView::class.java.simpleName, "addStudentTag callback fail, offset: $offset")
            }
        }
    }

    /**
     * 更新数据到标记信息中
     */
    private fun updateDataToMarkInfo(offset: Int) {
        try {
            // Each mark is wrapped in a new Offset that holds just its position.
            var bean = Offset()
            bean.offset = offset
            LiveCourseGlobalConfig.PAYBACK_INFO.apply {
                // If offsets is null the add is skipped. Any exception from adding or sorting is
                // caught and logged, so it never escapes the callback.
                palybackMarkInfoList.offsets?.add(bean)
                // Sorting after every add keeps the list ascending, with a null entry or offset
                // counted as 0. For example, marks at 30 and 10 plus a new 20 end up as 10, 20,
                // 30.
                Collections.sort(palybackMarkInfoList.offsets) { p0, p1 ->
                    (p0?.offset ?: 0) - (p1?.offset ?: 0)
                }
            }
        } catch (e: Throwable) {
            LiveLog.e(CourseNavView::class.java.simpleName, "addStudentTag callback error: ${e.message}")
        }
    }

    override fun onSwitchImmersive(data: CourseActivityLayoutData?) {
        // Null data counts as not immersive, so the bar stays visible.
        visibility = if (data?.isImmersive() == true) View.GONE else View.VISIBLE
    }
}
