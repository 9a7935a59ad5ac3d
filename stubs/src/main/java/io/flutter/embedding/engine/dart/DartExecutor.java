// Stand-in for Flutter's DartExecutor, written for this app. No Dart VM runs here: it keeps the entrypoint it
// is told to run and is the engine's messenger. Native handlers are kept per channel; a message from the
// Dart side (handleMessageFromDart, for a host that plays that side) goes to the channel's handler, or is
// answered notImplemented; what native code sends toward Dart (a method call, an event
// channel's event) is printed and answered notImplemented.
package io.flutter.embedding.engine.dart;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        this.entrypoint = entrypoint;
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        System.out.println("start: the app hands the Dart page " + channel + " " + call.method + " " + call.arguments);
        if (reply != null) reply.notImplemented();
    }

    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (reply != null) reply.notImplemented();
            return;
        }
        try {
            handler.onMessage(call, reply);
        } catch (RuntimeException e) {
            // As the engine's MethodChannel does: the failure is logged and Dart gets an error reply.
            android.util.Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            if (reply != null) reply.error("error", e.getMessage(), null);
        }
    }

    /** The engine is gone: its handlers are dropped. */
    public void onDetachedFromJNI() {
        handlers.clear();
    }
}
