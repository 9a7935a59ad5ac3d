/*
 * Handles a click on a position ad by opening the ad's jump URL in the in-app web view and then
 * logging a click event. The event is built from the ad's tracking data, and any failure while
 * logging is only printed, so navigation has already happened.
 */
package com.sybenor.sybenor.course.list.adapter

import android.view.ViewGroup

import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.base.mvvm.ItemClickListener
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

import java.util.HashMap

import org.json.JSONObject

class AdClickCallback(private val viewGroup: ViewGroup) : ItemClickListener<AdvertData.BeList.AdInfo> {
    override fun onItemClick(data: AdvertData.BeList.AdInfo) {
        CommonWebViewActivity.openUrl(viewGroup.context, data.jumpUrl)
        try {
            val map: HashMap<String,Any> = HashMap()
            // The tracking data is turned into JSON by Gson and parsed back into a JSONObject, so
            // the stats map holds a structured object rather than a string.
            map["extra_ad_1"] = JSONObject(GsonUtils.getGsson().toJson(data.buriedPointData))
            map["s1"] = 1
            map["s2"] = "CLICK"
            StatsUtil.logClickEvent(map)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
