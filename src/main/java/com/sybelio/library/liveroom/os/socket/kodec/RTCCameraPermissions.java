/*
 * Encodes camera state as wire number 0 for opened and 1 for closed. fromValue maps a received
 * number back and returns null for anything else, and ADAPTER reads and writes each constant as
 * its number.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RTCCameraPermissions implements WireEnum {
  /**
   * 正常开启摄像头
   */
  RTC_CAMERA_OPENED(0),

  /**
   * 关闭摄像头
   */
  RTC_CAMERA_CLOSED(1);

  public static final ProtoAdapter<RTCCameraPermissions> ADAPTER = ProtoAdapter.newEnumAdapter(RTCCameraPermissions.class);

  private final int value;

  RTCCameraPermissions(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RTCCameraPermissions fromValue(int value) {
    switch (value) {
      case 0: return RTC_CAMERA_OPENED;
      case 1: return RTC_CAMERA_CLOSED;
      default: return null;
    }
  }

  @Override public int getValue() {
    return value;
  }
}
