/*
 * Central point through which SDK code reads host-app values and reports events. A lazily created
 * singleton holds one YQPenSDKInterface, set by setSdkInterface. Each getter forwards to that
 * interface or, when none is set, returns a fixed fallback: an empty string, an empty array, 0 or
 * a default host. Correction mode, read from YQPenTools.userMode, makes flags and the target qid
 * come from YQPenCorrectionUpload instead. Until an interface is set, callers get the fallbacks
 * and notifications are dropped.
 */
package com.sybelio.library.yqpensdk;

import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.cache.YQPenCorrectionUpload;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant;

import java.util.Map;

/**
 * 项目SDK中需要获取的信息统一从这里管理
 */

public class YQPenSDKProxy {
    /**
     * Null until setSdkInterface is called; every forwarding method checks it before use.
     */
    private YQPenSDKInterface sdkInterface;
    private static volatile YQPenSDKProxy sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building one. The volatile field keeps
     * a half-constructed object from being seen.
     */
    public static YQPenSDKProxy getInstance(){
        if (sInstance == null){
            synchronized (YQPenSDKProxy.class) {
                if (sInstance == null){
                    sInstance = new YQPenSDKProxy();
                }
            }
        }
        return sInstance;
    }

    /*
    标记中上传类型
     */
    public int getBtType(){
        if(sdkInterface != null){
            return sdkInterface.getBtType();
        }
        // Without a host interface, the APP value of DmsBt is reported.
        return YQPenCoreConstant.DmsBt.APP.getVal();
    }

    /**
     * 批改模式使用
     * @return flags协议头
     */
    public long getFlags() {
        long flags = 0;

        // Outside correction mode the flags stay 0.
        if (YQPenTools.userMode == UserEnum.CORRECTION) {
            flags = YQPenCorrectionUpload.getInstance().getFLAG();
        }

        return flags;
    }



    /**
     * @return 接口域名
     */
    public String getHost() {
        if (sdkInterface != null){
            return sdkInterface.getHost();
        }else{
            return "https://api.penhost.example";
        }
    }

    public String getPbExtra(String key){
        if(sdkInterface != null){
            return sdkInterface.getPbExtra(key);
        }else{
            return "";
        }
    }

    /**
     * @return 返回PbScene
     */
    public int getPbScene() {
        // The host interface is not consulted; the scene comes from the current user mode alone.
        return YQPenTools.userMode.getPbScene();
    }

    public byte[] getTSDBytes() {
        if (sdkInterface != null){
            return sdkInterface.getTSDBytes();
        }else{
            return new byte[0];
        }
    }

    /**
     * 批改模式下取批改数据中的TargetQid，否则取业务设置的TargetQid
     *
     * @return 返回TargetQid
     */
    public String getTargetQid() {
        if (YQPenTools.userMode == UserEnum.CORRECTION) {
            // Correction mode wins even when an interface is set; the + "" turns the meta value
            // into a string.
            return YQPenCorrectionUpload.getInstance().getMetaTargetQid() + "";
        }else if(sdkInterface != null){
            return sdkInterface.getTargetQid();
        }else{
            return "";
        }
    }

    /**
     * 返回学生端用户id
     *
     * @return userId
     */
    public  String getTargetUid(String method, long timestamp, boolean encrypt) {
        if(sdkInterface != null){
            return sdkInterface.getTargetUid(method, timestamp, encrypt);
        }else{
            return "";
        }
    }

    /**
     * 通知上传状态
     *
     * @param dataLen 上传状态值
     */
    public  void onUploadStateShow(int dataLen) {
        if(sdkInterface != null){
            sdkInterface.onUploadStateShow(dataLen);
        }
    }

    /**
     * 返回用户id
     *
     * @return userId
     */
    public  long getUserId() {
        // Stays 0 when no interface is set or the host call throws, so callers never see an
        // exception here.
        long id = 0;
        try {
            if(sdkInterface != null){
                id = sdkInterface.getUserId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void uploadLocalData() {

    }

    public void uploadLog() {
        if(sdkInterface != null){
            sdkInterface.uploadLog();
        }
    }

    /**
     * 设置当前上传类型
     *
     * @param uploadLocalData 当前是否为离线上传
     */
    public  void onUploadType(boolean uploadLocalData) {
        if(sdkInterface != null){
            sdkInterface.onUploadType(uploadLocalData);
        }
    }

    public void onStatisticsEvent(String category, String action, Map map) {
        onStatisticsEvent(category, action, map, false);
    }

    /**
     * b is passed on as the interface's isStringMap argument, which sits third in that call.
     */
    public void onStatisticsEvent(String category, String action, Map map, boolean b) {
        try {
            if(sdkInterface != null){
                if(map != null) {
                    // Tags the caller's own map in place; a null map is forwarded without the
                    // version tag.
                    map.put("pen_sdk_version_str", "1.8.3.0036");
                }
                sdkInterface.onStatisticsEvent(category, action, b, map);
            }
        } catch (Exception e) {
            // Exceptions from put or from the host callback are printed and swallowed, so
            // reporting a statistic never throws to the caller.
            e.printStackTrace();
        }
    }

    public void setSdkInterface(YQPenSDKInterface sdkInterface) {
        this.sdkInterface = sdkInterface;
    }
}
