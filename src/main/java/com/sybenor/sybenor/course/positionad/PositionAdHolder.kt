/*
 * Binds one ad item and logs an exposure event with that ad's tracking data each time bind runs.
 */
package com.sybenor.sybenor.course.positionad

import androidx.databinding.ViewDataBinding
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.base.holder.BaseCommonBindHolder
import com.sybenor.sybenor.base.mvvm.ItemClickListener
import com.sybenor.sybenor.statistics.StatsUtil
import org.json.JSONObject

class PositionAdHolder(dataBinding: ViewDataBinding, itemClick: ItemClickListener<AdvertData.BeList.AdInfo>) :
    BaseCommonBindHolder<AdvertData.BeList.AdInfo>(dataBinding, itemClick) {

    override fun bind(itemData: AdvertData.BeList.AdInfo) {
        super.bind(itemData)
        try {
            val params = hashMapOf<String, Any>()
            // Gson turns the tracking bean into a JSON string and JSONObject parses it again, so
            // the stats call gets a JSON object instead of the Kotlin bean.
            params["extra_ad_1"] = JSONObject(GsonUtils.getGsson().toJson(itemData.buriedPointData))
            params["s1"] = 1
            StatsUtil.logExposeEvent(params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

}
