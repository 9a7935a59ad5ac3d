/*
 * Exposes smart-pen actions to a Flutter bridge: it checks the connection, turns write mode on and
 * off through YQPenTools, and passes page, tip and writing-state changes to native listeners as
 * EventCenterManager events. tryDoPaint ties keep-screen-on on the current routed activity to the
 * writing state it reports. dataTrack merges pen hardware details into an analytics event before
 * handing it to LogHandlerManager. bbpen_annotation opens the recording screen only while a pen is
 * connected and otherwise shows a toast.
 */
package com.sybelio.yqpen.jinshu.impl

import android.content.Intent
import android.view.WindowManager
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.logger.upload.LogHandlerManager
import com.sybelio.manager.EventCenterManager
import com.sybelio.sync.extflutter.IxvoVikBridgeInterface
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl
import com.sybelio.utils.Utils
import com.sybelio.view.toast.YQZYToast
import com.sybelio.yqpen.YQPenProxy
import com.sybelio.yqpen.YQPenRecordActivity
import com.ixvovik.yq_router.initFlutter.FlutterRouter
import org.json.JSONObject

class FlutterJinShuBBPenBridgeImpl : IxvoVikBridgeInterface {

    /**
     * Connected means YQPenTools returns a non-empty connected-device string.
     */
    fun getBBPenConnectState(): Boolean {
        return !Utils.isStringEmpty(YQPenTools.getConnectedDevice())
    }

    fun getBBPenWritingTime(time: String?): Long {
        return 0
    }

    fun startReportPage(parmas: String){

    }

    //开启书写
    fun startWrite(){
        PenLog.i("","startWrite")
        YQPenTools.startWrite()
    }
    
    //关闭书写模式
    fun closeWrite() {
        PenLog.i("","closeWrite ")
        YQPenTools.closeWrite()
    }

    /**
     * Null params does nothing at all. A missing or false "start" clears keep-screen-on, and only
     * true sets it. The event carries the raw map value, so listeners get null when the key is
     * absent.
     */
    fun tryDoPaint(params: MutableMap<String, Boolean>?) {
        //start 为true 则保持屏幕常亮，否则取消常亮，并通知书写状态
        params?.let {
            val start = it["start"]
            if (start != null && start){
                IxvoVikRouterInterceptImpl.currentActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }else{
                IxvoVikRouterInterceptImpl.currentActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            EventCenterManager.synSendEvent(EventCenterManager.EventMessage(EVENT_MESSAGE_YQPEN_TEACHER_WRITING_OPEN, it["start"]))
        }
    }

    fun showOtherUserTip(msg: String?){
        // A null or empty message is replaced by the fixed prompt, so listeners always receive
        // non-empty text.
        val message = if (msg.isNullOrEmpty()) "未选择本班学生，请点击本班学生名片重新批改" else msg
        EventCenterManager.synSendEvent(EventCenterManager.EventMessage(EVENT_MESSAGE_YQPEN_TIP_OTHER_USER, message))
    }
    fun clearPageWriting(page:String?){
        // A null page sends no event.
        page?.let {
            EventCenterManager.synSendEvent(EventCenterManager.EventMessage(EVENT_MESSAGE_YQPEN_CLEAR_WRITING_WHTH_PAGE, it))
        }
    }
    fun getCurrentUserId():String{
        return "${YQPenProxy.getInstance().userId}"
    }
    /**
     * "eventProperties" must be a JSON object string holding module, op and an optional "s" field.
     * "s" is itself a JSON object string, and its values are copied as strings. For example,
     * {"module":"m","op":"o","s":"{\"a\":1}"} gives properties a="1" plus the pen fields. Any
     * exception, such as a missing key that stringifies to "null" and fails parsing, is swallowed,
     * and no event is sent.
     */
    fun dataTrack(params: Map<String, String>?){
        try {
            params?.let {
                val json=JSONObject(it["eventProperties"].toString())
                val module=json.optString("module")
                val op=json.optString("op")
                val sValue=json.optString("s")
                val properties=HashMap<String,Any>()
                if(!sValue.isNullOrEmpty()){
                    val jsp=JSONObject(sValue)
                    jsp.keys().forEach {
                        properties[it.toString()]=jsp.optString(it.toString())
                    }
                }
                // Hardware fields are added only when pen info is present. Inside the block they
                // are read from YQPenTools.mPenInfo again rather than from info.
                YQPenTools.mPenInfo?.let {info->
                    properties["pen_batteryPercent_num"]=info.getmPenBattery()
                    properties["pen_memoryPercent_num"]=YQPenTools.mPenInfo.memoryInfo
                    properties["pen_softVersion_str"]=YQPenTools.mPenInfo.softVersion
                    properties["pen_hardVersion_str"]="${YQPenTools.mPenInfo.hardVersion}"
                    properties["pen_brand_str"]=YQPenTools.mPenInfo.model
                }
                // The MAC entry is added even when no pen info is available.
                properties["pen_mac_str"]=YQPenTools.connect_mac
                LogHandlerManager.onEvent(
                    module,
                    op,
                    properties
                )
            }
        }catch (e:Exception){

        }
    }

    fun bbpen_annotation(){
        if (YQPenTools.isPenConnected()) {
            // If FlutterRouter has no activity, nothing is started and no toast is shown.
            FlutterRouter.getInstance().activity?.let {
                it.startActivity(Intent(it, YQPenRecordActivity::class.java))
            }
        } else {
            YQZYToast.getCustomToast("未找到智慧笔，请先完成智慧笔连接，然后进行讲解录制").show()
        }
    }
    fun bbpen_clear_cache(){

    }

    /**
     * Defaults to false, so a call with no argument asks listeners to hide the tip.
     */
    fun bbpen_show_no_user_tip(show: Boolean = false) {
         EventCenterManager.synSendEvent(EventCenterManager.EventMessage(EVENT_MESSAGE_YQPEN_TIP_NO_USER, show))


    }
}
