/*
 * Writes and reads string values in private preference files that the caller names. put stores a
 * whole map in one edit, and getString reads one key.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The preference files (one per dir) of the config store. */
final class SharedPrefs {
    private SharedPrefs() {
    }

    static void put(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply commits every entry together in memory and writes to disk in the background.
        editor.apply();
    }

    static String getString(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
