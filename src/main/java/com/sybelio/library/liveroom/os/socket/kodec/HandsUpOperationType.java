/*
 * Maps the two raise-hand operations to the integers 0 and 1 used on the wire. fromValue turns a
 * received integer back into a constant, and ADAPTER lets messages encode and decode fields of
 * this type.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HandsUpOperationType implements WireEnum {
  HANDS_DOWN(0),

  HANDS_UP(1);

  public static final ProtoAdapter<HandsUpOperationType> ADAPTER = ProtoAdapter.newEnumAdapter(HandsUpOperationType.class);

  private final int value;

  private HandsUpOperationType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static HandsUpOperationType fromValue(int value) {
    switch (value) {
      case 0: return HANDS_DOWN;
      case 1: return HANDS_UP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
