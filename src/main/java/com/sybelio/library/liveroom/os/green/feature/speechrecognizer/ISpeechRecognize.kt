/*
 * Defines the contract for speech-recognition back ends. Callers register success, failure and
 * start callbacks, then drive start, stop, cancel and release. Subclasses keep the callbacks in
 * these shared fields.
 */
package com.sybelio.library.liveroom.os.green.feature.speechrecognizer

abstract class ISpeechRecognize{

    /**
     * 向外传递结果回调
     * success： speech result
     */
    internal var success: ((String) -> Unit)? = null
    internal var fail: (() -> Unit)? = null
    internal var start: (() -> Unit)? = null


    /**
     * 注册结果回调
     */
    abstract fun registerCallback(success: (String) -> Unit, fail: () -> Unit, start: () -> Unit)

    /**
     * 结束语音识别
     */
    abstract fun stopRecognize()

    /**
     * 取消语音识别
     */
    abstract fun cancelRecognize()

    /**
     * 开始语音识别
     */
    abstract fun startRecognize()

    /**
     * 释放资源
     */
    abstract fun release()
}
