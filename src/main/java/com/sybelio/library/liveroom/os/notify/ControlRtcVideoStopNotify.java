/*
 * Empty MessageNotify subtype; it adds no methods or constants.
 */
package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public interface ControlRtcVideoStopNotify extends MessageNotify {

}
