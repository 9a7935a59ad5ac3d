// Stand-in for Flutter's (v1) PluginRegistry, written for this app: gives a plugin its messenger.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }

    Registrar registrarFor(String pluginKey);
}
