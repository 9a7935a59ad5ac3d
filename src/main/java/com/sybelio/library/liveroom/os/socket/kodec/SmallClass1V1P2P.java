/*
 * SmallClass1V1P2P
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

/**
 * Wire message of seven fields: four int32 values, a string, a nested CoursewareCompleteLevel
 * message at tag 1 and a SmallClass1V1P2PType enum at tag 7. Decoding fills a Builder through
 * ADAPTER, and build() then copies that Builder into this object.
 */
public final class SmallClass1V1P2P extends Message<SmallClass1V1P2P, SmallClass1V1P2P.Builder> {
    /**
     * The adapter strings on tags 1 and 7 name a class plus its static field ADAPTER. They are
     * resolved reflectively by that name, so both types must keep a public field called ADAPTER.
     */
    public static final ProtoAdapter<SmallClass1V1P2P> ADAPTER = ProtoAdapter.newMessageAdapter(SmallClass1V1P2P.class);

    private static final long serialVersionUID = 0L;

    /**
     * The nested message is length-prefixed under key (1 << 3) | 2 = 10. When tag 1 is missing,
     * complete_level stays null after decoding.
     */
    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel#ADAPTER")
    public CoursewareCompleteLevel complete_level;

    /**
     * countdown_seconds, level, opponent_energy and opponent_level are primitives. An absent tag
     * leaves each of them at 0, the same value as an explicit 0.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int countdown_seconds;

    /**
     * The string uses key (3 << 3) | 2 = 26 and stays null when absent.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String courseware_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int level;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_energy;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int opponent_level;

    /**
     * The enum goes on the wire as its getValue() number under key (7 << 3) | 0 = 56.
     * SmallClass1V1P2PType.fromValue has constants only for 1 and 2 and returns null for any other
     * number.
     */
    @WireField(tag = 7, adapter = "com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2PType#ADAPTER")
    public SmallClass1V1P2PType small_class_1v1_p2p_type;

    /**
     * Assigns each field one for one from the Builder and checks none of them, so complete_level,
     * courseware_id and small_class_1v1_p2p_type may be null here.
     */
    public SmallClass1V1P2P(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.complete_level = builder.complete_level;
        this.countdown_seconds = builder.countdown_seconds;
        this.courseware_id = builder.courseware_id;
        this.level = builder.level;
        this.opponent_energy = builder.opponent_energy;
        this.opponent_level = builder.opponent_level;
        this.small_class_1v1_p2p_type = builder.small_class_1v1_p2p_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.complete_level = complete_level;
        builder.countdown_seconds = countdown_seconds;
        builder.courseware_id = courseware_id;
        builder.level = level;
        builder.opponent_energy = opponent_energy;
        builder.opponent_level = opponent_level;
        builder.small_class_1v1_p2p_type = small_class_1v1_p2p_type;
        // Copying the unknown fields keeps tags this class lacks, so an edited copy built from
        // this Builder still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging object for the message. Each setter returns this so calls can chain, for
     * example new Builder().level(2).countdown_seconds(30).build() gives level 2,
     * countdown_seconds 30 and every other int 0.
     */
    public static final class Builder extends Message.Builder<SmallClass1V1P2P, Builder> {
        public CoursewareCompleteLevel complete_level;
        public int countdown_seconds;
        public String courseware_id;
        public int level;
        public int opponent_energy;
        public int opponent_level;
        public SmallClass1V1P2PType small_class_1v1_p2p_type;

        public Builder() {
        }

        public Builder complete_level(CoursewareCompleteLevel complete_level) {
            this.complete_level = complete_level;
            return this;
        }

        public Builder countdown_seconds(int countdown_seconds) {
            this.countdown_seconds = countdown_seconds;
            return this;
        }

        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder opponent_energy(int opponent_energy) {
            this.opponent_energy = opponent_energy;
            return this;
        }

        public Builder opponent_level(int opponent_level) {
            this.opponent_level = opponent_level;
            return this;
        }

        /**
         * Stores the enum as given. A null value is kept, and the field is then absent from the
         * message.
         */
        public Builder small_class_1v1_p2p_type(SmallClass1V1P2PType small_class_1v1_p2p_type) {
            this.small_class_1v1_p2p_type = small_class_1v1_p2p_type;
            return this;
        }

        @Override
        public SmallClass1V1P2P build() {
            // buildUnknownFields hands over the unknown bytes collected in this Builder.
            return new SmallClass1V1P2P(this, super.buildUnknownFields());
        }
    }
}
