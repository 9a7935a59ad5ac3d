/*
 * Saves and loads string values in SharedPrefs under a named file, dir. Each value is encrypted
 * with AesCipher on write and decrypted on read with the same AesCipher.getKey key. Both methods
 * lock on the ConfigStore class and quietly ignore invalid arguments and any thrown failure.
 */
package app.storage;

import android.content.Context;

import app.crypto.AesCipher;
import app.text.StringChecks;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    public static void putValue(Context context, String dir, String key, String value) {
        synchronized (ConfigStore.class) {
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

    public static String getValue(Context context, String dir, String key) {
        synchronized (ConfigStore.class) {
            String result = null;
            if (context != null && !StringChecks.isEmpty(dir) && !StringChecks.isEmpty(key)) {
                try {
                    String ev = SharedPrefs.getString(context, dir, key, "");
                    // An absent or empty stored value returns null before decryption is tried.
                    // Invalid arguments and any decryption failure also end with null.
                    if (StringChecks.isEmpty(ev)) {
                        return null;
                    }

                    result = AesCipher.decrypt(AesCipher.getKey(), ev);
                } catch (Throwable e) {

                }
            }
            return result;
        }
    }
}
