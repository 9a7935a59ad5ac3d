/*
 * Previews a recorded video whose path, cover, duration and upload settings come from the fragment
 * arguments, and lets the user either leave or continue. PreVideoView plays the file and
 * TakeVideoControlView is bound to it. The right button either uploads the file through the shared
 * CommonAliUploadNewManager singleton or just forwards the click to TakeVideoScoreBridge. Upload
 * callbacks are moved onto the UI thread, update the loading dialog and re-enable the button. A
 * successful result is cached per path, so later taps hand it straight to the bridge instead of
 * uploading again.
 */
package com.sybelio.library.takevideo

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sybelio.aliupload.CommonAliUploadNewManager
import com.sybelio.library.takevideo.bean.VideoLocalCallBackBean
import com.sybelio.library.takevideo.bean.VideoUploadCallBackBean
import com.sybelio.library.takevideo.bridge.TakeVideoScoreBridge
import com.sybelio.library.takevideo.view.PreVideoView
import com.sybelio.library.takevideo.view.TakeVideoControlView
import com.sybelio.library.takevideo.view.TakeVideoLoadingDialog
import com.sybelio.utils.Utils
import com.sybelio.view.toast.YQZYToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * These lookups call requireView on every access, so they throw if used before onCreateView or
 * after onDestroyView.
 */
private val YQPreVideoFrg.previewVideo get() = requireView().findViewById<PreVideoView>(R.id.previewVideo)
private val YQPreVideoFrg.videoControlView get() = requireView().findViewById<TakeVideoControlView>(R.id.videoControlView)
private val YQPreVideoFrg.preViewClose get() = requireView().findViewById<View>(R.id.preViewClose)
private val YQPreVideoFrg.previewControlLeft get() = requireView().findViewById<View>(R.id.previewControlLeft)
private val YQPreVideoFrg.previewControlRight get() = requireView().findViewById<android.widget.TextView>(R.id.previewControlRight)

open class YQPreVideoFrg : BaseFrg(), CoroutineScope by MainScope() {

    // Read once on first access; the !! throws if the fragment was created without an arguments
    // bundle, and the path itself may still be null.
    private val localPath by lazy { arguments!!.getString("record_video_path") }

    private val duration by lazy { arguments!!.getLong("record_video_duration", 0L) }

    private val conver by lazy { arguments!!.getString("record_video_conver") }

    // The default applies only when the key is absent from the bundle.
    private val rightText by lazy { arguments!!.getString("pre_right_text", "") }

    private val bucketName by lazy { arguments!!.getString("video_oss_bucket", "homework") }

    private val ossPath by lazy { arguments!!.getString("video_oss_path", "video") }

    // True by default, which makes the right button upload; false makes it only call onNext on the
    // bridge.
    private val fromTakeVideo by lazy { arguments!!.getBoolean("pre_from_take_video", true) }

    var mDialog: TakeVideoLoadingDialog? = null

    // Keyed by video path and held only by this fragment instance, so a new instance uploads
    // again.
    private val uploadSuccessMap = mutableMapOf<String, VideoUploadCallBackBean>()

    open fun leftClick() {
        onBackPressed()
    }

    open fun closePage() {
        onBackPressed()
    }

    // Hook for subclasses, run on the UI thread after a failed upload, once the dialog is
    // dismissed and before the button is re-enabled.
    open fun callUploadError() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.preview_video_new_layout, container, false)
    }
    // Unlike the private lookups, this returns null rather than throwing when no view exists yet.
    fun getTakeVideoControlView(): TakeVideoControlView? {
        return view?.findViewById(R.id.videoControlView)
    }
    fun getVideoView(): PreVideoView? {
        return view?.findViewById(R.id.previewVideo)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only warns; setup continues and setVideoPath later receives the null or empty path.
        if (localPath.isNullOrEmpty()) {
            YQZYToast.getCustomToast("视频地址为空!").show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        previewVideo.setZOrderMediaOverlay(true)
        videoControlView.setVideoView(previewVideo)

        // Playback starts automatically as soon as the file is prepared.
        previewVideo.setOnPreparedListener {
            previewVideo.start()
        }

        previewVideo.setOnCompletionListener {
            videoControlView.setPlayComplete()
        }

        // Returning true reports the error as handled after playback is stopped.
        previewVideo.setOnErrorListener { _, _, _ ->
            stopPlaybackVideo()
            true
        }

        try {
            previewVideo.setVideoPath(localPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        preViewClose.setOnClickListener {
            closePage()
        }
        previewControlLeft.setOnClickListener {
            leftClick()
        }
        val rightDrawable: Drawable
        var rightImage = R.drawable.preview_video_right_next
        // Example: rightText "" gives the label "提交", but the submit icon is chosen only when
        // rightText itself equals "提交", so the next icon stays.
        previewControlRight.text = if (rightText.isNullOrEmpty()) "提交" else rightText
        if (Utils.isStringEquals(rightText, "提交")) {//添加提交条件
            rightImage = R.drawable.preview_video_right_submit
        }
        rightDrawable = resources.getDrawable(rightImage)
        // Bounds are required because setCompoundDrawables draws with the drawable's own bounds; a
        // 52dp square is used here.
        rightDrawable.setBounds(0, 0, Utils.dip2px(52f), Utils.dip2px(52f))
        previewControlRight.setCompoundDrawables(null, rightDrawable, null, null)
        previewControlRight.setOnClickListener {
            // Disabled to block repeated uploads; it is re-enabled here only in the cached branch,
            // otherwise by the upload callbacks.
            previewControlRight.isEnabled = false
            if (fromTakeVideo) {
                val localCallBackBean = VideoLocalCallBackBean(localPath, conver, duration)
                if (uploadSuccessMap[localPath] == null) {
                    submit(localPath.orEmpty(), localCallBackBean)
                } else {
                    TakeVideoScoreBridge.takeVideoBridgeCallback?.videoBridgeCallback(localCallBackBean, uploadSuccessMap[localPath])
                    previewControlRight.isEnabled = true
                }
            } else {
                TakeVideoScoreBridge.iTakeVideoClickListener?.onNext()
            }
        }
        // The !! requires the fragment to be attached; a new dialog is built each time the view is
        // created.
        mDialog = TakeVideoLoadingDialog(activity!!, "文件上传中...")
    }

    override fun onPause() {
        super.onPause()
        // The lookup gives null when the layout has no such view.
        if (previewVideo != null && previewVideo.canPause()) {
            previewVideo.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (previewVideo != null && !previewVideo.isPlaying) {
            previewVideo.resume()
        }
    }

    @SuppressLint("SetTextI18n")
    fun submit(videoPath: String, localCallBackBean: VideoLocalCallBackBean?) {
        mDialog?.show()
        CommonAliUploadNewManager.getInstance().setCurrentId(Utils.md5(videoPath))
        CommonAliUploadNewManager.getInstance().initUploadParams(videoPath, ossPath)
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(object : CommonAliUploadNewManager.AliCallbackListener {
            override fun requestSuccess(s: String, url: String) {
                // Callbacks can arrive off the main thread; if the fragment is detached or the
                // activity is finishing, the result is dropped.
                activity?.runOnUiThread {
                    if (activity == null || activity!!.isFinishing) return@runOnUiThread
                    mDialog?.dismiss()
                    mDialog?.setLoadingText("文件上传中...")
                    val upCallBackBean = VideoUploadCallBackBean(2, url, "上传成功", url)
                    TakeVideoScoreBridge.takeVideoBridgeCallback?.videoBridgeCallback(localCallBackBean, upCallBackBean)
                    previewControlRight.isEnabled = true
                    // Cached so that the next tap re-sends this result without uploading again.
                    uploadSuccessMap[videoPath] = upCallBackBean
                }
            }

            override fun requestError(i: Int, s: String) {
                activity?.runOnUiThread {
                    if (activity == null || activity!!.isFinishing) return@runOnUiThread
                    mDialog?.dismiss()
                    callUploadError()
                    previewControlRight.isEnabled = true
                }
            }

            override fun requestOnProgress(i: Int) {
                activity?.runOnUiThread {
                    if (activity == null || activity!!.isFinishing) return@runOnUiThread
                    // Example: progress 45 shows "文件上传 45%".
                    mDialog?.setLoadingText("文件上传 $i%")
                }
            }
        })
        // Runs in this fragment's MainScope, so onDestroyView can cancel it.
        launch(Dispatchers.Main) {
            CommonAliUploadNewManager.getInstance().requestAliUploadParams(bucketName)
        }
    }


    // Shared by the error listener and onDestroyView; exceptions are only logged, so teardown goes
    // on.
    private fun stopPlaybackVideo() {
        try {
            previewVideo.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mDialog?.dismiss()
        stopPlaybackVideo()
        // Detached so the singleton cannot call back into this fragment, whose requireView-based
        // lookups would throw once the view is gone.
        CommonAliUploadNewManager.getInstance().setAliCallBackListener(null)
        // Cancels the MainScope's running jobs, which also drops a pending upload-params request;
        // the scope itself stays usable when the view is created again.
        coroutineContext.cancelChildren()
    }

}
