/*
 * Applies a WebView's layer type from a mode string, choosing software, hardware or no layer.
 */
package com.sybenor.sybenor.webkit.utils;

import android.view.View;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.webkit.CommonWebView;

public class WebLayerUtils {

    /**
     * webView 的渲染模式
     **/
    public static final String LAYER_STATUS = "webview_layer_status";
    // 硬件渲染
    private static final String LAYER_HARDWARE = "webview_hardware";
    // 软件渲染
    private static final String LAYER_SOFTWARE = "webview_software";
    // 不设置
    private static final String LAYER_TYPE_NONE = "webview_layer_type_none";


    /**
     * A null view or an empty mode returns at once, and a string matching none of the three
     * constants also leaves the current layer type unchanged.
     */
    public static void applyLayerType(CommonWebView mWebView, String mCurrentWebLayerType) {
        if (mWebView == null)
            return;
        if (!Utils.isStringEmpty(mCurrentWebLayerType)) {
            if (Utils.isStringEquals(mCurrentWebLayerType, LAYER_SOFTWARE)) {//软件渲染
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else if (Utils.isStringEquals(mCurrentWebLayerType, LAYER_HARDWARE)) {//硬件渲染
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Utils.isStringEquals(mCurrentWebLayerType, LAYER_TYPE_NONE)) {// 不设置
                // LAYER_TYPE_NONE is set explicitly, which resets any layer chosen earlier;
                // passing null as the paint keeps the default.
                mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }
}
