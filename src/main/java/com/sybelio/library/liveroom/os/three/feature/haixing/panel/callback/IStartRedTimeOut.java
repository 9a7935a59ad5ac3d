/*
 * An empty notify type implementing MessageNotify, carrying no data.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback;

import com.sybelio.library.liveroom.kvo.message.MessageNotify;

public class IStartRedTimeOut implements MessageNotify {
}
