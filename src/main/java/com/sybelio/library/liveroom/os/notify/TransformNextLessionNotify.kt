/*
 * Member-less MessageNotify type; CourseNextLessionHelper sends its class as an empty message.
 */
package com.sybelio.library.liveroom.os.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface TransformNextLessionNotify : MessageNotify
