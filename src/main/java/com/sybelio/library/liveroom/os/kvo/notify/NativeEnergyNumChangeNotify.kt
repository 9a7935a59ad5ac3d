/*
 * Empty-bodied interface whose only content comes from extending MessageNotify.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface NativeEnergyNumChangeNotify:MessageNotify{

}
