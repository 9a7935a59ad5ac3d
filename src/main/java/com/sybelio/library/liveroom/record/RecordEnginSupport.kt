/*
 * A deprecated, process-wide adapter that passes recording commands to RecordEnginManger.Default
 * and relays the engine's callbacks to one registered IEngineCallBack. init must run first. It
 * stores the listener and, only when no engine is held, asks the manager to create one with this
 * adapter as its callback, so engine events reach callBack through the override methods. The
 * command methods log and then delegate to the manager. release clears the listener only when it
 * matches the registered one, and onDestroy drops the engine so the next init creates a new one.
 */
package com.sybelio.library.liveroom.record

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.recordengine.AudioRecordEngine
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

@Deprecated(message = "废弃掉，使用RecordEnginManger")
class RecordEnginSupport : IEngineCallBack {

    /**
     * Used only to decide whether init must create an engine; onDestroy sets it back to null.
     */
    var engine: AudioRecordEngine? = null
    /**
     * The one listener that receives every engine event. A later init replaces it, and while it is
     * null the override methods drop events.
     */
    var callBack: IEngineCallBack?=null
        private set

    @Deprecated(message = "废弃掉，使用RecordEnginManger.createEngin")
    fun init(callBack: IEngineCallBack?) {
        LiveLog.d("RecordEngin", "Support init:" + callBack?.javaClass?.simpleName)
        RecordEnginUtils.printInfo()
        this.callBack = callBack
        // A second init keeps the existing engine and only swaps the listener, so callers sharing
        // default cannot both receive events.
        if (this.engine == null) {
            LiveLog.d("RecordEngin", "Support engine null")
            this.engine = RecordEnginManger.Default.createEngin(this)
        } else {
            LiveLog.d("RecordEngin", "Support engine exists")
        }
    }


    @Deprecated(message = "废弃掉，使用RecordEnginManger.onBufferData")
    fun onBufferData(pcmBuffer: ByteArray) {
        LiveLog.d("RecordEngin", "Support onBufferData")
        RecordEnginUtils.printInfo()
        RecordEnginManger.Default.onBufferData(pcmBuffer)
    }


    @Deprecated(message = "废弃掉，使用RecordEnginManger.setRealTimeResultCallBack")
    fun setRealTimeResultCallBack(callBack: (String) -> Unit) {
        LiveLog.d("RecordEngin", "Support setRealTimeResultCallBack")
        RecordEnginUtils.printInfo()
        RecordEnginManger.Default.setRealTimeResultCallBack(callBack)
    }


    override fun onCallBackAudioVolum(volume: Int) {
        callBack?.onCallBackAudioVolum(volume)
    }

    override fun onCallBackPalyRecordStop(path: String?) {
        callBack?.onCallBackPalyRecordStop(path)
    }

    override fun onCallBackRecordCancel() {
        callBack?.onCallBackRecordCancel()
    }

    override fun onCallBackRecordError(path: String?, status: AudioRecordStatus?, errorCode: Int) {
        callBack?.onCallBackRecordError(path, status, errorCode)
    }

    override fun onCallBackRecordStart(path: String?) {
        callBack?.onCallBackRecordStart(path)
    }

    override fun onCallBackRecordStop(path: String?, content: String?, guid: String?, status: AudioRecordStatus?) {
        callBack?.onCallBackRecordStop(path, content, guid, status)
    }

    @Deprecated(message = "废弃掉，使用RecordEnginManger.onClickRecordCancel")
    fun onCancel() {
        LiveLog.d("RecordEngin", "Support onCancel")
        RecordEnginUtils.printInfo()
        RecordEnginManger.Default.onClickRecordCancel()
    }

    @Deprecated(message = "废弃掉，使用RecordEnginManger.onClickRecordStart")
    fun onClickRecordStart(bean: OralRecordBean) {
        LiveLog.d("RecordEngin", "Support onClickRecordStart")
        RecordEnginUtils.printInfo()
        // The adapter passes itself rather than callBack, so start and stop results still route
        // through the overrides to whichever listener is current.
        RecordEnginManger.Default.onClickRecordStart(callBack=this,bean=bean)
    }

    @Deprecated(message = "废弃掉，使用RecordEnginManger.onClickRecordStop")
    fun onClickRecordStop() {
        LiveLog.d("RecordEngin", "Support onClickRecordStop")
        RecordEnginManger.Default.onClickRecordStop()
    }


    @Deprecated(message = "废弃掉，使用RecordEnginManger.onDestroy")
    fun onDestroy() {
        LiveLog.d("RecordEngin", "Support onDestroy")
        RecordEnginUtils.printInfo()
        this.engine = null
        RecordEnginManger.Default.onDestroy()
    }


    @Deprecated(message = "废弃掉，使用RecordEnginManger")
    fun release(callBack: IEngineCallBack) {
        LiveLog.d("RecordEngin", "Support Support release:" + callBack.javaClass.simpleName)
        RecordEnginUtils.printInfo()
        // The listener is compared with equals, so releasing a listener that a later init has
        // already replaced leaves the newer one in place.
        if (callBack == this.callBack) {
            this.callBack = null
        }
    }




    companion object {
        private const val TAG = "RecordEnginSupport"


        @Deprecated(message = "废弃掉，使用RecordEnginManger")
        @JvmStatic
        val default: RecordEnginSupport by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RecordEnginSupport()
        }

    }

}
