/*
 * Carries one NoBook experiment event; isBroasCast selects whether NoBookFeature reads
 * broadCastData or data.
 */
package com.sybelio.library.liveroom.os.small.feature.nobook;

import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class NoBookInfo {

    public boolean isBroasCast;    //判断是直播和回放

    public ResponseMessage.PushLiveNobookExperimentationBroadCast broadCastData;  //直播处理

    public ResponseMessage.CheckNobookExperimentationStatusRes data; //回放处理

}
