package com.sybelio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to named SharedPreferences files. createInstance stores the application context;
 * until then ContextProvider's context is used. Writes are committed at once, and the put methods
 * return whether the commit succeeded.
 */
public final class SharedPreferencesManager {

    private static Context sContext;

    private SharedPreferencesManager() {
    }

    public static void createInstance(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static SharedPreferences prefs(String name) {
        Context context = sContext != null ? sContext : ContextProvider.getApplicationContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String defValue) {
        SharedPreferences sp = prefs(name);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putString(String name, String key, String value) {
        SharedPreferences sp = prefs(name);
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        SharedPreferences sp = prefs(name);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putBoolean(String name, String key, boolean value) {
        SharedPreferences sp = prefs(name);
        return sp != null && sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String name, String key, int defValue) {
        SharedPreferences sp = prefs(name);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putInt(String name, String key, int value) {
        SharedPreferences sp = prefs(name);
        return sp != null && sp.edit().putInt(key, value).commit();
    }

    public static long getLong(String name, String key, long defValue) {
        SharedPreferences sp = prefs(name);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putLong(String name, String key, long value) {
        SharedPreferences sp = prefs(name);
        return sp != null && sp.edit().putLong(key, value).commit();
    }

    public static float getFloat(String name, String key, float defValue) {
        SharedPreferences sp = prefs(name);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean putFloat(String name, String key, float value) {
        SharedPreferences sp = prefs(name);
        return sp != null && sp.edit().putFloat(key, value).commit();
    }
}
