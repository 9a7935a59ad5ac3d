/*
 * Buffers JSON log records in memory until toLiveLogPackage moves them into a new LiveLogPackage
 * marked as in-memory. That method then starts an empty buffer. check always reports true, and
 * count returns how many records are buffered.
 */
package com.sybelio.library.liveroom.log.adapter;

import com.sybelio.library.liveroom.entity.log.LiveLogPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemoryLoggerAdapter extends LoggerAdapter {

    private List<JSONObject> jsonArray = new ArrayList<JSONObject>();

    public MemoryLoggerAdapter(String module, String clientIp, String sdkVersion, String userId, String appName) {
        super(module, clientIp, sdkVersion, userId, appName);
    }

    @Override
    public void add(JSONObject jsonObject) {
        jsonArray.add(jsonObject);
    }

    @Override
    public void add(List<JSONObject> jsonArray) {
        this.jsonArray.addAll(jsonArray);
    }

    @Override
    public boolean check() {
        return true;
    }

    @Override
    public int count() {
        return jsonArray.size();
    }

    @Override
    public LiveLogPackage toLiveLogPackage() {
        LiveLogPackage llp = new LiveLogPackage(module, clientIp, sdkVersion, userId, appName, versionName, productLine);
        llp.jsonArray = new ArrayList<JSONObject>(jsonArray);
        // The buffer is replaced after the copy, so the next count returns 0. The next package
        // holds only records added after this call.
        jsonArray = new ArrayList<JSONObject>();
        llp.isMemory = true;
        return llp;
    }
}
