// Stand-in for Flutter's EventChannel, written for this app: as in Flutter, a "listen" call on the channel
// hands the app's StreamHandler a sink whose events are sent toward Dart, and "cancel" ends it.
package io.flutter.plugin.common;

public class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (call, reply) -> {
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        messenger.send(name, new MethodCall("success", event), null);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Drops errorDetails and joins code and message into one string, where
                        // Flutter's sink sends all three apart as an error envelope.
                        messenger.send(name, new MethodCall("error", errorCode + ": " + errorMessage), null);
                    }

                    @Override
                    public void endOfStream() {
                        messenger.send(name, new MethodCall("endOfStream", null), null);
                    }
                });
                if (reply != null) reply.success(null);
            } else if ("cancel".equals(call.method)) {
                // Calls onCancel even when no stream is listening; Flutter's EventChannel answers
                // that case with an error reply.
                handler.onCancel(call.arguments);
                if (reply != null) reply.success(null);
            } else if (reply != null) {
                reply.notImplemented();
            }
        });
    }
}
