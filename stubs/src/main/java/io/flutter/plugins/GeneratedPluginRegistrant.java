// Stand-in for the GeneratedPluginRegistrant that Flutter's tool writes for an app, written for this app: it
// lists the plugins of the app's Flutter packages; no Flutter package is part of this build, so it adds none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
