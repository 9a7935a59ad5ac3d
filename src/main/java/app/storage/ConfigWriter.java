/*
 * Does the same encrypted single-key write as ConfigStore.putValue: an empty dir or key or a null
 * context is ignored, and any failure is swallowed.
 */
package app.storage;

import android.content.Context;

import app.crypto.AesCipher;
import app.text.StringChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores an encrypted value under the given key
 */
public final class ConfigWriter {
    /**
     * static synchronized locks ConfigWriter.class, a different monitor from ConfigStore's, so the
     * two writers don't exclude each other.
     */
    public static synchronized void saveValue(Context context, String dir, String key, String value) {
        if (StringChecks.isEmpty(dir) || StringChecks.isEmpty(key) || context == null) {
            return;
        }

        try {
            String ev = AesCipher.encrypt(AesCipher.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, ev);
            SharedPrefs.put(context, dir, map);
        } catch (Throwable e) {

        }
    }
}
