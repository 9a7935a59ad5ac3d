/*
 * Holds one live-room login or playback session: fromJSON builds it from a JSON object, trying
 * several key spellings per field and then letting the extension object T read the same JSON. The
 * base fields are public Java fields. The properties near the end keep no state of their own and
 * read and write through extendedFields instead. validateLiveData and validatePlaybackData report
 * one missing field as a LiveErrorMessage, and validateLiveData also fills in a default
 * courseType. onDestroy clears most fields, and copyOf copies most fields from another instance;
 * neither touches sessionId or playMode.
 */
package com.sybelio.library.liveroom.entity

import com.sybelio.library.liveroom.common.utils.system.StringUtil
import org.json.JSONObject

/**
 * @类名: LoginCourseData
 */
class LoginCourseData<T : LiveCourseExtendData<T>> {
    companion object {
        /**
         * Values for playMode, which fromJSON reads from the "playMode" or "play_mode" key.
         */
        const val LIVE_MODE = 1//直播
        const val PLAYBACK_MODE = 2//回看

        /**
         * Values for userType; the seven-argument constructor defaults to USER_TYPE_STUDENT, and
         * validateLiveData treats any value <= 0 as missing.
         */
        const val USER_TYPE_STUDENT = 1//学生
        const val USER_TYPE_ASSISTANT = 2//助教
        const val USER_TYPE_TEACHER = 3//老师
        const val USER_TYPE_SUPERVISE = 4//督导
        const val USER_TYPE_ADMINISTRATOR = 5//管理员

        /**
         * validateLiveData writes this value into courseType whenever courseType is <= 0.
         */
        const val COURSETYPE_OPEN = 3//大班课类型

        //学科类型
        const val SUBJECT_TYPE_OTHER = 0//其他学科
        /**
         * Subject codes run from 0 to 7 without gaps.
         */
        const val SUBJECT_TYPE_ENGLISH = 1//英语
        const val SUBJECT_TYPE_MATHEMATICS = 2//数学
        const val SUBJECT_TYPE_CHINESE = 3//语文
        const val SUBJECT_TYPE_PHYSICS = 4//物理
        const val SUBJECT_TYPE_CHEMISTRY = 5//化学
        const val SUBJECT_TYPE_BIOLOGY = 6//生物
        const val SUBJECT_TYPE_PROGRAMMING = 7//编程

        //年级
        const val grade_small_one = 1
        const val grade_small_two = 2
        const val grade_small_three = 3
        const val grade_small_four = 4
        const val grade_small_five = 5
        const val grade_small_six = 6
        /**
         * Grade codes run 1 to 9 and then jump to 11, so a grade cannot be worked out by adding to
         * the previous one.
         */
        const val grade_middle_one = 7
        const val grade_middle_two = 8
        const val grade_middle_three = 9
        const val grade_height_one = 11
        const val grade_height_two = 12
        const val grade_height_three = 13


        @JvmStatic
        fun <T : LiveCourseExtendData<T>> fromJSON(
            data: JSONObject?,
            extendedFields: T
        ): LoginCourseData<T> {
            //登录时的用户昵称
            var nickname = data?.optString("nickname")
            // org.json optString returns "" for a missing key, so an empty result moves on to the
            // next spelling and the first non-empty one wins. For example, {"nick_name":"A"}
            // misses twice and then yields "A". When data is null every lookup stays null.
            if (StringUtil.isEmpty(nickname)) {
                nickname = data?.optString("nickName")
            }
            if (StringUtil.isEmpty(nickname)) {
                nickname = data?.optString("nick_name")
            }

            //登录时的用户id
            var userId = data?.optString("uid")
            // The user id is tried in the order uid, studentId, userId, user_id.
            if (StringUtil.isEmpty(userId)) {
                userId = data?.optString("studentId")
            }
            if (StringUtil.isEmpty(userId)) {
                userId = data?.optString("userId")
            }
            if (StringUtil.isEmpty(userId)) {
                userId = data?.optString("user_id")
            }

            var groupId = data?.optString("group_id")
            if (StringUtil.isEmpty(groupId)) {
                groupId = data?.optString("groupId")
            }

            var avatarUrl = data?.optString("avatar_url")
            if (StringUtil.isEmpty(avatarUrl)) {
                avatarUrl = data?.optString("avatarUrl")
            }
            var liveId = data?.optString("live_id")
            if (StringUtil.isEmpty(liveId)) {
                liveId = data?.optString("liveId")
            }
            // optInt returns 0 for a missing key, so <= 0 counts as absent. A negative user_type
            // also falls through to userType. A null data gives 0.
            var userType = data?.optInt("user_type") ?: 0
            if (userType <= 0) {
                userType = data?.optInt("userType") ?: 0
            }
            var roomIndex = data?.optInt("room_index") ?: 0
            if (roomIndex <= 0) {
                roomIndex = data?.optInt("roomIndex") ?: 0
            }
            var appId = data?.optString("app_id")
            if (StringUtil.isEmpty(appId)) {
                appId = data?.optString("appId")
            }
            // The timestamp has only one key spelling and no fallback.
            val timestamp = data?.optLong("timestamp") ?: 0
            var courseType = data?.optInt("course_type") ?: 0
            if (courseType <= 0) {
                courseType = data?.optInt("courseType") ?: 0
            }
            // The course name is taken from the first non-empty of class_name, className,
            // lesson_name and lessonName.
            var courseName = data?.optString("class_name")
            if (StringUtil.isEmpty(courseName)) {
                courseName = data?.optString("className")
            }
            if (StringUtil.isEmpty(courseName)) {
                courseName = data?.optString("lesson_name")
            }
            if (StringUtil.isEmpty(courseName)) {
                courseName = data?.optString("lessonName")
            }
            val sign = data?.optString("sign")
            val token = data?.optString("token")
            val playModeOld = data?.optInt("play_mode") ?: 0
            // Unlike the other int fields, "playMode" wins whenever the key exists, even if its
            // value is 0. For example, {"play_mode":2,"playMode":0} gives 0.
            val playMode = if (data != null && data.has("playMode")) {
                data.optInt("playMode")
            } else {
                playModeOld
            }
            val productLine = data?.optString("product_line")
            // These are nullable only when data is null; the assignments below turn null into 0.
            val conflict_start_time = data?.optLong("conflict_start_time")
            val conflict_end_time = data?.optLong("conflict_end_time")
            val conflict_clazz_name = data?.optString("conflict_clazz_name")
            val conflict_clazz_room_id = data?.optInt("conflict_clazz_room_id")
            val segmentLessonId = data?.optString("segmentLessonId")

            // This constructor stamps sessionId with the current time, so every parse gets a fresh
            // session id.
            val liveData = LoginCourseData(extendedFields)
            liveData.segmentLessonId = segmentLessonId
            liveData.nickname = StringUtil.fixNull(nickname)
            liveData.userId = StringUtil.fixNull(userId)
            liveData.groupId = StringUtil.fixNull(groupId)
            liveData.avatarUrl = StringUtil.fixNull(avatarUrl)
            liveData.liveId = StringUtil.fixNull(liveId)
            liveData.userType = userType
            liveData.roomIndex = roomIndex
            liveData.appId = StringUtil.fixNull(appId)
            liveData.timestamp = timestamp
            liveData.courseType = courseType
            liveData.courseName = StringUtil.fixNull(courseName)
            liveData.sign = StringUtil.fixNull(sign)
            liveData.token = StringUtil.fixNull(token)
            liveData.playMode = playMode
            // The conflict class name is stored as read, not passed through fixNull like the other
            // strings, so it can stay null.
            liveData.conflict_clazz_name = conflict_clazz_name
            liveData.conflict_start_time = conflict_start_time ?: 0
            liveData.conflict_end_time = conflict_end_time ?: 0
            liveData.conflict_clazz_room_id = conflict_clazz_room_id ?: 0

            var product_line = StringUtil.fixNull(productLine)
            // An empty product line falls back to "os".
            if(StringUtil.isEmpty(product_line)){
                product_line = "os"
            }
            liveData.productLine = product_line

            // The caller's extendedFields instance is filled from the same JSON and then stored,
            // not copied, so the caller and this object share it.
            extendedFields.fromJSON(data)
            liveData.extendedFields = extendedFields

            return liveData
        }
    }

    @JvmField
    var segmentLessonId: String? = null//组件课程id

    /**
     * 登录信息
     */
    @JvmField
    var nickname: String? = null//用户昵称

    @JvmField
    var userId: String? = null//用户id

    @JvmField
    var groupId: String? = null//分组ID

    @JvmField
    var avatarUrl: String? = null//用户头像

    @JvmField
    var liveId: String? = null//播放的直播流唯一id

    @JvmField
    var userType: Int = 0//用户类型

    @JvmField
    var roomIndex: Int = 0//房间序号

    @JvmField
    var appId: String? = null//应用信息

    /**
     * This starts at 0; the value 3 (COURSETYPE_OPEN) is only written when validateLiveData finds
     * courseType <= 0.
     */
    @JvmField
    var courseType: Int = 0//课程类型（默认值三）

    @JvmField
    var timestamp: Long = 0//时间戳

    @JvmField
    var courseName: String? = null//课程名称

    @JvmField
    var sign: String? = null//验签（签名用）

    /**
     * validatePlaybackData requires this field.
     */
    @JvmField
    var token: String? = null//回看用token

    /**
     * 产品线，默认os
     */
    @JvmField
    var productLine: String? = null//产品线

    /**
     * 冲突课程数据
     */
    @JvmField
    var conflict_start_time = 0L
    @JvmField
    var conflict_end_time = 0L
    @JvmField
    var conflict_clazz_name: String? = null
    @JvmField
    var conflict_clazz_room_id: Int = 0

    /**
     * 扩展字段
     */
    @JvmField
    var extendedFields: T? = null


    constructor(extendedFields: T) {
        // Setting extendedFields here matters to every constructor that delegates to this one,
        // because the delegating properties depend on it.
        this.extendedFields = extendedFields
        // sessionId is only set here; onDestroy and copyOf leave it alone.
        sessionId = System.currentTimeMillis()
    }

    /**
     * This constructor leaves extendedFields null and sessionId at 0, so the delegating properties
     * return 0 or null and ignore writes until extendedFields is set.
     */
    constructor() {
    }

    /**
     * 全参数初始化
     *
     * @param nickname
     * @param userId
     * @param avatarUrl
     * @param liveId
     * @param userType
     * @param roomIndex
     * @param appId
     * @param courseType
     */
    constructor(
        nickname: String?,
        userId: String?,
        avatarUrl: String?,
        liveId: String?,
        userType: Int,
        roomIndex: Int,
        appId: String?,
        courseType: Int,
        extendedFields: T
    ) : this(extendedFields) {
        this.nickname = nickname
        this.userId = userId
        this.avatarUrl = avatarUrl
        this.liveId = liveId
        this.userType = userType
        this.roomIndex = roomIndex
        this.appId = appId
        this.courseType = courseType
        // The timestamp is the local clock time at construction, not a value passed in.
        this.timestamp = System.currentTimeMillis()
    }

    /**
     * 简单参数初始化，某些字段值会使用默认
     *
     * @param nickname
     * @param userId
     * @param avatarUrl
     * @param liveId
     * @param appId
     * @param courseType
     */
    constructor(
        nickname: String?,
        userId: String?,
        avatarUrl: String?,
        liveId: String?,
        appId: String?,
        courseType: Int,
        extendedFields: T
    ) : this(extendedFields) {
        this.nickname = nickname
        this.userId = userId
        this.avatarUrl = avatarUrl
        this.liveId = liveId
        // These defaults set userType to student and roomIndex to 1, so validateLiveData does not
        // flag either field.
        this.userType = USER_TYPE_STUDENT
        this.appId = appId
        this.courseType = courseType
        this.timestamp = System.currentTimeMillis()
        this.roomIndex = 1
    }

    /**
     * 全参数初始化
     *
     * @param nickname
     * @param userId
     * @param avatarUrl
     * @param liveId
     * @param userType
     * @param roomIndex
     * @param appId
     * @param timestamp
     * @param courseType
     */
    constructor(
        nickname: String?,
        userId: String?,
        avatarUrl: String?,
        liveId: String?,
        userType: Int,
        roomIndex: Int,
        appId: String?,
        timestamp: Long,
        courseType: Int,
        recommendText: String?,
        recommendUrl: String?,
        sign: String?,
        extendedFields: T
    ) : this(extendedFields) {
        this.nickname = nickname
        this.userId = userId
        this.avatarUrl = avatarUrl
        this.liveId = liveId
        this.userType = userType
        this.roomIndex = roomIndex
        this.appId = appId
        this.timestamp = timestamp
        this.courseType = courseType
        // recommendText and recommendUrl have no fields of their own. These assignments go through
        // the delegating setters into the extendedFields set by this(extendedFields).
        this.recommendText = recommendText
        this.recommendUrl = recommendUrl
        this.sign = sign
    }

    /**
     * 登录会话id
     */
    @JvmField
    var sessionId: Long = 0

    /**
     * 销毁liveData中的所有参数
     */
    fun onDestroy() {
        // Clears the base fields and drops extendedFields, so the delegating properties then
        // return 0 or null. sessionId and playMode keep their values.
        segmentLessonId = null
        nickname = null
        userId = null
        groupId = null
        avatarUrl = null
        liveId = null
        userType = 0
        roomIndex = 0
        appId = null
        timestamp = 0
        courseType = 0
        courseName = null
        sign = null
        token = null
        productLine = null
        extendedFields = null
        conflict_start_time = 0
        conflict_end_time = 0
        conflict_clazz_name = null
        conflict_clazz_room_id = 0
    }

    fun copyOf(data: LoginCourseData<*>?, extendedFields: T) {
        // A null source leaves this object unchanged.
        if (data == null) {
            return
        }
        // Copies every base field except sessionId and playMode, which keep this object's own
        // values.
        this.segmentLessonId = data.segmentLessonId
        this.nickname = data.nickname
        this.userId = data.userId
        this.groupId = data.groupId
        this.avatarUrl = data.avatarUrl
        this.liveId = data.liveId
        this.userType = data.userType
        this.roomIndex = data.roomIndex
        this.appId = data.appId
        this.timestamp = data.timestamp
        this.courseType = data.courseType
        this.courseName = data.courseName
        this.sign = data.sign
        this.token = data.token
        this.productLine = data.productLine
        this.conflict_start_time = data.conflict_start_time
        this.conflict_end_time = data.conflict_end_time
        this.conflict_clazz_name = data.conflict_clazz_name
        this.conflict_clazz_room_id = data.conflict_clazz_room_id
        // The passed extension replaces the current one, and the source's extension data is then
        // copied into it.
        this.extendedFields = extendedFields

        val data_extendedFields = data.extendedFields
        if (data_extendedFields != null && extendedFields != null) {
            extendedFields.copyOf(data_extendedFields as T)
        }
    }

    /**
     * Returns null when nothing is missing. If all eight checked fields are empty, it returns
     * "播放数据为空". Otherwise each failing check overwrites msg, so the last failure wins: with
     * nickname and appId both empty, the appId message is returned. A courseType <= 0 is never an
     * error and is set to COURSETYPE_OPEN, so this method also changes state.
     */
    fun validateLiveData(): LiveErrorMessage? {
        var msg: LiveErrorMessage? = null
        if (StringUtil.isEmpty(nickname) && StringUtil.isEmpty(userId) && StringUtil.isEmpty(
                avatarUrl
            )
            && StringUtil.isEmpty(liveId) && StringUtil.isEmpty(appId) && userType <= 0
            && courseType <= 0 && roomIndex <= 0
        ) {
            msg = LiveErrorMessage(-404, "播放数据为空")
        } else {
            if (StringUtil.isEmpty(nickname)) {
                msg = LiveErrorMessage(-404, "用户昵称信息不完整")
            }
            if (StringUtil.isEmpty(userId)) {
                msg = LiveErrorMessage(-404, "用户ID不完整")
            }
            if (StringUtil.isEmpty(avatarUrl)) {
                msg = LiveErrorMessage(-404, "用户头像信息不完整")
            }
            if (StringUtil.isEmpty(liveId)) {
                msg = LiveErrorMessage(-404, "播放ID信息不完整")
            }
            if (userType <= 0) {
                msg = LiveErrorMessage(-404, "用户类型信息不完整")
            }
            if (courseType <= 0) {
                courseType = COURSETYPE_OPEN//默认大班课类型
            }
            if (roomIndex <= 0) {
                msg = LiveErrorMessage(-404, "房间序号信息不完整")
            }
            if (StringUtil.isEmpty(appId)) {
                msg = LiveErrorMessage(-404, "应用信息不完整")
            }
        }

        return msg
    }

    /**
     * Works the same way for playback, using userId, liveId, token and groupId. When only some are
     * empty, the one checked last wins, with groupId checked last of all.
     */
    fun validatePlaybackData(): LiveErrorMessage? {
        var msg: LiveErrorMessage? = null
        if (StringUtil.isEmpty(userId) && StringUtil.isEmpty(liveId) && StringUtil.isEmpty(token) && StringUtil.isEmpty(
                groupId
            )
        ) {
            msg = LiveErrorMessage(-404, "回看数据为空")
        } else {
            if (StringUtil.isEmpty(userId)) {
                msg = LiveErrorMessage(-404, "用户ID不完整")
            }
            if (StringUtil.isEmpty(liveId)) {
                msg = LiveErrorMessage(-404, "播放ID信息不完整")
            }
            if (StringUtil.isEmpty(token)) {
                msg = LiveErrorMessage(-404, "Token信息不完整")
            }
            if (StringUtil.isEmpty(groupId)) {
                msg = LiveErrorMessage(-404, "聊天分组信息不完整")
            }
        }

        return msg
    }

    //已下参数由extendedFields提供
    var curTimestamp: Long
        get() {
            // Each delegating getter falls back to 0 or null when extendedFields is null, and each
            // setter then does nothing.
            return extendedFields?.curTimestamp ?: 0
        }
        set(value) {
            extendedFields?.curTimestamp = value
        }
    var redirectType: String?
        get() {
            return extendedFields?.redirectType
        }
        set(value) {
            extendedFields?.redirectType = value
        }
    var lessonType: String?
        get() {
            return extendedFields?.lessonType
        }
        set(value) {
            extendedFields?.lessonType = value
        }
    var nextClazzRoomId: Long
        get() {
            return extendedFields?.nextClazzRoomId ?: 0
        }
        set(value) {
            extendedFields?.nextClazzRoomId = value
        }
    var leftTime: Int
        get() {
            return extendedFields?.leftTime ?: 0
        }
        set(value) {
            extendedFields?.leftTime = value
        }
    var speedLimit: Int
        get() {
            return extendedFields?.speedLimit ?: 0
        }
        set(value) {
            extendedFields?.speedLimit = value
        }
    var joinroom_token: String?
        get() {
            return extendedFields?.joinroom_token
        }
        set(value) {
            extendedFields?.joinroom_token = value
        }
    var source: String?
        get() {
            return extendedFields?.source
        }
        set(value) {
            extendedFields?.source = value
        }
    var from: String?
        get() {
            return extendedFields?.from
        }
        set(value) {
            extendedFields?.from = value
        }
    var business_from: Int
        get() {
            return extendedFields?.business_from ?: 0
        }
        set(value) {
            extendedFields?.business_from = value
        }
    /**
     * The thirteen-argument constructor writes through this property, so the value is stored only
     * if extendedFields is already set.
     */
    var recommendText: String?
        get() {
            return extendedFields?.recommendText
        }
        set(value) {
            extendedFields?.recommendText = value
        }
    var recommendImg: String?
        get() {
            return extendedFields?.recommendImg
        }
        set(value) {
            extendedFields?.recommendImg = value
        }
    var recommendUrl: String?
        get() {
            return extendedFields?.recommendUrl
        }
        set(value) {
            extendedFields?.recommendUrl = value
        }
    var adornmentUrl: String?
        get() {
            return extendedFields?.adornmentUrl
        }
        set(value) {
            extendedFields?.adornmentUrl = value
        }
    var launchAdvertUrl: String?
        get() {
            return extendedFields?.launchAdvertUrl
        }
        set(value) {
            extendedFields?.launchAdvertUrl = value
        }
    var activityUrlWhenOut: String?
        get() {
            return extendedFields?.activityUrlWhenOut
        }
        set(value) {
            extendedFields?.activityUrlWhenOut = value
        }

    /**
     * 播放模式，见LIVE_MODE、PLAYBACK_MODE
     */
    @JvmField
    var playMode = 0
}
