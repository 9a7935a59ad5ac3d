/*
 * Wraps a recording-engine callback and passes each event through unchanged when a wrapped
 * callback is set, dropping it when that is null. The wrapper is also tagged with a question id.
 */
package com.sybelio.library.liveroom.feature.voicescore

import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.constant.AudioRecordStatus

class AudioEngineCallBack(var engineCallBack: IEngineCallBack?):
    IEngineCallBack {
    var questionId : String? = null

    /**
     * True only when qid is non-null and equals questionId; a null qid always gives false, and a
     * non-null qid gives false while questionId is null.
     */
    fun check(qid : String?):Boolean{
        if(qid == null) return false
        return qid == questionId
    }
    override fun onCallBackAudioVolum(volum: Int) {
        engineCallBack?.onCallBackAudioVolum(volum)
    }

    override fun onCallBackPalyRecordStop(localpath: String?) {
        engineCallBack?.onCallBackPalyRecordStop(localpath)
    }

    override fun onCallBackRecordCancel() {
        engineCallBack?.onCallBackRecordCancel()
    }

    override fun onCallBackRecordError(
        qId: String?,
        code: AudioRecordStatus?,
        permisson: Int
    ) {
        engineCallBack?.onCallBackRecordError(qId, code, permisson)
    }

    override fun onCallBackRecordStart(qId: String?) {
        engineCallBack?.onCallBackRecordStart(qId)
    }

    override fun onCallBackRecordStop(
        qId: String?,
        path: String?,
        text: String?,
        code: AudioRecordStatus?
    ) {
        engineCallBack?.onCallBackRecordStop(qId, path, text, code)
    }
}
