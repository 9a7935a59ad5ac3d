/*
 * Reads upload options from the JSON string in the upload_params extra, feeds the compression
 * settings into fields inherited from GetImageWayChoseActivity, uploads the chosen image through
 * UpLoadFileManager while the loading dialog shows progress, and finishes with a result intent
 * carrying the upload's code and message.
 */
package com.sybelio.upload.ativity

import android.content.Intent
import android.os.Bundle

import com.sybelio.upload.UpLoadFileManager
import com.sybelio.upload.interfa.IUploadCallBack
import com.sybenor.sybenor.correct.utils.ImageCompressor
import com.sybelio.utils.Utils
import com.sybelio.view.toast.YQZYToast

import org.json.JSONObject

class OSSUpLodActivity : GetImageWayChoseActivity() {

    private var bucketConfigName: String = ""
    private var directory: String = ""


    override fun initData() {
        val params = intent.getStringExtra("upload_params")
        // Without the extra the activity shows a toast and closes without setting any result.
        if (Utils.isStringEmpty(params)) {
            YQZYToast.getCustomToast("缺少参数").show()
            finish()
            return
        }
        val json = JSONObject(params)
        bucketConfigName = json.optString("bucketConfigName")
        directory = json.optString("directory")
        isShowLoading = json.optBoolean("isShowLoading", true)
        // The ratio arrives as a fraction and is kept as a percentage, e.g. 0.8 becomes 80;
        // missing keys fall back to 1.0, 1080 and 1920.
        compressRatio = (json.optDouble("compressRatio", 1.0) * 100).toInt()
        shortSiteMax = json.optInt("shortSiteMax", 1080)
        longSiteMax = json.optInt("longSiteMax", 1920)
        compressImageUtil = ImageCompressor(shortSiteMax, longSiteMax, compressRatio)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun upLoadImage(uploadPath: String?) {
        showLoadingDialog()
        UpLoadFileManager.upLoadImage(uploadPath, bucketConfigName, directory, object : IUploadCallBack {
            override fun callBack(errorCode: Int, msg: String) {
                uploadImageBack(errorCode, msg)
            }

            override fun progress(progress: Int) {
                setLoadingProgress(progress)
            }
        }, 100)

    }

    private fun uploadImageBack(errorCode: Int, msg: String) {

        // The upload callback may arrive on any thread, so the dialog and finish calls run on the
        // UI thread; errorCode 1 is the only value treated as success.
        runOnUiThread {
            if (errorCode == 1) {
                dismissLoadingDialog("")
            } else {
                dismissLoadingDialog("上传失败")
            }
            val intent = Intent()
            intent.putExtra("OSS_UPLOAD_ERROR_CODE", errorCode)
            intent.putExtra("OSS_UPLOAD_MSG", msg)
            // Code and message are returned for success and failure alike, under the same result
            // code.
            setResult(25101, intent)
            finish()
        }
    }


}
