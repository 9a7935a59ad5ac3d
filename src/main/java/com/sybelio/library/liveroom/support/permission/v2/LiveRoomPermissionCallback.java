/*
 * Notified of a request's outcome; premissionFail returning true stops the checker's
 * missing-permission dialog.
 */
package com.sybelio.library.liveroom.support.permission.v2;

public interface LiveRoomPermissionCallback {
    void premissionSuccess();
    boolean premissionFail();
}
