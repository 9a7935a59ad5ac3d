/*
 * Callback passing the JztCorrectCropView and the chosen QueDetail when a topic rect is selected.
 */
package com.sybenor.sybenor.correct.widget

import com.sybenor.sybenor.correct.model.JztCorrectOcrData

interface TopicRectListener {
    fun onTopicRectSelected(view: JztCorrectCropView, topicRectData: JztCorrectOcrData.QueDetail)
}
