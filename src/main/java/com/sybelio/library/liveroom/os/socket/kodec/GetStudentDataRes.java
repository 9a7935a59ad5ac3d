/*
 * Defines a Wire protobuf message that holds a repeated list of UserDetail entries. Each entry
 * pairs a student ID with a count of consecutive correct answers and a count of cumulative correct
 * answers. The outer adapter hands each element to UserDetail.ADAPTER, which writes it as a nested
 * length-delimited message under tag 1. UserDetail writes the ID as a string under tag 1 and the
 * counts as uint32 under tags 2 and 3, omitting any that are null or zero. Both levels decode
 * through their Builders, keep unknown tags, and turn an ID spelled "null" into a real null.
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
public final class GetStudentDataRes extends Message<GetStudentDataRes, GetStudentDataRes.Builder> {
	public static final ProtoAdapter<GetStudentDataRes> ADAPTER = new ProtoAdapter_GetStudentDataRes();

	private static final long serialVersionUID = 0L;

	@WireField(adapter = "com.sybelio.library.liveroom.os.socket.kodec.GetStudentDataRes$UserDetail"
					+ "#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
	@Nullable2
	public List<UserDetail> users;

	public GetStudentDataRes(Builder builder, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// The immutable copy detaches the message from the builder's list, so later edits to that
		// list do not change it.
		this.users = Internal.immutableCopyOf("users", builder.users);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetStudentDataRes)) return false;
		GetStudentDataRes o = (GetStudentDataRes) other;
		// Equality includes unknown fields, so two responses with equal users but different
		// unrecognised data are not equal.
		return unknownFields().equals(o.unknownFields()) && users.equals(o.users);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// The hash is accumulated with multiplier 37 and cached in the inherited hashCode
			// field; zero means not yet computed.
			result = result * 37 + (users != null ? users.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (users != null && !users.isEmpty()) builder.append(", users=").append(users);
		return builder.replace(0, 2, "GetStudentDataRes{").append('}').toString();
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		// The builder receives a mutable copy, so edits to it leave this message unchanged.
		builder.users = Internal.copyOf("users", users);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public static final class Builder extends Message.Builder<GetStudentDataRes, Builder> {
		public List<UserDetail> users;

		public Builder() {
			users = Internal.newMutableList();
		}

		public Builder users(List<UserDetail> users) {
			// Null elements are rejected before the list is adopted; build() makes the immutable
			// copy.
			Internal.checkElementsNotNull(users);
			this.users = users;
			return this;
		}

		@Override
		public GetStudentDataRes build() {
			return new GetStudentDataRes(this, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_GetStudentDataRes extends ProtoAdapter<GetStudentDataRes> {
		ProtoAdapter_GetStudentDataRes() {
			super(FieldEncoding.LENGTH_DELIMITED, GetStudentDataRes.class);
		}

		@Override
		public int encodedSize(GetStudentDataRes value) {
			// For each element the size counts the tag, the length prefix and the body as sized by
			// UserDetail.ADAPTER, plus the raw unknown bytes.
			return UserDetail.ADAPTER.asRepeated().encodedSizeWithTag(1, value.users)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetStudentDataRes value) throws IOException {
			UserDetail.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.users);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetStudentDataRes decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			for (int tag; (tag = reader.nextTag()) != -1; ) {
				switch (tag) {
				case 1:
					// Each tag-1 occurrence decodes one nested UserDetail and appends it, keeping
					// wire order.
					builder.users.add(UserDetail.ADAPTER.decode(reader));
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
		public GetStudentDataRes redact(GetStudentDataRes value) {
			Builder builder = value.newBuilder();
			// Each element goes through UserDetail's own redact, which strips its unknown fields,
			// before the outer unknown fields are cleared.
			Internal.redactElements(builder.users, UserDetail.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Holds one student's entry. The constructor normalises the ID, and the adapter skips null and
	 * zero fields, so a default entry encodes to no field bytes at all.
	 */
	public static final class UserDetail extends Message<UserDetail, UserDetail.Builder> {
		public static final ProtoAdapter<UserDetail> ADAPTER = new ProtoAdapter_UserDetail();

		/**
		 * This default and the next one seed the Builder's counts, so any count not set is 0.
		 */
		public static final int DEFAULT_CONTINUE_RIGHT_NUM = 0;

		public static final int DEFAULT_TOTAL_RIGHT_NUM = 0;

		private static final long serialVersionUID = 0L;

		public static final String DEFAULT_USER_ID = "";

		/**
		 * 学生ID
		 */
		@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        @Nullable2
		public String user_id;

		/**
		 * 连续答对次数
		 */
		@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
		public int continue_right_num;

		/**
		 * 累计答对次数
		 */
		@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
		public int total_right_num;

		public UserDetail(Builder builder, ByteString unknownFields) {
			super(ADAPTER, unknownFields);
            String userId = builder.user_id;
            // An ID that is null or equals "null" ignoring case, such as "NULL" or "Null", is
            // stored as null. It then drops out of encoding, toString and the hash; for example,
            // user_id("Null") builds user_id == null.
            user_id = (userId != null && !"null".equals(userId.toLowerCase())) ? builder.user_id : null;
			continue_right_num = builder.continue_right_num;
			total_right_num = builder.total_right_num;
		}

		@Override
		public boolean equals(Object other) {
			if (other == this) return true;
			if (!(other instanceof UserDetail)) return false;
			UserDetail o = (UserDetail) other;
			// Internal.equals compares the IDs so that two null IDs count as equal.
			return unknownFields().equals(o.unknownFields())
					&& Internal.equals(user_id, o.user_id)
					&& continue_right_num == o.continue_right_num
					&& total_right_num == o.total_right_num;
		}

		@Override
		public int hashCode() {
			int result = hashCode;
			if (result == 0) {
				result = unknownFields().hashCode();
				result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
				result = result * 37 + continue_right_num;
				result = result * 37 + total_right_num;
				hashCode = result;
			}
			return result;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// Only the ID is left out when null; the counts always print, as in
			// UserDetail{continue_right_num=0, total_right_num=0}.
			if (user_id != null) builder.append(", user_id=").append(user_id);
			builder.append(", continue_right_num=").append(continue_right_num);
			builder.append(", total_right_num=").append(total_right_num);
			return builder.replace(0, 2, "UserDetail{").append('}').toString();
		}

		@Override
		public Builder newBuilder() {
			Builder builder = new Builder();
			builder.user_id = user_id;
			builder.continue_right_num = continue_right_num;
			builder.total_right_num = total_right_num;
			builder.addUnknownFields(unknownFields());
			return builder;
		}

		public static final class Builder extends Message.Builder<UserDetail, Builder> {
			public int continue_right_num;

			public String user_id;

			public int total_right_num;

			/**
			 * user_id is not set here, so it starts null, and an unset ID is never written.
			 */
			public Builder() {
				continue_right_num = DEFAULT_CONTINUE_RIGHT_NUM;
				total_right_num = DEFAULT_TOTAL_RIGHT_NUM;
			}

			/**
			 * 连续答对次数
			 */
			public Builder continue_right_num(int continue_right_num) {
				this.continue_right_num = continue_right_num;
				return this;
			}

			/**
			 * 累计答对次数
			 */
			public Builder total_right_num(int total_right_num) {
				this.total_right_num = total_right_num;
				return this;
			}

			/**
			 * 学生ID
			 */
			public Builder user_id(String user_id) {
				this.user_id = user_id;
				return this;
			}

			@Override
			public UserDetail build() {
				return new UserDetail(this, super.buildUnknownFields());
			}
		}

		private static final class ProtoAdapter_UserDetail extends ProtoAdapter<UserDetail> {
			ProtoAdapter_UserDetail() {
				super(FieldEncoding.LENGTH_DELIMITED, UserDetail.class);
			}

			@Override
			public int encodedSize(UserDetail value) {
				int size = 0;
				// Zero counts and a null ID add no bytes. The conditions must match encode()
				// exactly, because the outer adapter writes the length prefix from this size
				// before writing the body.
				if (value.user_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id);
				// Any non-zero value is written, including a negative int produced by decoding a
				// large uint32.
				if (value.continue_right_num != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(2,
						value.continue_right_num);
				if (value.total_right_num != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(3,
						value.total_right_num);
				size += value.unknownFields().size();
				return size;
			}

			@Override
			public void encode(ProtoWriter writer, UserDetail value) throws IOException {
				// The skip conditions match encodedSize so that the written bytes equal the
				// announced length.
				if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
				if (value.continue_right_num != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2,
						value.continue_right_num);
				if (value.total_right_num != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3,
						value.total_right_num);
				writer.writeBytes(value.unknownFields());
			}

			@Override
			public UserDetail decode(ProtoReader reader) throws IOException {
				Builder builder = new Builder();
				long token = reader.beginMessage();
				for (int tag; (tag = reader.nextTag()) != -1; ) {
					switch (tag) {
					case 1:
						// The decoded ID passes through the builder, so build() still applies the
						// "null" check to wire data.
						builder.user_id(ProtoAdapter.STRING.decode(reader));
						break;
					case 2:
						// The uint32 is read into a Java int, so a wire value above 2147483647
						// shows up as a negative number.
						builder.continue_right_num(ProtoAdapter.UINT32.decode(reader).intValue());
						break;
					case 3:
						builder.total_right_num(ProtoAdapter.UINT32.decode(reader).intValue());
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
			public UserDetail redact(UserDetail value) {
				Builder builder = value.newBuilder();
				// No fields are marked redacted, so only the unknown fields are removed.
				builder.clearUnknownFields();
				return builder.build();
			}
		}
	}
}
