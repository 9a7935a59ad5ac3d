/*
 * Holds one runtime permission request: its request code, the permission names, the time it was
 * issued and the callbacks waiting for its outcome. The checker stamps the time, stores the
 * request by its code and appends callbacks while the request is pending. When the result arrives,
 * it takes the callbacks and clears them.
 */
package com.sybelio.library.liveroom.support.permission.v2;

import android.Manifest;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomPermission {
    private int requestCode;
    private String[] permission;
    /**
     * Created lazily by setCallback. It is null before the first callback and again after
     * clearCallback, so readers must handle null.
     */
    private List<LiveRoomPermissionCallback> callbacks;
    private long requestTime;

    public LiveRoomPermission(){}

    public LiveRoomPermission(int requestCode, String[] permission) {
        this.requestCode = requestCode;
        this.permission = permission;
    }

    public void clearCallback(){
        callbacks = null;
    }

    public List<LiveRoomPermissionCallback> getCallbacks() {
        return callbacks;
    }

    public String[] getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public boolean hasCamera(){
        if(permission!=null){
            for(String str:permission){
                if(Manifest.permission.CAMERA.equals(str)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends rather than replaces, so repeated calls queue several callbacks. A null callback is
     * stored as well.
     */
    public void setCallback(LiveRoomPermissionCallback callback) {
        if(callbacks==null){
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    public void setPermission(String[] permission) {
        this.permission = permission;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
