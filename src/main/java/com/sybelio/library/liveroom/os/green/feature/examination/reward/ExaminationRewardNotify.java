package com.sybelio.library.liveroom.os.green.feature.examination.reward;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * 口算奖励和连续口算的notify
 */
public interface ExaminationRewardNotify extends MessageNotify {
}
