/*
 * Models one question's grading-preview box: image rectangle, number and status, plus start and
 * end times that yield elapsed seconds and a display label.
 */
package app.ixdavio.preview

import android.graphics.RectF
import com.sybenor.sybenor.ixdavio.capture.homework.model.GradingStatus

/**
 * 批改预览的单题选框模型
 * 封装了批改模式下题目选框所需的图像坐标与状态信息
 */
data class IxdavioGradingQuestionBox(
    val questionId: String,
    val appUid: String?,
    val imageRect: RectF,
    val questionNumber: String,
    val gradingStatus: GradingStatus,
    /** 开始批改时间戳（ms），用于计算本题用时 */
    val startTime: Long = 0L,
    /** 结束时间戳（ms），用于计算本题用时 */
    val endTime: Long = 0L,
) {
    /** 用时秒数，未开始或未完成时返回 0 */
    val durationSeconds: Int
        get() {
            // Zero means unset; unset or reversed times yield 0, blanking the label.
            if (startTime == 0L || endTime == 0L || endTime <= startTime) return 0
            // Integer division truncates: 42,900 ms gives 42.
            return ((endTime - startTime) / 1000).toInt()
        }

    /** 用时展示文本，如 "42s"；为 0 时返回空字符串 */
    val durationLabel: String
        get() = if (durationSeconds > 0) "${durationSeconds}s" else ""
}
