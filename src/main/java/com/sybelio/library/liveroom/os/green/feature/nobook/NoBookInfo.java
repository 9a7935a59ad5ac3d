/*
 * Carries one panel request to NoBookFeature.showNobookEView, where isBroasCast decides whether
 * broadCastData or data is read.
 */
package com.sybelio.library.liveroom.os.green.feature.nobook;

import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class NoBookInfo {
    public boolean isBroasCast = false;//是否是广播过来的 否则就是服务器返回的
    public ResponseMessage.PushLiveNobookExperimentationBroadCast broadCastData;//无书词汇表开始广播内容解析数据
    public ResponseMessage.CheckNobookExperimentationStatusRes data;//无书词汇表考试状态返回内容解析数据
}
