/*
 * The object a courseware page sees (as __zyLiveCoursewareNative, webCourseware and external):
 * its sendMessage is callable from JavaScript and goes to the page's LiveJsCallNativeInterface.
 */
package com.sybelio.library.liveroom.support.widget.webkit.jscallnative;

import android.webkit.JavascriptInterface;

public class JsCallNativeInterface {

    private final LiveJsCallNativeInterface nativeInterface;

    public JsCallNativeInterface(LiveJsCallNativeInterface nativeInterface) {
        this.nativeInterface = nativeInterface;
    }

    @JavascriptInterface
    public void sendMessage(String msg, String msgType, String data) {
        if (nativeInterface != null) {
            nativeInterface.sendMessage(msg, msgType, data);
        }
    }
}
