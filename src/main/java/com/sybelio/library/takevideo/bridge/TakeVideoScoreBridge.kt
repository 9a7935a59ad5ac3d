/*
 * Process-wide holder for the callbacks and voiceText shared with the evaluation page;
 * setVoiceText replaces all four together.
 */
package com.sybelio.library.takevideo.bridge

import com.sybelio.library.recordengine.bridge.IAudioRecordBridgeCallBack

/**
 * 评测页面的数据
 */
object TakeVideoScoreBridge {
    var audioRecordBridgeCallback: IAudioRecordBridgeCallBack? = null
    var takeVideoBridgeCallback: ITakeVideoBridgeCallback? = null
    /**
     * Keeps this initial value until setVoiceText is first called.
     */
    var voiceText: String? = "22"
    var iTakeVideoClickListener: ITakeVideoClickListener? = null

    /**
     * 设置voiceText的值及回调
     */
    fun setVoiceText(voiceText: String? = "", takeVideoBridgeCallback: ITakeVideoBridgeCallback? = null, audioRecordBridgeCallBack: IAudioRecordBridgeCallBack? = null, iTakeVideoClickListener: ITakeVideoClickListener? = null) {
        // Every omitted argument resets its field: voiceText to an empty string, the callbacks to
        // null.
        TakeVideoScoreBridge.voiceText = voiceText
        TakeVideoScoreBridge.takeVideoBridgeCallback = takeVideoBridgeCallback
        TakeVideoScoreBridge.audioRecordBridgeCallback = audioRecordBridgeCallBack
        TakeVideoScoreBridge.iTakeVideoClickListener = iTakeVideoClickListener
    }

}
