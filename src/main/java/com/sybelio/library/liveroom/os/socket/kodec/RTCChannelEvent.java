/*
 * Lists channel events as wire numbers 0 to 7, with 0 as the default constant. getValue supplies
 * the number to encode, and fromValue maps received numbers back to constants.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RTCChannelEvent implements WireEnum {
  RTC_CHANNEL_DEFAULT(0),

  /**
   * 上麦申请
   */
  RTC_CHANNEL_JOIN(1),

  /**
   * 下麦申请
   */
  RTC_CHANNEL_LEAVE(2),

  /**
   * 发布音视频流
   */
  RTC_CHANNEL_PUBLISH(3),

  /**
   * 订阅流
   */
  RTC_CHANNEL_SUBSCRIBE(4),

  RTC_CHANNEL_PULL_FLOW(5),

  /**
   * 取消发布
   */
  RTC_CHANNEL_CANCEL_PUBLISH(6),

  /**
   * 取消订阅
   */
  RTC_CHANNEL_CANCEL_SUBSCRIBE(7);

  public static final ProtoAdapter<RTCChannelEvent> ADAPTER = ProtoAdapter.newEnumAdapter(RTCChannelEvent.class);

  private final int value;

  RTCChannelEvent(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RTCChannelEvent fromValue(int value) {
    // Each case must match the number passed to that constant's constructor. A constant added
    // without a case here could never be returned for a received number, and numbers outside 0 to
    // 7 give null.
    switch (value) {
      case 0: return RTC_CHANNEL_DEFAULT;
      case 1: return RTC_CHANNEL_JOIN;
      case 2: return RTC_CHANNEL_LEAVE;
      case 3: return RTC_CHANNEL_PUBLISH;
      case 4: return RTC_CHANNEL_SUBSCRIBE;
      case 5: return RTC_CHANNEL_PULL_FLOW;
      case 6: return RTC_CHANNEL_CANCEL_PUBLISH;
      case 7: return RTC_CHANNEL_CANCEL_SUBSCRIBE;
      default: return null;
    }
  }

  @Override public int getValue() {
    return value;
  }
}
