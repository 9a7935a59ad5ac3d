/*
 * Enumerates three constants, AUTO, THREE and CUSTOM, with no fields.
 */
package com.sybenor.sybenor.robot.permission;

public enum PermissionType {

    AUTO,

    THREE,

    CUSTOM

}
