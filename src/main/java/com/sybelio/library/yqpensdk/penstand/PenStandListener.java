/*
 * Callback contract for pen stand events: scan start, stop and failure, each found device, the
 * connection lifecycle per device, and command response, error and timeout keyed by device name.
 */
package com.sybelio.library.yqpensdk.penstand;

/**
 * 设备监听器接口
 */
public interface PenStandListener {
    void onScanStarted();
    void onDeviceFound(PenStandDevice device);
    void onScanStopped();
    void onScanFailed(int errorCode);
    void onDeviceConnecting(PenStandDevice device);
    void onDeviceConnected(PenStandDevice device);
    void onDeviceDisconnected(PenStandDevice device);
    void onConnectionFailed(PenStandDevice device, String reason);

    void onCommandResponse(String deviceName, final PenStadnCtrlResp response);
    void onCommandError(String deviceName, String command, String error);
    void onCommandTimeout(String deviceName, String command);


}
