/*
 * Holds one process-wide real-time audio/video adapter and the shared helpers that listen to it.
 * Callers run initFactory first, which builds the listener delegate and data observer helper.
 * startRtc or initRtc then builds or reuses the adapter and wires the video model helper, the
 * state listener and, in small-class mode, the connect listener into that delegate. Most other
 * methods pass through to the current adapter and do nothing, or return false or null, when none
 * exists. onDestroy tears down the adapter and every helper, while releaseRtc and onDestroyExt
 * drop only the adapter.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.BaseRtcAdapter
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.AgoraRtcImpl
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.AgoraSnapshotHelper
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.AgoraStateListener
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.state.AgoraSmallClassStateListener
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.state.AgoraThreeScreenStateListener
import com.sybelio.library.liveroom.os.webrtc.v2.model.RtcVideoModel
import com.sybelio.library.liveroom.os.webrtc.v2.model.RtcVideoModelHelper
import com.sybelio.library.liveroom.os.webrtc.v2.session.RtcConnectAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.session.RtcConnectFactory

import io.agora.rtc.internal.RtcEngineImpl

object RtcFactory {

    /**
     * Current adapter. It is replaced in create and set to null by releaseRtc, initRtc's teardown
     * and both destroy methods.
     */
    private var mRtcEngine: BaseRtcAdapter? = null

    var videoModelAdpater : RtcVideoModelHelper? = null

    /**
     * Collects event handlers and is the single listener given to each new adapter in create, so
     * handlers added here survive an adapter rebuild.
     */
    var rtcAdapterListenerDelegate: RtcAdapterListenerDelegate? = null

    var stateListener: AgoraStateListener? = null

    var rtcConnectAdapterListener : RtcConnectAdapterListener? = null

    var dataObserverHelper : RtcDataObserverHelper? = null

    var snapshotHelper : AgoraSnapshotHelper? = null

    var audioVolumeHelper : RtcAudioVolumeHelper? = null

    private var connectFactory : RtcConnectFactory? = null

    /**
     * Config the current adapter was built from. checkAdapter reads it to decide whether the
     * adapter can be reused.
     */
    private var mConfig : RtcConfig? = null

    private val TAG = "RtcFactory"

    @JvmStatic
    fun initFactory(){
        try {
            RtcEngineImpl.initializeNativeLibs()
        }catch (e: Throwable){

        }
        // The delegate and data observer helper are replaced on every call, so handlers registered
        // before a second initFactory are dropped.
        rtcAdapterListenerDelegate = RtcAdapterListenerDelegate()
        dataObserverHelper = RtcDataObserverHelper()
        // Any earlier snapshot helper is destroyed before a new one is made and registered as a
        // data observer.
        snapshotHelper?.onDestroy()
        val helper = AgoraSnapshotHelper()
        snapshotHelper = helper
        dataObserverHelper?.addDataObserver(helper)
    }

    /**
     * Builds the connect factory and its listener at most once. In small-class mode this has to
     * run before create, which casts the connect listener to a non-null RtcAdapterListener.
     */
    fun initSmallClassLogic(){
        if (connectFactory == null){
            connectFactory = RtcConnectFactory()
            rtcConnectAdapterListener = RtcConnectAdapterListener(connectFactory!!)
        }

    }

    /**
     * Only engine 1 is handled. For any other value mRtcEngine and mConfig stay as they were,
     * which after initRtc's teardown leaves no adapter.
     */
    fun create( config: RtcConfig){
        if (config.engine == 1){
            mRtcEngine = AgoraRtcImpl(config)
            mConfig = config
            if (videoModelAdpater != null){
                // Removing before the add below keeps the same video model helper from being
                // registered twice when create runs again.
                videoModelAdpater?.let { rtcAdapterListenerDelegate?.removeEventHandler(it) }
            }else{
                videoModelAdpater = RtcVideoModelHelper()
            }
            videoModelAdpater?.let { rtcAdapterListenerDelegate?.addEventHandler(it) }

            // The old state and connect listeners are removed first so that each rebuild leaves
            // only the listeners for the new adapter.
            stateListener?.let { rtcAdapterListenerDelegate?.removeEventHandler(it) }
            rtcConnectAdapterListener?.let { rtcAdapterListenerDelegate?.removeEventHandler(it) }
            if (LiveCourseGlobalConfig.isSmallClass){
                stateListener = AgoraSmallClassStateListener(mRtcEngine)
                rtcAdapterListenerDelegate?.addEventHandler(rtcConnectAdapterListener as RtcAdapterListener)
            }else{
                stateListener = AgoraThreeScreenStateListener(mRtcEngine)
            }
            stateListener?.let { rtcAdapterListenerDelegate?.addEventHandler(it) }
            mRtcEngine?.adapterListener = rtcAdapterListenerDelegate
        }
    }

    @JvmStatic
    fun releaseRtc(){
        if(mRtcEngine!=null){
            mRtcEngine?.setAudience()
            mRtcEngine?.leaveAllChannel()
            mRtcEngine?.release()
            mRtcEngine = null
        }
    }

    @JvmStatic
    fun optimizeRtc(){
        if(mRtcEngine!=null){
            // Runs only when nothing is cached, so a second call cannot overwrite the stashed id
            // with the cleared empty one.
            if(mCacheChannelId.isEmpty()){
                // True when channelId is null or non-empty. With a null id the cache stays empty,
                // so a later reOpenRtc does nothing.
                if(LiveCourseGlobalConfig.LIVE_INFO.channelId?.isNotEmpty() != false){
                    RtcLog.d("optimizeRtc====")
                    // For example, with channelId "abc" the cache becomes "abc" and the live
                    // channel id becomes "". The adapter then turns audience, leaves all channels
                    // and rejoins its default channel.
                    mCacheChannelId = LiveCourseGlobalConfig.LIVE_INFO.channelId ?:""
                    LiveCourseGlobalConfig.LIVE_INFO.channelId = ""
                    mRtcEngine?.setAudience()
                    connectFactory?.userLeave()
                    mRtcEngine?.leaveAllChannel()
                    mRtcEngine?.joinDefaultChannel()
                }
            }
        }
    }

    @JvmStatic
    fun reOpenRtc(){
        if(mRtcEngine!=null){
            // Undoes optimizeRtc, but only while a cached id exists and the live id is null or
            // empty. With cache "abc" the live id becomes "abc" again and the cache is cleared.
            if(mCacheChannelId.isNotEmpty()){
                if(LiveCourseGlobalConfig.LIVE_INFO.channelId?.isEmpty() != false){
                    RtcLog.d("reOpenRtc====")
                    LiveCourseGlobalConfig.LIVE_INFO.channelId = mCacheChannelId
                    mCacheChannelId = ""
                    mRtcEngine?.joinDefaultChannel()
                }
            }
        }
    }

    @JvmStatic
    fun getRtc(): BaseRtcAdapter?{
        return mRtcEngine
    }

    @JvmStatic
    fun getVideoModelHelper(): RtcVideoModelHelper?{
        if (videoModelAdpater == null){
            videoModelAdpater = RtcVideoModelHelper()
        }
        return videoModelAdpater
    }

    @JvmStatic
    fun onDestroy(){
        synchronized(LOCK){
            rtcAdapterListenerDelegate = null
            stateListener = null
            dataObserverHelper = null
            snapshotHelper?.onDestroy()
            snapshotHelper = null
            videoModelAdpater?.removeAllVideoModel()
            videoModelAdpater = null
            audioVolumeHelper?.onDestroy()
            audioVolumeHelper = null
            connectFactory?.onDestroy()
            connectFactory = null
            mRtcEngine?.setAudience()
            mRtcEngine?.leaveAllChannel()
            mRtcEngine?.release()
            mRtcEngine = null
            mConfig = null
            rtcConnectAdapterListener?.onDestroy()
            rtcConnectAdapterListener = null
            // Clearing the cache makes any later reOpenRtc a no-op.
            mCacheChannelId = ""
        }
    }

    @JvmStatic
    fun onDestroyExt(){
        //⚠️注意 与onDestroy()不同，没有注销监听器的过程
        synchronized(LOCK){
            mRtcEngine?.setAudience()
            mRtcEngine?.leaveAllChannel()
            mRtcEngine?.release()
            mRtcEngine = null
            mConfig = null
        }
    }

    @JvmStatic
    fun connect(): RtcConnectFactory?{
        return connectFactory
    }

    @JvmStatic
    fun addEventHandler(handler: RtcAdapterListener) {
        rtcAdapterListenerDelegate?.addEventHandler(handler)
    }

    @JvmStatic
    fun addDataObserver(handler: RtcDataObserver){
        dataObserverHelper?.addDataObserver(handler)
    }

    @JvmStatic
    fun addAudioVolumeObserver(handler: RtcAudioVolumeListener){
        if (audioVolumeHelper == null){
            audioVolumeHelper = RtcAudioVolumeHelper()
        }
        audioVolumeHelper?.addAudioVolumeObserver(handler)
    }

    @JvmStatic
    fun removeEventHandler(handler: RtcAdapterListener) {
        rtcAdapterListenerDelegate?.removeEventHandler(handler)
    }

    @JvmStatic
    fun removeDataObserver( handler: RtcDataObserver) {
        dataObserverHelper?.removeDataObserver(handler)
    }

    @JvmStatic
    fun removeAudioVolumeObserver( handler: RtcAudioVolumeListener) {
        if (audioVolumeHelper != null){
            val result = audioVolumeHelper?.removeAudioVolumeObserver(handler)
            // A removal result of 0 destroys and drops the helper, and the next
            // addAudioVolumeObserver builds a fresh one.
            if (result!=null && result == 0){
                audioVolumeHelper?.onDestroy()
                audioVolumeHelper = null
            }
        }
    }

    @JvmStatic
    fun startRtc(channelId: String? = null){
        RtcLog.d("startRtc====")
        val rtcConfig = RtcConfig()
        // Needs a current activity, because the !! throws when getActivcity returns null.
        rtcConfig.context = LiveCourseGlobalConfig.activcity!!
        val info = LiveCourseGlobalConfig.COURSE_DATA
        rtcConfig.userId = info.userId ?:""
        rtcConfig.userName = info.nickname ?:""
        rtcConfig.environment = if(!LiveCourseGlobalConfig.isProd) 1 else 0
        // An explicit channelId argument always wins. Otherwise a small class uses the live info
        // channel id or "", and any other class uses liveId plus the suffix, e.g. liveId 42 gives
        // "42-communication".
        var currentChannelId = "${info.liveId}-communication"
        if(LiveCourseGlobalConfig.isSmallClass){
            currentChannelId = LiveCourseGlobalConfig.LIVE_INFO.channelId ?:""
        }
        rtcConfig.defaultChannelId = channelId?:currentChannelId
        // Engine 1 is set only when rtcType is 2. Otherwise the engine is left at whatever
        // RtcConfig holds by default.
        if (2 == LiveCourseGlobalConfig.LIVE_INFO.rtcType){
            rtcConfig.engine = 1
        }
        rtcConfig.currentLayout = LiveCourseGlobalConfig.currentLayout
        initRtc(rtcConfig)
    }

    /**
     * Returns true only when a previous config exists with the same engine and the same layout.
     * For example, the same engine with a different layout returns false and forces a rebuild.
     */
    fun checkAdapter(config: RtcConfig): Boolean{
        val engine = config.engine
        val currentLayout = config.currentLayout
        if (mConfig == null || engine != mConfig?.engine){
            return false
        }
        if (currentLayout != mConfig?.currentLayout){
            return false
        }
        return true
    }

    fun initRtc(){
        mRtcEngine?.initRtc()
    }

    @JvmStatic
    fun initRtc(config: RtcConfig){
        synchronized(LOCK){
            // A reused adapter just gets initRtc again. The new config's other values, such as
            // user or channel id, are not passed to it.
            if (!checkAdapter(config) || mRtcEngine == null){
                if (mRtcEngine != null){
                    mRtcEngine?.setAudience()
                    mRtcEngine?.leaveAllChannel()
                    // Teardown here calls onDestroy on the adapter, while releaseRtc and the
                    // destroy methods call release.
                    mRtcEngine?.onDestroy()
                    mRtcEngine = null
                }
                create(config)
            }
            RtcLog.d("initRtc====")
            // Runs in both the reuse and the rebuild path. It is a no-op when create built
            // nothing.
            mRtcEngine?.initRtc()
        }
    }

    fun createRtcView(config: RtcViewConfig): RtcCanvas?{
        return mRtcEngine?.createRtcCanvas(config)
    }

    @JvmStatic
    fun getVideoModel(rtcItemInfo: RtcItemInfo?): RtcVideoModel?{
        return getVideoModelHelper()?.getVideoModel(rtcItemInfo)
    }

    @JvmStatic
    fun removeVideoModel(rtcItemInfo: RtcItemInfo?) {
        getVideoModelHelper()?.removeVideoModel(rtcItemInfo)
    }

    @JvmStatic
    fun getVideoModel(channelUserInfo: ChannelUserInfo?): RtcVideoModel?{
        return getVideoModelHelper()?.getVideoModel(channelUserInfo)
    }

    @JvmStatic
    fun getVideoModel(userId: String?): RtcVideoModel?{
        // Wraps the bare id with RtcItemInfo.create so the same lookup as the RtcItemInfo overload
        // is used.
        return getVideoModelHelper()?.getVideoModel(RtcItemInfo.create(userId))
    }

    /**
     * These pass-through calls return false or do nothing when no adapter exists.
     */
    fun setLocalVideoCanvas(canvas: RtcCanvas?): Boolean{
        return mRtcEngine?.setLocalVideoCanvas(canvas)?:false
    }

    fun setRemoteVideoCanvas(canvas: RtcCanvas?): Boolean{
        return mRtcEngine?.setRemoteVideoCanvas(canvas)?:false
    }

    fun setBroadCaster(){
        mRtcEngine?.setBroadCaster()
    }

    fun setAudience(){
        mRtcEngine?.setAudience()
    }

    fun startPreview(): Boolean{
        return mRtcEngine?.startPreview()?:false
    }

    fun stopPreview(): Boolean{
        return mRtcEngine?.stopPreview()?:false
    }

    fun setLocalVideoAudioProfile(videoProfile: RtcVideoAudioProfile){
        mRtcEngine?.setLocalVideoAudioProfile(videoProfile)
    }

    fun muteAudioStream(channelId: String, uid: String, mute: Boolean){
        mRtcEngine?.muteAudioStream(channelId, uid, mute)
    }

    fun muteVideoStream(channelId: String, uid: String, mute: Boolean){
        mRtcEngine?.muteVideoStream(channelId, uid, mute)
    }

    fun joinDefaultChannel(){
        mRtcEngine?.joinDefaultChannel()
    }

    fun joinOtherChannel(channelId: String){
        mRtcEngine?.joinOtherChannel(channelId)
    }

    fun leaveDefaultChannel(){
        mRtcEngine?.leaveDefaultChannel()
    }

    fun leaveOtherChannel(channelId: String){
        mRtcEngine?.leaveOtherChannel(channelId)
    }

    fun leaveAllChannel(){
        mRtcEngine?.leaveAllChannel()
    }

    fun release(){
        mRtcEngine?.release()
    }

    fun takeSnapshot(timeout: Int, uid: String, listener: IRtcSnapshotListener?){
        mRtcEngine?.takeSnapshot(timeout, uid,listener)
    }

    fun adjustPlaybackSignalVolume(volume: Int){
        val engine = mRtcEngine
        // Only the AgoraRtcImpl adapter gets the volume. Other adapter types ignore the call.
        if (engine is AgoraRtcImpl){
            engine.adjustPlaybackSignalVolume(volume)
        }
    }

    /**
     * Channel id stashed by optimizeRtc. Empty means nothing is stashed.
     */
    private var mCacheChannelId = ""
    /**
     * Serialises initRtc with both destroy methods, so an adapter is not rebuilt while another
     * thread tears it down.
     */
    private val LOCK = Any()
}
