/*
 * Collects the dashboard students this user likes and reports them in batches, and also polls for
 * more classmates until the dashboard holds enough of them. initLikeLogic reads the intervals,
 * like type and enable switches from the dashboard message and starts the classmate poll.
 * storeUserLike records a like and, on its first call, starts the report cycle. Both cycles run
 * through the handler, which re-queues a message only while its flag and its enable switch are
 * both on, so clearing a flag ends that loop. stopIntervalHandler clears every flag and pending
 * message so that a later initLikeLogic can start again.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel

import android.os.Message
import android.text.TextUtils

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicFeatureAgentUnit
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

class LikeLogicAgentUnit(logicAgent: AnswerPanelFeatureLogicAgent?) : BaseLogicFeatureAgentUnit<AnswerPanelFeatureLogicAgent>(logicAgent) {

    var mClassMatesInterval = 0
    var mThumbInterval = 0
    var mThumbType: String? = null
    private var mIsInit = false
    private var mIsPollStudents = false
    private var isStartLikeIntervalPush = false
    private var isEnableQuery = false
    private var isEnableThumbup = false
    var mPollHandler = CustomizeHandler(this)
    /**
     * Holds liked students with distinct user_id values that are waiting to be reported. Reported
     * entries are removed only after a report succeeds, so a failed report is sent again on the next tick.
     */
    var mLikeUsersStore: ArrayList<StudentDashboardUserInfo> = ArrayList()    //点赞人数存储
    val MSG_POLL_STUDENTS = 10000
    val MSG_LIKE = 10001

    companion object {
        const val MAX_LIKE_STUDENT = 5    //显示最多的学生数
    }

    /**
     * 提交本地弹幕
     */
    private fun pushLocalDanmu() {
        // Builds one entry for each stored student, using that student's nickname with the current
        // user's own id and the current like type.
        val newList = mutableListOf<StudentDashboardThumbUpP2P.ThumbUpInfo>()
        mLikeUsersStore.forEach {
            val thumbUpInfoBuilder = StudentDashboardThumbUpP2P.ThumbUpInfo.Builder()
            thumbUpInfoBuilder.nickname = it.nickname
            thumbUpInfoBuilder.thumbup_type = mThumbType
            thumbUpInfoBuilder.user_id = LiveCourseGlobalConfig.COURSE_DATA.userId
            newList.add(thumbUpInfoBuilder.build())
        }
        val thumbUpP2P = StudentDashboardThumbUpP2P.Builder()
        thumbUpP2P.thumb_ups = newList
        logicAgent?.pushLocalDanmu(thumbUpP2P.build())
    }

    /**
     * 请求学生列表
     *
     */
    private fun reqStudents() {
        LiveLog.d("LikeLogicAgentUnit", "reqStudents")
        val questionId = logicAgent?.model?.dashBoardP2PData?.question_id
        if (questionId.isNullOrEmpty()) {
            return
        }
        val students = logicAgent?.model?.dashBoardStudents
        // Polling stops once the dashboard has MAX_LIKE_STUDENT or more students, and a null list
        // counts as zero. The handler has already queued one more tick by then, but that tick does
        // nothing because mIsPollStudents is false.
        if (students?.size ?: 0 >= MAX_LIKE_STUDENT) {
            mIsPollStudents = false
            return
        }
        // Joins the ids with a trailing comma, for example ids 3 and 7 give "3,7,".
        var studentIds = ""
        if (!students.isNullOrEmpty()) {
            students.forEach {
                studentIds += "${it.user_id},"
            }
        }

        // let is called without a safe call, so the request is still made when the like type is
        // null.
        logicAgent?.model?.dashBoardP2PData?.student_push_info?.thumbup_type.let {
            logicAgent?.model?.reqStudentList(questionId, it, studentIds) { list: List<StudentDashboardUserInfo>? ->
                if (!list.isNullOrEmpty()) {
                    logicAgent?.refreshLikeStudents(list)
                }
            }
        }
    }


    private fun sendIntervalMsg(msgWhat: Int, delayMillis: Long = 0) {
        mPollHandler.sendMessageDelayed(mPollHandler.obtainMessage(msgWhat), delayMillis)
    }

    /**
     * 收到初始化信息初始化点赞逻辑
     */
    fun initLikeLogic(dashboardP2P: StudentDashboardP2P?) {
        dashboardP2P ?: return
        // Only the first dashboard message is used until stopIntervalHandler resets the flag. The
        // flag is set before the push-info check, so a message without push info still uses up the
        // init.
        if (mIsInit) {
            return
        }
        mIsInit = true
        val studentPushInfo = dashboardP2P.student_push_info ?: return
        val list = studentPushInfo.students

        if (!list.isNullOrEmpty()) {
            logicAgent?.refreshLikeStudents(list)
        }
        mClassMatesInterval = CourseToolSupport.changeIntegerToInt(dashboardP2P.classmates_interval)
        mThumbInterval = CourseToolSupport.changeIntegerToInt(dashboardP2P.thumbs_interval)
        mThumbType = dashboardP2P.student_push_info?.thumbup_type
        isEnableThumbup = CourseToolSupport.changeBooleanToBool(dashboardP2P.is_enabled_thumbup)
        isEnableQuery = CourseToolSupport.changeBooleanToBool(dashboardP2P.is_enabled_query)
        LiveLog.d("LikeLogicAgentUnit", "isEnableThumbup=${isEnableThumbup} isEnableQuery=$isEnableQuery")
        // For example, 3 initial students is fewer than 5, so the poll starts with no delay.
        if (list?.size ?: 0 < MAX_LIKE_STUDENT) {
            mIsPollStudents = true
            sendIntervalMsg(MSG_POLL_STUDENTS)
        }
        // Resets the like flag so that the first storeUserLike after init schedules a report.
        isStartLikeIntervalPush = false
    }

    /**
     * 上报点赞数据
     *
     */
    fun postUserLike() {
        LiveLog.d("LikeLogicAgentUnit", "postUserLike")
        // When nothing is stored this returns early, but the MSG_LIKE loop keeps re-queuing
        // itself.
        if (mLikeUsersStore.isEmpty()) {
            return
        }

        val sentUsers = ArrayList(mLikeUsersStore)
        var ids = ""
        mLikeUsersStore.forEach {
            ids += "${it.user_id},"
        }

        //这里需要有questionId
        val questionId = logicAgent?.model?.dashBoardP2PData?.question_id
        if (questionId.isNullOrEmpty()) {
            return
        }

        // 上报之前推送一条本地点赞弹幕，让课堂里的人知道有人点赞了
        pushLocalDanmu()
        val thumbType = logicAgent?.model?.dashBoardP2PData?.student_push_info?.thumbup_type
        // The reported students are removed from the store only when the report succeeds.
        logicAgent?.model?.reportLikeData(questionId, thumbType, ids)
        { success -> if (success) mLikeUsersStore.removeAll(sentUsers) }
    }

    /**
     * 点赞时，保存用户
     *
     */
    fun storeUserLike(likeIndex: Int) {
        val list: ArrayList<StudentDashboardUserInfo>? = logicAgent?.model?.dashBoardStudents
        if (list.isNullOrEmpty()) {
            return
        }
        // likeIndex must be a valid index into dashBoardStudents, because there is no bounds
        // check.
        val userInfo = list[likeIndex]
        var hasExists = false
        // Matches on user_id, so liking the same student twice keeps a single entry.
        mLikeUsersStore.forEach {
            if (TextUtils.equals(it.user_id, userInfo.user_id)) {
                hasExists = true
            }
        }
        if (!hasExists) {
            mLikeUsersStore.add(userInfo)
        }
        if (!isStartLikeIntervalPush) {
            isStartLikeIntervalPush = true
            // The first like sends MSG_LIKE at once, and later reports follow every mThumbInterval
            // seconds.
            sendIntervalMsg(MSG_LIKE)
        }
    }

    /**
     * 定时轮询学生列表、上报点赞数据，间隔由下发配置决定
     */
    inner class CustomizeHandler(fm: LikeLogicAgentUnit?) :
            AbstractWeakReferenceHandler<LikeLogicAgentUnit?>(fm) {

        override fun handleMessage(msg: Message, fm: LikeLogicAgentUnit?) {
            when (msg.what) {
                MSG_POLL_STUDENTS -> {
                    if (mIsPollStudents && isEnableQuery) {
                        reqStudents()
                        // Converts the interval from seconds to milliseconds, for example 10
                        // becomes 10000. An interval of 0 re-queues the message immediately.
                        sendIntervalMsg(MSG_POLL_STUDENTS, (mClassMatesInterval * 1000).toLong())
                    }
                }
                MSG_LIKE -> {
                    if (isStartLikeIntervalPush && isEnableThumbup) {
                        postUserLike()
                        sendIntervalMsg(MSG_LIKE, (mThumbInterval * 1000).toLong())
                    }
                }
            }
        }
    }

    fun stopIntervalHandler() {
        LiveLog.d("LikeLogicAgentUnit", "stopIntervalHandler")
        isStartLikeIntervalPush = false
        mIsPollStudents = false
        mIsInit = false
        // A null token removes every pending poll and like message.
        mPollHandler.removeCallbacksAndMessages(null)
    }
}
