package com.sybelio.library.framgent.trigger;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the pages share in memory for as long as the app runs: memorySet takes JSON
 * {"key", "value"}, memoryGet answers the value ("" when absent).
 */
public enum H5ShareMemoryManager {
    INSTANCE;

    private final ConcurrentHashMap<String, String> mMemory = new ConcurrentHashMap<>();

    public String memoryGet(String key) {
        if (key == null) {
            return "";
        }
        String value = mMemory.get(key);
        return value == null ? "" : value;
    }

    public void memorySet(String object) throws Exception {
        JSONObject json = new JSONObject(object);
        String key = json.optString("key");
        if (!key.isEmpty()) {
            mMemory.put(key, json.optString("value"));
        }
    }
}
