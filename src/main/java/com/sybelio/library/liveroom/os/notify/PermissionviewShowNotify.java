package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Empty marker interface; all behaviour comes from the MessageNotify supertype.
 */
public interface PermissionviewShowNotify extends MessageNotify {

}
