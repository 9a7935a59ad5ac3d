package com.sybelio.library.liveroom.os.notify;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

/**
 * Empty marker interface extending MessageNotify, with no declared members.
 */
public interface PermissonTipsGuideFirstNotify extends MessageNotify {

}
