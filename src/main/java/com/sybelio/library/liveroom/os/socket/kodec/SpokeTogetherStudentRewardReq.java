/*
 * Defines a Wire protobuf request that awards points for a group activity: an optional id string
 * and an unsigned 32-bit point count. Callers fill the nested Builder and call build(); the
 * constructor stores null for a missing id or for the text "null" in any case. The private adapter
 * behind ADAPTER writes the two fields and any unknown bytes, and reads them back through a
 * Builder, so decoded ids get the same cleanup. A point count of 0 is never written and reads back
 * as 0.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

import annotations.Nullable2;

public final class SpokeTogetherStudentRewardReq extends Message<SpokeTogetherStudentRewardReq, SpokeTogetherStudentRewardReq.Builder> {
    public static final ProtoAdapter<SpokeTogetherStudentRewardReq> ADAPTER = new ProtoAdapter_SpokeTogetherStudentRewardReq();

    private static final long serialVersionUID = 0;

    public static final String DEFAULT_SPOKE_TOGETHER_ID = "";

    public static final int DEFAULT_REWARD_NUM = 0;

    /**
     * 互动id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String spoke_together_id;

    /**
     * 互动积分
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int reward_num;

    /**
     * Shared by build() and decode, so both manual and decoded messages pass through the id check
     * below.
     */
    public SpokeTogetherStudentRewardReq(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // a literal "null" string (any case) is treated as absent
        String spoke_together_id = builder.spoke_together_id;
        this.spoke_together_id = spoke_together_id != null && !"null".equals(spoke_together_id.toLowerCase())
                ? builder.spoke_together_id : null;
        // Copied as is; any int is accepted, including a negative one, which stands for an
        // unsigned value above Integer.MAX_VALUE.
        this.reward_num = builder.reward_num;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SpokeTogetherStudentRewardReq)) return false;
        SpokeTogetherStudentRewardReq o = (SpokeTogetherStudentRewardReq) other;
        // Unknown fields count toward equality alongside the id and points.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(spoke_together_id, o.spoke_together_id)
                && reward_num == o.reward_num;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Cached in the inherited hashCode field; 0 marks it as not computed, so a true hash
            // of 0 is recomputed on every call.
            result = unknownFields().hashCode();
            result = result * 37 + (spoke_together_id != null ? spoke_together_id.hashCode() : 0);
            result = result * 37 + reward_num;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (spoke_together_id != null) builder.append(", spoke_together_id=").append(spoke_together_id);
        builder.append(", reward_num=").append(reward_num);
        // reward_num is always appended, so the buffer always begins with ", ", which is replaced
        // by the class name and opening brace.
        return builder.replace(0, 2, "SpokeTogetherStudentRewardReq{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.spoke_together_id = spoke_together_id;
        builder.reward_num = reward_num;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SpokeTogetherStudentRewardReq, Builder> {
        public String spoke_together_id;

        public int reward_num;

        public Builder() {
        	// Sets the point count explicitly; it equals the int default anyway, so an unset
        	// builder yields 0 points.
        	reward_num = DEFAULT_REWARD_NUM;
        }

        /**
         * 互动id
         */
        public Builder spoke_together_id(String spoke_together_id) {
            this.spoke_together_id = spoke_together_id;
            return this;
        }

        /**
         * 互动积分
         */
        public Builder reward_num(int reward_num) {
            this.reward_num = reward_num;
            return this;
        }

        @Override
        public SpokeTogetherStudentRewardReq build() {
            return new SpokeTogetherStudentRewardReq(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SpokeTogetherStudentRewardReq extends ProtoAdapter<SpokeTogetherStudentRewardReq> {
        ProtoAdapter_SpokeTogetherStudentRewardReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SpokeTogetherStudentRewardReq.class);
        }

        @Override
        public int encodedSize(SpokeTogetherStudentRewardReq value) {
            // A null id and 0 points both add nothing. For example, id null and 5 points gives one
            // tag byte plus one varint byte, 2 bytes in all, plus the unknown fields.
            return (null == value.spoke_together_id ? 0 : ProtoAdapter.STRING.encodedSizeWithTag(1, value.spoke_together_id))
                    + (0 == value.reward_num ? 0 : ProtoAdapter.UINT32.encodedSizeWithTag(2, value.reward_num))
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SpokeTogetherStudentRewardReq value) throws IOException {
            if (null != value.spoke_together_id) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.spoke_together_id);
            }
            // Skipping 0 keeps encode in step with encodedSize; the receiver cannot tell 0 from a
            // missing field.
            if (0 != value.reward_num) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.reward_num);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SpokeTogetherStudentRewardReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.spoke_together_id(ProtoAdapter.STRING.decode(reader)); break;
                    // UINT32 decodes to an Integer that is stored as an int; if tag 2 appears
                    // twice, the later value replaces the earlier one.
                    case 2: builder.reward_num(ProtoAdapter.UINT32.decode(reader).intValue()); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SpokeTogetherStudentRewardReq redact(SpokeTogetherStudentRewardReq value) {
            // Clears unknown fields only; the id and the point count are left unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
