/*
 * Declares a MessageNotify subtype with no members of its own.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface IInsertBubbleNotify : MessageNotify
