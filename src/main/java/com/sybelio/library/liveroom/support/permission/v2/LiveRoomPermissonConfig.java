/*
 * Supplies the LiveRoomPermission for a request code when a result arrives; installed through
 * LiveRoomPermissionsChecker.initConfig.
 */
package com.sybelio.library.liveroom.support.permission.v2;

public interface LiveRoomPermissonConfig {
    LiveRoomPermission loadPermission(int requestCode);
}
