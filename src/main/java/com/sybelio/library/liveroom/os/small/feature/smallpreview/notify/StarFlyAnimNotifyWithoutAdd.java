/*
 * Declares no members; its type identity as a MessageNotify is all it carries.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public interface StarFlyAnimNotifyWithoutAdd extends MessageNotify {
}
