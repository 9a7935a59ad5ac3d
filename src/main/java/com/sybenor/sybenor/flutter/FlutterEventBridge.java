/*
 * Holds Flutter EventChannel sinks so native code can push events to Dart listeners, as one lazily
 * created instance per process. The registration methods create channels on a given messenger.
 * When the Dart side subscribes, each stores the delivered sink in mineSink or profileSink.
 * sendEvent and sendEventToRoutes then call success on those sinks. A sink exists only after its
 * channel is registered and Dart has started listening, and sends made before that are silently
 * dropped. Every "mine" registration path and the class's own onListen write the same mineSink
 * field, so the most recent listener wins.
 */
package com.sybenor.sybenor.flutter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * native和flutter交互使用
 */

public class FlutterEventBridge implements EventChannel.StreamHandler {
    /**
     * volatile keeps the double-checked locking in getInstance correct: once another thread sees a
     * non-null field, it also sees a fully constructed instance.
     */
    private static volatile FlutterEventBridge instance = null;

    private EventChannel.EventSink mineSink;   //向flutter发送消息的通道
    private EventChannel.EventSink profileSink;

    private FlutterEventBridge() {
    }

    public static FlutterEventBridge getInstance() {
        if (instance == null) {
            synchronized (FlutterEventBridge.class) {
                if (instance == null) {
                    instance = new FlutterEventBridge();
                }
            }
        }
        return instance;
    }

    public void sendEvent(Object object) {
        // Events sent before Dart listens on the mine channel are dropped, not queued.
        if (null == mineSink) {
            return;
        }
        mineSink.success(object);
    }

    /**
     * Route names must match exactly. sendEventToRoutes(obj, "mine", "profile") delivers obj to
     * both sinks, a repeated name delivers it twice, and unknown names are ignored.
     */
    public void sendEventToRoutes(Object object, String... routes) {
        if (routes == null || routes.length == 0) {
            return;
        }

        for (String route : routes) {
            if ("mine".equals(route)) {
                if (null != mineSink) {
                    mineSink.success(object);
                }
            } else if ("profile".equals(route)) {
                if (null != profileSink) {
                    profileSink.success(object);
                }
            }
        }
    }

    /**
     * Uses the same channel name as the "mine" case of registerChannel, so either path feeds
     * mineSink.
     */
    public void registerReceiver(BinaryMessenger binaryMessenger) {
        EventChannel mineChannel = new EventChannel(binaryMessenger, "com.sybenor.sybenor/yqx_flutter_plugin_receiver");
        mineChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                mineSink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
            }
        });
    }

    /**
     * 注册 EventChannel（需要保持 Sink 引用）
     * @param messenger 引擎 Messenger
     * @param routeKey  路由标识
     */
    public void registerChannel(BinaryMessenger messenger, String routeKey) {
        // A null routeKey makes this String switch throw NullPointerException, and keys other than
        // "profile" and "mine" register nothing.
        switch (routeKey) {
            case "profile":
                EventChannel profileChannel = new EventChannel(messenger, "com.sybenor.sybenor/yqx_flutter_plugin_receiver/personpage");
                profileChannel.setStreamHandler(new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        profileSink = events;  // 保持引用
                    }

                    @Override
                    public void onCancel(Object arguments) {}
                });
                break;

            case "mine":
                EventChannel mineChannel = new EventChannel(messenger, "com.sybenor.sybenor/yqx_flutter_plugin_receiver");
                mineChannel.setStreamHandler(new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        mineSink = events;  // 保持引用
                    }

                    @Override
                    public void onCancel(Object arguments) {}
                });
                break;
        }
    }

    public void registerWithRegistry(PluginRegistry flutterRegistry) {
        // The registrar key and the channel name are the same string. This path also assigns
        // mineSink when Dart listens.
        EventChannel mineChannel = new EventChannel(flutterRegistry.registrarFor("com.sybenor.sybenor/yqx_flutter_plugin_receiver").messenger(), "com.sybenor.sybenor/yqx_flutter_plugin_receiver");
        mineChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                mineSink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
            }
        });
    }


    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        // Lets the bridge itself act as the StreamHandler for any channel a caller attaches it to,
        // and that channel's sink also lands in mineSink.
        this.mineSink = eventSink;
    }

    @Override
    public void onCancel(Object o) {

    }
}
