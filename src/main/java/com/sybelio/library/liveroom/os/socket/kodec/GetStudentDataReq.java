/*
 * Defines a Wire protobuf message for a request that carries a repeated list of student ID strings
 * under tag 1. Callers fill a Builder, and the constructor copies its mutable list into an
 * immutable one. The nested adapter writes each ID as its own tagged string. When decoding, it
 * appends IDs to a fresh Builder and keeps any unrecognised tags as unknown fields, so re-encoding
 * writes them back unchanged.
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
import java.util.List;

import okio.ByteString;

import annotations.Nullable2;

//拉取学生是否连击的信息
public final class GetStudentDataReq extends Message<GetStudentDataReq, GetStudentDataReq.Builder> {
	public static final ProtoAdapter<GetStudentDataReq> ADAPTER = new ProtoAdapter_GetStudentDataReq();

	private static final long serialVersionUID = 0L;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
	@Nullable2
	public List<String> user_ids;

	public GetStudentDataReq(Builder builder, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// The message owns its own immutable copy, so later edits to the builder's list never
		// reach a built message.
		this.user_ids = Internal.immutableCopyOf("user_ids", builder.user_ids);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetStudentDataReq)) return false;
		GetStudentDataReq o = (GetStudentDataReq) other;
		return unknownFields().equals(o.unknownFields()) && user_ids.equals(o.user_ids);
	}

	@Override
	public int hashCode() {
		// The inherited hashCode field caches the result, and zero means not yet computed; because
		// the message is immutable, the cached value stays valid.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (user_ids != null ? user_ids.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (user_ids != null && !user_ids.isEmpty()) builder.append(", user_ids=").append(user_ids);
		// Every part starts with ", ", so replacing the first two characters yields
		// GetStudentDataReq{user_ids=[a, b]}. With an empty list the buffer is empty, replace just
		// inserts the prefix, and the result is GetStudentDataReq{}.
		return builder.replace(0, 2, "GetStudentDataReq{").append('}').toString();
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		// The builder gets a mutable copy, so changing it never alters this message.
		builder.user_ids = Internal.copyOf("user_ids", user_ids);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder<GetStudentDataReq, Builder> {
		public List<String> user_ids;

		public Builder() {
			user_ids = Internal.newMutableList();
		}

		/**
		 * 学生ID
		 */
		public Builder user_ids(List<String> user_ids) {
			// Null elements are rejected here, but the list itself is stored without copying until
			// build() copies it.
			Internal.checkElementsNotNull(user_ids);
			this.user_ids = user_ids;
			return this;
		}

		@Override
		public GetStudentDataReq build() {
			return new GetStudentDataReq(this, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_GetStudentDataReq extends ProtoAdapter<GetStudentDataReq> {
		ProtoAdapter_GetStudentDataReq() {
			super(FieldEncoding.LENGTH_DELIMITED, GetStudentDataReq.class);
		}

		@Override
		public int encodedSize(GetStudentDataReq value) {
			return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.user_ids)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetStudentDataReq value) throws IOException {
			ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.user_ids);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetStudentDataReq decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// nextTag() returns -1 at the end of this message. Each tag-1 occurrence adds one
			// element, so IDs keep their wire order and duplicates are kept.
			for (int tag; (tag = reader.nextTag()) != -1; ) {
				switch (tag) {
				case 1:
					builder.user_ids.add(ProtoAdapter.STRING.decode(reader));
					break;
				default:
					// An unknown tag is decoded raw by its wire encoding and kept, so encode()
					// writes it back out.
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					Object value = fieldEncoding.rawProtoAdapter().decode(reader);
					builder.addUnknownField(tag, fieldEncoding, value);
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public GetStudentDataReq redact(GetStudentDataReq value) {
			Builder builder = value.newBuilder();
			// No field here is marked redacted, so redaction only drops the unknown fields.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
