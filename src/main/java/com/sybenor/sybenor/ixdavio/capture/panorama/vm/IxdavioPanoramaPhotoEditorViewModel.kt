/*
 * Keeps one EditState per image path and tracks which page is selected. load replaces every state
 * and resets the index to 0, so it must run before applyCrop, select or isLast have pages to act
 * on.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.vm

import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import editor.EditState

class IxdavioPanoramaPhotoEditorViewModel : BaseViewModel() {

    val editStates = mutableListOf<EditState>()

    val currentIndex = MutableLiveData(0)
    val stitchReady = MutableLiveData<List<String>>()
    val pageCount: Int
        get() = editStates.size

    fun load(paths: List<String>) {
        editStates.clear()
        editStates.addAll(paths.map { EditState(it) })
        currentIndex.value = 0
    }

    fun applyCrop(rect: RectF?) {
        val idx = currentIndex.value ?: return
        editStates.getOrNull(idx)?.updateCrop(rect)
    }

    fun select(i: Int) {
        if (i !in editStates.indices) {
            return
        }
        currentIndex.value = i
    }

    /**
     * With no pages, lastIndex is -1, so this returns false.
     */
    fun isLast(): Boolean = (currentIndex.value ?: 0) == editStates.lastIndex
}
