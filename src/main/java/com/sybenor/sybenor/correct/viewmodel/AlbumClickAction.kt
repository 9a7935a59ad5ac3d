/*
 * Handles the album button: invoking it opens the image picker, and the callback turns the first
 * returned path into a JztCorrectImageData for the view model's processImage. The model's
 * albumClicking flag is reset on each of the three result branches.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sybelio.logger.YrLogger
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.correct.utils.ImagePicker
import com.sybenor.sybenor.ext.launchInViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.net.Uri

class AlbumClickAction(
    private val activity: FragmentActivity,
    private val model: JztCorrectOcrFragmentViewModel,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        ImagePicker.pickImages(activity, 1, object : ImagePicker.ImagePickerCallback {
            override fun onResult(resultCode: Int, data: Intent?) {


                // A null intent or a missing extra leaves resultList null, which goes to the
                // failure branch below.
                val resultList: ArrayList<String>? = data?.getStringArrayListExtra("extra_result_selection_path")
                if (resultList != null && resultList.isNotEmpty()) {
                    // The path handling runs in a coroutine started through launchInViewModel, so
                    // the withContext switches below can suspend.
                    model.launchInViewModel({
                        val path = resultList.getOrNull(0)
                        if (path != null) {
                            val imageData = JztCorrectImageData()
                            // Album images are tagged from "2", unlike the "0" that
                            // ImageSavedAction sets.
                            imageData.from = "2"
                            imageData.imageUri = Uri.parse(path)
                            withContext(Dispatchers.IO) {
                            }
                            // processImage receives a View, so it is called on the main
                            // dispatcher.
                            withContext(Dispatchers.Main) {
                                model.processImage(view, imageData)
                            }
                            // albumClicking is cleared here, in the null-path branch and in the
                            // empty-list branch.
                            model.albumClicking = false
                            YrLogger.d(JztCorrectActivityViewModel.logTag, "onAlbumClick 选择图片成功")
                        } else {
                            model.albumClicking = false
                            YrLogger.d(JztCorrectActivityViewModel.logTag, "onAlbumClick 选择图片成功")
                        }
                    })
                } else {
                    model.albumClicking = false
                    YrLogger.d(JztCorrectActivityViewModel.logTag, "onAlbumClick 选择图片失败")
                }
            }
        })
        // This event is logged on every invocation, whatever the pick result, and records the
        // current pageType value.
        EventLogger.logEvent("m_yHSr4rvBff", "Parent_AIPhotoPage_ButtonClick", hashMapOf("buttonName" to "album", "type" to model.pageType.value))
    }
}
