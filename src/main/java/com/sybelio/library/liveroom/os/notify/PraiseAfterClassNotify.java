package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Marker interface extending MessageNotify; it adds no methods.
 */
public interface PraiseAfterClassNotify extends MessageNotify {

}
