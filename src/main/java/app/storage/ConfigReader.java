/*
 * Looks up a config value by key with FileConfigReader. When that read throws or gives an empty
 * value, it resolves the key under the .SystemConfig folder instead.
 */
package app.storage;

import app.text.StringChecks;

import java.io.File;

public final class ConfigReader {

    public static String read(String key) {
        String value = "";
        try {
            value = FileConfigReader.readFile(key);
        } catch (Throwable ignore) {}

        if (StringChecks.isEmpty(value)) {
            // fall back to the .SystemConfig directory
            value = SystemConfigPath.resolve(".SystemConfig" + File.separator + key);
        }

        return value;
    }
}
