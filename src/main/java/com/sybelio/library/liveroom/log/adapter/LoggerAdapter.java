/*
 * Base for log stores, holding the identity fields that the log packages carry and declaring the
 * add, check, count and packaging calls that subclasses implement. Both constructors read
 * versionName and appName from ContextUtil; the no-arg one leaves the other identity fields null.
 */
package com.sybelio.library.liveroom.log.adapter;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;

import java.util.List;

import org.json.JSONObject;

public abstract class LoggerAdapter {

    protected String versionName;
    protected String appName;

    protected String clientIp;
    protected String sdkVersion;
    protected String userId;
    protected String module;
    protected String productLine;

    public LoggerAdapter() {
        versionName = ContextUtil.getVersionName();
        appName = ContextUtil.getAppName();
    }

    public LoggerAdapter(String module, String clientIp, String sdkVersion, String userId, String productLine) {
        this.module = module;
        this.clientIp = clientIp;
        this.sdkVersion = sdkVersion;
        this.productLine = productLine;
        this.userId = userId;
        versionName = ContextUtil.getVersionName();
        appName = ContextUtil.getAppName();
    }


    public abstract void add(List<JSONObject> array);

    public abstract void add(JSONObject o);

    public abstract boolean check();

    public abstract int count();

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return null == str || str.trim().isEmpty();
    }

    /**
     * Default does nothing; subclasses override finish and release to mark or remove their
     * storage.
     */
    public void finish() {

    }

    /**
     * Fills only fields that are still null or blank, so a value set once is never overwritten by
     * later calls.
     */
    public void flushBaseInfo(String clientIp, String sdkVersion, String userId) {
        if (isEmpty(this.clientIp))
            this.clientIp = clientIp;

        if (isEmpty(this.sdkVersion))
            this.sdkVersion = sdkVersion;

        if (isEmpty(this.userId))
            this.userId = userId;
    }

    public void release() {

    }

    public abstract LiveLogPackage toLiveLogPackage();
}
