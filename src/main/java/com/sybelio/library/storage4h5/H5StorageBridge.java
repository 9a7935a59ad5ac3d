package com.sybelio.library.storage4h5;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybelio.utils.ContextProvider;

import org.json.JSONObject;

/**
 * Keeps the pages' local storage in the app's preferences, so it outlives the WebView. Set and
 * get answer the value ("" when absent or on a bad argument); remove answers the old value; clear
 * empties the store.
 */
public class H5StorageBridge implements IH5BridgeInterface {

    private static final String PREFS = "h5_local_storage";

    private SharedPreferences prefs() {
        return ContextProvider.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String param) {
        try {
            return new JSONObject(param).optString("key");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String localStorageSet(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String key = json.optString("key");
            String value = json.optString("value");
            if (key.isEmpty()) {
                return "";
            }
            prefs().edit().putString(key, value).apply();
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String localStorageGet(String param) {
        String key = key(param);
        return key.isEmpty() ? "" : prefs().getString(key, "");
    }

    @Override
    public String localStorageRemove(String param) {
        String key = key(param);
        if (key.isEmpty()) {
            return "";
        }
        String old = prefs().getString(key, "");
        prefs().edit().remove(key).apply();
        return old;
    }

    @Override
    public String localStorageClear(String param) {
        prefs().edit().clear().apply();
        return "";
    }
}
