/*
 * Contract for a speak-together panel: it exposes its root ViewGroup and task id, is shown for a
 * task, and is ended with over.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

import android.view.ViewGroup

interface ISpeakTogetherView {

    fun getView(): ViewGroup

    /**
     * 大家一起喊 任务id
     */
    fun getSpeakTogetherId(): String

    fun show(speakTogetherId: String, leftShowClose: Int)

    /**
     * 任务结束
     */
    fun over(random_time: Int)
}
