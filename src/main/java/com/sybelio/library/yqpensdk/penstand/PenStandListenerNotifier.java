/*
 * Static dispatch helpers, one for each PenStandListener callback, each taking the listener plus
 * that callback's arguments. As written, every method body is empty, so calling any of them leaves
 * the listener untouched. The class is final but declares no constructor, so the implicit public
 * constructor still allows instances.
 */
package com.sybelio.library.yqpensdk.penstand;

/**
 * 监听器通知辅助类
 */
public final class PenStandListenerNotifier {

    public static void dispatchScanStarted(PenStandListener listener) {

    }

    public static void dispatchDeviceFound(PenStandListener listener, final PenStandDevice device) {

    }

    public static void dispatchScanStopped(PenStandListener listener) {

    }

    public static void dispatchScanFailed(PenStandListener listener, final int errorCode) {

    }

    public static void dispatchDeviceConnected(PenStandListener listener, final PenStandDevice device) {

    }

    public static void dispatchDeviceConnecting(PenStandListener listener, final PenStandDevice device) {

    }

    public static void dispatchDeviceDisconnected(PenStandListener listener, final PenStandDevice device) {

    }

    public static void dispatchConnectionFailed(PenStandListener listener, final PenStandDevice device, final String reason) {

    }

    public static void dispatchCommandResponse(PenStandListener listener, final String commandId, final PenStadnCtrlResp response) {

    }

    public static void dispatchCommandError(PenStandListener listener, final String commandId, final String command, final String error) {

    }

    public static void dispatchCommandTimeout(PenStandListener listener, final String commandId, final String command) {

    }
}
