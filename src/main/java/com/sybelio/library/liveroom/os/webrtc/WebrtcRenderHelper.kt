/*
 * Manages one RTC render view for a single RtcItemInfo. init creates the view through RtcFactory,
 * onReady enables audio and video on it, and onDestory disables both and detaches the view from
 * its parent. Calls must follow that order, because onReady and onDestory do nothing while no view
 * exists.
 */
package com.sybelio.library.liveroom.os.webrtc

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import kotlin.jvm.JvmOverloads

class WebrtcRenderHelper(context: Context, private val liveItemInfo: RtcItemInfo) {
    protected var context: Context
    private var textureViews:MutableList<View?>?  = mutableListOf()
    val views get() = textureViews
    private var surfaceV: View? = null
    fun init(){
        supportRenderType()
    }

    init {
        this.context = context
    }
    fun onDestory() {
        //移除render
        surfaceV?.let {
            RtcFactory.getRtc()?.disabledAudio(liveItemInfo)
            RtcFactory.getRtc()?.disabledVideo(liveItemInfo,surfaceV)

            ((surfaceV?.parent as? ViewGroup)?.removeView(surfaceV))
        }
        // Clearing surfaceV makes later onReady or onDestory calls no-ops, though the view stays
        // in textureViews.
        surfaceV = null
    }

    /**
     * 准备完成，触发video set
     */
    fun onReady() {
        surfaceV?.let {
            RtcFactory.getRtc()?.enableAudio(liveItemInfo)
            RtcFactory.getRtc()?.enableVideo(liveItemInfo,surfaceV)
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog) {
                LiveLog.e("PlayTrackLive", "RTC播放器启动 onReady !!! ")
            }
        }
    }

    @JvmOverloads
    fun supportRenderType() {
        // A view is created only while the list is empty, so repeated init calls keep the first
        // view.
        if (textureViews?.isEmpty() == true){
            surfaceV = RtcFactory.getRtc()?.createRtcView()
            textureViews?.add(surfaceV)
        }else{
            return
        }
    }
}
