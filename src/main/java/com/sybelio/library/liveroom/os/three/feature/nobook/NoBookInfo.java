/*
 * Carries the input to NoBookFeature.showNobookEView: isBroasCast selects which of the two
 * response objects is read, and the other may be null.
 */
package com.sybelio.library.liveroom.os.three.feature.nobook;

import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class NoBookInfo {
    public ResponseMessage.CheckNobookExperimentationStatusRes data;
    public ResponseMessage.PushLiveNobookExperimentationBroadCast broadCastData;
    public boolean isBroasCast;

}
