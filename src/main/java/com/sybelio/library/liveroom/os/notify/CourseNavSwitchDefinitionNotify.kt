/*
 * Marker message type extending MessageNotify; it declares no members of its own.
 */
package com.sybelio.library.liveroom.os.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface CourseNavSwitchDefinitionNotify : MessageNotify
