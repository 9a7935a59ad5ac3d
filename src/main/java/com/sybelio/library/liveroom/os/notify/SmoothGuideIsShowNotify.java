package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * 流畅模式引导是否显示
 */
public interface SmoothGuideIsShowNotify extends MessageNotify {

}
