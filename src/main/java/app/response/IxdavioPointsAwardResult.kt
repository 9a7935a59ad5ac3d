package app.response

import com.google.gson.annotations.SerializedName

/**
 * 积分奖励的结果信息封装
 */
data class IxdavioPointsAwardResult(
    @SerializedName("points") val points: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("checkinAward") val checkinAward: Int? = null,
    @SerializedName("checkinType") val checkinType: String? = null,
    @SerializedName("checkinName") val checkinName: String? = null,
)
