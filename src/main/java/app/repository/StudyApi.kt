/*
 * Wraps the app's study HTTP endpoints in one singleton. Each public method puts its arguments
 * into a map of Serializable parameters and passes it, with a path, a result class and an HTTP
 * method, to RequestUtils.requestWithParams. It returns the RespBody that call gives back. Methods
 * with an isMock flag first try a canned JSON asset through parseAssetResponse when both that flag
 * and MockConfig's global switch are on, and go to the network if the asset path yields null. A
 * private course-list cache is filled by loadCourseListCache through getCourseList and read by
 * getCachedCourses and getCachedCourseTypes, which return null until a load has succeeded.
 */
package app.repository

import config.MockConfig
import com.sybelio.network.HttpUtils.HttpMethod
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RawRespBody
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.MainStudyEntryData
import com.sybenor.sybenor.study.model.MainStudyImproveData
import com.sybenor.sybenor.study.model.MainStudyLessonData
import com.sybenor.sybenor.study.model.MainStudyPracticeData
import com.sybenor.sybenor.study.model.MainStudyShowModuleData
import com.sybenor.sybenor.study.model.StudyCalendarLessonEventInfo
import com.sybenor.sybenor.study.model.StudyChangeLessonData
import com.sybenor.sybenor.study.model.StudyCourseCalendarBoxRewardData
import com.sybenor.sybenor.study.model.StudyCourseCalendarLessonsData
import com.sybenor.sybenor.study.model.StudyCourseCalendarScheduleData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskData
import com.sybenor.sybenor.study.model.StudyCourseCalendarTaskRewardData
import com.sybenor.sybenor.study.model.StudyCourseDetailCheckChangeData
import com.sybenor.sybenor.study.model.StudyCourseDetailCourseListData
import com.sybenor.sybenor.study.model.StudyCourseDetailEnterPrepareData
import com.sybenor.sybenor.study.model.StudyCourseDetailEntryData
import com.sybenor.sybenor.study.model.StudyCourseDetailInfoData
import com.sybenor.sybenor.study.model.StudyCourseDetailPreStudyData
import com.sybenor.sybenor.study.model.StudyCourseHomeworkData
import com.sybenor.sybenor.study.model.StudyCourseListCache
import com.sybenor.sybenor.study.model.StudyCourseListData
import com.sybenor.sybenor.study.model.StudyCourseListData2
import com.sybenor.sybenor.study.model.StudyCoursePlanBeforeData
import com.sybenor.sybenor.study.model.StudyCoursePlanCBubbleData
import com.sybenor.sybenor.study.model.StudyCoursePlanCCalendarScheduleData
import com.sybenor.sybenor.study.model.StudyCoursePlanCMasterInfoData
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskData
import com.sybenor.sybenor.study.model.StudyCoursePlanCTaskLessonData
import com.sybenor.sybenor.study.model.StudyCoursePlanTodayAfterData
import com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData
import com.sybenor.sybenor.study.model.StudyLessonDetailData
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import com.sybenor.sybenor.study.model.StudyRecentCourseEntryData
import com.sybenor.sybenor.study.model.StudyResourceCourseData
import com.sybenor.sybenor.study.model.StudyResourceLessonData
import java.io.Serializable

/**
 * Being a Kotlin object, StudyApi has one instance for the process, so courseListCache below is
 * shared by every caller of these methods.
 */
object StudyApi {
    /** The object itself, for the callers that ask for the instance. */
    val instance: StudyApi
        get() = this


    /**
     * 从 assets 读取 mock 响应，未开启 mock 或解析失败时返回 null
     */
    private inline fun <reified T> parseAssetResponse(fileName: String): RespBody<XueError, T>? {
        // The global mock switch is checked here too, so this helper returns null whenever mock is
        // off, whatever the caller asked for.
        if (MockConfig.isMockEnabled()) {
            try {
                // The safe calls turn a missing app instance or asset manager into a null json
                // rather than an exception at this step, and use closes the reader once the whole
                // asset has been read as text.
                val json = SybeNorApp.getInstance()?.getAssets()?.open(fileName)?.bufferedReader()?.use { it.readText() }

                // T is reified, so T::class.java exists at runtime. Wrapping it in a
                // ParameterizedTypeImpl over RawRespBody tells Gson to build the data field as T,
                // for example MainStudyLessonData, instead of a generic map. Type arguments of T
                // itself are not carried into this type.
                val rawRespBody = GsonUtils.getGsson().fromJson<RawRespBody<T>>(json, RawRespBody.ParameterizedTypeImpl(RawRespBody::class.java, arrayOf(T::class.java)))

                // The raw envelope fields success, data and errorCode are copied into the RespBody
                // shape that network calls return, so callers handle mock and real replies the
                // same way.
                val respBody = RespBody<XueError, T>()
                respBody.success  = rawRespBody.success
                respBody.result   = rawRespBody.data
                // An XueError holding the file's errorCode is attached even when success is true,
                // so a mock RespBody built here never has a null error.
                val xError = XueError()
                xError.mErrorCode = rawRespBody.errorCode

                respBody.error = xError
                return respBody
            } catch (e: Exception) {
                // Any failure while reading or parsing, including a missing asset file, is only
                // printed. Execution then falls through to return null, which sends the caller to
                // the network.
                e.printStackTrace()
            }
        }
        // null covers both the mock-off case and a failed read or parse.
        return null
    }

    /**
     * @param isMock 为了mock
     * 获取主页引导页
     */
    fun getMainStudyEntry(isMock: Boolean = false): RespBody<XueError, MainStudyEntryData> {

        // Both the global switch and the per-call isMock flag must be on. With the default isMock
        // = false, this method always goes to the network.
        if (MockConfig.isMockEnabled() && isMock) {
            val respBody = parseAssetResponse<MainStudyEntryData>("getMainStudyEntryData.json")
            // A null from the asset path, such as from a missing or malformed file, is not
            // returned; the real request below runs instead.
            if (respBody != null) {
                return respBody
            }
        }
        // No parameters are sent. The GET reply is parsed as MainStudyEntryData.
        return RequestUtils.requestWithParams("/app/study/benefit-info.vpage",HashMap<String, Serializable>(),MainStudyEntryData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 主页核心课
     */
    fun getMainStudyLessons(isMock:Boolean = false): RespBody<XueError, MainStudyLessonData> {
        // Same mock-then-network order as getMainStudyEntry, with its own asset file.
        if (MockConfig.isMockEnabled() && isMock) {
            val respBody = parseAssetResponse<MainStudyLessonData>("getMainStudyLessonData.json")
            if (respBody != null) {
                return respBody
            }
        }
        return RequestUtils.requestWithParams("/app/study/lesson-list.vpage",HashMap<String, Serializable>(),MainStudyLessonData::class.java,HttpMethod.HTTP_METHOD_GET)
    }


    /**
     * 获取课程
     */
    @Deprecated("未使用")
    fun getCourseListV2(courseStatus: String): RespBody<XueError, StudyCourseListData2> {
        // Both keys are always sent, and only courseStatus varies with the argument.
        val params = HashMap<String, Serializable>().apply {
            put("courseStatus",courseStatus)
            put("courseType","")
        }
        return RequestUtils.requestWithParams("/app/study/course/list.vpage",params,StudyCourseListData2::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 按订单获取练习
     */
    fun getOrderPapers(orderId:String, isMock:Boolean = false): RespBody<XueError, MainStudyPracticeData> {
        // The mock branch does not use orderId, so every order gets the same practice data.
        // getHomeworkPapers reads the same asset file.
        if (MockConfig.isMockEnabled() && isMock) {
            val respBody = parseAssetResponse<MainStudyPracticeData>("getStudyPracticeData.json")
            if (respBody != null) {
                return respBody
            }
        }
        val params = HashMap<String, Serializable>().apply {
            // orderId is the only parameter on the network path.
            put("orderId",orderId)
        }
        return RequestUtils.requestWithParams("/app/study/order-papers.vpage",params,MainStudyPracticeData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * Sends an empty parameter map by POST. The result class alone decides how the reply is
     * parsed.
     */
    @Deprecated("未使用")
    fun getPlanLessons(): RespBody<XueError, StudyCoursePlanTodayAfterData> {
        val params = HashMap<String, Serializable>()
        return RequestUtils.requestWithParams("/app/user/planb/lessons.vpage",params,StudyCoursePlanTodayAfterData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    @Deprecated("未使用")
    fun getPlanTodoLessons(): RespBody<XueError, StudyCoursePlanBeforeData> {
        val params = HashMap<String, Serializable>()
        return RequestUtils.requestWithParams("/app/user/planb/todo_lessons.vpage",params,StudyCoursePlanBeforeData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * The result type is the nested StudyCourseTypeData, not the full StudyCourseListData.
     */
    @Deprecated("未使用")
    fun getRecentCourses():RespBody<XueError, StudyCourseListData.StudyCourseTypeData>{
        val params = HashMap<String, Serializable>()
        return RequestUtils.requestWithParams("/app/peach/course/recent.vpage",params,StudyCourseListData.StudyCourseTypeData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    @Deprecated("未使用")
    fun hasRecentCourse():RespBody<XueError, StudyRecentCourseEntryData>{
        val params = HashMap<String, Serializable>()
        return RequestUtils.requestWithParams("/app/peach/course/recent-exist.vpage",params,StudyRecentCourseEntryData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    @Deprecated("未使用")
    fun getPlanCalendarInfo(startDate:String,endDate:String): RespBody<XueError, StudyCoursePlanCCalendarScheduleData> {
        // Both dates are passed through as given. Nothing here checks their format or that
        // startDate comes before endDate.
        val params = HashMap<String, Serializable>().apply {
            put("startDate",startDate)
            put("endDate",endDate)
        }
        return RequestUtils.requestWithParams("/app/user/planb/v1/calender_info.vpage",params,StudyCoursePlanCCalendarScheduleData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取课程列表
     */
    @Deprecated("未使用")
    fun getCourseList(courseStatus: String): RespBody<XueError, StudyCourseListData> {
        // This is the fetch that loadCourseListCache uses to fill courseListCache.
        val params = HashMap<String, Serializable>().apply {
            put("courseStatus",courseStatus)
        }
        return RequestUtils.requestWithParams("/app/peach/course/list.vpage",params,StudyCourseListData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取资源包
     */
    fun getResourceCourses():RespBody<XueError,StudyResourceCourseData>{
        val params = HashMap<String, Serializable>()
        return RequestUtils.requestWithParams("/app/study/course-listV2.vpage",params,StudyResourceCourseData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 获取资源包详情
     */
    fun getResourceCourseDetail(orderId: String):RespBody<XueError,StudyResourceLessonData>{
        val params = HashMap<String, Serializable>().apply {
            put("orderId",orderId)
        }
        return RequestUtils.requestWithParams("/app/study/course-detailV2.vpage",params,StudyResourceLessonData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    @Deprecated("未使用")
    fun getUnfinishedLessonCards(): RespBody<XueError, StudyCoursePlanCTaskLessonData> {
        val params = HashMap<String, Serializable>()
        return RequestUtils.requestWithParams("/app/user/planb/v1/unfinished_lesson_cards.vpage",params,StudyCoursePlanCTaskLessonData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    @Deprecated("未使用")
    fun getYearSchedule(year:String): RespBody<XueError, StudyCourseCalendarScheduleData> {
        val params = HashMap<String, Serializable>().apply {
            put("year",year)
            // containPeiuCourse is always sent as true. The Kotlin Boolean is boxed, which meets
            // the map's Serializable value type.
            put("containPeiuCourse",true)
        }
        return RequestUtils.requestWithParams("/app/peach/study/year-schedule.vpage",params,StudyCourseCalendarScheduleData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * 是否有作业
     */
    fun hasHomeworkPapers(): RespBody<XueError, Boolean> {
        // Boolean::class.javaObjectType gives java.lang.Boolean. Boolean::class.java would give
        // the primitive boolean class, which cannot stand for the boxed result type of
        // RespBody<XueError, Boolean>.
        return RequestUtils.requestWithParams("/app/study/has-homework-papers.vpage",HashMap<String, Serializable>().apply {  },Boolean::class.javaObjectType,HttpMethod.HTTP_METHOD_GET)
    }

   /**
    * 获取宝箱奖励
    */
    @Deprecated("未使用")
    fun getTaskBoxReward(segmentLessonId:String,taskBoxStatus:String): RespBody<XueError, StudyCourseCalendarBoxRewardData> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentLessonId",segmentLessonId)
            put("taskBoxStatus",taskBoxStatus)
        }
        return RequestUtils.requestWithParams("/app/student/BuddyTask/boxreward.vpage",params,StudyCourseCalendarBoxRewardData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取动态展示模块信息
     */
    fun getShowModule(): RespBody<XueError, MainStudyShowModuleData> {
        return RequestUtils.requestWithParams("/app/study/show-module.vpage",HashMap<String, Serializable>().apply {  },MainStudyShowModuleData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 取消云上课
     */
    @Deprecated("未使用")
    fun cancelOpenCourse(productId:Long): RespBody<XueError, Any> {
        // productId goes in as a boxed Long. The reply is parsed as Any, so no typed result is
        // produced.
        val params = HashMap<String, Serializable>().apply {
            put("productId",productId)
        }
        return RequestUtils.requestWithParams("/app/index/open-course/cancel.vpage",params,Any::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * 获取课程课表
     */
    @Deprecated("未使用")
    fun getCourseLessonsExtra(productId: Long,segmentId:Long): RespBody<XueError, StudyCourseDetailCourseListData> {
        val params = HashMap<String, Serializable>().apply {
            put("productId",productId)
            put("segmentId",segmentId)
        }
        return RequestUtils.requestWithParams("/app/peach/course/detail/lessons-extra.vpage",params,StudyCourseDetailCourseListData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 学情诊断
     */
    @Deprecated("未使用")
    fun getCourseReport(segmentId:Long): RespBody<XueError, String> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentId",segmentId)
        }
        // The result is read as a plain String rather than a model class, like the other followUp,
        // lessonReport and teacherAppraise calls.
        return RequestUtils.requestWithParams("/app/study/course/detail/courseReport.vpage",params,String::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取课程详情
     */
    @Deprecated("未使用")
    fun getCourseSegmentDetail(productId: Long,segmentId:Long): RespBody<XueError, StudyCourseDetailInfoData> {
        val params = HashMap<String, Serializable>().apply {
            put("productId",productId)
            put("segmentId",segmentId)
        }
        return RequestUtils.requestWithParams("/app/peach/course/detail/segment.vpage",params,StudyCourseDetailInfoData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 跟踪辅导
     */
    @Deprecated("未使用")
    fun getSegmentLessonFollowUp(segmentId:Long,segmentLessonId:Long): RespBody<XueError, String> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentId",segmentId)
            put("segmentLessonId",segmentLessonId)
        }
        return RequestUtils.requestWithParams("/app/study/course/segmentLesson/followUp.vpage",params,String::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     *进入教室准备
     */
    @Deprecated("未使用")
    fun getSchoolReadiness(courseSegmentId:Long): RespBody<XueError, StudyCourseDetailEnterPrepareData> {
        val params = HashMap<String, Serializable>().apply {
            put("courseSegmentId",courseSegmentId)
        }
        return RequestUtils.requestWithParams("/app/my/course/schoolReadiness.vpage",params,StudyCourseDetailEnterPrepareData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * 获取课程头部
     */
    @Deprecated("未使用")
    fun getFunctionEntrance(productId: Long,segmentId:Long): RespBody<XueError, StudyCourseDetailEntryData> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentId",segmentId)
        }
        return RequestUtils.requestWithParams("/app/peach/course/detail/function-entrance.vpage",params,StudyCourseDetailEntryData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 结束课前预习
     */
    @Deprecated("未使用")
    fun finishPreStudy(segmentId: Long,segmentLessonId:Long): RespBody<XueError, Any> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentId",segmentId)
            put("segmentLessonId",segmentLessonId)
        }
        return RequestUtils.requestWithParams("/app/study/course/segmentLesson/finishPreStudy.vpage",params,Any::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取课后诊断状态
     */
    @Deprecated("未使用")
    fun getLessonReport(segmentId:Long,segmentLessonId:Long): RespBody<XueError, String> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentId",segmentId)
            put("segmentLessonId",segmentLessonId)
        }
        return RequestUtils.requestWithParams("/app/study/course/segmentLesson/lessonReport.vpage",params,String::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取单个课程调课权限
     */
    @Deprecated("未使用")
    fun getChangeCheckInfo(productId: Long,currentSegmentId:Long): RespBody<XueError, StudyCourseDetailCheckChangeData> {
        // Sent by POST with the current segment under the key currentSegmentId, while most segment
        // calls here use segmentId.
        val params = HashMap<String, Serializable>().apply {
            put("productId",productId)
            put("currentSegmentId",currentSegmentId)
        }
        return RequestUtils.requestWithParams("/app/my/course/changeCheckInfo.vpage",params,StudyCourseDetailCheckChangeData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    /**
     *获取课前预习
     */
    @Deprecated("未使用")
    fun getPreStudy(segmentId: Long,segmentLessonId:Long,indexRequest:Boolean = false): RespBody<XueError, StudyCourseDetailPreStudyData> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentId",segmentId)
            put("segmentLessonId",segmentLessonId)
            // indexRequest defaults to false and is always put in the map, so the server receives
            // the key either way.
            put("indexRequest",indexRequest)
        }
        return RequestUtils.requestWithParams("/app/study/course/segmentLesson/preStudy.vpage",params,StudyCourseDetailPreStudyData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取课程列表
     */
    @Deprecated("未使用")
    fun loadCourseListCache(courseStatus: String,refresh:Boolean = true): Boolean {
        // A local copy is needed because courseListCache is a mutable property, and Kotlin will
        // not smart-cast it after a null check.
        val cache = courseListCache
        
        // Skips the request only when refresh is false and the cache already holds a non-empty
        // type list for this status; returning false then means nothing was fetched. With refresh
        // = true, the default, the request always runs.
        if (cache != null && (cache.listTypes(courseStatus)?.isNotEmpty() == true) && !refresh) {
            return false
        }
        
        val respBody = getCourseList(courseStatus)
        
        // A reply with a non-null error counts as failure even when a result is present. The old
        // cache is kept and false is returned.
        if(respBody.result != null && respBody.error == null){
            // The whole cache object is replaced by one created from this status and result.
            // Returning true then tells the caller fresh data was stored.
            courseListCache = StudyCourseListCache.create(courseStatus,respBody.result!!)
        }else{
            return false
        }
        return true
    }
    /**
     * 老师评价
     */
    @Deprecated("未使用")
    fun getTeacherAppraise(segmentLessonId:Long): RespBody<XueError, String> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentLessonId",segmentLessonId)
        }
        return RequestUtils.requestWithParams("/app/study/course/segmentLesson/teacherAppraise.vpage",params,String::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 当日课程
     */
    @Deprecated("未使用")
    fun getDayLessonsExtra(day:String):RespBody<XueError,StudyCourseCalendarLessonsData>{
        val params = HashMap<String, Serializable>().apply {
            put("day",day)
        }
        // Takes the same day parameter as getDayLessons, but sends it by POST to a different path
        // and parses another result class.
        return RequestUtils.requestWithParams("/app/peach/study/day-lesson-extra.vpage",params,StudyCourseCalendarLessonsData::class.java,HttpMethod.HTTP_METHOD_POST)
    }

    
    /**
     * Null until loadCourseListCache succeeds. Only loadCourseListCache assigns it, and it is read
     * by the two getCached methods and by the skip check in loadCourseListCache.
     */
    private var courseListCache: StudyCourseListCache? = null
    
    @Deprecated("未使用")
    fun getCachedCourses(courseStatus: String,type:String): ArrayList<StudyCourseListData.StudyCourseData>? {
        // Returns null while no load has succeeded. Otherwise the cache's own listCourses selects
        // by status and type.
        return courseListCache?.listCourses(courseStatus, type)
    }

    /**
     * 按月获取课程
     */
    @Deprecated("未使用")
    fun getMonthlyLessonEvents(startTime: Long, endTime: Long):RespBody<XueError, StudyCalendarLessonEventInfo>{
        val params = HashMap<String, Serializable>().apply {
            put("startTime",startTime)
            put("endTime",endTime)
        }
        return RequestUtils.requestWithParams("/app/study/lesson/segmentMonthly.vpage",params,StudyCalendarLessonEventInfo::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    @Deprecated("未使用")
    fun getCachedCourseTypes(courseStatus: String): ArrayList<StudyCourseListData.StudyCourseTypeData>? {
        return courseListCache?.listTypes(courseStatus)
    }

    /**
     * 获取课程详情
     */
    @Deprecated("未使用")
    fun getSegmentDetail(): RespBody<XueError, StudyCourseDetailInfoData> {
        // Same path and result class as getCourseSegmentDetail, but the request carries no
        // productId or segmentId.
        return RequestUtils.requestWithParams("/app/peach/course/detail/segment.vpage",HashMap<String, Serializable>().apply {  },StudyCourseDetailInfoData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

   /**
    * 获取任务奖励
    */
    @Deprecated("未使用")
    fun getTaskReward(segmentLessonId:String,taskId:String): RespBody<XueError, StudyCourseCalendarTaskRewardData> {
        val params = HashMap<String, Serializable>().apply {
            put("segmentLessonId",segmentLessonId)
            put("taskId",taskId)
        }
        return RequestUtils.requestWithParams("/app/student/BuddyTask/taskreward.vpage",params,StudyCourseCalendarTaskRewardData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 获取待办任务
     */
    @Deprecated("未使用")
    fun getTodoTasks(): RespBody<XueError, StudyCoursePlanTodoTaskData> {
        return RequestUtils.requestWithParams("/app/user/planb/todo-tasks.vpage",HashMap<String, Serializable>().apply {  },StudyCoursePlanTodoTaskData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 当日课表和任务
     */
    @Deprecated("未使用")
    fun getDayLessons(day:String):RespBody<XueError, StudyCourseCalendarTaskData>{
        val params = HashMap<String, Serializable>().apply {
            put("day",day)
        }
        return RequestUtils.requestWithParams("/app/student/task/daylessons.vpage",params,StudyCourseCalendarTaskData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 作业详情
     */
    @Deprecated("未使用")
    fun getHomeworkInfo(teamId:Long?,lessonSegmentId:Long):RespBody<XueError, StudyCourseHomeworkData>{
        val params = HashMap<String, Serializable>().apply {
            // teamId is added only when it is non-null, so a null teamId means the key is absent
            // from the request rather than sent empty.
            teamId?.let { put("teamId",it) }
            put("lessonSegmentId",lessonSegmentId)
        }
        return RequestUtils.requestWithParams("/app/study/lesson/homework/info.vpage",params,StudyCourseHomeworkData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 作业练习
     */
    fun getHomeworkPapers(isMock:Boolean = false):RespBody<XueError,MainStudyPracticeData>{
        // Reads the same mock asset as getOrderPapers, so both calls return identical data in mock
        // mode.
        if (MockConfig.isMockEnabled() && isMock) {
            val respBody = parseAssetResponse<MainStudyPracticeData>("getStudyPracticeData.json")
            if (respBody != null) {
                return respBody
            }
        }
        return RequestUtils.requestWithParams("/app/study/homework-papers.vpage",HashMap<String, Serializable>().apply {  },MainStudyPracticeData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

   /**
    * 改进练习
    */
    fun getImproveHomework(isMock:Boolean = false):RespBody<XueError,MainStudyImproveData>{
        if (MockConfig.isMockEnabled() && isMock) {
            // Same mock-then-network order as the other isMock methods, with its own asset file
            // parsed as MainStudyImproveData.
            val respBody = parseAssetResponse<MainStudyImproveData>("getStudyImproveData.json")
            if (respBody != null) {
                return respBody
            }
        }
        return RequestUtils.requestWithParams("/app/study/improve-homework.vpage",HashMap<String, Serializable>().apply {  },MainStudyImproveData::class.java,HttpMethod.HTTP_METHOD_GET)
    }

    /**
     * 获取课程气泡
     */
    @Deprecated("未使用")
    fun getLessonBuddyData(req:String): RespBody<XueError, StudyCoursePlanCBubbleData> {
        val params = HashMap<String, Serializable>().apply {
            // req is sent as one opaque string by POST. This code neither builds nor checks its
            // contents.
            put("req",req)
        }
        return RequestUtils.requestWithParams("/app/user/planb/v1/lesson_buddy_data.vpage",params,StudyCoursePlanCBubbleData::class.java,HttpMethod.HTTP_METHOD_POST)
    }
    /**
     * 获取课程详情
     * @param orderId 订单id
     * @param segmentLessonId 课程id
     */
    fun getLessonDetail(orderId: String,segmentLessonId: String, isMock:Boolean = false): RespBody<XueError, StudyLessonDetailData> {
        if (MockConfig.isMockEnabled() && isMock) {
            val respBody = parseAssetResponse<StudyLessonDetailData>("getLessonDetailData.json")
            if (respBody != null) {
                return respBody
            }
        }
        // Both ids are Strings here, unlike the Long ids of the segment calls above.
        return RequestUtils.requestWithParams("/app/study/lessonDetail.vpage",HashMap<String, Serializable>().apply {
            put("orderId",orderId)
            put("segmentLessonId",segmentLessonId)
        },StudyLessonDetailData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 按订单获取课程列表
     */
    fun getLessonListByOrder(orderId: String,isMock:Boolean = false): RespBody<XueError, StudyChangeLessonData> {
        if (MockConfig.isMockEnabled() && isMock) {
            // The mock asset does not depend on orderId, so every order gets the same lesson list
            // in mock mode.
            val respBody = parseAssetResponse<StudyChangeLessonData>("getLessonListByOrderId.json")
            if (respBody != null) {
                return respBody
            }
        }
        return RequestUtils.requestWithParams("/app/study/lessonListByOrderId.vpage",HashMap<String, Serializable>().apply {
            put("orderId",orderId)
        },StudyChangeLessonData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    /**
     * 获取课前/课后学习任务
     */
    @Deprecated("未使用")
    fun getLessonTaskExtra(req:String): RespBody<XueError, StudyCoursePlanCTaskData> {
        val params = HashMap<String, Serializable>().apply {
            // Uses the same single req parameter and POST as getLessonBuddyData, on a different
            // path.
            put("req",req)
        }
        return RequestUtils.requestWithParams("/app/user/planb/v1/lesson_task-extra.vpage",params,StudyCoursePlanCTaskData::class.java,HttpMethod.HTTP_METHOD_POST)
    }
    /**
     * 当日课表和任务
     */
    @Deprecated("未使用")
    fun getDayLessonTasks(segmentLessonIds:ArrayList<Long>):RespBody<XueError, StudyCourseCalendarTaskData>{
        val params = HashMap<String, Serializable>().apply {
            // The ids are joined with commas, so [12, 34] becomes "12,34". An empty list leaves
            // the key out entirely rather than sending an empty value.
            if(segmentLessonIds.isNotEmpty()){
                put("segmentLessonIds",segmentLessonIds.joinToString(","))
            }
        }
        return RequestUtils.requestWithParams("/app/student/BuddyTask/daylessonsTask.vpage",params,StudyCourseCalendarTaskData::class.java,HttpMethod.HTTP_METHOD_POST)
    }
     
    /**
     * 视频列表
     */
    fun getVideoList(resourcePackageId:String,scheduleId:String): RespBody<XueError, StudyLessonVideoData> {
        // Both ids are required Strings, and there is no mock branch, so this always goes to the
        // network.
        val params = HashMap<String, Serializable>().apply {
            put("resourcePackageId",resourcePackageId)
            put("scheduleId",scheduleId)
        }
        return RequestUtils.requestWithParams("/app/study/video-list.vpage",params,StudyLessonVideoData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
    
    /**
     * 获取课程 Master 信息
     */
    @Deprecated("未使用")
    fun getMasterInfo(courseSegmentIds:String,realtime:Boolean): RespBody<XueError, StudyCoursePlanCMasterInfoData> {
        // courseSegmentIds is taken as one ready-made String, unlike getDayLessonTasks, which
        // joins a list itself. realtime is boxed to meet the Serializable value type.
        val params = HashMap<String, Serializable>().apply {
            put("courseSegmentIds",courseSegmentIds)
            put("realtime",realtime)
        }
        return RequestUtils.requestWithParams("/app/user/planb/v1/master_info.vpage",params,StudyCoursePlanCMasterInfoData::class.java,HttpMethod.HTTP_METHOD_GET)
    }
}
