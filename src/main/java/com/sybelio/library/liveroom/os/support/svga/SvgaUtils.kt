/*
 * Treats any device below Android P (API 28) as low-end, judging only by OS version.
 */
package com.sybelio.library.liveroom.os.support.svga

import android.os.Build

object SvgaUtils {

    /**
     * 系统版本低于Android P视为低配机
     */
    @JvmStatic
    fun isLowDevice(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
    }

}
