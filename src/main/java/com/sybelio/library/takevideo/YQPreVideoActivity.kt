/*
 * Shows a full-screen preview of a recorded or selected video and returns its path to the caller
 * when the user confirms. Path, duration, cover, source and size limit come from the launching
 * intent. When the source is "select" and the file is larger than minSize MB, confirming stops
 * playback and runs a VideoSlimmer compression task into the cache directory. The task's callbacks
 * then return either the compressed or the original path via setResult. compressTag is true while
 * compression runs, which tells onPause and onResume to leave playback alone and onResume to stop
 * it.
 */
package com.sybelio.library.takevideo

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.VideoView
import com.sybelio.download.CacheManager
import com.sybelio.library.takevideo.videoslimmer.FileUtil
import com.sybelio.library.takevideo.videoslimmer.VideoSlimTask
import com.sybelio.library.takevideo.videoslimmer.VideoSlimmer
import com.sybelio.library.takevideo.view.TakeVideoLoadingDialog
import com.sybelio.utils.Utils
import com.sybelio.view.toast.YQZYToast
import java.io.File

/**
 * Each access runs a fresh findViewById, so these return null before setContentView has run.
 */
private val YQPreVideoActivity.previewVideo get() = findViewById<VideoView>(R.id.previewVideo)
private val YQPreVideoActivity.preViewClose get() = findViewById<View>(R.id.preViewClose)
private val YQPreVideoActivity.tryAaginVideo get() = findViewById<View>(R.id.tryAaginVideo)
private val YQPreVideoActivity.confirmVideo get() = findViewById<View>(R.id.confirmVideo)

class YQPreVideoActivity : Activity() {

    // Read lazily from the launching intent on first access; the same extra keys are written back
    // into the result intent.
    val localPath: String? by lazy { intent.getStringExtra("record_video_path") }

    val duration: Long by lazy { intent.getLongExtra("record_video_duration", 0) }

    val conver: String? by lazy { intent.getStringExtra("record_video_conver") }

    val from: String? by lazy { intent.getStringExtra("record_video_from") }

    // Compared against sizes from FileUtil.getFileOrFilesSize(…, 3), which the confirm handler
    // treats as megabytes; defaults to 150 when the extra is missing.
    val maxSize: Long by lazy { intent.getLongExtra("record_video_maxsize", 150) }

    // Files at or below this many MB skip compression and are returned as they are.
    var minSize = 10L

    // Set in onStart of the compression listener and cleared when compression finishes or fails;
    // read by onPause and onResume.
    var compressTag = false

    // A value of 1 hides the retry button, leaving only close and confirm.
    private val fromWhere: Int by lazy { intent.getIntExtra("video_from_where", 0) }

    var task: VideoSlimTask? = null

    private var loadingDialog: TakeVideoLoadingDialog? = null

    fun initView() {
        setContentView(R.layout.preview_video_layout)
        previewVideo.setOnPreparedListener { previewVideo.start() }
        previewVideo.setOnCompletionListener { stopPlaybackVideo() }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        previewVideo.setOnErrorListener { mp, what, extra ->
            stopPlaybackVideo()
            true
        }
        // setVideoPath can throw on a bad path; the exception is only logged, so the screen stays
        // open with nothing playing.
        try {
            previewVideo.setVideoPath(localPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (1 == fromWhere) {
            tryAaginVideo.visibility = View.GONE
        }

        preViewClose.setOnClickListener { finish() }

        tryAaginVideo.setOnClickListener { finish() }

        // Example with the default limits of maxSize 150 and minSize 10: a selected 40 MB file is
        // compressed, while an 8 MB file is returned unchanged. A file from any other source is
        // returned without a size check.
        confirmVideo.setOnClickListener {
            if (Utils.isStringEquals(from, "select")) {

                // size in MB
                val size = FileUtil.getFileOrFilesSize(localPath, 3)

                // If the caller passed a maxSize no larger than minSize, no file can be accepted
                // and only the size toast appears.
                if (maxSize > minSize) {
                    if (size > minSize) {
                        // Created lazily, so the dialog is built the first time onStart or a later
                        // callback touches it.
                        val mDialog: TakeVideoLoadingDialog by lazy { TakeVideoLoadingDialog(this, "文件压缩中...") }
                        stopPlaybackVideo()
                        //这里设置视频的临时路径
                        val destPath = CacheManager.getInstance().cacheDirectory.absolutePath
                        // Gives a name like "/<millis>-4821.mp4", with a random four-digit suffix
                        // from 1000..9999. The leading slash lets destPath + name form the full
                        // path.
                        val name = "/" + System.currentTimeMillis() + "-" + (1000..9999).shuffled().last() + ".mp4"
                        val file = File(destPath)
                        if (!file.exists()) {
                            file.mkdir()
                        }
                        //异步task
                        task = VideoSlimmer.autoConvertVideo(localPath, destPath, name, object : VideoSlimmer.ProgressListener {
                            override fun onStart() {
                                compressTag = true
                                // Stored in the field so onDestroy can dismiss it if the activity
                                // dies during compression.
                                loadingDialog = mDialog
                                mDialog.show()
                            }

                            override fun onFinish(result: Boolean) {
                                compressTag = false
                                // Prevents touching the dialog or setting a result once the
                                // activity is already going away.
                                if (isFinishing) {
                                    return
                                }
                                mDialog.dismiss()
                                if (result) {//压缩成功
                                    val finalFileSize = FileUtil.getFileOrFilesSize(destPath + name, 3)
                                    // The compressed file is checked again. If it is still over
                                    // the limit, the toast shows and the activity stays open, so
                                    // the user can close it or try again.
                                    if (finalFileSize > maxSize) {
                                        YQZYToast.getCustomToast("不能添加超过${maxSize}M的视频，建议降低帧率与分辨率/缩短时长重新上传").show()
                                        return
                                    }
                                    val intent = Intent()
                                    intent.putExtra("record_video_path", destPath + name)
                                    intent.putExtra("record_video_conver", conver)
                                    intent.putExtra("record_video_duration", duration)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                } else {
                                    // When compression reports failure, the original is accepted
                                    // if it fits within maxSize.
                                    val originFileSize = FileUtil.getFileOrFilesSize(localPath, 3)
                                    if (originFileSize > maxSize) {
                                        YQZYToast.getCustomToast("不能添加超过${maxSize}M的视频，建议降低帧率与分辨率/缩短时长重新上传").show()
                                        return
                                    }
                                    compressTag = false
                                    val intent = Intent()
                                    intent.putExtra("record_video_path", localPath)
                                    intent.putExtra("record_video_conver", conver)
                                    intent.putExtra("record_video_duration", duration)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }

                            override fun onProgress(percent: Float) {
                                mDialog.setLoadingText("文件压缩 ${percent.toInt()}%")
                            }

                            override fun onError(error: String?) {
                                mDialog.dismiss()
                                // An error with no message only dismisses the dialog and leaves
                                // the user on the preview.
                                if (error.isNullOrEmpty()) {
                                    return
                                }
                                //压缩出错
                                if (size > maxSize) {
                                    YQZYToast.getCustomToast("不能添加超过${maxSize}M的视频，建议降低帧率与分辨率/缩短时长重新上传").show()
                                } else {
                                    compressTag = false
                                    val intent = Intent()
                                    intent.putExtra("record_video_path", localPath)
                                    intent.putExtra("record_video_conver", conver)
                                    intent.putExtra("record_video_duration", duration)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }
                        })
                    } else {
                        compressTag = false
                        val intent = Intent()
                        intent.putExtra("record_video_path", localPath)
                        intent.putExtra("record_video_conver", conver)
                        intent.putExtra("record_video_duration", duration)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    YQZYToast.getCustomToast("不能添加超过${maxSize}M的视频，建议降低帧率与分辨率/缩短时长重新上传").show()
                }
            } else {
                compressTag = false
                val intent = Intent()
                intent.putExtra("record_video_path", localPath)
                intent.putExtra("record_video_conver", conver)
                intent.putExtra("record_video_duration", duration)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Finishes before initView runs, so the layout is never set in this case; onPause and
        // onResume guard against the missing view.
        if (localPath.isNullOrEmpty()) {
            YQZYToast.getCustomToast("视频地址为空!").show()
            finish()
            return
        }
        initView()
    }


    override fun onDestroy() {
        // Stops a running compression so its callbacks do not act on a destroyed activity.
        task?.cancel(true)
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
        stopPlaybackVideo()
    }


    override fun onPause() {
        super.onPause()
        // The lookup is null when onCreate finished early without setting the layout.
        if (findViewById<VideoView>(R.id.previewVideo) != null) {
            // Playback is left untouched while compression runs, because it was already stopped
            // when compression started.
            if (previewVideo.canPause() && !compressTag) {
                previewVideo.pause()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (findViewById<VideoView>(R.id.previewVideo) != null) {
            if (!previewVideo.isPlaying && !compressTag) {
                previewVideo.resume()
            }
        }
        // Keeps the preview stopped if the activity comes back while compression is still running.
        if (compressTag) {
            stopPlaybackVideo()
        }
    }


    // Wrapped in try so that stopping a view that never loaded a video does not crash the
    // lifecycle callbacks that call it.
    protected fun stopPlaybackVideo() {
        try {
            previewVideo.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
