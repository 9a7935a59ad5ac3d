/*
 * Holds an examination fetched by id, the isBroasCast flag, and optional start-broadcast data.
 */
package com.sybelio.library.liveroom.os.three.feature.examination;

import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class ExaminationInfo {
    public ResponseMessage.GetExaminationByIdRes data;
    public boolean isBroasCast;
    public ResponseMessage.StartExaminationBroadcast broadCastData;
}
