/*
 * Wraps an optional IEngineCallBack and forwards every recording-engine event to it with the
 * arguments unchanged, while also holding a questionId that callers can test an incoming id
 * against with check. When engineCallBack is null, each event is simply dropped, and because it is
 * a var the target can be swapped at any time.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore

import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.constant.AudioRecordStatus

class AudioEngineCallBack(var engineCallBack : IEngineCallBack?) : IEngineCallBack {

    /**
     * A null qid gives false even when questionId is also null, so an unset questionId never
     * matches anything; otherwise this is plain string equality.
     */
    fun check(qid : String?) = if(qid == null) false else (qid == questionId)

    var questionId : String? = null


    override fun onCallBackAudioVolum(commitFlag: Int) {
        engineCallBack?.onCallBackAudioVolum(commitFlag)
    }

    override fun onCallBackPalyRecordStop(id: String?) {
        engineCallBack?.onCallBackPalyRecordStop(id)
    }

    override fun onCallBackRecordCancel() {
        engineCallBack?.onCallBackRecordCancel()
    }

    override fun onCallBackRecordError(id: String?, s: AudioRecordStatus?, code : Int) {
        engineCallBack?.onCallBackRecordError(id, s, code)
    }

    override fun onCallBackRecordStart(id: String?) {
        engineCallBack?.onCallBackRecordStart(id)
    }

    override fun onCallBackRecordStop( recordId: String?, wavPath: String?, id: String?, audioRecordStatus: AudioRecordStatus?) {
        engineCallBack?.onCallBackRecordStop(recordId, wavPath, id, audioRecordStatus)
    }
}
