/*
 * Runs the thumbs-up logic for the answer panel. One of the two initLikeLogic overloads reads poll
 * intervals and enable flags from a dashboard push and hands any pushed students to the logic
 * agent. While fewer than five students are shown, it also starts a self-rescheduling poll for
 * more classmates. storeUserLike queues tapped students without duplicates and starts a second
 * repeating message that echoes the queue locally as danmaku and reports it. Both loops share one
 * weak-reference handler and keep going only while their flags stay set. stopIntervalHandler
 * clears those flags and all pending messages, so a later init can run again.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

import android.os.Message
import android.text.TextUtils

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicFeatureAgentUnit
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardDotMatrixPenP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardPushInfo
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P.ThumbUpInfo
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

class LikeLogicAgentUnit(logicAgent: AnswerPanelFeatureLogicAgent?) :
    BaseLogicFeatureAgentUnit<AnswerPanelFeatureLogicAgent>(logicAgent) {

    companion object {
        /**
         * Cap on shown students: once the model holds this many, classmate polling turns itself
         * off and init does not start it.
         */
        const val MAX_LIKE_STUDENT = 5
    }

    val MSG_POLL_STUDENTS = 10000
    val MSG_LIKE = 10001

    /**
     * Blocks repeated init; only stopIntervalHandler resets it.
     */
    private var mIsInit = false
    private var mIsPollStudents = false
    var mClassMatesInterval = 0
    var mThumbInterval = 0
    var mThumbType: String? = null
    private var isStartLikeIntervalPush = false
    private var isEnableThumbup = false
    private var isEnableQuery = false
    /**
     * Both loops post to this one handler, so removing its messages stops both at once.
     */
    var mPollHandler: CustomizeHandler = CustomizeHandler(this)
    /**
     * Students tapped but not yet reported; reported ones are removed only after a successful report, so a failed
     * report sends the same users again on the next tick.
     */
    var mLikeUsersStore = ArrayList<StudentDashboardUserInfo>()


    //点赞逻辑
    inner class CustomizeHandler(fm: LikeLogicAgentUnit?) :
        AbstractWeakReferenceHandler<LikeLogicAgentUnit>(fm) {
        // Each message reposts itself only while its flags hold. The intervals are in seconds, so
        // an interval of 3 gives a 3000 ms delay, and an interval of 0 reposts with no delay.
        override fun handleMessage(msg: Message?, manager: LikeLogicAgentUnit?) {
            if (msg?.what == MSG_POLL_STUDENTS) {
                if (mIsPollStudents && isEnableQuery) {
                    reqStudents()
                    val infernal = mClassMatesInterval * 1000
                    sendIntervalMsg(MSG_POLL_STUDENTS, infernal.toLong())
                }
            } else if (msg?.what == MSG_LIKE) {
                if (isStartLikeIntervalPush && isEnableThumbup) {
                    postUserLike()
                    val infernal = mThumbInterval * 1000
                    sendIntervalMsg(MSG_LIKE, infernal.toLong())
                }
            }
        }
    }

    // 上报本地点赞数据，用于互动弹幕
    private fun pushLocalDanmu() {
        // One entry per queued student: it carries that student's nickname, but the current user's
        // id and the stored thumb type.
        val thumbUpInfos = ArrayList<ThumbUpInfo>()
        mLikeUsersStore.forEach {
            val thumbUpInfo = ThumbUpInfo.Builder()
            thumbUpInfo.nickname = it.nickname
            thumbUpInfo.thumbup_type = mThumbType
            thumbUpInfo.user_id = LiveCourseGlobalConfig.COURSE_DATA.userId
            thumbUpInfos.add(thumbUpInfo.build())
        }
        val studentDashboardThumbUpP2P = StudentDashboardThumbUpP2P.Builder()
        studentDashboardThumbUpP2P.thumb_ups = thumbUpInfos
        logicAgent?.pushLocalDanmu(studentDashboardThumbUpP2P.build())
    }

    private fun reqStudents() {
        LiveLog.d("LikeLogicAgentUnit", "reqStudents")

        // Uses the regular dashboard's question id and falls back to the dot-matrix pen
        // interactive id; if neither exists, nothing is requested this tick, but the handler still
        // reschedules.
        var questionId = logicAgent?.model?.dashBoardP2PData?.question_id
        if (questionId.isNullOrEmpty()) {
            val questionIdInfo =
                logicAgent?.model?.dashBoardDotMatrixPenP2P?.interactive_id
            if (questionIdInfo.isNullOrEmpty()) {
                return
            }
            questionId = questionIdInfo
        }

        val dashStudents = logicAgent?.model?.dashBoardStudents
        // Reaching the cap clears the poll flag; the handler has already posted the next tick, and
        // that tick sees the flag off and ends the loop.
        if ((dashStudents?.size ?: 0) >= MAX_LIKE_STUDENT) {
            mIsPollStudents = false
            return
        }
        // Comma list with a trailing comma, e.g. ids a and b give "a,b,".
        var excludeUsers = ""
        if (dashStudents != null && dashStudents.isNotEmpty()) {
            for (user in dashStudents) {
                excludeUsers += user.user_id + ","
            }
        }
        // The thumb type comes from the regular dashboard when it has push info, otherwise from
        // the pen dashboard.
        val studentDashboard = logicAgent?.model?.dashBoardP2PData?.student_push_info
            ?: logicAgent?.model?.dashBoardDotMatrixPenP2P?.student_push_info
        val typeInfo = studentDashboard?.thumbup_type
        logicAgent?.model
            ?.reqStudentList(questionId, typeInfo, excludeUsers) { studentList ->
                if (!studentList.isNullOrEmpty()) {
                    logicAgent?.refreshLikeStudents(studentList)
                }
            }
    }

    // POST用户点赞信息
    fun postUserLike() {
        LiveLog.d("LikeLogicAgentUnit", "postUserLike")
        if (mLikeUsersStore.isEmpty()) {
            return
        }

        // Same trailing-comma format as the exclude list in reqStudents.
        val sentUsers = ArrayList(mLikeUsersStore)
        var userInfoArray = ""
        for (user in mLikeUsersStore) {
            userInfoArray += user.user_id + ","
        }

        // Uses the regular dashboard's question id and falls back to the dot-matrix pen
        // interactive id; when neither exists, nothing is echoed or reported and the queue is kept.
        val questionId: String? =
            logicAgent?.model?.dashBoardP2PData?.question_id?.takeIf { it.isNotEmpty() }
                ?: logicAgent?.model?.dashBoardDotMatrixPenP2P?.interactive_id
        if (questionId.isNullOrEmpty()) {
            return
        }
        // The local echo happens before the report, whatever the report's result.
        pushLocalDanmu()
        val thumbUp = logicAgent?.model?.dashBoardP2PData?.student_push_info?.thumbup_type
            ?: logicAgent?.model?.dashBoardDotMatrixPenP2P?.student_push_info?.thumbup_type
        logicAgent?.model
            ?.reportLikeData(questionId, thumbUp, userInfoArray) { result ->
                if (result) {
                    mLikeUsersStore.removeAll(sentUsers)
                }
            }
    }

    //点赞
    fun storeUserLike(likeIndex: Int) {
        val students = logicAgent?.model?.dashBoardStudents
        if (students.isNullOrEmpty()) {
            return
        }
        // likeIndex must lie within the model's current student list, or this indexing throws.
        val studentInfo = students[likeIndex]

        var haveTheData = false

        // Duplicates are matched by user_id, so tapping the same student twice queues them once.
        for (user in mLikeUsersStore) {
            if (TextUtils.equals(user.user_id, studentInfo.user_id)) {
                haveTheData = true
                break
            }
        }
        if (!haveTheData) {
            mLikeUsersStore.add(studentInfo)
        }

        // The first queued like starts the report loop with no delay; later likes only join the
        // queue.
        if (!isStartLikeIntervalPush) {
            isStartLikeIntervalPush = true
            sendIntervalMsg(MSG_LIKE)
        }
    }

    //初始化点赞逻辑
    fun initLikeLogic(dashboardP2P: StudentDashboardP2P?) {
        // mIsInit is set before the push-info check, so a push without student_push_info still
        // blocks later inits until stopIntervalHandler runs.
        dashboardP2P ?: return
        if (mIsInit) {
            return
        }

        mIsInit = true

        val pushInfo = dashboardP2P.student_push_info ?: return

        if (!pushInfo.students.isNullOrEmpty()) {
            logicAgent?.refreshLikeStudents(pushInfo.students!!)
        }

        // Both intervals are taken as seconds by the handler.
        mClassMatesInterval =
            CourseToolSupport.changeIntegerToInt(dashboardP2P.classmates_interval) //同班同学更新轮询时间
        mThumbInterval =
            CourseToolSupport.changeIntegerToInt(dashboardP2P.thumbs_interval) //点赞请求轮询时间
        mThumbType = dashboardP2P.student_push_info?.thumbup_type
        isEnableThumbup =
            CourseToolSupport.changeBooleanToBool(dashboardP2P.is_enabled_thumbup)
        isEnableQuery = CourseToolSupport.changeBooleanToBool(dashboardP2P.is_enabled_query)
        LiveLog.d("LikeLogicAgentUnit", "isEnableThumbup=$isEnableThumbup isEnableQuery=$isEnableQuery")

        // Polling starts only below the cap: 3 pushed students start it, 5 do not.
        if ((pushInfo.students?.size ?: 0) < MAX_LIKE_STUDENT) {
            mIsPollStudents = true
            sendIntervalMsg(MSG_POLL_STUDENTS)
        }

        // The report loop stays off until the first like arrives through storeUserLike.
        isStartLikeIntervalPush = false
    }

    //初始化点赞逻辑
    fun initLikeLogic(dashboardP2P: StudentDashboardDotMatrixPenP2P?) {
        // Same steps as the overload above, but fed from the dot-matrix pen dashboard.
        dashboardP2P ?: return
        if (mIsInit) {
            return
        }

        mIsInit = true

        val pushInfo = dashboardP2P.student_push_info ?: return

        if (!pushInfo.students.isNullOrEmpty()) {
            logicAgent?.refreshLikeStudents(pushInfo.students!!)
        }

        mClassMatesInterval =
            CourseToolSupport.changeIntegerToInt(dashboardP2P.classmates_interval) //同班同学更新轮询时间
        mThumbInterval =
            CourseToolSupport.changeIntegerToInt(dashboardP2P.thumbs_interval) //点赞请求轮询时间
        mThumbType = dashboardP2P.student_push_info?.thumbup_type
        isEnableThumbup =
            CourseToolSupport.changeBooleanToBool(dashboardP2P.is_enabled_thumbup)
        isEnableQuery = CourseToolSupport.changeBooleanToBool(dashboardP2P.is_enabled_query)
        LiveLog.d("LikeLogicAgentUnit", "isEnableThumbup=$isEnableThumbup isEnableQuery=$isEnableQuery")

        if ((pushInfo.students?.size ?: 0) < MAX_LIKE_STUDENT) {
            mIsPollStudents = true
            sendIntervalMsg(MSG_POLL_STUDENTS)
        }

        isStartLikeIntervalPush = false
    }

    //停止相关定时任务
    fun stopIntervalHandler() {
        LiveLog.d("LikeLogicAgentUnit", "stopIntervalHandler")
        isStartLikeIntervalPush = false
        mIsPollStudents = false
        mIsInit = false
        // A null token removes every callback and message, dropping pending ticks of both loops.
        mPollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * With the default delay of 0, the message is posted at once.
     */
    private fun sendIntervalMsg(msgType: Int, infernal: Long = 0) {
        val msg = mPollHandler.obtainMessage(msgType)
        mPollHandler.sendMessageDelayed(msg, infernal)
    }
}
