package com.sybenor.sybenor.robot.wifi;

/**
 * 空占位类
 */
public final class ReservedMarkerI {
}
