/*
 * Declares no members of its own and extends MessageNotify as a distinct type.
 */
package com.sybelio.library.liveroom.os.chat.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public interface NativeSendNotify extends MessageNotify {

}
