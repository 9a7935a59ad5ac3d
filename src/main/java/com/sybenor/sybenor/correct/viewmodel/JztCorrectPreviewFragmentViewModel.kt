package com.sybenor.sybenor.correct.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.util.SizeF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.correct.utils.UrlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Preview state lives in LiveData written with setValue, which must run on the main thread, so
 * every write here happens inside Dispatchers.Main.
 */
class JztCorrectPreviewFragmentViewModel : ViewModel() {
    val mCurImageData by lazy { MutableLiveData<JztCorrectImageData>() }
    val loadBitmap by lazy { MutableLiveData<Bitmap>() }
    val mCropSingleModeSize by lazy { MutableLiveData<SizeF?>(null) }
    val mCropMoreModeTopicDatas by lazy { MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>>() }
    val loadingState by lazy { MutableLiveData<Boolean>() }
    val startCropMode by lazy { MutableLiveData<String>() }

    fun getMoreTopicOcrData(context: Context, rotation: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                loadingState.value = true
                startCropMode.value = "none"

                //0步骤 执行旋转
                val rotateBitmap = JztCorrectRepository.rotateBitmap(
                    context,
                    mCurImageData.value?.originImageBitmap,
                    rotation
                )
                // The rotated copy is only published; originImageBitmap stays unrotated, so each
                // rotation is applied to the original.
                loadBitmap.value = rotateBitmap

                //1步骤 上传OSS
                if (mCurImageData.value?.originImageUrl.isNullOrEmpty()) {
                    val uploadImageResponse = withContext(Dispatchers.Main) {
                        JztCorrectRepository.uploadBitmapToOss(mCurImageData.value?.originImageBitmap)
                    }
                    if (uploadImageResponse.urlText.isNotEmpty()) {
                        //上传成功
                        mCurImageData.value?.originImageUrl = uploadImageResponse.urlText
                        mCurImageData.value?.uploadStatus = "1"
                        EventLogger.logEvent(
                            "m_yHSr4rvBff", "EVENT_CORRECT_OSS_UPLOAD",
                            hashMapOf("status" to true, "url" to uploadImageResponse.urlText)
                        )
                    } else {
                        // The URL stays empty on failure, so the next call tries the upload again.
                        mCurImageData.value?.uploadStatus = "2"
                        YQZYToast.getCustomToast("图片上传失败，请重拍～").show()
                        EventLogger.logEvent(
                            "m_yHSr4rvBff",
                            "EVENT_CORRECT_OSS_UPLOAD",
                            hashMapOf("status" to false, "message" to uploadImageResponse.errorDetail)
                        )
                    }
                }
            }
            //2步骤 OCR识别
            val ocrResponse = withContext(Dispatchers.IO) {
                // The server rotates the unrotated uploaded image through the OSS rotate
                // parameter, matching the local preview; a null result becomes an empty string.
                val rotateUrl = UrlUtils.appendParams(
                    mCurImageData.value?.originImageUrl,
                    "x-oss-process=image/rotate,$rotation"
                ) ?: ""
                JztCorrectRepository.requestOcr(rotateUrl)
            }
        }
    }

    fun getSingleTopicData(context: Context, rotation: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val rotateBitmap = JztCorrectRepository.rotateBitmap(
                    context,
                    mCurImageData.value?.originImageBitmap,
                    rotation
                )
                loadBitmap.value = rotateBitmap
            }
            withContext(Dispatchers.Main) {
                // The size is set before the mode changes, so an observer reacting to "single" can
                // already read it.
                mCropSingleModeSize.value = SizeF(1f, 0.33f)
                startCropMode.value = "single"
            }
        }
    }
}
