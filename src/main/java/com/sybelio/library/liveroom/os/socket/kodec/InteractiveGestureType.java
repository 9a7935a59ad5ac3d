/*
 * Maps the three gesture kinds to the protobuf wire numbers 0, 1 and 2, and exposes a Wire enum
 * adapter so messages can read and write them as varints.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveGestureType implements WireEnum {
  GESTURE_OTHER(0),

  RIGHT_OR_WRONG(1),

  UNDERSTAND(2);

  public static final ProtoAdapter<InteractiveGestureType> ADAPTER = ProtoAdapter.newEnumAdapter(InteractiveGestureType.class);

  private final int value;

  InteractiveGestureType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveGestureType fromValue(int value) {
    // A number outside 0–2 yields null rather than throwing, so callers must check the result.
    switch (value) {
      case 0: return GESTURE_OTHER;
      case 1: return RIGHT_OR_WRONG;
      case 2: return UNDERSTAND;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
