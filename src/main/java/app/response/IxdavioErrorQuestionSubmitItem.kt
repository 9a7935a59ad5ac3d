package app.response

import com.google.gson.annotations.SerializedName

/**
 * 错题提交结果项
 *
 * @property errQuestionId 错题 ID
 * @property pointsAwardResult 该题的积分奖励详情
 */
data class IxdavioErrorQuestionSubmitItem(
    @SerializedName("errQuestionId")
    val errQuestionId: String? = null,

    @SerializedName("pointsAwardResult")
    val pointsAwardResult: IxdavioPointsAwardResult? = null
)
