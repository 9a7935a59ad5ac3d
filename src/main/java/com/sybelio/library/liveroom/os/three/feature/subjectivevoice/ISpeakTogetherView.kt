/*
 * Contract for a view that is shown for a speak-together id and later ended through over.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice

import android.view.ViewGroup

interface ISpeakTogetherView {
    fun show(speakTogetherId: String, leftShowClose: Int)
    fun over()
    fun getView(): ViewGroup
    fun getSpeakTogetherId(): String
}
