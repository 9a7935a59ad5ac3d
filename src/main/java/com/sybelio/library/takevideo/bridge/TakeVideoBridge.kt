/*
 * Turns a JSON request into a launch of the recording or selection screen, then turns the returned
 * result into a callback. takeVideo stores the upload settings in fields and starts the screen
 * with request code 3001. The host must forward its onActivityResult here, and that call reads
 * those fields, so the request must come first. With upload on, the file goes through the shared
 * CommonAliUploadNewManager while a loading dialog shows progress, and the callback receives both
 * the local details and the upload outcome.
 */
package com.sybelio.library.takevideo.bridge

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.sybelio.aliupload.CommonAliUploadNewManager
import com.sybelio.download.CacheManager
import com.sybelio.library.takevideo.YQTakeVideoActivity
import com.sybelio.library.takevideo.YQVideoSelectActivity
import com.sybelio.library.takevideo.bean.VideoLocalCallBackBean
import com.sybelio.library.takevideo.bean.VideoUploadCallBackBean
import com.sybelio.library.takevideo.videoslimmer.FileUtil
import com.sybelio.library.takevideo.videoslimmer.UrlUtil
import com.sybelio.library.takevideo.view.TakeVideoLoadingDialog
import com.sybelio.utils.Utils

import org.json.JSONObject

import java.io.File

/**
 *
 * 插件调起拍摄视频的对象
 *
 */

class TakeVideoBridge(private var mActivity: Activity? = null, private val mFragment: Fragment? = null, private val mCallback: ITakeVideoBridgeCallback?) : ITakeVideoBridgeInterface {

    /**
     * Upload settings written by each takeVideo call and read later by onActivityResult and
     * uploadAliOss; they keep their last values between requests.
     */
    private var mNeedUpload: Boolean = true
    private var mUploadBucket: String = "homework"
    private var mUploadPath: String = "video"

    /**
     * With no activity given, the fragment's host activity is used; if both are null, takeVideo
     * does nothing.
     */
    init {
        if (mActivity == null) mActivity = mFragment?.activity
    }

    /**
     * Built at the first upload, so an activity must be present by then; it is reused across
     * uploads, which is why its text is reset after success.
     */
    private val mDialog: TakeVideoLoadingDialog by lazy {
        TakeVideoLoadingDialog(mActivity!!, "文件上传中...")
    }

    override fun takeVideo(json: String) {
        mActivity?.runOnUiThread {
            // A finishing activity gets no new screen.
            if (mActivity?.isFinishing == true) return@runOnUiThread
            try {
                // An empty string does nothing; an unknown type still overwrites the upload
                // settings but starts no screen.
                if (json.isNotEmpty()) {
                    val bridgeJson = JSONObject(json)
                    val type = bridgeJson.optString("type")
                    // Missing keys fall back to 300 and 150; a bucket or path key present with an
                    // empty string gives an empty value rather than the default.
                    val maxTime = bridgeJson.optLong("maxTime", 300)
                    val maxSize = bridgeJson.optLong("maxSize", 150)
                    mNeedUpload = bridgeJson.optBoolean("needUpload", true)
                    mUploadBucket = bridgeJson.optString("bucket", "homework")
                    mUploadPath = bridgeJson.optString("bucketPath", "video")
                    when (type) {
                        "RECORD" -> {
                            val intent = Intent(mActivity, YQTakeVideoActivity::class.java)
                            intent.putExtra("record_video_maxduration", maxTime)
                            intent.putExtra("record_video_maxsize", maxSize)
                            // Starting through the fragment sends the result to the fragment's
                            // onActivityResult, which must then call this class's
                            // onActivityResult.
                            if (mFragment != null && mActivity is FragmentActivity) {
                                mFragment.startActivityForResult(intent, 3001)
                            } else {
                                mActivity!!.startActivityForResult(intent, 3001)
                            }
                            return@runOnUiThread
                        }
                        "SELECT" -> {
                            val intent = Intent(mActivity, YQVideoSelectActivity::class.java)
                            intent.putExtra("record_video_maxduration", maxTime)
                            intent.putExtra("record_video_maxsize", maxSize)
                            if (mFragment != null && mActivity is FragmentActivity) {
                                mFragment.startActivityForResult(intent, 3001)
                            } else {
                                mActivity!!.startActivityForResult(intent, 3001)
                            }
                            return@runOnUiThread
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 3001 with data is handled; a cancelled screen
        // produces no callback. A missing duration becomes 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            if (data != null) {
                val path = data.getStringExtra("record_video_path")
                val duration = data.getLongExtra("record_video_duration", 0)
                val conver = data.getStringExtra("record_video_conver")
                val localCallBackBean = VideoLocalCallBackBean(path, conver, duration)
                if (mNeedUpload) {
                    uploadAliOss(path, localCallBackBean)
                } else {
                    mCallback?.videoBridgeCallback(localCallBackBean)
                }
            }
        }
    }

    private fun uploadAliOss(path: String, localCallBackBean: VideoLocalCallBackBean) {
        mDialog.show()
        // The id is the MD5 of the local path; path, listener and id are set on the shared manager
        // before requestAliUploadParams is called with the bucket.
        CommonAliUploadNewManager.getInstance().currentId = Utils.md5(path)
        CommonAliUploadNewManager.getInstance().initUploadParams(path, mUploadPath)
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(object : CommonAliUploadNewManager.AliCallbackListener {

            // Each event switches to the UI thread and does nothing once the activity is
            // finishing. An error reports status 3 with no URL and the manager's message.
            override fun requestError(i: Int, s: String) {
                mActivity?.runOnUiThread {
                    if (mActivity!!.isFinishing) return@runOnUiThread
                    mDialog.dismiss()
                    val callBackBean = VideoUploadCallBackBean(3, null, s)
                    mCallback?.videoBridgeCallback(localCallBackBean, callBackBean)
                }
            }

            override fun requestOnProgress(i: Int) {
                mActivity?.runOnUiThread {
                    if (mActivity!!.isFinishing) return@runOnUiThread
                    // For example, progress 45 shows 文件上传 45%.
                    mDialog.setLoadingText("文件上传 $i%")
                }
            }

            override fun requestSuccess(s: String, url: String) {
                mActivity?.runOnUiThread {
                    if (mActivity!!.isFinishing) return@runOnUiThread
                    mDialog.dismiss()
                    // Reset so the next upload starts with the initial text.
                    mDialog.setLoadingText("文件上传中...")
                    // Success reports status 2 with the URL.
                    val callBackBean = VideoUploadCallBackBean(2, url, "上传成功", url)
                    mCallback?.videoBridgeCallback(localCallBackBean, callBackBean)
                    // Afterwards a copy in the cache directory, named from the name and suffix
                    // UrlUtil extracts from the path, is deleted if present.
                    val fileDir = CacheManager.getInstance().cacheDirectory
                    val sPath = fileDir.absolutePath + "/" + UrlUtil.getFileName(path) + "." + UrlUtil.getSuffix(path)
                    if (File(sPath).exists()) {
                        FileUtil.delete(sPath)
                    }
                }
            }

        })
        CommonAliUploadNewManager.getInstance().requestAliUploadParams(mUploadBucket)
    }

}
