/*
 * Holds the pending runtime permission requests of one activity, keyed by request code, and hands
 * out the codes used for them. Codes start at 1000 and rise by one per call within each instance.
 * Two activities can therefore issue the same code without clashing, because each has its own map.
 */
package com.sybelio.library.yqpensdk.common.permission;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单个 Activity 的权限请求数据
 * 管理该 Activity 的权限请求队列和请求码生成
 */
class ActivityPermissionData {

    private final AtomicInteger requestCodeGenerator;
    private final String activityName;
    private final Map<Integer, PermissionRequest> requestMap;

    public ActivityPermissionData(@NonNull String activityName) {
        this.requestCodeGenerator = new AtomicInteger(1000);
        this.activityName = activityName;
        this.requestMap = new ConcurrentHashMap<>();
    }

    /**
     * 添加权限请求
     */
    public void addRequest(@NonNull PermissionRequest request) {
        // A request with a code already present replaces the earlier one.
        requestMap.put(request.getRequestCode(), request);
    }

    /**
     * 清空所有请求（Activity 销毁时）
     */
    public void clear() {
        requestMap.clear();
    }

    /**
     * 生成唯一的请求码
     */
    public int generateRequestCode() {
        return this.requestCodeGenerator.getAndIncrement();
    }

    /**
     * 获取 Activity 名称
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * 获取指定请求码的权限请求
     */
    public PermissionRequest getRequest(int requestCode) {
        return requestMap.get(requestCode);
    }

    /**
     * 获取当前请求数量
     */
    public int getRequestCount() {
        return requestMap.size();
    }

    /**
     * 移除权限请求
     */
    public void removeRequest(int requestCode) {
        // Removing a code that is not present does nothing.
        requestMap.remove(requestCode);
    }

    @Override
    public String toString() {
        return "ActivityPermissionData{" +
                "activityName='" + activityName + '\'' +
                ", requestCount=" + requestMap.size() +
                ", nextRequestCode=" + this.requestCodeGenerator.get() +
                '}';
    }
}
