/*
 * Models an ad-position response: a list of positions, each holding the ads recalled for it, of
 * which only the first is shown. Each stored non-primitive field has a getter that swaps null for
 * an empty string, list or object. Callers can therefore read nested values such as
 * adInfo.buriedPointData.jumpUrl without null checks. BuriedPointData is the block that
 * PositionAdHolder turns back into JSON when an ad is exposed.
 */
package com.sybenor.sybenor.course.positionad

import com.sybenor.sybenor.base.bean.BaseResponseBody
import com.sybenor.sybenor.model.BaseObject

class AdvertData : BaseObject() {
    // Gson may leave fields null, so the getters fall back to empty values
    var beList: ArrayList<BeList>? = arrayListOf()
        get() = field ?: arrayListOf()

    /**
     * One ad position. maxSpaceNum and isOld are primitives, so they have no null fallback getter.
     */
    class BeList : BaseObject() {
        val id = ""
            get() = field ?: ""
        val maxSpaceNum = 0
        var isOld = false

        // This list is empty when nothing was recalled, and adInfo is then null.
        val recallResp = arrayListOf<AdInfo>()
            get() = field ?: arrayListOf()

        /** The ad this position shows: the first one recalled. */
        val adInfo: AdInfo?
            get() = recallResp.firstOrNull()

        class AdInfo : BaseResponseBody() {
            val id = ""
                get() = field ?: ""
            val adName = ""
                get() = field ?: ""
            val index: Int = 0
            val jumpUrl = ""
                get() = field ?: ""
            val materialUrl = ""
                get() = field ?: ""
            val jumpMode = ""
                get() = field ?: ""
            val createUserAccount: String = ""
                get() = field ?: ""

            // Unlike the other ad fields this is a var, so it can be set after parsing.
            var localPath = ""
                get() = field ?: ""

            // PositionAdHolder serializes this object as the exposure payload. If the block is
            // missing, the fallback makes it send an object of default values instead of null.
            val buriedPointData = BuriedPointData()
                get() = field ?: BuriedPointData()

            class BuriedPointData : BaseResponseBody() {
                val jumpUrl: String = ""//点击跳转链接
                    get() = field ?: ""
                // adId and adGroupId are Int and have no fallback getter, so a missing value reads
                // as 0.
                val adId: Int = 0//广告ID
                val adGroupId: Int = 0//广告组ID
                val adSpaceId: String = ""//广告位ID
                    get() = field ?: ""
                val materialId: String = ""//素材Id
                    get() = field ?: ""
                val adType: String = ""
                    get() = field ?: ""
                val adProperty: String = ""
                    get() = field ?: ""
                val randomStr: String = ""
                    get() = field ?: ""
                val quality: String = ""//质量度
                    get() = field ?: ""
                val yqdna: String = ""
                    get() = field ?: ""
                val frequencyId: String = ""
                    get() = field ?: ""
                val audienceProfileId: String = ""
                    get() = field ?: ""
                val adRanking: String = ""
                    get() = field ?: ""
                val priority: String = ""
                    get() = field ?: ""
                val goalCompletion: String = ""
                    get() = field ?: ""
                val transformAmount: String = ""
                    get() = field ?: ""
                val adTestIndex: String = ""//AB测试标志
                    get() = field ?: ""
                val grade: String = ""
                    get() = field ?: ""
            }
        }
    }
}
