package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Gray Config Message Notify
 */
public interface GrayConfigMessageNotify extends MessageNotify {

}
