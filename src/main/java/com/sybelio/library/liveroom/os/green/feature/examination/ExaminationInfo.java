/*
 * Carries what the examination board needs in order to show: whether it was opened by a broadcast
 * or by a click, plus the matching response data.
 */
package com.sybelio.library.liveroom.os.green.feature.examination;

import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class ExaminationInfo {

    /**
     * 是否是广播。true：收到广播，false：点击
     */
    public boolean isBroasCast;

    /**
     * 测试板数据
     */
    public ResponseMessage.GetExaminationByIdRes data;

    /**
     * 测试板广播数据
     */
    public ResponseMessage.StartExaminationBroadcast broadCastData;

}
