package com.sybelio.library.yqpensdk.bluetooth;

import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * 蓝牙扫描结果回调接口
 * 提供对 Android Bluetooth LE Scanner 所有状态的回调支持
 */
public interface IScanResultCallback {

    /**
     * 批量扫描结果回调 (当使用 ScanSettings.setReportDelay(long) 且 delay > 0 时触发)
     * @param results 扫描结果列表
     */
    void onBatchScanResults(List<ScanResult> results);

    /**
     * 扫描失败回调
     * 常见错误码：
     * SCAN_FAILED_ALREADY_STARTED = 1: 扫描已开始
     * SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 2: 应用注册失败
     * SCAN_FAILED_INTERNAL_ERROR = 3: 内部错误
     * SCAN_FAILED_FEATURE_UNSUPPORTED = 4: 功能不支持
     *
     * @param errorCode 错误码
     */
    void onScanFailed(int errorCode);

    /**
     * 单次扫描结果回调
     * @param callbackType 回调类型
     *        CALLBACK_TYPE_ALL_MATCHES = 1: 匹配所有广播报文
     *        CALLBACK_TYPE_FIRST_MATCH = 2: 首次匹配到广播报文
     *        CALLBACK_TYPE_MATCH_LOST = 4: 匹配丢失的广播报文
     * @param result 扫描结果
     */
    void onScanResult(int callbackType, ScanResult result);

    /**
     * 扫描开始回调
     * 自定义回调，用于通知扫描已成功启动
     */
    void onScanStarted();

    /**
     * 扫描停止回调
     * 自定义回调，用于通知扫描已停止（包括超时自动停止）
     */
    void onScanStopped();
}
