/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.sybelio.yqpen.utils;

public class BluetoothPermissionUtils {
}
