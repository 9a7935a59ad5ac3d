/*
 * Manages one voice-recording evaluation engine for the live room, shared through the lazily built
 * Default instance. createEngin releases any old engine and builds a new one for the current
 * activity. The start, stop, cancel and callback methods forward to whatever engine exists and do
 * nothing when there is none. onDestroy releases the engine and clears the engine held by
 * RecordEnginSupport.
 */
package com.sybelio.library.liveroom.record

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.recordengine.AudioRecordEngine
import com.sybelio.library.recordengine.AudioRecordSelf
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.IRealTimeResultCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.RecordEngineFactory

/**
 * 语音录制引擎管理类
 */
class RecordEnginManger {

    //引擎类
    var engine: AudioRecordEngine? = null


    companion object {
        /**
         * 单例化引擎管理类
         */
        @JvmStatic
        val Default: RecordEnginManger by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RecordEnginManger() }
    }


    /**
     * 创建引擎
     * 默认创建 SelfYQ 引擎
     */
    fun createEngin(callBack: IEngineCallBack?): AudioRecordEngine? {

        LiveLog.d("RecordEngin", "Manger init:${callBack?.javaClass?.simpleName}")

        // An engine is built only when SystemUtil.isActivityInviladate reports false for the
        // current activity. Otherwise the existing engine, possibly null, is returned unchanged.
        if (!SystemUtil.isActivityInviladate(LiveRoomLibraryConfig.getActivity())) {

            // The previous engine is released before its reference is replaced.
            onDestroy()

            RecordEnginUtils.printInfo()

            engine = RecordEngineFactory.create(
                LiveRoomLibraryConfig.getActivity(),
                "Self_YQ", callBack
            )

            LiveLog.d("RecordEngin", "Manger init success:${callBack?.javaClass?.simpleName}")
        }


        return engine
    }


    /**
     * 推送流数据
     */
    fun onBufferData(pcmBuffer: ByteArray) {
        (engine as? AudioRecordSelf)?.onBufferData(pcmBuffer)
    }


    /**
     * 评测取消
     */
    fun onClickRecordCancel() {

        LiveLog.d("RecordEngin", "Manger onClickRecordCancel")

        RecordEnginUtils.printInfo()

        engine?.onClickRecordCancel()
    }


    /**
     * 评测开始
     */
    fun onClickRecordStart(callBack: IEngineCallBack?, bean: OralRecordBean) {

        LiveLog.d("RecordEngin", "Manger onClickRecordStart")

        RecordEnginUtils.printInfo()

        // This overload creates an engine on demand, while the overload without a callback only
        // starts an existing one.
        if (engine == null) {
            createEngin(callBack)
        }

        if (engine != null) {
            val voiceRecordFormat = OralRecordBean.VoiceRecordFormat()
            // Each start replaces the bean's voiceRecordFormat with a fresh one carrying the app
            // key, discarding any format the caller set.
            voiceRecordFormat.appkey = "YOUR_APP_KEY"

            bean.voiceRecordFormat = voiceRecordFormat

            engine!!.onClickRecordStart(bean)
        }
    }

    fun onClickRecordStart(bean: OralRecordBean) {

        LiveLog.d("RecordEngin", "Manger onClickRecordStart")

        RecordEnginUtils.printInfo()

        if (engine != null) {
            val voiceRecordFormat = OralRecordBean.VoiceRecordFormat()
            voiceRecordFormat.appkey = "YOUR_APP_KEY"

            bean.voiceRecordFormat = voiceRecordFormat

            engine!!.onClickRecordStart(bean)
        }
    }

    /**
     * 评测结束
     */
    fun onClickRecordStop() {

        LiveLog.d("RecordEngin", "Manger onClickRecordStop")

        RecordEnginUtils.printInfo()

        engine?.onClickRecordStop()

    }


    /**
     * 资源回收
     */
    fun onDestroy() {

        LiveLog.d("RecordEngin", "Manger onDestroy")
        RecordEnginUtils.printInfo()

        // Errors during release are swallowed. If release throws, the engine reference is kept,
        // because the null assignment comes after it.
        try {

            engine?.onClickRecordRelease()
            engine = null

        } catch (e: Throwable) {

        }

        // This runs even when release failed, so the support side is always cleared.
        RecordEnginSupport.default.engine = null
    }


    /**
     * 设置实时评测情况
     */
    fun setRealTimeResultCallBack(callBack: (msg: String) -> Unit) {

        LiveLog.d("RecordEngin", "Manger setRealTimeResultCallBack")

        RecordEnginUtils.printInfo()


        // The Kotlin lambda is wrapped in IRealTimeResultCallBack. With no engine the callback is
        // dropped, and an engine created later does not receive it.
        engine?.setRealTimeResultCallBack(IRealTimeResultCallBack {
            callBack.invoke(it)
        })

    }


}
