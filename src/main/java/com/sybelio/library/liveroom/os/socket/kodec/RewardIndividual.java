/*
 * RewardIndividual
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

public final class RewardIndividual extends Message<RewardIndividual, RewardIndividual.Builder> {
    public static final ProtoAdapter<RewardIndividual> ADAPTER = ProtoAdapter.newMessageAdapter(RewardIndividual.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 3 are each field's identity on the wire. Renumbering one breaks decoding by peers
     * using the same schema, while renaming a field does not.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int count;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String teacher_nickname;

    public RewardIndividual(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.count = builder.count;
        this.teacher_id = builder.teacher_id;
        this.teacher_nickname = builder.teacher_nickname;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.count = count;
        builder.teacher_id = teacher_id;
        builder.teacher_nickname = teacher_nickname;
        // Keeps tags this class did not recognise, so they are written again when the rebuilt
        // message is encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RewardIndividual, Builder> {
        public int count;
        public String teacher_id;
        public String teacher_nickname;

        public Builder() {
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder teacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
            return this;
        }

        public Builder teacher_nickname(String teacher_nickname) {
            this.teacher_nickname = teacher_nickname;
            return this;
        }

        @Override
        public RewardIndividual build() {
            return new RewardIndividual(this, super.buildUnknownFields());
        }
    }
}
