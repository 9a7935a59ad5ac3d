/*
 * Turns the JSON course data passed to the login screen into a validated LoginCourseData. The
 * public loadData overloads read the JSON string and a debug-log flag from an Activity intent or
 * from Fragment arguments, and then call one private loader. That loader first sets global state
 * in order: the network check, the SDK version, logging, image and theme resources, and the
 * network observers. Only after that does it flatten the JSON, parse it, store the socket host and
 * port, and check the play mode. Every failure, including missing data, ends in a toast and a null
 * result.
 */
package com.sybelio.library.liveroom.support

import android.app.Activity
import androidx.fragment.app.Fragment
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.LiveCourseExtendData
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.http.CourseNetworkManager
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.theme.CourseResources
import com.sybelio.view.toast.YQZYToast
import org.json.JSONObject

object LoginCourseDataLoader {


    private const val TAG = "LoginCourseData";
    private const val JSON_DATA = "JSON_DATA"
    private const val LOG_DEBUG = "LOG_DEBUG"
    private const val DATA = "DATA"

    /**
     * 校验
     */
    @Throws(Exception::class)
    private fun <T:LiveCourseExtendData<T>> checkPlay(acticity: Activity?, loginCourseData: LoginCourseData<T>?):Boolean{
        // A null argument throws here; the caller's catch turns it into a toast and a null result.
        loginCourseData!!
        SystemUtil.enterLiveroom(acticity, loginCourseData.userId, loginCourseData.liveId)
        // Play mode NONE is rejected by an exception, which the caller catches, rather than by
        // returning false.
        if(CourseVideoType.NONE.type == loginCourseData.playMode){
            throw Exception("无法判断是回看还是播放")
        }
        // Playback mode checks playback data; every other mode is checked as live data. A non-null
        // error from either check is shown as "code : message" and gives false.
        if(CourseVideoType.OPEN_CLASS_PLAYBACK.type == loginCourseData.playMode){
            loginCourseData.validatePlaybackData()?.let {
                YQZYToast.getCustomToast("${it.errorCode} : ${it.errorMsg}").show()
                return false
            }
        }else{
            loginCourseData.validateLiveData()?.let {
                YQZYToast.getCustomToast("${it.errorCode} : ${it.errorMsg}").show()
                return false
            }
        }
        return true
    }


    /**
     * 将 data 字段中的内容合并到顶层
     */
    private fun fixJSON(jsonObject: JSONObject):JSONObject?{
        // Top-level keys are copied except "data", and then the keys of the "data" object are
        // copied over them. For example {"a":1,"data":{"a":2,"b":3}} becomes {"a":2,"b":3}. If
        // "data" is not an object, it is simply dropped.
        val result = JSONObject()
        try {
            jsonObject.keys().run {
                while (hasNext()){
                    val key = next()
                    if("data" != key){
                        result.put(key, jsonObject.get(key))
                    }
                }
            }
            val dataObj = jsonObject.optJSONObject("data")
            if(null != dataObj){
                dataObj?.keys()?.run {
                    while (hasNext()){
                        val key = next()
                        result.put(key, dataObj.get(key))
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }

        return result
    }


    /**
     * 获取插件版本
     */
    private fun getPluginVersion(pluginConfigClazzName:String?):String{
        if(null != pluginConfigClazzName){
            try {
                // Reads the static VERSION_NAME field by reflection; a missing class or field, or
                // a value that is not a String, gives "".
                return (Class.forName(pluginConfigClazzName).getField("VERSION_NAME")[null] as? String) ?: ""
            } catch (t:Throwable){}
        }
        return ""
    }

    /**
     * 加载登录页面课程信息
     */
    fun <T:LiveCourseExtendData<T>> loadData(acticity: Activity?,version:String, extendedFields:T):LoginCourseData<T>?{
        return loadData(acticity,version, null, extendedFields)
    }

    /**
     * 加载登录页面课程信息
     */
    fun <T:LiveCourseExtendData<T>> loadData(acticity: Activity?,version:String,pluginConfigClazzName:String?, extendedFields:T):LoginCourseData<T>?{
        // With no activity or no extra, dataString is null and the private loadData ends with
        // null.
        val dataString = acticity?.intent?.getStringExtra(JSON_DATA)
        val debugLog = acticity?.intent?.getBooleanExtra(LOG_DEBUG, false) ?: false
        return loadData(dataString, debugLog, version, pluginConfigClazzName,extendedFields)
    }

    /**
     * 加载登录页面课程信息
     */
    fun <T:LiveCourseExtendData<T>> loadData(fragment: Fragment?,version:String, extendedFields:T):LoginCourseData<T>?{
        return loadData(fragment, version, null, extendedFields)
    }

    /**
     * 加载登录页面课程信息
     */
    fun <T:LiveCourseExtendData<T>> loadData(fragment: Fragment?,version:String,pluginConfigClazzName:String?, extendedFields:T):LoginCourseData<T>?{
        val dataString = fragment?.arguments?.getString(JSON_DATA)
        val debugLog = fragment?.arguments?.getBoolean(LOG_DEBUG, false) ?: false
        return loadData(dataString, debugLog,version, pluginConfigClazzName,extendedFields)
    }

    private fun <T:LiveCourseExtendData<T>> loadData(dataString:String?, debugLog:Boolean, version:String, pluginConfigClazzName:String?,extendedFields:T):LoginCourseData<T>?{
        var log = debugLog
        // Failures of the network check are ignored so that loading goes on.
        try {
            LiveRoomService.initNetworkCheck()
            LiveRoomService.checkNetwork()
        } catch (t: Throwable) {
        }
        // A non-empty plugin version takes priority over the version argument.
        val sekPluginVersion = getPluginVersion(pluginConfigClazzName)
        if(StringUtil.isNotEmpty(sekPluginVersion)){
            LiveRoomLibraryConfig.ENV.setSekVersion(sekPluginVersion)
        }else{
            LiveRoomLibraryConfig.ENV.setSekVersion(version)
        }

        LiveLog.setVersion(LiveRoomLibraryConfig.ENV.SDK_VERSION)
        // Outside production, logging is always turned on, whatever the flag says.
        if (!ContextUtil.isProdEnv()) {
            //测试环境，强制设置参数为有效值，保留参数起到控制其他版本问题
            log = true;
        }
        LiveLog.setEnableLog(log)
        if (ContextUtil.isProdEnv()) {
            // 生产环境开启日志时，关闭生产环境禁用日志的支持
            if (log) {
                LiveRoomLibraryConfig.SUPPORT_CONFIG.disableSupportProdDisablLog();
            }
        }
        try {
            LiveRoomLibraryConfig.ENV.setSekVersion(LiveRoomLibraryConfig.ENV.SDK_VERSION)
            LiveRoomLog.setEnableLog(log);
        } catch (t: Throwable) {
        }
        ImageSupport.load()
        CourseResources.Default.load()
        // Observers from an earlier course are removed before the new data is loaded.
        CourseNetworkManager.unregisterAllObserver()
        try {
            var data:LoginCourseData<T>? = null
            if (null != dataString) {
                StringBuilder().append("LIVE ROOM SDK: v")
                    .append(LiveRoomLibraryConfig.ENV.SDK_VERSION)
                val dataJsonObj = fixJSON(JSONObject(dataString))
                data = LoginCourseData.fromJSON(dataJsonObj, extendedFields)
                // A missing socket_ip gives an empty host, and a missing socket_port gives 8114,
                // as does a null result from fixJSON.
                LiveRoomLibraryConfig.DNS_CONFIG.CUSTOM_SOCKET_HOST =
                    dataJsonObj?.optString("socket_ip") ?: ""
                LiveRoomLibraryConfig.DNS_CONFIG.PORT =
                    dataJsonObj?.optInt("socket_port", 8114) ?: 8114
            }
            // Checks the activity from the library config, not the activity passed to loadData.
            if(checkPlay(LiveRoomLibraryConfig.getActivity(), data)){
                return data
            }
        } catch (t:Throwable) {
            t.printStackTrace()
            YQZYToast.getCustomToast("未知的课程数据" + t.message).show()
        }
        return null
    }
}
