/*
 * Outcome callbacks typed by a LiveRoomPermission subtype; the missing-permission dialog calls
 * `premissionFail` on its host Activity when cancelled.
 */
package com.sybelio.library.liveroom.support.permission;

import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission;

public interface OpenClassPermissionRequestResult<T extends LiveRoomPermission> {

    /**
     * 申请权限成功
     */
    void premissionSuccess(T request);

    /**
     * 权限申请失败、撤销等等
     */
    void premissionFail(T request);
}
