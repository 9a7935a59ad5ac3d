/*
 * Default listener for pen events, in which every method has an empty body, so a subclass
 * overrides only the events it handles and ignores the rest. The methods cover several areas:
 * Bluetooth scanning and connection, pen info and battery, offline stroke sync and its progress,
 * live, offline and correction point data as MsgPb.Msg messages, correction commits, messages
 * passed on to Flutter, firmware update steps, and the outcome of uploading pen data. The class
 * stores no state, so the order in which events arrive depends entirely on the caller.
 */
package com.sybelio.library.yqpensdk.delegate;

import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.core.MsgPb;

import java.util.List;

public class YQBlueToothListener {
        //蓝牙连接操作回调:
        //搜索开始
        public void startLeScan() {
        }

        //搜索结束
        public void stopLeScan() {
        }

        //搜索失败
        public void onScanFail(int failCode){
        }

        //发现笔:
        public void didDiscoverWithPen(YQPenPenDevice device) {
        }

        //连接成功
        public void didConnect(YQPenPenDevice device) {
        }

        //断开连接
        public void didDisconnect(String deviceAddress) {//MAC地址
        }

        //无法连接
        public void didConnectFail(String deviceAddress) {//MAC地址
        }

        //点阵笔用；通知更新笔信息；总消息通知
        public void notifyPenInfo(YQPenPenInfo mPenInfo) {
        }

        //点阵笔用；通知笔电量改变；总消息通知
        public void notifyBattery(int battery) {
        }

        //通知离线数据传输开始
        public void notifySyncStart() {
        }

        //通知离线数据传输结束
        public void notifySyncComplete() {
        }

        //通知有标记数据
        public void notifyMarkUpLine(MsgPb.Msg msg) {
        }

        //通知蓝牙配对 写字
        public void onPenWriting(boolean writing) {
        }

        //通知蓝牙配对 失效
        public void onPenInValid(String msg) {
        }

        //通知实时笔迹点
        public void notifyTestPenPointData(MsgPb.Msg msg) {
        }

        //通知矫正坐标
        public void notifyCorrectionPointData(MsgPb.Msg msg) {
        }

        //矫正提交成功
        public void correctionCommitSuccess(String currentMacAddress, List<String> connectPenMacs) {
        }

        //矫正提交失败
        public void correctionCommitFail(String message) {
        }

        //接收实时笔迹用 转换后的pb
        public void showLineWithPB(MsgPb.Msg msg) {
        }

        //接收离线笔迹用 转换后的pb
        public void showLineWithPBOffline(MsgPb.Msg msg) {
        }

        //通知Flutter
        public void notifyFlutterWithParam(Object mObject) {
        }

        //根据pen信息刷新桥笔配对状态；
        public void freshConnectState(YQPenPenDevice bleConnectPenDevice) {
        }

        //离线数据上传进度
        public void offlineUploadPercent(int percentage) {
        }

        //离线数据数量
        public void onOfflineDataList(int fileNum) {
        }

        //笔 UUID 名称 相关信息保存
        public void getPenInfo(YQPenPenInfo mPenInfo) {
        }

        //设置桥笔家庭作业分享返回
        public void onPenNameSetupResponse(boolean isShare) {
        }

        //桥笔  离线开关返回
        public void onStartOfflineDownload(boolean isSuccess) {
        }

        /**
         * Counterpart of onStartOfflineDownload for the stopping side. isSuccess carries the
         * outcome, and the default body ignores it.
         */
        public void onStopOfflineDownload(boolean isSuccess) {
        }

        //通知是否有离线笔迹
        public void notifyHasLocalData(boolean isLocalData) {
        }

        //通知桥笔进行版本更新
        public void onPenUpdate(String penVersion) {
        }

        //通知后台版本更新成功
        public void onUpdateSuccess() {
        }

        //通知后台开始进行版本更新
        public void onUpdateStart() {
        }

        //通知后台版本更新进度
        public void onUpdateProgress(int updateProgress) {
        }

        //通知后台版本更新失败
        public void onUpdateError(String erroMsg) {
        }
    //离线数据剩余数量
    public void onReceivePenFlashType(int flashNum) {
    }

    /**
     * Reports that uploading pen data ended with an error, and passes the text of that error.
     */
    public void notifyUploadPenDataError(String message) {
        }

        /**
         * Reports that uploading pen data timed out. It carries no payload, unlike the error
         * callback above.
         */
        public void notifyUploadPenDataTimeOut() {
        }

        /**
         * Reports that uploading pen data finished. Together with the error and timeout callbacks
         * it gives the three possible outcomes.
         */
        public void notifyUploadPenDataFinish() {
        }
    }
