/*
 * Holds the photo list for an upload preview screen and uploads it through a repository, exposing
 * the list, a (completed, total) progress pair, an uploading flag and an all-succeeded flag as
 * LiveData. Call initRepository before any upload; until then each upload step returns without
 * touching the photo. startUpload takes the pending or failed photos and works through them in
 * batches of three, running the photos of one batch concurrently, then recomputes the summary
 * flags. Each PhotoItem is changed in place and the list is then re-posted through
 * replacePhotoInList.
 */
package com.sybenor.sybenor.photoupload.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.photoupload.model.UploadState
import com.sybenor.sybenor.photoupload.repository.PhotoUploadRepository
import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片上传预览页面的 ViewModel
 */
class PhotoUploadPreviewViewModel : ViewModel() {

    private val photosLiveData = MutableLiveData<List<PhotoItem>>()
    val photos: LiveData<List<PhotoItem>> = photosLiveData

    /**
     * Pair of (finished photos, photos in this run), set only by startUpload; retryUpload leaves
     * it unchanged.
     */
    private val progressState = MutableLiveData<Pair<Int, Int>>()
    val progress: LiveData<Pair<Int, Int>> = progressState

    private val uploadingState = MutableLiveData(false)
    val uploading: LiveData<Boolean> = uploadingState

    private val allSucceededState = MutableLiveData(false)
    val allSucceeded: LiveData<Boolean> = allSucceededState

    /**
     * Stays true once set, so startAutoUpload can trigger at most once per ViewModel, while
     * startUpload itself is not limited by it.
     */
    private var autoUploadStarted = false

    /**
     * Null until initRepository is called.
     */
    private var repository: PhotoUploadRepository? = null

    companion object {
        private const val TAG = "PreviewViewModel"
        /**
         * Seven photos to upload, for example, become batches of 3, 3 and 1.
         */
        private const val BATCH_SIZE = 3
    }

    // ========== Public ==========

    fun initRepository(config: PhotoUploadConfig) {
        repository = PhotoUploadRepository(config)
    }

    fun setPhotos(photos: List<PhotoItem>) {
        photosLiveData.value = photos
    }

    fun hasPhotos(): Boolean = (photosLiveData.value ?: emptyList()).isNotEmpty()

    val failedCount: Int
        get() = (photosLiveData.value ?: emptyList()).count { it.uploadState == UploadState.FAILED }

    val successCount: Int
        get() = (photosLiveData.value ?: emptyList()).count { it.uploadState == UploadState.SUCCESS }

    fun hasSuccessful(): Boolean = successCount > 0

    /**
     * A successful photo whose remoteUrl is null is left out, so this list can be shorter than
     * successCount.
     */
    val successUrls: List<String>
        get() = (photosLiveData.value ?: emptyList())
            .filter { it.uploadState == UploadState.SUCCESS }
            .mapNotNull { it.remoteUrl }

    /**
     * Photos in the UPLOADING state are not counted here.
     */
    val pendingOrFailedCount: Int
        get() = (photosLiveData.value ?: emptyList()).count {
            it.uploadState == UploadState.PENDING || it.uploadState == UploadState.FAILED
        }

    fun hasPendingOrFailed(): Boolean = pendingOrFailedCount > 0

    /**
     * 自动开始上传（只执行一次）
     */
    fun startAutoUpload() {
        if (autoUploadStarted) return
        // The flag is set only after this check, so a call made while nothing needs uploading does
        // not use up the single auto start.
        if (!hasPendingOrFailed()) return
        autoUploadStarted = true
        startUpload()
    }

    fun startUpload() {
        val photosList = photosLiveData.value ?: emptyList()
        if (photosList.isEmpty()) return

        val photosToUpload = photosList.filter {
            it.uploadState == UploadState.PENDING || it.uploadState == UploadState.FAILED
        }
        if (photosToUpload.isEmpty()) return

        // Set with value, on the calling thread, so retryUpload and removePhoto already see true
        // before the coroutine starts.
        uploadingState.value = true
        allSucceededState.value = false

        viewModelScope.launch {
            val total = photosToUpload.size
            var completed = 0

            progressState.postValue(Pair(0, total))

            // 按批次串行调度，每批最多 3 张
            photosToUpload.chunked(BATCH_SIZE).forEach { batch ->
                // 每批中的图片并发上传
                batch.map { photo ->
                    async {
                        uploadSinglePhoto(photo)
                        // Counts each finished photo, whether it succeeded or failed. With
                        // postValue, values posted in quick succession may reach observers only as
                        // the last one.
                        completed++
                        progressState.postValue(Pair(completed, total))
                    }
                }.awaitAll() // 等待当前批次全部完成后再进入下一批
            }

            // 全部完成
            uploadingState.value = false

            // Runs only after every batch has been awaited, so the flags reflect the whole run.
            updateUploadStatus()
        }
    }

    /**
     * Retries one photo at the given index, only if it is FAILED. It does not set the uploading
     * flag or progress.
     */
    fun retryUpload(index: Int) {
        if (uploadingState.value == true) return
        val photosList = (photosLiveData.value ?: emptyList()).toMutableList()
        if (index < 0 || index >= photosList.size) return

        val photo = photosList[index]
        // Pending photos are not retried here; only startUpload sends them.
        if (photo.uploadState != UploadState.FAILED) return

        viewModelScope.launch {
            uploadSinglePhoto(photo)

            updateUploadStatus()
        }
    }

    fun removePhoto(index: Int) {
        // 正在上传时禁止删除
        if (uploadingState.value == true) return
        val photosList = (photosLiveData.value ?: emptyList()).toMutableList()
        if (index in photosList.indices) {
            photosList.removeAt(index)
            photosLiveData.value = photosList
        }
    }

    // ========== Private ==========

    private fun updateUploadStatus() {
        val photosList = photosLiveData.value ?: emptyList()
        // An empty list gives false, so removing every photo never counts as all succeeded.
        allSucceededState.value = photosList.isNotEmpty() &&
                photosList.all { it.uploadState == UploadState.SUCCESS }

        if (allSucceeded.value == true) {
            AppLogger.debugTagged(TAG, "All photos uploaded successfully")
        } else {
            val failCount = photosList.count { it.uploadState == UploadState.FAILED }
            if (failCount > 0) {
                AppLogger.warnTagged(TAG, "$failCount photos failed to upload")
            }
        }
    }

    /**
     * Matches by localPath and replaces only the first match. If the photo was removed from the
     * list, nothing is posted.
     */
    private fun replacePhotoInList(photo: PhotoItem) {
        val photosList = (photosLiveData.value ?: emptyList()).toMutableList()
        val index = photosList.indexOfFirst { it.localPath == photo.localPath }
        if (index >= 0) {
            photosList[index] = photo
            photosLiveData.postValue(photosList)
        }
    }

    private suspend fun uploadSinglePhoto(photo: PhotoItem) {
        // With no repository the photo keeps its old state, but startUpload still counts it as
        // completed.
        val repo = repository ?: return

        photo.uploadState = UploadState.UPLOADING
        photo.errorMessage = null
        replacePhotoInList(photo)

        AppLogger.debugTagged(TAG, "Uploading: ${photo.localPath}")

        // The network call runs on the IO dispatcher. The state changes below happen after it
        // resumes in the ViewModel scope.
        val result = withContext(Dispatchers.IO) {
            repo.uploadWithRetry(photo)
        }

        result.fold(
            onSuccess = { url ->
                photo.uploadState = UploadState.SUCCESS
                photo.remoteUrl = url
                AppLogger.debugTagged(TAG, "Upload success: ${photo.remoteUrl}")
            },
            onFailure = { error ->
                photo.uploadState = UploadState.FAILED
                photo.errorMessage = error.message ?: "上传失败"
                AppLogger.errorTagged(TAG, "Upload failed: ${photo.errorMessage}")
            }
        )

        replacePhotoInList(photo)
    }

}
