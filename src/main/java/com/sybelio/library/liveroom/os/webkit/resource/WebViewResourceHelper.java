/*
 * Written for the build (no source survived): adds the installed WebView package's resources to the
 * activity's AssetManager, so a WebView created with this activity's context finds its own resources
 * (some WebView versions fail with Resources.NotFoundException otherwise). Does nothing when there is
 * no WebView package or the asset path cannot be added.
 */
package com.sybelio.library.liveroom.os.webkit.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewResourceHelper {

    public static boolean addChromeResourceIfNeeded(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
            if (webViewPackage == null || webViewPackage.applicationInfo == null) {
                return false;
            }
            String sourceDir = webViewPackage.applicationInfo.sourceDir;
            AssetManager assets = context.getResources().getAssets();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            Object cookie = addAssetPath.invoke(assets, sourceDir);
            return cookie instanceof Integer && (Integer) cookie != 0;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
