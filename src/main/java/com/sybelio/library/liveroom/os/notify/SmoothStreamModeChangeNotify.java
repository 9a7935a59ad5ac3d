package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * 流畅模式修改
 */
public interface SmoothStreamModeChangeNotify extends MessageNotify {

}
