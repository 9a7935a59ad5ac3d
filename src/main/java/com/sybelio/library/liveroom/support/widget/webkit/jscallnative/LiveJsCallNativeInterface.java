/*
 * Receives what a live-room page (a courseware, a survey, a game) sends to the app through
 * JsCallNativeInterface: a message, its type and its data.
 */
package com.sybelio.library.liveroom.support.widget.webkit.jscallnative;

public interface LiveJsCallNativeInterface {

    void sendMessage(String msg, String msgType, String data);
}
