/*
 * HotUpdateConfiguration
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * Carries a single optional enum setting, question_statistic_type, through the reflective Wire
 * runtime adapter. Decoding fills a Builder by field name and then calls build, which copies that
 * field and the leftover unknown-tag bytes into a new instance. newBuilder reverses this, so a
 * decoded message can be edited and encoded again without losing tags this class does not declare.
 * The nested enum maps the int on the wire to a constant.
 */
public final class HotUpdateConfiguration extends Message<HotUpdateConfiguration, HotUpdateConfiguration.Builder> {
    public static final ProtoAdapter<HotUpdateConfiguration> ADAPTER = ProtoAdapter.newMessageAdapter(HotUpdateConfiguration.class);

    private static final long serialVersionUID = 0L;

    /**
     * Peers read tag 1 on the wire, so changing it breaks decoding. Renaming the field leaves the
     * bytes alone, but the name must still match the Builder field and setter, because the runtime
     * adapter looks them up by name.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration$QuestionStatisticType#ADAPTER")
    public HotUpdateConfiguration.QuestionStatisticType question_statistic_type;

    public HotUpdateConfiguration(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.question_statistic_type = builder.question_statistic_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.question_statistic_type = question_statistic_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HotUpdateConfiguration, Builder> {
        public HotUpdateConfiguration.QuestionStatisticType question_statistic_type;

        public Builder() {
        }

        public Builder question_statistic_type(HotUpdateConfiguration.QuestionStatisticType question_statistic_type) {
            this.question_statistic_type = question_statistic_type;
            return this;
        }

        @Override
        public HotUpdateConfiguration build() {
            return new HotUpdateConfiguration(this, super.buildUnknownFields());
        }
    }

    /**
     * The int values on the wire are CONTINUE_RIGHT = 0 and TOTAL_RIGHT = 1. The runtime enum
     * adapter writes getValue and reads through fromValue, so both must stay in step with the
     * numbers given to the constants.
     */
    public enum QuestionStatisticType implements WireEnum {
        CONTINUE_RIGHT(0),
        TOTAL_RIGHT(1);

        public static final ProtoAdapter<QuestionStatisticType> ADAPTER = ProtoAdapter.newEnumAdapter(QuestionStatisticType.class);

        private final int value;

        QuestionStatisticType(int value) {
            this.value = value;
        }

        /** The constant for value, or null. */
        public static QuestionStatisticType fromValue(int value) {
            // Scans the two constants in order. For example, 1 returns TOTAL_RIGHT, while 2 or -1
            // fall through to null, so callers must handle a null result.
            for (QuestionStatisticType c : values()) {
                if (c.value == value) return c;
            }
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
