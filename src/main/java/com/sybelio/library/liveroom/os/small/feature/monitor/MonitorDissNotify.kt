/*
 * An empty MessageNotify type whose class object keys the tip-dismiss notification that
 * MonitorObserver handles.
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class MonitorDissNotify : MessageNotify
