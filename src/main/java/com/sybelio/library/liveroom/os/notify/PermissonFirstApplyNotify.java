package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Member-less MessageNotify subtype; its type alone distinguishes it.
 */
public interface PermissonFirstApplyNotify extends MessageNotify {

}
