/*
 * What an examination or pop-up page can ask of the app through ExternalJsCallNativeBridge: send a
 * message, open a second page, read its start parameters, and close its view.
 */
package com.sybelio.library.liveroom.support.widget.webkit.jscallnative;

public interface ExaminationBridgeInterface {

    void sendMessage(String data);

    void openSecondWebview(String url);

    String getInitParams();

    void liveroomDisMissView(String data);
}
