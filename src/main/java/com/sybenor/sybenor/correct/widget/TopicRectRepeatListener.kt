/*
 * Callback reporting, for a JztCorrectCropView and a QueDetail, whether that topic rect counts as
 * repeated.
 */
package com.sybenor.sybenor.correct.widget

import com.sybenor.sybenor.correct.model.JztCorrectOcrData

interface TopicRectRepeatListener {
    fun onTopicRectRepeated(view: JztCorrectCropView, topicRectData: JztCorrectOcrData.QueDetail, isRepeat: Boolean)
}
