/*
 * Member-less marker interface; only its type extends MessageNotify.
 */
package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public interface ControlRtcVideoNotify extends MessageNotify {

}
