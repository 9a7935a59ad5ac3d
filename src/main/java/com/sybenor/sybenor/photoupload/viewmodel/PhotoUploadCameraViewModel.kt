/*
 * Manages the camera screen's photo selection. Each photo is reserved by its source key,
 * compressed on a background dispatcher, and then appended to the observable list. A count cap is
 * enforced against both finished and still-compressing photos. Reservation puts the key in a
 * pending set, and a finally block releases it, so duplicate keys are rejected while canAddMore
 * tracks the combined total. Until setConfig is called, a cap of 5, a max size of 1920 and a
 * quality of 85 apply. Flash mode is a separate toggle between on and off.
 */
package com.sybenor.sybenor.photoupload.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.photoupload.repository.ImageCompressor
import com.sybenor.sybenor.utils.AppLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoUploadCameraViewModel : ViewModel() {
    companion object {
        private const val TAG = "CameraViewModel"
    }

    private var config: PhotoUploadConfig? = null

    private val _photos = MutableLiveData<List<PhotoItem>>(emptyList())
    val photos: LiveData<List<PhotoItem>> = _photos

    private val _flashMode = MutableLiveData<Int>(androidx.camera.core.ImageCapture.FLASH_MODE_OFF)
    val flashMode: LiveData<Int> = _flashMode

    private val _canAddMore = MutableLiveData<Boolean>(true)
    val canAddMore: LiveData<Boolean> = _canAddMore

    // Source keys of photos that are still being compressed
    private val pendingPaths = mutableSetOf<String>()

    private fun containsPhoto(path: String): Boolean {
        return _photos.value.orEmpty().any { it.sourcePath == path }
    }

    /**
     * Pending compressions count toward the total, so capacity shrinks as soon as a key is
     * reserved rather than when compression finishes.
     */
    private fun countTotal(): Int = _photos.value.orEmpty().size + pendingPaths.size

    /**
     * Succeeds only for a non-blank key when capacity remains and the key is neither listed nor
     * pending; it then marks the key pending and refreshes canAddMore.
     */
    private fun reservePath(path: String): Boolean {
        if (path.isBlank()) return false
        if (!canAddPhoto()) return false
        if (containsPhoto(path) || pendingPaths.contains(path)) return false
        pendingPaths.add(path)
        updateCanAddMore()
        return true
    }

    private fun updateCanAddMore() {
        val maxCount = config?.maxPhotoCount ?: 5
        val total = _photos.value.orEmpty().size + pendingPaths.size
        _canAddMore.value = total < maxCount
    }

    fun addPhotoByPath(path: String): Boolean {
        return addPhoto(path, path)
    }

    /**
     * Returns true once the job is launched, not once the photo is in the list. If compression
     * throws, the uncompressed localPath is stored instead.
     */
    fun addPhoto(sourceKey: String, localPath: String): Boolean {
        if (!reservePath(sourceKey)) return false

        viewModelScope.launch {
            try {
                val compressedPath = withContext(Dispatchers.Default) {
                    try {
                        ImageCompressor.compressImage(
                            sourcePath = localPath,
                            maxSize = config?.maxImageSize ?: 1920,
                            quality = config?.compressQuality ?: 85
                        )
                    } catch (e: Exception) {
                        AppLogger.errorTagged(TAG, "Compress failed: ${e.message}")
                        localPath
                    }
                }

                // The list is read again after withContext returns on the main dispatcher, so jobs
                // that finish in any order each append without dropping another's photo.
                val currentList = _photos.value.orEmpty().toMutableList()
                val newPhoto = PhotoItem(localPath = compressedPath, sourcePath = sourceKey)
                currentList.add(newPhoto)
                _photos.value = currentList

                AppLogger.debugTagged(TAG, "Photo added: $compressedPath, total: ${currentList.size}")
            } finally {
                pendingPaths.remove(sourceKey)
                updateCanAddMore()
            }
        }
        return true
    }

    fun addPhotoPaths(paths: List<String>): Int {
        return addPhotoEntries(paths.map { it to it })
    }

    /**
     * Returns how many addPhoto calls succeeded. For example, with a cap of 5 and 3 photos listed,
     * remaining is 2, so at most the first 2 entries that pass the filter are attempted.
     */
    fun addPhotoEntries(entries: List<Pair<String, String>>): Int {
        if (entries.isEmpty()) return 0

        val existingKeys = _photos.value.orEmpty().map { it.sourcePath }.toMutableSet()
        val remaining = getRemainingCapacity()
        if (remaining <= 0) return 0

        return entries
            .filterNot { (sourceKey, localPath) ->
                sourceKey.isBlank() || localPath.isBlank() || sourceKey in existingKeys
            }
            .take(remaining)
            .count { (sourceKey, localPath) ->
                existingKeys.add(sourceKey)
                // addPhoto can still reject an entry here, for example a key already pending from
                // an earlier call, and such entries are not counted.
                addPhoto(sourceKey, localPath)
            }
    }

    fun canAddPhoto(): Boolean {
        return getRemainingCapacity() > 0
    }

    /**
     * Counts only finished photos, whereas getTotalCount also includes pending ones.
     */
    fun getPhotoCount(): Int = _photos.value?.size ?: 0

    fun getRemainingCapacity(): Int {
        val maxCount = config?.maxPhotoCount ?: 5
        return (maxCount - countTotal()).coerceAtLeast(0)
    }

    fun getTotalCount(): Int = countTotal()

    fun hasSelected(): Boolean = getTotalCount() > 0

    /**
     * An out-of-range index is ignored.
     */
    fun removePhoto(index: Int) {
        val currentList = _photos.value.orEmpty().toMutableList()
        if (index in currentList.indices) {
            currentList.removeAt(index)
            _photos.value = currentList
            updateCanAddMore()
        }
    }

    /**
     * Clearing the pending keys does not stop running jobs, which still append their photos to the
     * new list when they finish.
     */
    fun setPhotos(photoList: List<PhotoItem>) {
        pendingPaths.clear()
        _photos.value = photoList
        updateCanAddMore()
    }

    fun setConfig(newConfig: PhotoUploadConfig) {
        config = newConfig
        updateCanAddMore()
    }

    /**
     * Any mode other than ON, such as auto, becomes ON.
     */
    fun toggleFlashMode() {
        val currentMode = _flashMode.value ?: androidx.camera.core.ImageCapture.FLASH_MODE_OFF
        _flashMode.value = if (currentMode == androidx.camera.core.ImageCapture.FLASH_MODE_ON) {
            androidx.camera.core.ImageCapture.FLASH_MODE_OFF
        } else {
            androidx.camera.core.ImageCapture.FLASH_MODE_ON
        }
        AppLogger.debugTagged(TAG, "Flash mode changed to: ${_flashMode.value}")
    }
}
