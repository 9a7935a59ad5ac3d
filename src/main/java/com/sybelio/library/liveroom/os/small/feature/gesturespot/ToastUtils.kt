/*
 * Sends a message as event 5001 through the dispatcher, dropping null or empty messages; the
 * context parameter plays no part.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot

import android.content.Context
import android.text.TextUtils
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class ToastUtils {

    companion object {
        fun showToast(msg: String?, context: Context?) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            CourseMessageDispatch.withEventIfNotNull().sendMessage(CourseMessageEvent.SHOW_TOAST, msg)
        }
    }

}
