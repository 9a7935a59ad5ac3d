/*
 * Holds the pending permission requests of one activity, keyed by request code, and hands out new
 * request codes from an atomic counter. The map and the counter are thread-safe on their own, so
 * adding, looking up and removing requests need no outside lock.
 */
package com.sybenor.sybenor.robot.permission;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ActivityPermissionData {

    private final Map<Integer, PermissionRequest2> requests = new ConcurrentHashMap<>();

    /**
     * Codes start at 1000 and rise by one per call (1000, 1001, 1002, and so on). clearRequests
     * does not reset the counter, so codes are not reused within one instance.
     */
    private final AtomicInteger nextRequestCode = new AtomicInteger(1000);

    private final String activityName;

    public ActivityPermissionData(@NonNull String activityName) {
        this.activityName = activityName;
    }

    public void addRequest(@NonNull PermissionRequest2 request) {
        // A request whose code is already in the map replaces the earlier one.
        requests.put(request.getRequestCode(), request);
    }

    public void clearRequests() {
        requests.clear();
    }

    public int allocateRequestCode() {
        return nextRequestCode.getAndIncrement();
    }

    public String getActivityName() {
        return activityName;
    }

    public PermissionRequest2 getRequest(int requestCode) {
        return requests.get(requestCode);
    }

    public int getRequestCount() {
        return requests.size();
    }

    public void removeRequest(int requestCode) {
        requests.remove(requestCode);
    }

    @Override
    public String toString() {
        return "ActivityPermissionData{" +
                "activityName='" + activityName + '\'' +
                ", requestCount=" + requests.size() +
                ", nextRequestCode=" + nextRequestCode.get() +
                '}';
    }

}
