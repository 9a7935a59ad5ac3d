// Stand-in for Flutter's BinaryMessenger, written for this app. There is no Dart side and no codec here:
// channels exchange MethodCall objects. Native handlers are set per channel name; what is sent toward Dart
// finds no Dart code, so its result is told notImplemented, as Flutter does for a call nobody handles.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface MessageHandler {
        void onMessage(MethodCall call, MethodChannel.Result reply);
    }

    void setMessageHandler(String channel, MessageHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
