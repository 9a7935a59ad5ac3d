/*
 * LiveInfo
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
 * Describes one live session in nineteen fields, tags 1 to 19, and nests two more messages: Config
 * at tag 3, and Stream inside Config at its tag 2. Each level has its own runtime adapter, so a
 * nested message is decoded and built in full before the enclosing builder receives it. newBuilder
 * copies scalar fields by value and the nested Config by reference, so the builder and the message
 * share one Config instance. Each level keeps its own unknown-tag bytes.
 */
public final class LiveInfo extends Message<LiveInfo, LiveInfo.Builder> {
    public static final ProtoAdapter<LiveInfo> ADAPTER = ProtoAdapter.newMessageAdapter(LiveInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * Tag numbers are fixed by these annotations, not by field order or name. Changing or reusing
     * one breaks decoding of messages from peers that use the current numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int asistantLayoutType;

    /**
     * INT64 keeps the full long range. begin_time and end_time are stored as sent, and nothing
     * here checks that end_time comes after begin_time.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long begin_time;

    /**
     * A nested message field. It is null when the tag is absent, and the adapter leaves it out on
     * encode when null.
     */
    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveInfo$Config#ADAPTER")
    public LiveInfo.Config config;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public String course_name;

    /**
     * Booleans default to false, so a missing tag reads the same as an explicit false. Tags 5, 6
     * and 8 through 13 are all BOOL.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean enable_deep_participate_reward;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean enable_use_keep_continue_right_card;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public long end_time;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean has_pk;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean isSmallStoveInvalid;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean isStageDown;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_activity;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_long_term_course;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public boolean is_pet_enabled;

    /**
     * Plain int32 codes. This class defines no constants for liveStatus, school_stage,
     * subject_type, teacherType or type, so any int is accepted as it is.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int liveStatus;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int school_stage;

    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int subject_type;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int teacherType;

    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public int type;

    /**
     * FLOAT is a fixed four-byte value. NaN and infinities pass through unchecked.
     */
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public float user_ratio;

    /**
     * Copies each builder field unchanged. No field is required, so build succeeds with every
     * field at its default.
     */
    public LiveInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.asistantLayoutType = builder.asistantLayoutType;
        this.begin_time = builder.begin_time;
        this.config = builder.config;
        this.course_name = builder.course_name;
        this.enable_deep_participate_reward = builder.enable_deep_participate_reward;
        this.enable_use_keep_continue_right_card = builder.enable_use_keep_continue_right_card;
        this.end_time = builder.end_time;
        this.has_pk = builder.has_pk;
        this.isSmallStoveInvalid = builder.isSmallStoveInvalid;
        this.isStageDown = builder.isStageDown;
        this.is_activity = builder.is_activity;
        this.is_long_term_course = builder.is_long_term_course;
        this.is_pet_enabled = builder.is_pet_enabled;
        this.liveStatus = builder.liveStatus;
        this.school_stage = builder.school_stage;
        this.subject_type = builder.subject_type;
        this.teacherType = builder.teacherType;
        this.type = builder.type;
        this.user_ratio = builder.user_ratio;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.asistantLayoutType = asistantLayoutType;
        builder.begin_time = begin_time;
        // Only the reference is copied. Changing the fields of this Config through the builder
        // also changes the Config this message holds.
        builder.config = config;
        builder.course_name = course_name;
        builder.enable_deep_participate_reward = enable_deep_participate_reward;
        builder.enable_use_keep_continue_right_card = enable_use_keep_continue_right_card;
        builder.end_time = end_time;
        builder.has_pk = has_pk;
        builder.isSmallStoveInvalid = isSmallStoveInvalid;
        builder.isStageDown = isStageDown;
        builder.is_activity = is_activity;
        builder.is_long_term_course = is_long_term_course;
        builder.is_pet_enabled = is_pet_enabled;
        builder.liveStatus = liveStatus;
        builder.school_stage = school_stage;
        builder.subject_type = subject_type;
        builder.teacherType = teacherType;
        builder.type = type;
        builder.user_ratio = user_ratio;
        // These are the unknown-tag bytes of this level only. Config and Stream each carry their
        // own.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Builder field names must match the message fields, because the runtime adapter sets each
     * decoded tag's value on the builder by name.
     */
    public static final class Builder extends Message.Builder<LiveInfo, Builder> {
        public int asistantLayoutType;
        public long begin_time;
        public LiveInfo.Config config;
        public String course_name;
        public boolean enable_deep_participate_reward;
        public boolean enable_use_keep_continue_right_card;
        public long end_time;
        public boolean has_pk;
        public boolean isSmallStoveInvalid;
        public boolean isStageDown;
        public boolean is_activity;
        public boolean is_long_term_course;
        public boolean is_pet_enabled;
        public int liveStatus;
        public int school_stage;
        public int subject_type;
        public int teacherType;
        public int type;
        public float user_ratio;

        /**
         * Nothing is initialised here, so unset fields keep Java defaults: 0, 0L, 0.0f and false,
         * or null for config and course_name.
         */
        public Builder() {
        }

        public Builder asistantLayoutType(int asistantLayoutType) {
            this.asistantLayoutType = asistantLayoutType;
            return this;
        }

        public Builder begin_time(long begin_time) {
            this.begin_time = begin_time;
            return this;
        }

        /**
         * Takes a Config that is already built, or null. build stores it without copying.
         */
        public Builder config(LiveInfo.Config config) {
            this.config = config;
            return this;
        }

        public Builder course_name(String course_name) {
            this.course_name = course_name;
            return this;
        }

        public Builder enable_deep_participate_reward(boolean enable_deep_participate_reward) {
            this.enable_deep_participate_reward = enable_deep_participate_reward;
            return this;
        }

        public Builder enable_use_keep_continue_right_card(boolean enable_use_keep_continue_right_card) {
            this.enable_use_keep_continue_right_card = enable_use_keep_continue_right_card;
            return this;
        }

        public Builder end_time(long end_time) {
            this.end_time = end_time;
            return this;
        }

        public Builder has_pk(boolean has_pk) {
            this.has_pk = has_pk;
            return this;
        }

        public Builder isSmallStoveInvalid(boolean isSmallStoveInvalid) {
            this.isSmallStoveInvalid = isSmallStoveInvalid;
            return this;
        }

        public Builder isStageDown(boolean isStageDown) {
            this.isStageDown = isStageDown;
            return this;
        }

        public Builder is_activity(boolean is_activity) {
            this.is_activity = is_activity;
            return this;
        }

        public Builder is_long_term_course(boolean is_long_term_course) {
            this.is_long_term_course = is_long_term_course;
            return this;
        }

        public Builder is_pet_enabled(boolean is_pet_enabled) {
            this.is_pet_enabled = is_pet_enabled;
            return this;
        }

        public Builder liveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
            return this;
        }

        public Builder school_stage(int school_stage) {
            this.school_stage = school_stage;
            return this;
        }

        public Builder subject_type(int subject_type) {
            this.subject_type = subject_type;
            return this;
        }

        public Builder teacherType(int teacherType) {
            this.teacherType = teacherType;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder user_ratio(float user_ratio) {
            this.user_ratio = user_ratio;
            return this;
        }

        /**
         * Creates a new message on each call, so one builder can produce several messages. A
         * Config set earlier is shared among all of them.
         */
        @Override
        public LiveInfo build() {
            return new LiveInfo(this, super.buildUnknownFields());
        }
    }

    /**
     * A nested message carried at LiveInfo tag 3. It has its own tags 1 to 3 and its own adapter,
     * so its numbers do not clash with the outer tags.
     */
    public static final class Config extends Message<Config, Config.Builder> {
        public static final ProtoAdapter<Config> ADAPTER = ProtoAdapter.newMessageAdapter(Config.class);

        private static final long serialVersionUID = 0L;

        /**
         * An int32 code with no constants defined here. It reads as 0 when the tag is absent.
         */
        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        public int provider;

        /**
         * Holds the Stream message, written length-delimited inside Config's own bytes, or null
         * when absent.
         */
        @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveInfo$Stream#ADAPTER")
        public LiveInfo.Stream stream;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String third_id;

        public Config(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.provider = builder.provider;
            this.stream = builder.stream;
            this.third_id = builder.third_id;
        }

        /**
         * As in LiveInfo, the Stream is shared by reference with the new builder rather than
         * copied.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.provider = provider;
            builder.stream = stream;
            builder.third_id = third_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<Config, Builder> {
            public int provider;
            public LiveInfo.Stream stream;
            public String third_id;

            public Builder() {
            }

            public Builder provider(int provider) {
                this.provider = provider;
                return this;
            }

            public Builder stream(LiveInfo.Stream stream) {
                this.stream = stream;
                return this;
            }

            public Builder third_id(String third_id) {
                this.third_id = third_id;
                return this;
            }

            @Override
            public Config build() {
                return new Config(this, super.buildUnknownFields());
            }
        }
    }

    /**
     * A nested message of four string fields, tags 1 to 4, read and written by its own adapter.
     * Each string is null when its tag is absent.
     */
    public static final class Stream extends Message<Stream, Stream.Builder> {
        public static final ProtoAdapter<Stream> ADAPTER = ProtoAdapter.newMessageAdapter(Stream.class);

        private static final long serialVersionUID = 0L;

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String assistant_pass;

        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String patrol_pass;

        @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String student_pass;

        @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        public String teacher_pass;

        /**
         * Copies the four strings unchanged. None is required or checked for emptiness.
         */
        public Stream(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.assistant_pass = builder.assistant_pass;
            this.patrol_pass = builder.patrol_pass;
            this.student_pass = builder.student_pass;
            this.teacher_pass = builder.teacher_pass;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.assistant_pass = assistant_pass;
            builder.patrol_pass = patrol_pass;
            builder.student_pass = student_pass;
            builder.teacher_pass = teacher_pass;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Setters return this for chaining. For example, new
         * Stream.Builder().teacher_pass("t").build() leaves the other three strings null.
         */
        public static final class Builder extends Message.Builder<Stream, Builder> {
            public String assistant_pass;
            public String patrol_pass;
            public String student_pass;
            public String teacher_pass;

            public Builder() {
            }

            public Builder assistant_pass(String assistant_pass) {
                this.assistant_pass = assistant_pass;
                return this;
            }

            public Builder patrol_pass(String patrol_pass) {
                this.patrol_pass = patrol_pass;
                return this;
            }

            public Builder student_pass(String student_pass) {
                this.student_pass = student_pass;
                return this;
            }

            public Builder teacher_pass(String teacher_pass) {
                this.teacher_pass = teacher_pass;
                return this;
            }

            /**
             * Stream has no nested messages, so build needs only the four strings and the
             * unknown-tag bytes of this level.
             */
            @Override
            public Stream build() {
                return new Stream(this, super.buildUnknownFields());
            }
        }
    }
}
