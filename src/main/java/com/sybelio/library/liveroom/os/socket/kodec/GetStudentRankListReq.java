/*
 * Defines a Wire protobuf message for a rank-list request that carries one optional string,
 * rush_reward_id, under tag 1. The Builder holds the raw value. The constructor stores null when
 * that value is null or spells "null" in any letter case. Since the adapter writes tag 1 only for
 * a non-null field, such a value is simply absent on the wire. Decoding sets the field through the
 * builder and keeps other tags as unknown fields.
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

//学生获取排行榜时的请求
public final class GetStudentRankListReq extends Message<GetStudentRankListReq, GetStudentRankListReq.Builder> {
	public static final ProtoAdapter<GetStudentRankListReq> ADAPTER = new ProtoAdapter_GetStudentRankListReq();

	public static final String DEFAULT_RUSH_REWARD_ID = "";

	private static final long serialVersionUID = 0L;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    @Nullable2
	public String rush_reward_id;

	public GetStudentRankListReq(Builder builder, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
        String rushRedWardId = builder.rush_reward_id;
        // For example, "NULL", "null" and "Null" all give rush_reward_id == null. Any other
        // string, including one that merely contains "null", is kept as given.
        rush_reward_id = (rushRedWardId != null && !"null".equals(rushRedWardId.toLowerCase())) ? builder.rush_reward_id : null;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetStudentRankListReq)) return false;
		GetStudentRankListReq o = (GetStudentRankListReq) other;
		// Internal.equals treats two null IDs as equal, and unknown fields must also match.
		return unknownFields().equals(o.unknownFields()) && Internal.equals(rush_reward_id, o.rush_reward_id);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// The result is cached in the inherited hashCode field; zero means it has not been
			// computed yet.
			result = result * 37 + (rush_reward_id != null ? rush_reward_id.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// A null field is left out, so an empty request prints GetStudentRankListReq{}.
		if (rush_reward_id != null) builder.append(", rush_reward_id=").append(rush_reward_id);
		return builder.replace(0, 2, "GetStudentRankListReq{").append('}').toString();
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		// The builder starts from the already normalised value, so rebuilding keeps a filtered ID
		// as null.
		builder.rush_reward_id = rush_reward_id;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	/**
	 * The builder has no constructor of its own, so rush_reward_id starts null and is not encoded
	 * unless set.
	 */
	public static final class Builder extends Message.Builder<GetStudentRankListReq, Builder> {
		public String rush_reward_id;

		public Builder rush_reward_id(String rush_reward_id) {
			this.rush_reward_id = rush_reward_id;
			return this;
		}

		@Override
		public GetStudentRankListReq build() {
			return new GetStudentRankListReq(this, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_GetStudentRankListReq extends ProtoAdapter<GetStudentRankListReq> {
		ProtoAdapter_GetStudentRankListReq() {
			super(FieldEncoding.LENGTH_DELIMITED, GetStudentRankListReq.class);
		}

		@Override
		public int encodedSize(GetStudentRankListReq value) {
			// The size must count the same bytes encode() writes: the tag plus the string only
			// when the field is non-null, then the raw unknown bytes.
			return (value.rush_reward_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.rush_reward_id) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetStudentRankListReq value) throws IOException {
			if  (value.rush_reward_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rush_reward_id);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetStudentRankListReq decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1; ) {
				switch (tag) {
				case 1:
					// Each tag-1 occurrence overwrites the builder value, so when the tag repeats
					// the last one wins.
					builder.rush_reward_id(ProtoAdapter.STRING.decode(reader));
					break;
				default:
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					Object value = fieldEncoding.rawProtoAdapter().decode(reader);
					builder.addUnknownField(tag, fieldEncoding, value);
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public GetStudentRankListReq redact(GetStudentRankListReq value) {
			Builder builder = value.newBuilder();
			// No field is marked redacted, so redaction only clears the unknown fields.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
