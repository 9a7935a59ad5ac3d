/*
 * Picks the playback line and video quality for a live class, and turns them into play URLs. The
 * line list from setStreamItems records which indices allow automatic switching. Timeout reports
 * arrive through timeoutWatcher and autoSwitchLineNew. While the class supports two qualities and
 * is still in HD, repeated timeouts first drop it to standard quality. After that they rotate to
 * the next line that allows auto switching. The chosen line id is saved in shared preferences
 * under the player type, and the chosen quality in a map keyed by course and user; both changes
 * are announced as UI refresh notifications. init must run before timeouts are watched.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.entity.meta.TeacherType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SwitchDefinitionRefreshUINotify
import com.sybelio.library.liveroom.os.notify.SwitchLineRefreshUINotify
import com.sybelio.library.liveroom.os.player.video.CourseVideoPlayerHandler
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem

/**
 * The constructor is private, so the one shared instance comes from the companion's instance.
 */
class SwitchLineManager private constructor() {

    private val TAG = "SwitchLineManager"
    /**
     * Suffix added to the player type name to form the preferences key that stores the line id.
     */
    private val LINE_STORE = "_LINE_STORE"
    /**
     * Holds the caller's list itself, not a copy; it is null until setStreamItems runs and again
     * after onDestroy.
     */
    private var streamItems: MutableList<StreamItem>? = null
    private var currentStream: StreamItem? = null

    /**
     * Index into streamItems of the line now in use; only this class changes it.
     */
    var currentIndex: Int = 0
        private set


    var currentDefinition: LiveVideoDefinition = LiveVideoDefinition.HD
        private set

    //直播记录清晰度
    private val courseDefinitionMap = HashMap<String, LiveVideoDefinition>()


    //是否正在计时60秒，因为时间超时而导致切换清晰度、线路
    var monitorTimeOutRunning = false

    //60秒内，因为ioTimeout切换线路导致结果画面出现的次数
    var switchCountBecauseOfTimeOut = 0

    /**
     * Handler that received the delayed 60-second message, kept so resetTimeOutCount can cancel
     * that message.
     */
    private var timeoutHandler: CourseVideoPlayerHandler? = null

    //保存支持自动切换线路的线路Index
    private val supportAutoSwitchLines = mutableListOf<Int>()


    /**
     * 自动切换线路通知切换kbps
     */
    private val timeoutWatcher = object : AutomaticSwitchLineWatcher {
        // Every automatic-switch event goes straight to autoSwitchLineNew with its reason, which
        // may be null.
        override fun notification(reason: SwitchLineReason?) {
            LiveLog.d(
                TAG,
                "AutomaticSwitchLineWatcher notification() reason: $reason"
            )
            autoSwitchLineNew(reason)
        }
    }

    private fun initObserver() {
        ConcreteAutomaticSwitchLineWatched.getInstance()
            .addAutomaticSwitchLineWatcher(timeoutWatcher)
    }

    /**
     * 自动切换清晰度
     */
    private fun autoSwitchDefinition() {
        LiveLog.d(TAG, "autoSwitchDefinition() ${currentDefinition.name}")
        doSwitchDefinition(LiveVideoDefinition.STANDARD)
        //  恢复计数器
        resetTimeOutCount()
    }

    /**
     * Quality comes before line: if HD can still be lowered, it switches to standard and shows a
     * toast. Otherwise it moves from the stored line to the next line that allows auto switching.
     * If that throws, it puts back the previous index and stream; an empty list throws inside the
     * try.
     */
    fun autoSwitchLineIndex() {
        LiveLog.d(
            TAG,
            "autoSwitchLineIndex() current:$currentIndex timeoutCount:${switchCountBecauseOfTimeOut}"
        )
        if (needAutoSwitchDefinition()) {
            //  标清优先
            autoSwitchDefinition()
            toast(AUTO_SWITCH_DEFINITION_STANDARD_TOAST)
        } else {
            //  获取线路列表
            val lines = streamItems ?: return
            val current = currentIndex
            val currentStream = currentStream
            try {
                //  重新从sp拉取线路id，然后在streamItems中进行遍历查找
                restore()
                //  计算出自动切换后的线路
                val newIndex = calculatorLineIndex(currentIndex, lines)
                // calculatorLineIndex returns a value taken modulo the size, or the current index, so this bound
                // only matters for a list that changed in between.
                if (newIndex >= lines.size) return
                doSwitchLineIndex(newIndex)
            } catch (e: Exception) {
                currentIndex = current
                this.currentStream = currentStream
            }
        }
    }

    /**
     * Playback never switches, and a failed checkLine stops here. In both other cases event
     * NOTICE_AUTO_CHANGE_VIDEO_LINE is sent with the reason, but only a supported case switches
     * first.
     */
    fun autoSwitchLineNew(reason: SwitchLineReason?) {
        LiveLog.d(
            TAG,
            "autoSwitchLineNew() current:${currentIndex}, isPlayback:${LiveCourseGlobalConfig.isPlayback}"
        )
        //  回放下不允许切换
        if (LiveCourseGlobalConfig.isPlayback) {
            return
        }
        if (!checkLine()) {
            return
        }
        if (isSupportAutoSwitch()) {
            //  发送自动切换线路并通知重新刷新
            autoSwitchLineIndex()
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason)
        } else {
            LiveLog.d(TAG, "线路不支持自动切换，原线路重新刷新: $currentIndex")
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason)
        }
    }

    /**
     * 判断是否支持自动切换
     */
    fun isSupportAutoSwitch(): Boolean {
        // Empty list gives false. With one auto line the answer is true when it is not the current
        // line, or when a quality switch is possible. For example, lines {0} with current index 0
        // is true only if isCurrentClassSupportMultiRate holds.
        return supportAutoSwitchLines.size > 1 || supportAutoSwitchLines.size == 1 && !supportAutoSwitchLines.contains(
            currentIndex
        ) || supportAutoSwitchLines.size == 1 && isCurrentClassSupportMultiRate()
    }

    /**
     * 计算线路 index
     */
    @Synchronized
    private fun calculatorLineIndex(current: Int, list: List<StreamItem>): Int {
        var i = (current + 1) % list.size
        while (i != current) {
            if (list[i].is_auto_switch_enabled) {
                return i
            }
            i++
            i = i % list.size
        }
        return current
    }

    /**
     * 手动切换线路
     */
    fun manualSwitchLineIndex(position: Int) {
        LiveLog.d(TAG, "manualSwitchLineIndex() $position")
        doSwitchLineIndex(position)
    }

    /**
     * 手动切换清晰度
     */
    fun manualSwitchDefinition(definition: LiveVideoDefinition) {
        LiveLog.d(TAG, "manualSwitchDefinition() ${definition.name}")
        doSwitchDefinition(definition)
    }

    /**
     * 切换清晰度
     */
    private fun doSwitchDefinition(definition: LiveVideoDefinition) {
        // Stores the new quality first, so UI that refreshes on these notifications reads the new
        // value. The line notification is sent too because the play URL depends on the quality.
        LiveLog.d(TAG, "doSwitchDefinition() ${currentDefinition.name} -> ${definition.name}")
        //  存储
        this.changeAndSaveCourseDefinition(definition)

        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(SwitchDefinitionRefreshUINotify::class.java)

        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(SwitchLineRefreshUINotify::class.java)
    }

    /**
     * 切换线路
     */
    private fun doSwitchLineIndex(position: Int) {
        LiveLog.d(TAG, "doSwitchLineIndex() $currentIndex -> $position | size:" + streamItems?.size)
        // Because apply is inline, the return below leaves doSwitchLineIndex itself, so an
        // out-of-range position sends no refresh. A null list still sends one.
        streamItems?.apply {
            if (position >= this.size) {
                return
            }
            val current = currentIndex
            val currentStream = currentStream
            // A negative position makes this[position] throw; the catch puts back the previous
            // index and stream, and nothing is stored.
            try {
                this@SwitchLineManager.currentStream = this[position]
                currentIndex = position
                //  存储
                store()
            } catch (e: Exception) {
                currentIndex = current
                this@SwitchLineManager.currentStream = currentStream
            }
        }
        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(SwitchLineRefreshUINotify::class.java)
    }

    /**
     * 获取当前CourseDefinition
     */
    private fun getCourseDefinition(): LiveVideoDefinition {
        // With no course key there is nothing to look up, so HD is the default. A key with no
        // saved entry also gives HD.
        if (getCourseDefinitionMapKey().isEmpty()) {
            return LiveVideoDefinition.HD
        }
        return courseDefinitionMap[getCourseDefinitionMapKey()] ?: LiveVideoDefinition.HD
    }

    /**
     * 获取CourseDefinitionMap的key
     * 课程id+uid
     */
    private fun getCourseDefinitionMapKey(): String {
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        // Plain concatenation of live id and user id, with no separator; it is empty only when
        // both are empty.
        return "${courseData.liveId}${courseData.userId}"
    }

    private fun changeAndSaveCourseDefinition(definition: LiveVideoDefinition) {
        LiveLog.d(TAG, "changeAndSaveCourseDefinition() $definition")
        currentDefinition = definition
        // The map is only in memory, so saved qualities last as long as this singleton.
        if (getCourseDefinitionMapKey().isNotEmpty()) {
            courseDefinitionMap[getCourseDefinitionMapKey()] = definition
        }
    }

    /**
     * 当前班级是否支持切换清晰度
     * 直播中 && 非助教 && 非小灶视频源 && 非绿幕
     */
    fun isCurrentClassSupportMultiRate(): Boolean {
        // All four must hold: class is live, teacher is not an assistant, and the video source is
        // neither the small-stove type nor green screen. It also logs layout and teacher state for
        // diagnosis.
        val result = LiveCourseGlobalConfig.isLiving &&
                LiveCourseGlobalConfig.LIVE_INFO.teacherType != TeacherType.ASISTANT_TEACHER &&
                !LiveCourseGlobalConfig.isSmallStoveVideoSource &&
                !LiveCourseGlobalConfig.isGreenScreen
        LiveLog.d(
            TAG, "isCurrentClassSupportMultiRate() $result" +
                    " | layout:${LiveCourseGlobalConfig.currentLayout}" +
                    " video:${LiveCourseGlobalConfig.LIVE_INFO.videoSourceType}" +
                    "\n teaType:${LiveCourseGlobalConfig.LIVE_INFO.teacherType}" +
                    " teaState:${LiveCourseGlobalConfig.LIVE_INFO.teacherState}"
        )
        return result
    }


    /**
     * 是否需要自动切换清晰度
     */
    private fun needAutoSwitchDefinition(): Boolean {
        //  当直播间的不支持多清晰度的时候不需要切换清晰度
        val result = isCurrentClassSupportMultiRate() && (LiveVideoDefinition.STANDARD != currentDefinition) &&
                (
                        //  正在计时，并且计数已经达到要求才会自动切换清晰度
                        (monitorTimeOutRunning && switchCountBecauseOfTimeOut >= supportAutoSwitchLines.size) ||
                                //  没有支持自动切换的线路
                                supportAutoSwitchLines.isEmpty() ||
                                //  只有一个线路支持切换，并且是当前线路
                                (supportAutoSwitchLines.size == 1 && supportAutoSwitchLines.contains(currentIndex))
                        )
        LiveLog.d(TAG, "needAutoSwitchDefinition() $result")
        return result
    }

    /**
     * 因为ioTimeout而切换了线路，count++
     */
    private fun plusTimeOutCount() {
        LiveLog.d(TAG, "plusTimeOutCount() count:$switchCountBecauseOfTimeOut")
        switchCountBecauseOfTimeOut++
    }

    /**
     * 发生ioTimeout
     */
    fun happenTimeOut(handler: CourseVideoPlayerHandler) {
        LiveLog.d(TAG, "happenTimeOut() count:$switchCountBecauseOfTimeOut")
        // Timeouts are counted only while HD can still be lowered.
        if ((LiveVideoDefinition.STANDARD != this.currentDefinition) && isCurrentClassSupportMultiRate()) {
            plusTimeOutCount()
            // The first counted timeout starts the 60-second window by posting message 107. Later
            // timeouts only add to the count until resetTimeOutCount.
            if (!monitorTimeOutRunning) {
                monitorTimeOutRunning = true
                handler.sendEmptyMessageDelayed(
                    107,
                    1000 * 60
                )
                timeoutHandler = handler
            }
        }
    }

    /**
     * 重置自动切换的计数
     */
    fun resetTimeOutCount() {
        LiveLog.d(TAG, "resetTimeOutCount() count:$switchCountBecauseOfTimeOut")
        // Cancels the pending window message on the saved handler, so a new window can start on
        // the next timeout.
        timeoutHandler?.removeMessages(107)
        timeoutHandler = null
        monitorTimeOutRunning = false
        switchCountBecauseOfTimeOut = 0
    }

    /**
     * 保存偏好设置
     * 按播放器类型保存当前线路id
     */
    private fun store() {
        // The key depends on the player type, so each player type keeps its own last line. A null
        // stream stores a null id.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putString(
            LiveCourseGlobalConfig.coursePlayerType.name + LINE_STORE,
            currentStream?.line_id
        )
    }


    /**
     * 恢复偏好设置
     */
    fun restore() {
        LiveLog.d(TAG, "restore()")
        val lineId =
            LiveCourseGlobalConfig.SHARED_REFERENCES.getString(LiveCourseGlobalConfig.coursePlayerType.name + LINE_STORE)
        // Since forEachIndexed is inline, the return leaves restore on the first matching line id.
        // With no saved id or no match, it falls back to the first line; a null list changes
        // nothing.
        streamItems?.apply {
            if (!lineId.isNullOrEmpty()) {
                forEachIndexed { index, data ->
                    if (lineId == data.line_id) {
                        currentIndex = index
                        currentStream = data
                        LiveLog.d(TAG, "restore() index:$index")
                        return
                    }
                }
            }
            //  兜底
            currentStream = this[0]
            currentIndex = 0
        }
    }

    /**
     * 初始化清晰度和观察者
     */
    fun init() {
        LiveLog.d(
            TAG, "init() streamMode:${LiveCourseGlobalConfig.streamMode}" +
                    ", liveId:${LiveCourseGlobalConfig.COURSE_DATA.liveId}" +
                    ", uid:${LiveCourseGlobalConfig.COURSE_DATA.userId}"
        )
        // A small class in SMOOTH stream mode is forced to standard quality and that choice is
        // saved. Other multi-quality classes reload their saved quality. Classes without two
        // qualities are always HD.
        if (isCurrentClassSupportMultiRate()) {
            if (LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.streamMode == RtcStreamMode.SMOOTH) {
                this@SwitchLineManager.changeAndSaveCourseDefinition(LiveVideoDefinition.STANDARD)
                LiveLog.d(TAG, "init() smallClass and SmoothMode")
            } else {
                currentDefinition = getCourseDefinition()
                LiveLog.d(TAG, "init() loadDefinition:$currentDefinition")
            }
        } else {
            this.currentDefinition = LiveVideoDefinition.HD
            LiveLog.d(TAG, "init() defaultDefinition")
        }
        //  初始化观察者
        initObserver()
    }


    /**
     * 设置支持切换线路信息，更新supportAutoSwitchLines
     */
    fun setStreamItems(streamItems: MutableList<StreamItem>) {
        LiveLog.d(TAG, "setStreamItems() size:${streamItems.size}")
        this.streamItems = streamItems
        // Rebuilds the auto-switch index list from scratch. Example: flags [true, false, true]
        // give [0, 2].
        supportAutoSwitchLines.clear()
        streamItems.forEachIndexed { index, item ->
            if (item.is_auto_switch_enabled) {
                supportAutoSwitchLines.add(index)
            }
        }
    }

    /**
     * 根据位置获取线路名称
     *
     * @param position
     * @return 线路名称
     * @throws ArrayIndexOutOfBoundsException 角标越界异常
     */
    @Throws(ArrayIndexOutOfBoundsException::class)
    fun getLineName(position: Int): String? {
        // A null list gives null, while an out-of-range position throws from get.
        return streamItems?.get(position)?.name
    }


    fun getDefinitionDoc(definition: LiveVideoDefinition): String {
        return if (definition == LiveVideoDefinition.STANDARD) DOC_STANDARD else DOC_HD
    }

    /**
     * 获取当前线路id
     */
    fun getCurrentLineId(): String? {
        return currentStream?.line_id
    }

    /**
     * 获取当前线路名
     */
    fun getCurrentLineName(): String? {
        return currentStream?.name
    }


    /**
     * 获取当前线路类型
     */
    fun getCurrentLineType(): String? {
        return currentStream?.line_type
    }

    /**
     * 获取当前线路url，拼接高清、标清后缀
     */
    fun getPlayUrl(liveUrl: String?): String? {
        LiveLog.d(
            TAG, "getPlayUrl(${currentDefinition.name}) " +
                    "url   :${liveUrl}"
        )
        // A null or empty URL comes back unchanged.
        if (liveUrl.isNullOrEmpty()) {
            return liveUrl
        }
        // Standard quality just appends the suffix to the whole URL, e.g. "stream123" becomes
        // "stream123_s".
        val playUrl = if (LiveVideoDefinition.HD == currentDefinition) {
            liveUrl
        } else {
            liveUrl + "_s"
        }
        LiveLog.d(
            TAG, "getPlayUrl(${currentDefinition.name}) " +
                    "return:${playUrl}"
        )
        return playUrl
    }

    /**
     * 获取清晰度、线路url，在liveId后拼接标清后缀
     */
    fun getDnsPlayUrl(liveUrl: String?, liveId: String?): String? {
        LiveLog.d(
            TAG, "getDnsPlayUrl(${currentDefinition.name}) " +
                    "url   :${liveUrl}" +
                    ", liveId:${liveId}"
        )
        if (liveUrl.isNullOrEmpty()) {
            return liveUrl
        }
        // Without a live id it falls back to adding the suffix at the end.
        if (liveId.isNullOrEmpty()) {
            return getPlayUrl(liveUrl)
        }
        val playUrl = if (LiveVideoDefinition.HD == currentDefinition) {
            liveUrl
        } else {
            // Puts the suffix right after the first live id in the URL, e.g. "x/123/y" with id
            // "123" gives "x/123_s/y". If the id is absent, split returns one piece and the
            // end-suffix form is used.
            val s = liveUrl.split(liveId, limit = 2)
            if (s.size > 1) {
                s[0] + liveId + "_s" + s[1]
            } else {
                getPlayUrl(liveUrl)
            }
        }
        LiveLog.d(
            TAG, "getDnsPlayUrl(${currentDefinition.name}) " +
                    "return:${playUrl}"
        )
        return playUrl
    }


    /**
     * 清除缓存
     */
    fun onDestroy() {
        // Only the line list is cleared; index, quality, counters and the observer stay on the
        // singleton.
        streamItems = null
    }

    private fun checkLine(): Boolean {
        // Elvis binds tighter than <=, so a null list counts as size -1. Example: with 3 live
        // stream items, index 3 fails and index 2 passes; with a null list, any index from 0 up
        // fails.
        val streamIndex = AutomaticSwitchLineManager.getInstance().currentIndex
        //  直播与回放不同的check流程
        if (LiveCourseGlobalConfig.isLiving) {
            if (LiveCourseGlobalConfig.LIVE_INFO.liveConfig?.stream_items?.size
                ?: -1 <= streamIndex
            ) {
                return false
            }
        } else {
            if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList?.size
                ?: -1 <= streamIndex
            ) {
                return false
            }
        }
        return true
    }

    fun toast(content: String) {
        LiveLog.d(TAG, "toast() $content")
        // Sent as event SHOW_TOAST with the text, asynchronously.
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, content)
    }

    companion object {

        /**
         * Taken from a holder object, so the instance is built when the holder is first accessed.
         */
        val instance: SwitchLineManager = AutomaticSwitchLineManagerHolder.instance


        const val AUTO_SWITCH_DEFINITION_STANDARD_TOAST = "由于网络环境较差，已自动为您切换到标清模式"

        const val DOC_SINGLE_DEFINITION = "线路"

        const val DOC_STANDARD = "标清"

        const val DOC_HD = "高清"

        const val SWITCH_LINE_SUCCESS_TOAST = "切换线路成功"

        const val SWITCH_DEFINITION_SUCCESS_TOAST = "切换模式成功"

    }

    private object AutomaticSwitchLineManagerHolder {
        val instance = SwitchLineManager()
    }
}
