/*
 * Uploads images and other files through the shared CommonAliUploadNewManager instance and can
 * show a progress dialog while it runs. Images given as a data URL are decoded to a bitmap, saved
 * as a JPEG in the cache directory and uploaded. Images given as a local path are uploaded as they
 * are when the ratio is 100, and otherwise compressed into a temp file first. Both upload paths
 * configure the manager in the same order: params, file name, currentId, listener, then
 * requestAliUploadParams. Results reach IUploadCallBack as code 1 with the URL or code 3 with a
 * message; dialog progress travels as message 1001 to a main-looper handler.
 */
package com.sybelio.upload

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import com.sybelio.aliupload.CommonAliUploadNewManager
import com.sybelio.download.CacheManager
import com.sybelio.logger.YrLogger
import com.sybelio.statuscode.StatusMessage
import com.sybelio.upload.interfa.IUploadCallBack
import com.sybelio.upload.view.UpLoadLoadingDialog
import com.sybelio.utils.BitmapUtils
import com.sybelio.utils.FileUtils
import com.sybelio.utils.Utils
import com.sybelio.view.toast.YQZYToast
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object UpLoadFileManager {

    //是否显示上传Loading
    private var isShowLoading = false
    /**
     * Dialog for the current upload. It is set by showLoadingDialog and set back to null by
     * dismissLoadingDialog.
     */
    var mLoading:UpLoadLoadingDialog? = null
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1001) {
                if (mLoading != null) {
                    // obj is the boxed Int put there by setLoadingProgress.
                    mLoading?.setLoadingPro(msg.obj as Int)
                }
            }
        }
    }

    /**
     * 将bitmap格式图片转为文件
     */
    private fun saveBitmap(mBitmap: Bitmap?, compressRatio: Int): String {
        // Stays "" if anything throws, and callers treat an empty path as a failed save.
        var filePath = ""
        val storePath = CacheManager.getInstance().cacheDirectory

        try {
            // The name comes from the current millis, so two saves in the same millisecond share
            // one file.
            val file = File(storePath, System.currentTimeMillis().toString() + ".jpg")
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            val outputStream = FileOutputStream(file)
            // A null bitmap still leaves an empty file, and its path is returned.
            if (mBitmap != null) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, outputStream)
            }
            // The path is set before close, so a failed flush or close still returns it.
            filePath = file.absolutePath
            try {
                outputStream.flush()
                outputStream.close()
            } catch (e: Exception) {
            }

        } catch (e: Exception) {
        }

        return filePath
    }


    /**
     * Needs to be true before an upload for the dialog to appear. showLoadingDialog turns it off
     * again for a context that is not an Activity.
     */
    fun setShowLoading(isShow: Boolean) {
        this.isShowLoading = isShow
    }


    private fun showLoadingDialog(context: Context?) {
        if(!isShowLoading){
            return
        }
        if (context is Activity) {
            // Hides and drops a dialog left from an earlier upload, so a new instance is created
            // for this Activity with progress reset to 0.
            dismissLoadingDialog()
            mLoading = UpLoadLoadingDialog.Builder(context).setCancelable(false).setMessage("正在上传...").create()
            mLoading!!.setLoadingPro(0);
            // The dialog is created but not shown when the Activity is finishing.
            if (!context.isFinishing)
                mLoading?.show()
        } else {
            // After a null or non-Activity context, setLoadingProgress and dismissLoadingDialog
            // return early until setShowLoading(true) is called again.
            isShowLoading = false
        }
    }


    /**
     * 上传图片
     */
    private fun uploadImage(path: String, directory: String, fileName: String, listener: IUploadCallBack, configBucket: String) {
        // requestAliUploadParams is called last, after the path, name, id and listener are set.
        CommonAliUploadNewManager.getInstance().initUploadParams(path, directory)
        CommonAliUploadNewManager.getInstance().setUploadFileName(fileName)
        CommonAliUploadNewManager.getInstance().currentId = System.currentTimeMillis().toString()
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(object : CommonAliUploadNewManager.AliCallbackListener {

            override fun requestOnProgress(progress: Int) {
                listener.progress(progress)
            }

            override fun requestError(errorCode: Int, errorCodeMessage: String) {
                // This path never touches the loading dialog.
                listener.callBack(3, errorCodeMessage)
            }

            override fun requestSuccess(msg: String, url: String) {
                listener.callBack(1, url)
            }

        })
        CommonAliUploadNewManager.getInstance().requestAliUploadParams(configBucket)
    }

    /**
     * @param imageData 图片本地路径或Base64数据
     */
    fun upLoadImage(imageData: String?, bucketConfigName: String, directory: String, listener: IUploadCallBack, compressRatio: Int) {
        // For empty input the user sees a toast and the caller gets code 3 with an empty message.
        if (Utils.isStringEmpty(imageData)) {
            YQZYToast.getCustomToast("数据为空").show()
            listener.callBack(3, "")
            return
        }
        // The check ignores case, so "DATA:IMAGE/png;base64,..." also takes this branch. Any other
        // text is treated as a local file path.
        if (imageData!!.lowercase().startsWith("data:image")) {
            try {
                // Keeps the text after the first "base64": for "data:image/png;base64,AAAA" that
                // is ",AAAA".
                val baseStr = imageData.split("base64")[1]
                val bytes = Base64.decode(baseStr, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bitmap == null) {
                    listener.callBack(3, "")
                    return
                }

                // The bitmap is written as a JPEG at compressRatio, and an empty path means the
                // save failed.
                saveBitmap(bitmap, compressRatio).let { filePath ->
                    val file = File(filePath)
                    if (!Utils.isStringEmpty(filePath)) {
                        uploadImage(filePath, directory, file.name, listener, bucketConfigName)
                    } else {
                        listener.callBack(3, "")
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                listener.callBack(3, "")
            }
        } else {
            try {
                // Ratio 100 skips compression and keeps the original file name.
                if (compressRatio == 100) {
                    val name = File(imageData).name
                    uploadImage(imageData, directory, name, listener, bucketConfigName)
                } else {
                    val tmpDirectory = CacheManager.getInstance().tmpDirectory
                    // The temp name is made of millis, then the UUID with its dashes removed, then
                    // ".jpg".
                    val smallFile = File(tmpDirectory, "${System.currentTimeMillis()}${UUID.randomUUID().toString().replace("-", "")}$FILE_EXTENSION_JPG")
                    var compressError: StatusMessage? = BitmapUtils.compressFile(
                            imageData, smallFile.absolutePath, Bitmap.CompressFormat.JPEG,
                            compressRatio)
                    val exception = compressError?.exception
                    // The compressed file is uploaded when compressFile returns null, or a status
                    // missing either the exception or the error.
                    if (exception == null || compressError?.error == null){
                        val fName = File(smallFile.absolutePath).name
                        uploadImage(smallFile.absolutePath, directory, fName, listener, bucketConfigName)
                    }else{
                        // Otherwise the original file is uploaded under the temp file's name.
                        uploadImage(imageData, directory, smallFile.name, listener, bucketConfigName);
                    }

                }
            } catch (e: Exception) {
                // Any exception from either branch reports code 3 with an empty message.
                listener.callBack(3, "")
            }
        }
    }

    /**
     * Takes a data URL or plain base64 text; fileType becomes the extension of the uploaded name.
     */
    fun upLoadFile(imageData:String, bucketConfigName: String, directory: String, fileType:String, callBack: IUploadCallBack, context: Context? = null){
        upLoadFile(context, imageData, bucketConfigName, directory, callBack, false, fileType)
    }

    /**
     * Takes a path on disk; the context lets the dialog show when it is an Activity.
     */
    fun upLoadFile(context: Context, filePath:String, bucketConfigName: String, directory: String, callBack: IUploadCallBack){
        upLoadFile(context, filePath, bucketConfigName, directory, callBack, true)
    }

    private fun upLoadFile(context: Context? = null, file:String, configBucketName: String, directory: String, callBack: IUploadCallBack, isFilePath: Boolean, fileType:String? = null){
        // Unlike upLoadImage, empty input only shows a toast and never calls callBack.
        if (Utils.isStringEmpty(file)) {
            YQZYToast.getCustomToast("数据为空").show()
            return
        }
        // The dialog is shown before the upload params are built.
        showLoadingDialog(context)
        var fileName = ""
        if(isFilePath){
            CommonAliUploadNewManager.getInstance().initUploadParams(file, directory)
            // The name is millis, then "_", then the result of FileUtils.getFileName(file).
            fileName = "${System.currentTimeMillis()}_${FileUtils.getFileName(file)}"
        }else{
            // Accepts a data URL or plain base64; for a data URL only the part after "base64," is decoded.
            val decodeFile = Base64.decode(file.substringAfter("base64,"), Base64.DEFAULT)
            CommonAliUploadNewManager.getInstance().initUploadParams(decodeFile, directory)
            // For example, fileType "png" gives "<millis>.png".
            fileName = "${System.currentTimeMillis()}" + "." + fileType
        }

        CommonAliUploadNewManager.getInstance().setUploadFileName(fileName)
        CommonAliUploadNewManager.getInstance().currentId = System.currentTimeMillis().toString()
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(object : CommonAliUploadNewManager.AliCallbackListener {

            override fun requestOnProgress(progress: Int) {
                // The generated file name is used as the log tag.
                YrLogger.d(fileName, progress.toString())
                callBack.progress(progress)
                // Does nothing unless loading is enabled.
                setLoadingProgress(progress)
            }

            override fun requestError(errorCode: Int, errorCodeMessage: String) {
                callBack.callBack(3, errorCodeMessage)
                // The dialog is dismissed after the callback on both error and success.
                dismissLoadingDialog()
            }

            override fun requestSuccess(msg: String, url: String) {
                callBack.callBack(1, url)
                dismissLoadingDialog()
            }

        })
        CommonAliUploadNewManager.getInstance().requestAliUploadParams(configBucketName)
    }

    /**
     * 设置进度条进度
     */
    fun setLoadingProgress(progress: Int) {
        if(!isShowLoading){
            return
        }
        // Posts to the main-looper handler instead of touching mLoading from the reporting thread.
        val message = Message()
        message.what = 1001
        message.obj = progress
        handler.sendMessage(message)
    }

    /**
     * 隐藏Loading
     */
    fun dismissLoadingDialog() {
        if(!isShowLoading){
            return
        }
        // Dismisses only a dialog that is showing, but mLoading is cleared either way.
        if (mLoading != null&&mLoading?.isShowing?:false) {
            mLoading?.dismiss();
        }
        mLoading = null
        // Drops queued 1001 progress messages so they cannot reach the next dialog that
        // showLoadingDialog creates.
        handler.removeCallbacksAndMessages(null)
    }


}
