package com.sybelio.library.liveroom.os.three.feature.examination.reward;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Describe : 接收服务器发送消息的接口
 */
public interface ExaminationRewardNotify extends MessageNotify{
}
