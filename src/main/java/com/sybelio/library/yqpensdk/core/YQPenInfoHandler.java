/*
 * Sends pen-status messages through pushEventData, with ids taken from YQPenIdMaker. sendPenInfo
 * sends a PEN message built from YQPenTools.mPenInfo once per connection, and only after battery,
 * storage size and idle time are all non-zero. Before that message it flushes any events cached
 * while the sync number was missing. It then starts a 30-second timer that sends battery and
 * charging PEN messages. onPenDisConnect clears the sent flag and cancels the timer, so the next
 * connection sends the info again. The timer and its task are static, so all instances share them.
 */
package com.sybelio.library.yqpensdk.core;

import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class YQPenInfoHandler extends YQPenBaseHandler {

    /**
     * Limits the info message to one per connection; onPenDisConnect resets it.
     */
    private boolean hasSendPenInfo = false;

    /**
     * Holds events cached while no sync number exists; each entry uses the keys name, value and
     * payload. The list is created on the first cache.
     */
    private List<Map<String, String>> eventList;

    private static Timer timer;

    private static TimerTask timerTask;

    /**
     * 30 000 ms, used both as the first delay and as the repeat period, so the first battery
     * message comes 30 s after the info message.
     */
    private final long timePeriod = 30 * 1000;

    /**
     * 是否所有笔信息全部收到
     */
    private boolean checkPenInfoComplete() {
        // If any of the three values is 0 it counts as not yet received; for example, battery 80,
        // space 0 and idle 600 returns false and logs all three values.
        YQPenPenInfo mPenInfo = YQPenTools.mPenInfo;
        if (mPenInfo == null) {
            return false;
        }
        if (mPenInfo.getmPenBattery() == 0 || mPenInfo.getMemorySpaceByteNum() == 0 || mPenInfo.getOffTime() == 0) {
            PenLog.i("YQPenTsdHandler_PG",mPenInfo.getmPenBattery()+"   "+mPenInfo.getHardVersion()+"   "+mPenInfo.getMemorySpaceByteNum()+"   "+mPenInfo.getOffTime());
            return false;
        }
        return true;
    }

    @Override
    protected void onPenDisConnect() {
        super.onPenDisConnect();
        try{
            // The flag is cleared before the timer calls, so it is reset even when timer is null
            // and the catch swallows the resulting exception.
            hasSendPenInfo = false;
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }catch (Exception e){}
    }

    private void sendCachePenEvent() {
        PenLog.i("YQPenTsdHandler_PG", "重新发送缓存event");
        try{
            // The loop walks a copy so the list can be modified inside it. If the sync number is
            // still empty, sendPenEvent caches the map again before it is removed, so the event
            // stays cached.
            for (Map<String, String> map : new ArrayList<>(eventList)) {
                sendPenEvent(map.get("name"), map.get("value"), map.get("payload"));
                eventList.remove(map);
            }
        }catch (Exception e){}
    }
    /**
     * 发送笔信息,只在笔连接成功后第一次发
     */
    public void sendPenInfo() {
        // If any check fails, nothing is sent and the flag stays false, so a later call can try
        // again.
        if (!YQPenTools.isUploadByMqtt) {
            return;
        }
        if (hasSendPenInfo) {
            return;
        }
        if (!checkPenInfoComplete()) {//收到所有需要的笔信息之后才会发送
            return;
        }
        // Cached events are resent before the info message is pushed.
        if(eventList != null && eventList.size() != 0){
            sendCachePenEvent();
        }
        hasSendPenInfo = true;
        MsgPb.Msg.Pen pen = makePen();
        MsgPb.Msg.Builder penBuilder = MsgPb.Msg.newBuilder();
        long id = YQPenIdMaker.generateUmsId(penMac, YQPenCoreConstant.UmsType.PEN.getVal());
        MsgPb.Msg penMsg = penBuilder.setId(id).setType(YQPenCoreConstant.UmsType.PEN.getVal())
                .setMeta(makeMeta(props)).setPen(pen).build();
        // The timer starts only on the send that sets the flag, so there is at most one timer per
        // connection.
        startUploadPenBattery();
        PenLog.i("YQPenTsdHandler_PG", "发送笔信息");
        pushEventData(penMsg);
        PenLog.i("YQPenTsdHandler_PG",penMsg.toString());
    }
    private void startUploadPenBattery(){//每30s上报一次电量信息
        // If this returns early, no battery messages are sent for this connection, because the
        // flag is already true.
        if(!YQPenTools.isPenConnected()||YQPenTools.mPenInfo == null){
            PenLog.i("YQPenTsdHandler_PG","断开连接停止发送电量心跳包");
            return;
        }
        // This replaces the static timer and task that onPenDisConnect cancels.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendPenBatteryInfo();
            }
        };
        timer.schedule(timerTask,timePeriod,timePeriod);
    }

    protected MsgPb.Msg.Pen makePen() {
        YQPenPenInfo penInfo = YQPenTools.mPenInfo;
        // Battery is fixed at -1 here; the real level goes in makeBatteryPen's messages. The + ""
        // turns each value into text, and a null object becomes "null".
        MsgPb.Msg.Pen pen = MsgPb.Msg.Pen.newBuilder()
                .setBattery(-1)
                .setCharging(penInfo.getCharging() + "")//是否在充电
                .setSn(penInfo.getSyncNum() + "")//同步号
                .setHw(penInfo.getHardVersion() + "") //硬件版本
                .setSw(penInfo.getSoftVersion() + "")  //软件版本
                .setModel(penInfo.getPenChannel() + "")   //笔模式
                .setSpace(penInfo.getMemorySpaceByteNum() + "")  //笔总存储空间
                .setUsage(penInfo.getMemoryUsageByteNum() + "") //笔当前存储实用量
                .setIdle(penInfo.getOffTime() + "")    //笔的脱机时间
                .setName(penInfo.getmPenName() + "")
                .setFps(penInfo.getFps() + "")
                .build();

        return pen;
    }

    /**
     * mPenInfo is not checked here; sendPenBatteryInfo checks it for null before calling.
     */
    protected MsgPb.Msg.Pen makeBatteryPen() {
        MsgPb.Msg.Pen pen = MsgPb.Msg.Pen.newBuilder()
                .setBattery(YQPenTools.mPenInfo.getmPenBattery())   //电量
                .setCharging(YQPenTools.mPenInfo.getCharging() + "").build();   //是否在充电
        return pen;
    }

    public void sendPenEvent(String event, String countStr) {
        // An empty value makes sendPenEvent send the pen's sync number instead.
        sendPenEvent(event, "", countStr); // 上传的时候默认为pen_sn
    }

    /**
     * 发送笔事件
     */
    public void sendPenEvent(String eventId, String eventValue, String eventPay) {
        // With no pen info or no sync number, the event is cached instead of sent; sendPenInfo
        // resends it later.
        if(YQPenTools.mPenInfo == null || Utils.isStringEmpty(YQPenTools.mPenInfo.getSyncNum())){
            Map<String, String> map = new HashMap<>();
            map.put("name",eventId);
            map.put("value",eventValue);
            map.put("payload",eventPay);
            if(eventList == null){
                eventList = new ArrayList<>();
            }
            eventList.add(map);
            PenLog.i("YQPenTsdHandler_PG","缓存发送event");
            return;
        }
        MsgPb.Msg.Builder penBuilder = MsgPb.Msg.newBuilder();
        long id = YQPenIdMaker.generateUmsId(penMac, YQPenCoreConstant.UmsType.EVENT.getVal());
        MsgPb.Msg penMsg = penBuilder.setId(id).setType(YQPenCoreConstant.UmsType.EVENT.getVal())
                .setMeta(makeMeta(props)).setEvent(MsgPb.Msg.Event.newBuilder().setName(eventId)
                        .setValue(Utils.isStringEmpty(eventValue) ? YQPenTools.mPenInfo.getSyncNum() : eventValue).setPayload(eventPay).build()).build();
        pushEventData(penMsg);
        PenLog.i("YQPenTsdHandler_PG", "发送event");
    }

    /**
     * 上报电池信息
     */
    public void sendPenBatteryInfo() {
        // The timer also calls this method, so the null check and the catch keep an exception from
        // ending the Timer thread, which would stop all later runs.
        if (YQPenTools.mPenInfo == null) {
            return;
        }
        try {
            PenLog.i("YQPenTsdHandler_PG", "电量心跳"+YQPenTools.mPenInfo.getmPenBattery()+"   充电状态："+YQPenTools.mPenInfo.getCharging());
            MsgPb.Msg.Builder penBuilder = MsgPb.Msg.newBuilder();
            // Battery messages draw from the same PEN id counter as the info message.
            long id = YQPenIdMaker.generateUmsId(penMac, YQPenCoreConstant.UmsType.PEN.getVal());
            MsgPb.Msg penMsg = penBuilder.setId(id).setType(YQPenCoreConstant.UmsType.PEN.getVal())
                    .setMeta(makeMeta(props)).setPen(makeBatteryPen()).build();
            PenLog.i("YQPenTsdHandler_PG", "发送 电量信息event");
            pushEventData(penMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
