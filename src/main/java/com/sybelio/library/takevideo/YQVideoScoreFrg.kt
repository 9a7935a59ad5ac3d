/*
 * Records a video through the base fragment while a speech engine listens and scores the same
 * take, then swaps the video's audio for the engine's captured audio. onCreate has to configure
 * the engine before startRecord calls startListening. Engine buffers pile up in mYZSOutputStream
 * and go to a PCM file in onRecordEnd. That file becomes AAC, and the AAC is merged with the video
 * at localPath into a new MP4 for preview. Score, real-time and error callbacks are each wrapped
 * by buildReturnJsResult and passed to the bridge callback on the UI thread.
 */
package com.sybelio.library.takevideo

import android.os.Bundle
import android.os.Environment
import android.widget.TextView

import com.sybelio.download.CacheManager
import com.sybelio.library.engine.IAudioRecordEngine
import com.sybelio.library.engine.IRealTimeResultLisenter
import com.sybelio.library.engine.IRecordResultListener
import com.sybelio.library.engine.YQRecordEngineFactory
import com.sybelio.library.takevideo.bridge.TakeVideoScoreBridge
import com.sybelio.library.takevideo.view.TakeVideoLoadingDialog
import com.sybelio.mix.library.util.CommonFileUtil
import com.sybelio.mix.library.video.CommonAudioCodecMp4
import com.sybelio.mix.library.video.CommonAudioCodecPcmToAcc
import com.sybelio.utils.ContextProvider
import com.sybelio.view.toast.YQZYToast

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class YQVideoScoreFrg() : YQTakeVideoFrg(), IRecordResultListener, IRealTimeResultLisenter {
    private val SAMPLE_RATE = "44100"

    private var engine: IAudioRecordEngine? = null
    /**
     * Holds the raw audio from onBufferData for the current take. onRecordEnd empties it with
     * reset so the next take starts at zero bytes; close has no effect on a ByteArrayOutputStream,
     * so this same instance keeps taking buffers.
     */
    internal var mYZSOutputStream: ByteArrayOutputStream? = ByteArrayOutputStream()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These parameters are set before any startListening call; the setters further down change
        // the same keys later.
        engine = YQRecordEngineFactory.createEngine(ContextProvider.getApplicationContext())
        engine?.setParameter("voiceChannel", "12") // 通道单双
        engine?.setParameter("voiceSample", SAMPLE_RATE) // 捕获音频的采样率
        engine?.setParameter("voiceType", "chinese") // 测评语种
        engine?.setRealTimeResultLisenter(this)
        // The scoring dialog is shown in takeVideoStartOrStop once recording stops, and dismissed
        // in onResults or onError.
        mLoadingDialog = TakeVideoLoadingDialog(activity!!, "打分中...")
    }

    //打分的dialog
    var mLoadingDialog: TakeVideoLoadingDialog? = null

    /**
     * Releases the engine and removes a still-pending showRunnable so the processing dialog cannot
     * pop up after the view is gone; reading mDialog here builds it if it was never used.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        engine?.destroy()
        mDialog.dismiss()
        mLoadingDialog?.dismiss()
        view!!.findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn)?.removeCallbacks(showRunnable)
    }

    override fun onBufferData(buffers: ByteArray?) {
        mYZSOutputStream?.write(buffers)
    }

    override fun onError(errorCode: Int) {
        // Engine callbacks are handed to the UI thread before any dialog or bridge call; anything
        // thrown inside is swallowed.
        activity?.runOnUiThread {
            try {
                mLoadingDialog?.dismiss()
                val listenr = TakeVideoScoreBridge.iTakeVideoClickListener
                listenr?.onError(errorCode.toString())
                val callBack = TakeVideoScoreBridge.audioRecordBridgeCallback
                // For error code 5 this delivers success false, errCode "5", errMsg "" and result
                // "".
                callBack?.onCallBackScoreComplete(buildReturnJsResult(false, errorCode.toString(), "", null))
            } catch (e: java.lang.Exception) {
            }

        }
    }

    override fun onVolumeChanged(volume: Int) {
    }

    override fun onResults(results: String?) {
        activity?.runOnUiThread {
            try {
                mLoadingDialog?.dismiss()
                // If results is not valid JSON the constructor throws, so nothing reaches the
                // bridge, though the dialog has already been dismissed.
                val resultsObject = JSONObject(results)
                val callBack = TakeVideoScoreBridge.audioRecordBridgeCallback
                callBack?.onCallBackScoreComplete(buildReturnJsResult(true, "", "", resultsObject))
            } catch (e: java.lang.Exception) {
            }

        }
    }

    override fun onCancel() {

    }

    override fun onRealTimeResult(results: String?) {
        activity?.runOnUiThread {
            try {
                // Partial results use the same callback and shape as final results, but the
                // scoring dialog stays open.
                val resultsObject = JSONObject(results)
                val callBack = TakeVideoScoreBridge.audioRecordBridgeCallback
                callBack?.onCallBackScoreComplete(buildReturnJsResult(true, "", "", resultsObject))
            } catch (e: java.lang.Exception) {
            }

        }
    }

    /**
     * Builds the string handed to the bridge; result is the engine's JSON object, or an empty
     * string when there is none.
     */
    private fun buildReturnJsResult(success: Boolean, errorCode: String?, errorMsg: String?, resultsObject: JSONObject?): String {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("success", success)// 是否成功
            jsonObj.put("errCode", errorCode)// 错误码
            jsonObj.put("errMsg", errorMsg)// 错误描述
            if (resultsObject != null) {
                jsonObj.put("result", resultsObject)// 结果
            } else {
                jsonObj.put("result", "")// 结果
            }
        } catch (jsonE: Exception) {
        }

        return jsonObj.toString()
    }

    override fun onRecordBegin() {
    }

    override fun onRecordEnd() {
        activity?.runOnUiThread {
            // The processing dialog only appears if the encoding and merging still run 3000 ms
            // later; every finish path removes this runnable.
            view!!.findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).postDelayed(showRunnable, 3000)
            view!!.findViewById<TextView>(R.id.takeVideoLeftBtn).setEnabled(false)
            val pcmPath = writeLocalFile(mYZSOutputStream)
            mYZSOutputStream?.reset()
            mYZSOutputStream?.close()
            // For example, ".../123.pcm" becomes ".../123.aac", so both files share one timestamp
            // name.
            var aacPath = pcmPath.replace(".pcm", ".aac")

            CommonAudioCodecPcmToAcc.getInstance().setIOFilePath(pcmPath, aacPath)
            // Removes any file already at aacPath before the conversion writes there.
            CommonFileUtil.deleteFile(aacPath)
            // On failure this undoes what onRecordEnd set up: the pending dialog, both disabled
            // buttons and the open dialog.
            CommonAudioCodecPcmToAcc.getInstance().setOnCompleteListener(object : CommonAudioCodecPcmToAcc.OnCompleteListener {
                override fun completedStatus(isSuccess: Boolean, result: String?) {
                    activity?.runOnUiThread {
                        if (isSuccess) {
                            mergeAacToMp4(aacPath)
                        } else {
                            view!!.findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).removeCallbacks(showRunnable)
                            view!!.findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).setEnabled(true)
                            view!!.findViewById<TextView>(R.id.takeVideoLeftBtn).setEnabled(true)
                            mDialog.dismiss()
                            YQZYToast.getCustomToast("视频合成失败!").show()
                        }
                    }
                }
            })
            // The converter is a shared instance, so both paths and the listener are set on it
            // before the conversion starts.
            CommonAudioCodecPcmToAcc.getInstance().startAsync()
        }
    }

    /**
     * Each setter sends its value to the engine as a string, and only works once onCreate has
     * created the engine.
     */
    fun setVoiceType(voiceType: String) {
        engine?.setParameter("voiceType", voiceType)
    }

    fun setUseOfflineSpeech(isUse: Boolean) {
        engine?.setParameter("useOfflineEngine", isUse.toString())
    }

    fun setUseRealTimeResult(isUse: Boolean) {
        engine?.setParameter("voiceRealTimeResult", isUse.toString())
    }

    fun setRealTimeDuration(duration: Int) {
        engine?.setParameter("voiceRealTimeResultDuration", duration.toString())
    }

    fun setOfflineRealTimeResult(isOfflineRealTime: Boolean) {
        engine?.setParameter("voiceRealTimeOfflineResult", isOfflineRealTime.toString())
    }

    override fun startRecord() {
        super.startRecord()
        // The engine gets the reference text from the bridge, plus this fragment as the receiver
        // of its record and result callbacks.
        engine?.startListening(TakeVideoScoreBridge.voiceText, this)
    }

    override fun stopRecord() {
        // Does not call super; the end of a take then comes through the engine's onRecordEnd.
        engine?.stopListening()
    }

    override fun takeVideoStartOrStop() {
        super.takeVideoStartOrStop()
        // The base toggle has already flipped isRecording, so false means a take has just stopped
        // and scoring is pending.
        if (!isRecording) {
            mLoadingDialog?.show()
        }
    }

    /**
     * 合并
     */
    internal fun mergeAacToMp4(aacPath: String) {
        launch(Dispatchers.IO) {
            // The merged file gets a millisecond-timestamp name in the cache directory, separate
            // from the PCM and AAC files.
            val mOutputVideoMergePat: String = CacheManager.getInstance().cacheDirectory.absolutePath + "/" + System.currentTimeMillis() + ".mp4"

            CommonAudioCodecMp4.getInstance().setOnCompleteListener(object : CommonAudioCodecMp4.ComposeAudioMergeInterface {
                override fun composeFail(msg: String) {
                    activity?.runOnUiThread {
                        view!!.findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).removeCallbacks(showRunnable)
                        mDialog.dismiss()
                        YQZYToast.getCustomToast("视频合成失败!").show()
                        // If merging fails, the preview falls back to the recorded video at
                        // localPath, which has no replacement audio.
                        goPreView(localPath,true)
                        view!!.findViewById<TextView>(R.id.takeVideoLeftBtn).setEnabled(true)
                    }
                }

                override fun composeSuccess() {
                    activity?.runOnUiThread {
                        view!!.findViewById<TakeVideoProgressButton>(R.id.takeVideoBtn).removeCallbacks(showRunnable)
                        mDialog.dismiss()
                        goPreView(mOutputVideoMergePat,true)
                        view!!.findViewById<TextView>(R.id.takeVideoLeftBtn).setEnabled(true)
                    }
                }
            })
            // Combines the converted audio with the recorded video into the new MP4; one of the
            // listener methods above reports how it ended.
            CommonAudioCodecMp4.getInstance().mergeAacAndMp4(aacPath, localPath, mOutputVideoMergePat)
        }
    }


    /**
     * Built on first access, from showRunnable or any finish path, so activity must be attached by
     * then.
     */
    internal val mDialog: TakeVideoLoadingDialog by lazy {
        TakeVideoLoadingDialog(activity!!, "视频处理中...")
    }

    val showRunnable: Runnable = object : Runnable {
        override fun run() {
            mDialog.show()
        }
    }

    /**
     * Returns the path even when writing failed or outputStream is null, in which case no file is
     * written. It returns "" when external storage is not mounted.
     */
    internal fun writeLocalFile(outputStream: ByteArrayOutputStream?): String {
        val filePath: String
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val cachePath: String = CacheManager.getInstance().cacheDirectory.absolutePath + "/" + System.currentTimeMillis() + ".pcm"
            filePath = File(cachePath).absolutePath
            val file = File(filePath)
            try {
                if (outputStream != null) {
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    FileOutputStream(file).use { it.write(outputStream.toByteArray()) }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            return filePath
        }
        return ""
    }
}
