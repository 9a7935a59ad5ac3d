/*
 * Fetches visitor home data through RequestUtils.requestWithParams: the master knack list by POST,
 * and the season tabs and one season's course list by GET. Each call builds its own fresh map of
 * Serializable values, so the methods share no state.
 */
package app.visitor

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.visitor.model.VisitorCourseMasterKnackData
import com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassData
import com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassTabData

import java.io.Serializable

object VisitorCourseRepository {

    /**
     * 获取师傅巧门的信息
     */
    fun getMasterKnack(): RespBody<XueError, VisitorCourseMasterKnackData> {
        val param: HashMap<String, Serializable> = HashMap()
        // Asks for four entries; the Int is boxed to fit the Serializable value type of the map.
        param["size"] = 4
        return RequestUtils.requestWithParams("/app/index/masterKnack.vpage", param, VisitorCourseMasterKnackData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_POST)
    }

    /**
     * 获取Season下的课程列表
     */
    fun getSeasonClasses(season: String): RespBody<XueError, VisitorCourseSeasonClassData> {
        val param: HashMap<String, Serializable> = HashMap()
        param["season"] = season
        // Always requests page 0 with size 3 for the given season, and the two Boolean flags below
        // are likewise constant for every call.
        param["page"] = 0
        param["size"] = 3
        param["localCourse"] = true
        param["querySingleSubject"] = true
        return RequestUtils.requestWithParams("/app/index/season.vpage", param, VisitorCourseSeasonClassData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
    }

    fun getSeasonTabs(): RespBody<XueError, VisitorCourseSeasonClassTabData> {
        val param: HashMap<String, Serializable> = HashMap()
        return RequestUtils.requestWithParams("/app/index/seasons.vpage", param, VisitorCourseSeasonClassTabData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
    }

}
