package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Marker interface extending MessageNotify; it declares nothing of its own.
 */
public interface OnResumeFreeWebNotify extends MessageNotify {

}
