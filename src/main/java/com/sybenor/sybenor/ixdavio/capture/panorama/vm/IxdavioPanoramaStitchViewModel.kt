/*
 * Stitches a list of local images into one panorama, uploads it and publishes the resulting URL
 * through stitchReady. submitErrorQuestion then sends a stitched image URL to the repository as a
 * single-item batch request. Both flows share the submitting flag as a busy guard, so only one of
 * them runs at a time. Heavy work runs on the IO dispatcher, and LiveData is written after the
 * coroutine resumes on the view model scope. Failures surface as text in errorText.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.entry.util.IxdavioCaptureUploadHelper
import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkRepository
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.IxdavioPanoramaDeskewManager
import com.sybenor.sybenor.ixdavio.network.ApiResult
import com.sybenor.sybenor.signin.utils.LoginUtils
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioBatchSubmitRequest
import app.panorama.PanoramaStitcher
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IxdavioPanoramaStitchViewModel(
    private val repository: HomeworkRepository,
    private val deskewManager: IxdavioPanoramaDeskewManager
) : BaseViewModel() {

    /**
     * Holds the uploaded panorama URL and stays null until a stitch and upload succeeds.
     */
    private val stitchReady = MutableLiveData<String?>()
    /**
     * Holds the item count from a successful submit.
     */
    private val submitSuccess = MutableLiveData<Int?>()
    private val errorText = MutableLiveData<String?>()
    /**
     * Busy flag for both operations; it starts false and is cleared on every completion path.
     */
    private val submitting = MutableLiveData(false)
    private val gson = Gson()
    /**
     * This view model owns the upload manager and clears it in onCleared.
     */
    private val imageUploadManager: ImageUploadManager = AliOssImageUploadManager()

    /**
     * These getters return the mutable LiveData itself rather than a read-only view.
     */
    fun getStitchReady() = stitchReady
    fun getSubmitSuccess() = submitSuccess
    fun getErrorText() = errorText
    fun getSubmitting() = submitting

    override fun onCleared() {
        imageUploadManager.clear()
        super.onCleared()
    }

    fun stitchAndUpload(paths: List<String>, cacheDir: File) {
        // The flag is checked and set synchronously before launch, so a repeated call made while
        // work is pending returns without starting a second stitch.
        if (submitting.value == true) {
            return
        }
        submitting.value = true
        viewModelScope.launch {
            val stitchedPath = withContext(Dispatchers.IO) {
                PanoramaStitcher.stitch(
                    localPaths = paths,
                    outputDir = File(cacheDir, "kaola_panorama")
                )
            }
            // A null result from the stitcher means stitching failed; the busy flag is reset so
            // the caller can retry.
            if (stitchedPath == null) {
                getSubmitting().value = false
                getErrorText().value = "图片拼接失败"
                return@launch
            }
            val url = withContext(Dispatchers.IO) {
                IxdavioCaptureUploadHelper.uploadLocalImage(
                    imageUploadManager = imageUploadManager,
                    localPath = stitchedPath,
                    objectDirPrefix = "kaola/entry/panorama"
                )
            }
            // The flag is cleared before the URL is checked, so both upload success and failure
            // end the busy state.
            getSubmitting().value = false
            if (url.isNullOrBlank()) {
                getErrorText().value = "拼接图上传失败"
                return@launch
            }
            getStitchReady().value = url
        }
    }

    fun submitErrorQuestion(
        stitchUrl: String,
        subject: String,
        questionSource: String,
        grade: Int?
    ) {
        // The student id is checked before the busy flag, so zero or negative ids report an error
        // even while a submit is running.
        val studentId = LoginUtils.getStudentId()
        if (studentId <= 0L) {
            errorText.value = "学生信息缺失"
            return
        }
        if (submitting.value == true) {
            return
        }
        submitting.value = true
        viewModelScope.launch {
            val request = IxdavioBatchSubmitRequest(
                studentId = studentId,
                subject = subject,
                questionSource = questionSource,
                grade = grade,
                items = listOf(
                    IxdavioBatchSubmitItem(
                        // 三图统一为同一张拼图 URL。
                        questionImage = stitchUrl,
                        originalImage = stitchUrl,
                        correctedImage = stitchUrl
                    )
                )
            )
            // The request is serialized here, and the repository receives a JSON string.
            val payload = gson.toJson(request)
            val result = withContext(Dispatchers.IO) {
                repository.submitPaperData(payload)
            }
            getSubmitting().value = false
            when (result) {
                is ApiResult.Success -> {
                    // Pending deskew work is cancelled only on success; a failure leaves it
                    // running.
                    deskewManager.cancelAll()
                    // A null response or a null list falls back to 1, while a returned list of 3
                    // gives 3.
                    val count = result.data?.data?.size ?: 1
                    getSubmitSuccess().value = count
                }

                is ApiResult.Failure -> {
                    val msg = result.errorMsg
                    // A blank server message is replaced with a generic fallback text.
                    getErrorText().value = if (msg.isBlank()) "提交失败" else msg
                }
            }
        }
    }
}
