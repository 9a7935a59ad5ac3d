/*
 * Caches two server lists for the danmaku feature: avatar-frame image URLs from the pendant
 * request and danmaku frame styles from CommodityHttpUtils. getConfig and getFrame first hand any
 * cached data to the caller, then always refetch and call back again. Every failure path calls
 * back with the previous cache, and the cache is only replaced by a non-empty result. init resets
 * the pendant cache, then checks the avatar frame saved in SharedPreferences against the fresh
 * list and writes the outcome to GRADING_CONFIG.avatarFrame.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.config

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.danmuku.data.DamuFrame
import com.sybelio.library.liveroom.os.http.CommodityHttpUtils
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper
import com.sybelio.library.liveroom.os.utils.PlatformUtil
import com.sybelio.utils.SharedPreferencesManager

import org.json.JSONObject

/**
 * One shared instance, created on first access under a lock.
 */
class DanmukuConfigMgr private constructor() {

    companion object {
        @JvmStatic
        val instance: DanmukuConfigMgr by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DanmukuConfigMgr()
        }
        /**
         * Key in the shared_preferences_set file holding the chosen avatar frame URL; init clears
         * it when that URL is no longer offered.
         */
        const val SP_KEY_AVATAR_SELECT = "avatar_select"
    }

    /**
     * Cached pendant list; replaced only by a non-empty response and reset to null by init.
     */
    private var danmuConfigData: DanmuConfigData? = null
    /**
     * Cached frame styles; set only when a response yields at least one usable frame.
     */
    private var danmuFrameData: List<DamuFrame>? = null
    val loadPendantUrl = "/app/commodity/mall/loadPendant.vpage"

    /**
     * The callback may fire twice: at once with cached data, then again when the request ends.
     * Every outcome, including failure or a thrown error, still calls back with whatever is
     * cached.
     */
    fun getConfig(onCallBack: OnCallBack?) {
        danmuConfigData?.let {
            onCallBack?.onCall(it)
        }

        try {
            val requestUrl = PlatformUtil.getHost() + loadPendantUrl
            val params = mutableMapOf<String, String>()
            // A missing userId is sent as an empty studentId rather than left out.
            params["studentId"] = LiveCourseGlobalConfig.COURSE_DATA.userId ?: ""
            // Signing runs after studentId is put, so the map is complete when it is signed.
            PlatformUtil.sign(params)
            AspectRequestHelper.get(
                requestUrl,
                params,
                null,
                object : HttpCallback<String> {
                    override fun onSuccess(jsonString: String?) {
                        try {
                        val jsonObject = JSONObject(jsonString)
                        val pendantsObject = jsonObject.optJSONArray("pendants")
                        pendantsObject?.let {
                            val avatarBoxes: ArrayList<String> = ArrayList()
                            val length = pendantsObject.length()
                            for (i in 0 until length) {
                                val picture: JSONObject? =
                                    pendantsObject.optJSONObject(i).optJSONObject("picture")
                                val host = picture?.optString("host") ?: ""
                                val path = picture?.optString("path") ?: ""
                                if (host.endsWith("/") || path.startsWith("/")) {
                                    if (host.startsWith("//")){
                                        avatarBoxes.add("http:$host$path")
                                    }else{
                                        avatarBoxes.add("$host$path")
                                    }
                                } else {
                                    if (host.startsWith("//")){
                                        avatarBoxes.add("http:$host/$path")
                                    }else{
                                        avatarBoxes.add("$host/$path")
                                    }
                                }
                            }

                            // An empty list keeps the previous cache instead of overwriting it.
                            if (avatarBoxes.isNotEmpty()) {
                                danmuConfigData = DanmuConfigData()
                                danmuConfigData?.avatarBoxes = avatarBoxes
                            }
                        }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                        onCallBack?.onCall(danmuConfigData)
                    }

                    override fun onFailure(ex: Exception?) {
                        onCallBack?.onCall(danmuConfigData)
                    }
                }, true, 5000
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            onCallBack?.onCall(danmuConfigData)
        }
    }

    fun getFrame(onCallBack: OnFrameCallBack?) {
        // Same two-step pattern as getConfig: a non-empty cache is delivered first, then the fresh
        // result.
        if (!danmuFrameData.isNullOrEmpty()) {
            onCallBack?.onCall(danmuFrameData)
        }

        try {
            CommodityHttpUtils.getBarrageFrame(object : HttpCallback<String> {
                override fun onSuccess(jsonString: String?) {
                    // Parse errors are caught here so the callback below still runs, with the old
                    // cache.
                    try {
                        val jsonObject = JSONObject(jsonString)
                        val dataPendantsObject = jsonObject.optJSONArray("data")
                        dataPendantsObject?.let {
                            val frameDataArray = ArrayList<DamuFrame>()
                            val length = dataPendantsObject.length()
                            for (i in 0 until length) {
                                val dataObject = dataPendantsObject.optJSONObject(i)
                                // optLong yields 0 when id is absent.
                                val dataId = dataObject.optLong("id")
                                val danmuFrame = dataObject.optString("picture")
                                val propConfigObject = dataObject.optJSONObject("propConfig")
                                // With no propConfig all three style values are null, so the entry
                                // is skipped below.
                                val danmuPreFrame = propConfigObject?.optString("headPicture")
                                val danmuEndFrame = propConfigObject?.optString("tailPicture")
                                val danmuRgb = propConfigObject?.optString("colorValue")

                                // An entry is kept if any one of head, tail or colour is set; a
                                // picture alone is not enough.
                                if (danmuPreFrame.isNullOrEmpty() &&
                                    danmuEndFrame.isNullOrEmpty() &&
                                    danmuRgb.isNullOrEmpty()
                                ) {
                                    //无弹幕框配置，跳过
                                    continue
                                }

                                val danmuFrameModel = DamuFrame()
                                danmuFrameModel.dataId = dataId
                                danmuFrameModel.danmuPreFrame = danmuPreFrame
                                danmuFrameModel.danmuEndFrame = danmuEndFrame
                                danmuFrameModel.danmuFrame = danmuFrame
                                danmuFrameModel.danmuRgb = danmuRgb

                                frameDataArray.add(danmuFrameModel)
                            }

                            // Keeps the old cache when nothing usable came back.
                            if (frameDataArray.isNotEmpty()) {
                                danmuFrameData = frameDataArray
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    onCallBack?.onCall(danmuFrameData)
                }

                override fun onFailure(ex: Exception?) {
                    onCallBack?.onCall(danmuFrameData)
                }
            })
        } catch (e: Throwable) {
            e.printStackTrace()
            onCallBack?.onCall(danmuFrameData)
        }
    }

    /**
     * The config cache is cleared first, so the callback fires only once, with fresh data or null.
     */
    fun init() {
        danmuConfigData = null
        getConfig(object : OnCallBack {
            override fun onCall(danmuConfigData: DanmuConfigData?) {
                val avatarSp = SharedPreferencesManager.getString(
                    "shared_preferences_set",
                    SP_KEY_AVATAR_SELECT,
                    ""
                )
                // A failed request or an empty list yields an empty list, so any saved choice
                // fails the check and is wiped from both the global config and preferences.
                val avatarBoxes = danmuConfigData?.avatarBoxes ?: emptyList()
                // The saved frame survives only if the server still offers that exact URL string.
                if (avatarBoxes.contains(avatarSp)) {
                    LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame = avatarSp
                } else {
                    LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame = ""
                    SharedPreferencesManager.putString(
                        "shared_preferences_set",
                        SP_KEY_AVATAR_SELECT, ""
                    )
                }
            }
        })
    }

    /**
     * Receives null when no pendant list has been loaded.
     */
    interface OnCallBack {
        fun onCall(danmuConfigData: DanmuConfigData?)
    }


    /**
     * Receives null until a request has produced at least one usable frame.
     */
    interface OnFrameCallBack {
        fun onCall(danmuFrameData: @JvmSuppressWildcards List<DamuFrame>?)
    }
}
