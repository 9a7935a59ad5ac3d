/*
 * Checks for the Alipay app by asking the package manager for its package; a null context or an
 * unknown package answers false.
 */
package com.sybenor.sybenor.pay;

import android.content.Context;
import android.content.pm.PackageManager;

public class PayUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /** True when the Alipay app is installed on this device. */
    public static boolean isAlipayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // The returned info is unused; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
