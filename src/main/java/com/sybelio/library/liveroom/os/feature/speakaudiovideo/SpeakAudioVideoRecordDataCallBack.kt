/*
 * Listener for SpeakAudioVideoRecord: it gets the finish result and VAD events and answers the
 * no-speech timeout with a boolean.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

//AudioRecordSimple的音频数据回调
interface SpeakAudioVideoRecordDataCallBack {
    /**
     * 录音结束，result表示是否成功
     */
    fun onRecordFinish(result: Boolean, localPath: String?, url: String?)
    fun onVadFirstData()
    fun onVadStop(speakCount: Int)
    /**
     * 录音启动后一段时间内无声时回调
     */
    fun onVadBeforeNotSpeakTimeout(): Boolean
}
