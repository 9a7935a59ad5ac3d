/*
 * Defines a protobuf message on the Wire runtime that carries one question: two ids, two unsigned
 * numbers, a list of nested Answers, text fields, an enum question type and a list of option
 * strings. Values are gathered in the mutable Builder and frozen by build(). The constructor turns
 * literal "null" strings into absent fields and takes immutable copies of both lists. The private
 * adapter decodes wire bytes into a Builder and then builds. It encodes a message back in tag
 * order and keeps unrecognised tags as unknown fields, so they survive a round trip. Answers
 * repeats the same pattern for one answer string and an unsigned type.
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

public final class QuestionDetail extends Message<QuestionDetail, QuestionDetail.Builder> {
	private static final long serialVersionUID = 0L;

	/**
	 * One shared, stateless codec for this message, passed to the Message base in the constructor
	 * and used for every encode and decode.
	 */
	public static final ProtoAdapter<QuestionDetail> ADAPTER = new ProtoAdapter_QuestionDetail();

	/**
	 * These are the defaults for the singular fields. Only the two int defaults are ever read, by
	 * Builder(); absent strings and the enum stay null rather than taking these values.
	 */
	public static final String DEFAULT_QUESTION_ID = "";

	public static final int DEFAULT_QUESTION_RAW_TYPE = 0;

	public static final String DEFAULT_PAGE_ID = "";

	public static final int DEFAULT_SEQUENCE_RULE = 0;

	public static final String DEFAULT_ANSWER_VAL = "";

	public static final String DEFAULT_QUESTION_URL = "";

	public static final DotMatrixPenQuestionType DEFAULT_QUESTION_TYPE = DotMatrixPenQuestionType.DOT_MATRIX_PEN_DEFAULT;

	public static final String DEFAULT_QUESTION_STEM = "";

	/**
	 * Tags 1 to 10 fix each field's number on the wire, so changing one breaks compatibility with
	 * any peer that encodes the same message.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@Nullable2
	public String question_id;

	/**
	 * This holds an unsigned 32-bit value in a signed int, so numbers above 2147483647 read back
	 * as negative. 0 means unset, because encode skips it.
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public int question_raw_type;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@Nullable2
	public String page_id;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public int sequence_rule;

	/**
	 * The constructor always assigns an immutable copy here, so an absent field shows up as an
	 * empty list. equals relies on that by calling equals on it directly.
	 */
	@WireField(tag = 5, adapter = "com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail$Answers#ADAPTER", label = WireField.Label.REPEATED)
	@Nullable2
	public List<Answers> standard_answers;

	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@Nullable2
	public String answer_val;

	@WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@Nullable2
	public String question_url;

	/**
	 * Stays null when tag 8 is missing, or when it carries a number the enum has no constant for;
	 * in the second case the number is kept as an unknown field.
	 */
	@WireField(tag = 8, adapter = "com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType#ADAPTER")
	@Nullable2
	public DotMatrixPenQuestionType question_type;

	@WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	@Nullable2
	public String question_stem;

	@WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
	@Nullable2
	public List<String> question_options;

	/**
	 * Called from Builder.build(). unknownFields holds the raw bytes of tags this class does not
	 * model, and encode writes them out again.
	 */
	public QuestionDetail(Builder builder, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// A literal "null" string (any case) is stored as an absent value
		this.question_id = builder.question_id != null && !"null".equals(builder.question_id.toLowerCase()) ? builder.question_id : null;
		this.question_raw_type = builder.question_raw_type;
		this.page_id = builder.page_id != null && !"null".equals(builder.page_id.toLowerCase()) ? builder.page_id : null;
		this.sequence_rule = builder.sequence_rule;
		// This is an immutable copy, so later edits to the builder's list do not reach this
		// message and the list cannot be changed through it.
		this.standard_answers = Internal.immutableCopyOf("standard_answers", builder.standard_answers);
		this.answer_val = builder.answer_val != null && !"null".equals(builder.answer_val.toLowerCase()) ? builder.answer_val : null;
		this.question_url = builder.question_url != null && !"null".equals(builder.question_url.toLowerCase()) ? builder.question_url : null;
		this.question_type = builder.question_type;
		this.question_stem = builder.question_stem != null && !"null".equals(builder.question_stem.toLowerCase()) ? builder.question_stem : null;
		this.question_options = Internal.immutableCopyOf("question_options", builder.question_options);
	}

	/**
	 * Two messages are equal only if every modelled field and the raw unknown-field bytes match.
	 * Lists are compared element by element, so order matters.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof QuestionDetail))
			return false;
		QuestionDetail o = (QuestionDetail) other;
		return unknownFields().equals(o.unknownFields()) && Internal.equals(question_id, o.question_id) && question_raw_type == o.question_raw_type && Internal.equals(page_id, o.page_id)
				&& sequence_rule == o.sequence_rule && standard_answers.equals(o.standard_answers) && Internal.equals(answer_val, o.answer_val) && Internal.equals(question_url, o.question_url)
				&& Internal.equals(question_type, o.question_type) && Internal.equals(question_stem, o.question_stem) && question_options.equals(o.question_options);
	}

	@Override
	public int hashCode() {
		// hashCode is the cached value in the Message base, and 0 means not yet computed. A
		// message whose hash really is 0 therefore recomputes it on every call.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// Fields are folded in declaration order by multiplying by 37, and a null field
			// contributes 0.
			result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
			result = result * 37 + question_raw_type;
			result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
			result = result * 37 + sequence_rule;
			result = result * 37 + (standard_answers != null ? standard_answers.hashCode() : 0);
			result = result * 37 + (answer_val != null ? answer_val.hashCode() : 0);
			result = result * 37 + (question_url != null ? question_url.hashCode() : 0);
			result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
			result = result * 37 + (question_stem != null ? question_stem.hashCode() : 0);
			result = result * 37 + (question_options != null ? question_options.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		// Every part starts with ", " and the first two characters are later replaced by the class
		// prefix. Example: question_id "q1", raw type 2 and nothing else set gives
		// QuestionDetail{question_id=q1, question_raw_type=2, sequence_rule=0}.
		StringBuilder builder = new StringBuilder();
		if (question_id != null)
			builder.append(", question_id=").append(question_id);
		// question_raw_type is always appended, so the buffer is never empty when replace(0, 2)
		// runs.
		builder.append(", question_raw_type=").append(question_raw_type);
		if (page_id != null)
			builder.append(", page_id=").append(page_id);
		builder.append(", sequence_rule=").append(sequence_rule);
		// Empty lists are left out, just like null fields.
		if (standard_answers != null && !standard_answers.isEmpty())
			builder.append(", standard_answers=").append(standard_answers);
		if (answer_val != null)
			builder.append(", answer_val=").append(answer_val);
		if (question_url != null)
			builder.append(", question_url=").append(question_url);
		if (question_type != null)
			builder.append(", question_type=").append(question_type);
		if (question_stem != null)
			builder.append(", question_stem=").append(question_stem);
		if (question_options != null && !question_options.isEmpty())
			builder.append(", question_options=").append(question_options);
		return builder.replace(0, 2, "QuestionDetail{").append('}').toString();
	}

	/**
	 * Returns a builder preloaded with this message's values. Lists are copied into new mutable
	 * lists, so editing the builder cannot touch this message, and unknown fields are carried over
	 * so build() reproduces them.
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.question_id = question_id;
		builder.question_raw_type = question_raw_type;
		builder.page_id = page_id;
		builder.sequence_rule = sequence_rule;
		builder.standard_answers = Internal.copyOf("standard_answers", standard_answers);
		builder.answer_val = answer_val;
		builder.question_url = question_url;
		builder.question_type = question_type;
		builder.question_stem = question_stem;
		builder.question_options = Internal.copyOf("question_options", question_options);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	/**
	 * Mutable staging object, filled either by setters or directly by the decoder. It has no
	 * synchronization, and build() may be called more than once, each call taking fresh list
	 * copies.
	 */
	public static final class Builder extends Message.Builder<QuestionDetail, Builder> {
		public String question_id;

		public int question_raw_type;

		public String page_id;

		public int sequence_rule;

		/**
		 * Starts as an empty mutable list, so decode can append one element for each tag 5 it
		 * meets without going through a setter.
		 */
		public List<QuestionDetail.Answers> standard_answers = Internal.newMutableList();

		public String answer_val;

		public String question_url;

		public DotMatrixPenQuestionType question_type;

		public String question_stem;

		public List<String> question_options = Internal.newMutableList();

		/**
		 * Only the ints need explicit defaults; strings and the enum start null, which means
		 * absent.
		 */
		public Builder() {
			question_raw_type = DEFAULT_QUESTION_RAW_TYPE;
			sequence_rule = DEFAULT_SEQUENCE_RULE;
		}

		public Builder question_id(String question_id) {
			this.question_id = question_id;
			return this;
		}

		public Builder question_raw_type(int question_raw_type) {
			this.question_raw_type = question_raw_type;
			return this;
		}

		public Builder page_id(String page_id) {
			this.page_id = page_id;
			return this;
		}

		public Builder sequence_rule(int sequence_rule) {
			this.sequence_rule = sequence_rule;
			return this;
		}

		/**
		 * Checks that no element is null, then keeps the caller's list itself rather than a copy.
		 * Changes made to that list before build() therefore still show up in the message.
		 */
		public Builder standard_answers(List<QuestionDetail.Answers> standard_answers) {
			Internal.checkElementsNotNull(standard_answers);
			this.standard_answers = standard_answers;
			return this;
		}

		public Builder answer_val(String answer_val) {
			this.answer_val = answer_val;
			return this;
		}

		public Builder question_url(String question_url) {
			this.question_url = question_url;
			return this;
		}

		public Builder question_type(DotMatrixPenQuestionType question_type) {
			this.question_type = question_type;
			return this;
		}

		public Builder question_stem(String question_stem) {
			this.question_stem = question_stem;
			return this;
		}

		public Builder question_options(List<String> question_options) {
			Internal.checkElementsNotNull(question_options);
			this.question_options = question_options;
			return this;
		}

		/**
		 * Builds from the current builder state plus any unknown fields added by decode or
		 * newBuilder.
		 */
		@Override
		public QuestionDetail build() {
			return new QuestionDetail(this, super.buildUnknownFields());
		}
	}

	/**
	 * Codec for QuestionDetail. It uses LENGTH_DELIMITED because a whole message is written as one
	 * length-prefixed block when it is nested or repeated.
	 */
	private static final class ProtoAdapter_QuestionDetail extends ProtoAdapter<QuestionDetail> {
		public ProtoAdapter_QuestionDetail() {
			super(FieldEncoding.LENGTH_DELIMITED, QuestionDetail.class);
		}

		@Override
		public QuestionDetail decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			// The token from beginMessage must be handed back to endMessage after the last tag, so
			// the reader restores the limits of any enclosing message.
			long token = reader.beginMessage();
			int tag;
			// nextTag returns -1 at the end of this message. If a scalar tag appears twice, the
			// last value wins, because the setters overwrite.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
				case 1:
					builder.question_id(ProtoAdapter.STRING.decode(reader));
					break;
				case 2:
					builder.question_raw_type(ProtoAdapter.UINT32.decode(reader));
					break;
				case 3:
					builder.page_id(ProtoAdapter.STRING.decode(reader));
					break;
				case 4:
					builder.sequence_rule(ProtoAdapter.UINT32.decode(reader));
					break;
				case 5:
					// Each tag 5 record is one nested Answers message, appended in the order it
					// arrives.
					builder.standard_answers.add(QuestionDetail.Answers.ADAPTER.decode(reader));
					break;
				case 6:
					builder.answer_val(ProtoAdapter.STRING.decode(reader));
					break;
				case 7:
					builder.question_url(ProtoAdapter.STRING.decode(reader));
					break;
				case 8:
					// A number with no DotMatrixPenQuestionType constant raises
					// EnumConstantNotFoundException. The raw number is then stored as a varint
					// unknown field and question_type stays null, so re-encoding still writes tag
					// 8 with the original number.
					try {
						builder.question_type(DotMatrixPenQuestionType.ADAPTER.decode(reader));
					} catch (EnumConstantNotFoundException e) {
						builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
					}
					break;
				case 9:
					builder.question_stem(ProtoAdapter.STRING.decode(reader));
					break;
				case 10:
					builder.question_options.add(ProtoAdapter.STRING.decode(reader));
					break;
				default:
					// Unrecognised tags are read with the raw adapter for their wire encoding and
					// kept, so a decode followed by an encode loses none of them.
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					Object value = fieldEncoding.rawProtoAdapter().decode(reader);
					builder.addUnknownField(tag, fieldEncoding, value);
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		/**
		 * Writes fields in tag order, skipping null strings, a null enum and zero ints. A skipped
		 * zero int decodes back as 0 through the builder default. Unknown fields are appended last
		 * as raw bytes.
		 */
		@Override
		public void encode(ProtoWriter writer, QuestionDetail value) throws IOException {
			if (value.question_id != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
			if (value.question_raw_type != 0)
				ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.question_raw_type);
			if (value.page_id != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_id);
			if (value.sequence_rule != 0)
				ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.sequence_rule);
			// Repeated fields need no null check: an empty list writes nothing, and each element
			// is written under its own tag 5.
			QuestionDetail.Answers.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.standard_answers);
			if (value.answer_val != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 6, value.answer_val);
			if (value.question_url != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 7, value.question_url);
			if (value.question_type != null)
				DotMatrixPenQuestionType.ADAPTER.encodeWithTag(writer, 8, value.question_type);
			if (value.question_stem != null)
				ProtoAdapter.STRING.encodeWithTag(writer, 9, value.question_stem);
			ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.question_options);
			writer.writeBytes(value.unknownFields());
		}

		/**
		 * Must mirror encode exactly, with the same skip conditions, because this size becomes the
		 * length prefix when the message is nested. A mismatch would misalign the bytes that
		 * follow.
		 */
		@Override
		public int encodedSize(QuestionDetail value) {
			return (value.question_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id) : 0)
					+ (value.question_raw_type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.question_raw_type) : 0)
					+ (value.page_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_id) : 0)
					+ (value.sequence_rule != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.sequence_rule) : 0)
					+ QuestionDetail.Answers.ADAPTER.asRepeated().encodedSizeWithTag(5, value.standard_answers)
					+ (value.answer_val != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.answer_val) : 0)
					+ (value.question_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.question_url) : 0)
					+ (value.question_type != null ? DotMatrixPenQuestionType.ADAPTER.encodedSizeWithTag(8, value.question_type) : 0)
					+ (value.question_stem != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.question_stem) : 0)
					+ ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.question_options) + value.unknownFields().size();
		}

		/**
		 * No field here is marked redacted. The only changes are redacting each nested Answers,
		 * which drops their unknown fields, and dropping this message's unknown fields. Example: a
		 * message decoded with an extra tag 11 loses that tag after redact, while all ten modelled
		 * fields stay.
		 */
		@Override
		public QuestionDetail redact(QuestionDetail value) {
			Builder builder = value.newBuilder();
			Internal.redactElements(builder.standard_answers, QuestionDetail.Answers.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Nested message for one standard answer: an optional answer string and an unsigned type
	 * number. It follows the same builder, null-string and codec rules as the outer message.
	 */
	public static final class Answers extends Message<Answers, Answers.Builder> {
		private static final long serialVersionUID = 0L;

		public static final ProtoAdapter<Answers> ADAPTER = new ProtoAdapter_Answers();

		public static final String DEFAULT_ANSWER = "";

		public static final int DEFAULT_TYPE = 0;

		@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
		@Nullable2
		public String answer;

		/**
		 * Unsigned 32-bit on the wire. 0 is both the builder default and the value that encode
		 * omits.
		 */
		@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
		public int type;

		public Answers(Answers.Builder builder, ByteString unknownFields) {
			super(ADAPTER, unknownFields);
			// A literal "null" string (any case) is stored as an absent value
			this.answer = builder.answer != null && !"null".equals(builder.answer.toLowerCase()) ? builder.answer : null;
			this.type = builder.type;
		}

		@Override
		public boolean equals(Object other) {
			if (other == this)
				return true;
			if (!(other instanceof Answers))
				return false;
			Answers o = (Answers) other;
			return unknownFields().equals(o.unknownFields()) && Internal.equals(answer, o.answer) && type == o.type;
		}

		@Override
		public int hashCode() {
			// Uses the same cached hash scheme as the outer class, with 0 meaning not yet
			// computed.
			int result = hashCode;
			if (result == 0) {
				result = unknownFields().hashCode();
				result = result * 37 + (answer != null ? answer.hashCode() : 0);
				result = result * 37 + type;
				hashCode = result;
			}
			return result;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			if (answer != null)
				builder.append(", answer=").append(answer);
			builder.append(", type=").append(type);
			// type is always appended, so there is always a leading ", " to replace. Example:
			// answer "A" and type 1 give Answers{answer=A, type=1}.
			return builder.replace(0, 2, "Answers{").append('}').toString();
		}

		@Override
		public Builder newBuilder() {
			// Copies both fields and the unknown fields, so build() yields a message equal to this
			// one.
			Builder builder = new Builder();
			builder.answer = answer;
			builder.type = type;
			builder.addUnknownFields(unknownFields());
			return builder;
		}

		public static final class Builder extends Message.Builder<Answers, Builder> {
			public String answer;

			public int type;

			public Builder() {
				type = DEFAULT_TYPE;
			}

			public Builder answer(String answer) {
				this.answer = answer;
				return this;
			}

			public Builder type(int type) {
				this.type = type;
				return this;
			}

			@Override
			public Answers build() {
				return new Answers(this, super.buildUnknownFields());
			}
		}

		/**
		 * Codec for Answers; the outer adapter uses it for each tag 5 element, both alone and
		 * through asRepeated().
		 */
		private static final class ProtoAdapter_Answers extends ProtoAdapter<Answers> {
			public ProtoAdapter_Answers() {
				super(FieldEncoding.LENGTH_DELIMITED, Answers.class);
			}

			@Override
			public Answers decode(ProtoReader reader) throws IOException {
				Builder builder = new Builder();
				long token = reader.beginMessage();
				int tag;
				while ((tag = reader.nextTag()) != -1) {
					switch (tag) {
					case 1:
						builder.answer(ProtoAdapter.STRING.decode(reader));
						break;
					case 2:
						builder.type(ProtoAdapter.UINT32.decode(reader));
						break;
					default:
						// Unknown tags are kept here too, as in the outer decoder.
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						Object value = fieldEncoding.rawProtoAdapter().decode(reader);
						builder.addUnknownField(tag, fieldEncoding, value);
					}
				}
				reader.endMessage(token);
				return builder.build();
			}

			@Override
			public void encode(ProtoWriter writer, Answers value) throws IOException {
				if (value.answer != null)
					ProtoAdapter.STRING.encodeWithTag(writer, 1, value.answer);
				if (value.type != 0)
					ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
				writer.writeBytes(value.unknownFields());
			}

			@Override
			public int encodedSize(Answers value) {
				// Uses the same skip conditions as encode, so the size matches the bytes actually
				// written.
				return (value.answer != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.answer) : 0) + (value.type != 0 ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) : 0)
						+ value.unknownFields().size();
			}

			@Override
			public Answers redact(Answers value) {
				// Answers has no redacted fields, so redaction only strips the unknown fields.
				Builder builder = value.newBuilder();
				builder.clearUnknownFields();
				return builder.build();
			}
		}
	}
}
