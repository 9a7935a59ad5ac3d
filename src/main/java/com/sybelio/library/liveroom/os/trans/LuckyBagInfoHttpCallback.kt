/*
 * Loads lucky bag data for playback. The data object is parsed into a PlybackLuckyBagInfo, which
 * is stored in PAYBACK_INFO and also fed to the interaction factory under the lucky bag publish
 * key. Whether parsing succeeds or throws, a loading-finished notify is sent asynchronously, so
 * listeners are always released after a response. A network failure only logs and sends no notify.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.PlybackLuckyBagInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLuckyBagPublishinfo
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackLyckyBagLoadingFinishedNotify
import org.json.JSONObject

internal class LuckyBagInfoHttpCallback : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "get-lucky-bag-info onFailure=${exception?.message}")
    }

    override fun onSuccess(json: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "get-lucky-bag-info onSuccess=${json}")
            val root = JSONObject(json!!)
            val data = root.optJSONObject("data")
            val tempInfo = PlybackLuckyBagInfo()
            tempInfo.formJSON(data)
            // The global info is replaced only after formJSON returns, so a throw leaves the
            // previous value in place.
            LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo = tempInfo
            PlaybackInteractionInfoFactory.default.loadData(data, 1, PlaybackLuckyBagPublishinfo.KEY)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(PlaybackLyckyBagLoadingFinishedNotify::class.java)
        }
    }
}
