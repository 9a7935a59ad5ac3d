package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * 显示答题卡
 */
public interface ShowAnswerPanelAfterRewardNotify extends MessageNotify {

}
