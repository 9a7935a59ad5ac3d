/*
 * A singleton that forwards protobuf point messages via pushLineData. On disconnect it runs the
 * parent reset, then zeroes errorTimeLineNum and errorLineNum. The constructor calls getProps()
 * before any message is handled.
 */
package com.sybelio.library.yqpensdk.core;

import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;

public class YQPenLinHandler extends YQPenInfoHandler {

    private static volatile YQPenLinHandler sInstance;

    /**
     * Double-checked locking on the volatile field creates one instance. A non-null delegate
     * replaces the stored one on every call; a null delegate keeps the previous one.
     */
    public static YQPenLinHandler getInstance(YQBlueToothDelegate serviceDelegate) {
        if (sInstance == null) {
            synchronized (YQPenLinHandler.class) {
                if (sInstance == null) {
                    sInstance = new YQPenLinHandler();
                }
            }
        }
        if (serviceDelegate != null) {
            sInstance.serviceDelegate = serviceDelegate;
        }
        return sInstance;
    }

    public YQPenLinHandler() {
        getProps();
    }

    /**
     * 发送pb的点信息
     */
    public void onCoordPb(MsgPb.Msg penMsg) {
        pushLineData(penMsg);
    }

    @Override
    public void onPenDisConnect() {
        super.onPenDisConnect();
        errorTimeLineNum = 0;
        errorLineNum = 0;
    }
}
