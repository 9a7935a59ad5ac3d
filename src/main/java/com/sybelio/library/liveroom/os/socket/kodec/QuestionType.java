/*
 * Maps interactive classroom question kinds to their wire numbers 0 to 3. getValue gives the
 * number that is sent, and fromValue turns a received number back into a constant.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 互动课堂题目类型
 *
 */
public enum QuestionType implements WireEnum {
  /**
   * 其他
   */
  TYPE_OTHER(0),

  /**
   * 投票题
   */
  TYPE_VOTE(1),

  /**
   * 语音题
   */
  TYPE_VOICE(2),

  /**
   * 连词
   */
  TYPE_SENTENCE(3);

  public static final ProtoAdapter<QuestionType> ADAPTER = ProtoAdapter.newEnumAdapter(QuestionType.class);

  private final int value;

  QuestionType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionType fromValue(int value) {
    switch (value) {
      case 0: return TYPE_OTHER;
      case 1: return TYPE_VOTE;
      case 2: return TYPE_VOICE;
      case 3: return TYPE_SENTENCE;
      // Any other number yields null, so callers must handle a missing constant.
      default: return null;
    }
  }

  @Override public int getValue() {
    return value;
  }
}
