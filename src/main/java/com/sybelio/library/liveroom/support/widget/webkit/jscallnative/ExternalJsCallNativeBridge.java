/*
 * The "external" object an examination or pop-up page sees: each method is callable from
 * JavaScript and goes to the page's ExaminationBridgeInterface.
 */
package com.sybelio.library.liveroom.support.widget.webkit.jscallnative;

import android.webkit.JavascriptInterface;

public class ExternalJsCallNativeBridge {

    private final ExaminationBridgeInterface bridge;

    public ExternalJsCallNativeBridge(ExaminationBridgeInterface bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void sendMessage(String data) {
        bridge.sendMessage(data);
    }

    @JavascriptInterface
    public void openSecondWebview(String url) {
        bridge.openSecondWebview(url);
    }

    @JavascriptInterface
    public String getInitParams() {
        return bridge.getInitParams();
    }

    @JavascriptInterface
    public void liveroomDisMissView(String data) {
        bridge.liveroomDisMissView(data);
    }
}
