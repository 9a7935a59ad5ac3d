/*
 * Records one pending permission request: its code, the permissions asked for, the callback to
 * notify and the wall-clock time it was created. The fields are final and set only in the
 * constructor.
 */
package com.sybenor.sybenor.robot.permission;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

class PermissionRequest2 {

    private final int requestCode;
    private final List<String> permissions;
    private final PermissionCallback2 callback;
    private final long timestamp;

    public PermissionRequest2(int requestCode,
                            @NonNull String[] permissions,
                            @NonNull PermissionCallback2 callback) {
        this.requestCode = requestCode;
        // Arrays.asList returns a fixed-size list backed by the given array, so later writes to
        // that array show through this list, while add and remove throw.
        this.permissions = Arrays.asList(permissions);
        this.callback = callback;
        // Milliseconds since the epoch at construction, taken from the system clock.
        this.timestamp = System.currentTimeMillis();
    }

    public PermissionCallback2 getCallback() {
        return callback;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PermissionRequest{" +
                "requestCode=" + requestCode +
                ", permissions=" + permissions +
                ", timestamp=" + timestamp +
                '}';
    }

}
