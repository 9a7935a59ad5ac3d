/*
 * An operation-level check of one permission: test tries what the permission allows and tells
 * whether it worked, since a granted permission can still be blocked (vendor switches, another app
 * holding the device).
 */
package com.sybelio.library.liveroom.support.permission.test

interface PermissionTest {
    @Throws(Throwable::class)
    fun test(): Boolean
}
