/*
 * Marks the interfaces used as keys of the notify channel: a message is sent and subscribed under
 * the Class of a MessageNotify sub-interface.
 */
package com.sybelio.library.liveroom.kvo.message;

public interface MessageNotify {
}
