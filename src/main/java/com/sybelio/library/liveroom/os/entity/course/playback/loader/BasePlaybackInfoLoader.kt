/*
 * Base for loaders that turn server playback interaction arrays into InterInfo rows. A caller
 * checks checkLoader with a version and then feeds arrays tagged by one of keys() to parseJSON.
 * Subclasses call saveData, which stores each row through CourseInfoDataManager and then caches it
 * in PlaybackInteractionInfoFactory. keyValues is the per-instance set that subclasses check
 * before saving, and covertInterInfo maps a stored row back to the typed info T.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 功    能：直播互动基础 服务器回放数据 加载基类
 */
abstract class BasePlaybackInfoLoader<T : AbstractPlaybackInfo> {
    /**
     * Dedupe keys this loader instance has already saved, such as an offset "120" or a range
     * "100_160"; the shown code only adds to it.
     */
    val keyValues = HashSet<String>()

    /**
     *  直播平台加载器关键值版本检查，true 允许加载数据
     */
    abstract fun checkLoader(version: Int): Boolean


    /**
     * 直播平台 回放数据解析
     */
    @Throws(JSONException::class)
    abstract fun parseJSON(dataKey: String, jsonArray: JSONArray?)


    /**
     * 策略数据保存key
     */
    abstract fun dataSaveKey(): String

    /**
     * 策略数据开始key
     */
    abstract fun dataStartKey(): String

    /**
     * 策略数据结束key
     */
    abstract fun dataEndKey(): String

    /**
     * 获取 开始或结束 操作的数据key
     */
    abstract fun dataActionKey(): String

    /**
     * 策略存储的InterInfo 数据转换成custom 数据结构的类
     */
    abstract fun covertInterInfo(interInfo: InterInfo): T

    fun saveData(op: Int, key: String?, offset: Long, token: String?, data: JSONObject?) {
        // Without a data helper the method returns before anything is saved or cached.
        val dataHelper = CourseInfoDataManager.getDataHelper() ?: return
        val info = InterInfo()
        info.op = op
        info.infoType = key
        info.offsetTime = offset
        info.dataStr = data.toString()
        info.token = token
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        info.liveId = courseData.liveId
        info.userId = courseData.userId
        dataHelper.save(info)
        PlaybackInteractionInfoFactory.default.cacheInterInfo(info)
    }


    /**
     * 策略返回对应key
     */
    open fun keys(): Set<String> {
        // The result is a set, so equal keys collapse: when all four equal the save key, it holds
        // one entry.
        return mutableSetOf(dataSaveKey(), dataStartKey(), dataEndKey(), dataActionKey())
    }

    /**
     * 策略默认返回对应title
     */
    open fun titles(): Map<String, String> {
        // Only the save key gets a title, and the default title() is empty.
        return mutableMapOf(dataSaveKey() to title())
    }

    /**
     * 策略默认返回对应title
     */
    open fun title(): String {
        return ""
    }
}
