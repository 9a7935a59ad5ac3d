/*
 * Opens the image selector for picking local images and hands the activity result back through a
 * callback. pickImages first sets up the selector: images only, numbered selection, a maximum
 * count and portrait orientation. It then starts SelectorActivity through AvoidOnResult, and
 * ResultCallbackAdapter passes that activity's result code and intent unchanged to the caller's
 * ImagePickerCallback.
 */
package com.sybenor.sybenor.correct.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import com.cloud.permission.library.avoidonresult.AvoidOnResult
import com.sybelio.imageselect.ImageSelector
import com.sybelio.imageselect.MimeType
import com.sybelio.imageselect.engine.impl.GlideEngine
import com.sybelio.imageselect.ui.SelectorActivity
import com.sybenor.sybenor.R

object ImagePicker {

    /**
     * 从本地选择图片，结果通过回调返回
     * @param context 上下文 Activity
     * @param selectLimit 最大可选图片数量
     * @param callBack 回调接口
     */
    fun pickImages(context: Activity?,selectLimit: Int = 1,callBack: ImagePickerCallback?) {
        // A null activity, or a limit of zero or less, returns without opening anything and
        // without calling the callback.
        if (context == null) return
        if (selectLimit <= 0) {
            return
        }

        // The builder chain runs only for its configuration and its return value is not kept; the
        // selector is started afterwards from a separate Intent.
        ImageSelector.from(context).choose(MimeType.ofImage(), false).countable(true)
            .maxSelectable(selectLimit)
            .gridExpectedSize(context!!.resources.getDimensionPixelSize(R.dimen.thumb_pic_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(0.85f)
            .imageEngine(GlideEngine()).showSingleMediaType(true).originalEnable(false)
            .autoHideToolbarOnSingleTap(true)
            .setOnSelectedListener { uriList, pathList ->
                onSelectionChanged(uriList, pathList)
            }

        val avoidOnResult = AvoidOnResult(context)
        val selectIntent = Intent(context, SelectorActivity::class.java)
        avoidOnResult.startForResult(selectIntent, ResultCallbackAdapter(callBack))

    }

    // 选择变化时不做处理
    private fun onSelectionChanged(uris: List<*>, paths: List<*>) {

    }
    /**
     * 图片选择结果回调接口
     */
    interface ImagePickerCallback {
        fun onResult(resultCode: Int, data: Intent?)
    }

    /**
     * AvoidOnResult适配器，适配图片选择结果回调
     */
    class ResultCallbackAdapter(private val callBack: ImagePickerCallback?) :
        AvoidOnResult.Callback {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            // With a null callback, the result is dropped without notice.
            callBack?.onResult(resultCode, data)
        }
    }
}
