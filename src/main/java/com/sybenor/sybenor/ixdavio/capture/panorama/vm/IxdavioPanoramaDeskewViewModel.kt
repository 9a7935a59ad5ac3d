/*
 * Turns the panorama session store's state into LiveData for the deskew screen and decides when
 * stitching may go ahead. start hands paths to the store and, once per instance, launches a
 * collector that maps each state item to a DeskewPhotoItem and copies allCorrected into
 * continueEnabled. retry and removePhoto pass straight through to the store. continueStitch checks
 * the last posted photoItems, continueEnabled and the store's failed messages before it publishes
 * the paths.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.panorama.session.IxdavioPanoramaSessionStore
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File

/**
 * 全景摆正页 ViewModel：管理多图校正展示、失败重试与继续拼接判定。
 * 组件职责：
 * - 订阅 sessionStore 驱动 UI。
 * - 继续拼接判定：至少两张图片，且摆正结果数量与图片数量一致时才允许继续拼接。
 */
class IxdavioPanoramaDeskewViewModel(
    private val sessionStore: IxdavioPanoramaSessionStore
) : BaseViewModel() {

    /**
     * Stops a second collector from launching when start is called again; the store still receives
     * the new paths on every call.
     */
    private var observing = false

    val photoItems = MutableLiveData<List<DeskewPhotoItem>>()
    val continueEnabled = MutableLiveData(false)
    val continuePaths = MutableLiveData<List<String>>()
    val errorText = MutableLiveData<String>()
    val closeEvent = MutableLiveData(false)

    fun start(paths: List<String>, cacheDir: File) {
        sessionStore.addPaths(paths, cacheDir)
        if (observing) {
            return
        }
        observing = true
        viewModelScope.launch {
            sessionStore.state.collectLatest { state ->
                photoItems.postValue(state.items.map {
                    DeskewPhotoItem(it.originalPath, it.previewPath, it.uploadState, it.deskewState, it.errorMessage)
                })
                // postValue defers both updates, so a continueStitch call made right after a state
                // change can still read the previous list and flag.
                continueEnabled.postValue(state.allCorrected)
            }
        }
    }

    fun retry(cacheDir: File) {
        sessionStore.retryDeskew(cacheDir)
    }

    fun removePhoto(path: String) {
        if (path.isBlank()) {
            return
        }
        sessionStore.removePath(path)
        if (sessionStore.getOrderedPaths().isEmpty()) {
            // When the last photo is removed, the screen is told to close; this class never resets
            // the flag.
            closeEvent.value = true
        }
    }

    fun continueStitch() {
        val failed = sessionStore.getFailedMessages()
        val currentPhotos = photoItems.value.orEmpty()
        // For example, a single remaining photo fails here with the count message even if it is
        // fully corrected.
        if (currentPhotos.size < MIN_STITCH_PHOTO_COUNT) {
            errorText.value = "至少需要${MIN_STITCH_PHOTO_COUNT}张图片才能拼接"
            return
        }
        if (failed.isEmpty() && continueEnabled.value == true) {
            // The paths come from the store's current state rather than from photoItems, in the
            // store's item order.
            continuePaths.value = sessionStore.state.value.items.map { it.previewPath }
            return
        }
        errorText.value = "请等待图片全部摆正完成"
    }

    companion object {
        private const val MIN_STITCH_PHOTO_COUNT = 2
    }
}
