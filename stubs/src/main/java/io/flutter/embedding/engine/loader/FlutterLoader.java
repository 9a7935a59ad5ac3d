// Stand-in for Flutter's FlutterLoader, written for this app: names the assets folder a Flutter app bundle
// lives in (no bundle is shipped with this build).
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
