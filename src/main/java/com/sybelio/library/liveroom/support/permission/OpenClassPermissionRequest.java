/*
 * Callbacks a permission flow drives: `proceed` to go on and ask the system, `cancel` when the
 * request is refused.
 */
package com.sybelio.library.liveroom.support.permission;

import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission;

public interface OpenClassPermissionRequest {

    /**
     * 权限需要赋予
     */
    void proceed(LiveRoomPermission request);

    /**
     * 权限拒绝
     */
    void cancel(LiveRoomPermission request);

}
