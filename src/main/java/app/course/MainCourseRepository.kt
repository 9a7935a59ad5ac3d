/*
 * Fetches the home course tabs: getHomeCourseTabs sends a GET with an empty parameter map through
 * RequestUtils.requestWithParams and returns a RespBody typed as MainCourseTabData.
 */
package app.course

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.course.model.MainCourseTabData
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

import java.io.Serializable

object MainCourseRepository {

    fun getHomeCourseTabs(): RespBody<XueError, MainCourseTabData> {
        val param: HashMap<String, Serializable> = HashMap()
        return RequestUtils.requestWithParams("/app/common/home.vpage", param, MainCourseTabData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET)
    }

}
