/*
 * Empty marker interface extending MessageNotify; it declares no members.
 */
package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public interface ControlRtcVideoHideStateNotify extends MessageNotify {

}
