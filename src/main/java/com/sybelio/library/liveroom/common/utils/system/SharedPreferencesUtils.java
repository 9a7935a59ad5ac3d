/*
 * The live room's local key-value store (one SharedPreferences file), set up by init with a
 * context. get and put take a value of any supported type (String, Integer, Long, Boolean, Float)
 * and use the type of the value given; put and remove return the store, so calls can be chained.
 */
package com.sybelio.library.liveroom.common.utils.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Instance-based wrapper: init binds one private preferences file, and the generic get and put
 * choose the SharedPreferences call from the runtime class of the default or value. The typed
 * shortcuts box their primitives and pass through get and put. Until init runs with a non-null
 * context, or after onDestroy, every read returns its default and every write does nothing.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "live_room_preferences";

    private SharedPreferences preferences;

    public void init(Context context) {
        if (context != null) {
            // Using the application context means the stored preferences object holds on to no
            // activity.
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public void onDestroy() {
        preferences = null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        Object value;
        // The choice goes by the default's class: get("k", 5L) reads a long, and a null default
        // falls through to the string branch, returning the stored string or null.
        if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            // Any other default type is read as a string, with the default's toString text as the
            // fallback.
            value = preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    public SharedPreferencesUtils put(String key, Object value) {
        if (preferences == null) {
            return this;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Values of any other type are stored as their toString text.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so put
        // returns without waiting for the disk.
        editor.apply();
        return this;
    }

    public SharedPreferencesUtils remove(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // The primitive default boxes to Boolean, so get takes the boolean branch and the result
        // unboxes back to a boolean.
        return get(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
