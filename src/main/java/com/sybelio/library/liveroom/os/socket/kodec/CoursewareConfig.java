/*
 * Defines a protocol-buffer message for a courseware configuration and a nested per-page message,
 * each built through a mutable Builder and read and written by a Wire ProtoAdapter. Decoding feeds
 * each tagged field into a fresh Builder. build() then runs the message constructor, which freezes
 * lists into immutable copies and turns any string spelled "null", in any letter case, into a real
 * null. Encoding walks the fields in tag order, skips null strings, zero numbers and false flags,
 * and appends the unknown fields kept from decoding, so unrecognised tags survive a round trip.
 * The outer adapter hands each element of page_list and page_list_front to
 * CoursewarePageInfo.ADAPTER, which in turn hands its questions to CoursewareQuestion.ADAPTER.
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

public final class CoursewareConfig extends Message<CoursewareConfig, CoursewareConfig.Builder> {
    /**
     * The numeric and boolean DEFAULT_ constants equal the values the Builder starts with and the
     * values the adapter leaves out when encoding. String fields instead start as null in the
     * Builder, and the adapter skips a null string, not an empty one.
     */
    public static final String DEFAULT_COURSEWARE_ID = "";

    public static final float DEFAULT_ASPECT_RATIO = 0.0F;

    public static final int DEFAULT_VERSION_NUMBER = 0;

    public static final int DEFAULT_PAGES_WITH_QUESTION = 0;

    public static final int DEFAULT_SEQUENCE_NUMBER = 0;

    public static final String DEFAULT_COURSEWARE_ZIP_URL = "";

    public static final String DEFAULT_COURSEWARE_ZIP_MD5 = "";

    public static final int DEFAULT_FRONT_PAGE_COUNT = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Static codec for the whole message; every constructor passes it to Message, so encoding any
     * built instance goes through ProtoAdapter_CoursewareConfig.
     */
    public static final ProtoAdapter<CoursewareConfig> ADAPTER = new ProtoAdapter_CoursewareConfig();

    public static final boolean DEFAULT_IS_CURRENT_USED = false;

    public static final String DEFAULT_BASE_URL = "";

    public static final int DEFAULT_PAGE_COUNT = 0;

    public static final String DEFAULT_COURSEWARE_NAME = "";

    /**
     * 课件id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public @Nullable2 String courseware_id;

    /**
     * Tag 2 string; like every string field, it is omitted from the encoding when null, and the
     * constructor sets it to null when its value spells null.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public @Nullable2 String base_url;

    /**
     * 总页数
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int page_count;

    /**
     * 宽高比
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public float aspect_ratio;

    /**
     * 页面信息列表
     */
    @WireField(
            tag = 5,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareConfig$CoursewarePageInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public @Nullable2 List<CoursewarePageInfo> page_list;

    /**
     * 版本号
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int version_number;

    /**
     * 有题目的页数
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int pages_with_question;

    /**
     * 课件名
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public @Nullable2 String courseware_name;

    /**
     * 序号
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int sequence_number;

    /**
     * 是否当前使用
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public boolean is_current_used;

    /**
     * 课件zip包地址
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public @Nullable2 String courseware_zip_url;

    /**
     * 课件zip包MD5
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public @Nullable2 String courseware_zip_md5;

    /**
     * Tag 13 unsigned 32-bit count. A value of 0 is not written, so a decoded message cannot tell
     * an absent field from an explicit 0. Values above 2147483647 appear here as negative ints.
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public int front_page_count;

    /**
     * Tag 14 carries the same element type and encoding as page_list under tag 5. The two lists
     * are filled, sized, written and redacted independently, so a page belongs to whichever tag it
     * arrived under.
     */
    @WireField(
            tag = 14,
            adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareConfig$CoursewarePageInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public @Nullable2 List<CoursewarePageInfo> page_list_front;

    /**
     * Freezes a Builder into a message; Builder.build() calls this with the unknown fields
     * collected while decoding.
     */
    public CoursewareConfig(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Every string goes through the same rule: null stays null, and any value whose lower-case
        // form is "null" also becomes null. So "NULL" or "Null" read off the wire is stored as
        // null and then left out when re-encoded, while "" and "nullx" are kept as given.
        this.courseware_id = (builder.courseware_id == null || "null".equals(builder.courseware_id.toLowerCase())) ? null : builder.courseware_id;
        this.base_url = (builder.base_url == null || "null".equals(builder.base_url.toLowerCase())) ? null : builder.base_url;
        this.page_count = builder.page_count;
        this.aspect_ratio = builder.aspect_ratio;
        // immutableCopyOf gives the message its own unmodifiable list, so later add() calls on the
        // Builder's list do not change this message.
        this.page_list = Internal.immutableCopyOf("page_list", builder.page_list);
        this.version_number = builder.version_number;
        this.pages_with_question = builder.pages_with_question;
        this.courseware_name = (builder.courseware_name == null || "null".equals(builder.courseware_name.toLowerCase())) ? null : builder.courseware_name;
        this.sequence_number = builder.sequence_number;
        this.is_current_used = builder.is_current_used;
        this.courseware_zip_url = (builder.courseware_zip_url == null || "null".equals(builder.courseware_zip_url.toLowerCase())) ? null : builder.courseware_zip_url;
        this.courseware_zip_md5 = (builder.courseware_zip_md5 == null || "null".equals(builder.courseware_zip_md5.toLowerCase())) ? null : builder.courseware_zip_md5;
        this.front_page_count = builder.front_page_count;
        this.page_list_front = Internal.immutableCopyOf("page_list_front", builder.page_list_front);
    }

    /**
     * Two messages are equal only when their unknown fields and all fourteen fields match. Strings
     * go through Internal.equals, so two nulls count as equal, and the lists compare element by
     * element using each CoursewarePageInfo's own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CoursewareConfig)) return false;
        CoursewareConfig o = (CoursewareConfig) other;
        // Unknown fields are compared first, so two messages decoded from bytes that differ only
        // in an unrecognised tag are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(courseware_id, o.courseware_id)
                && Internal.equals(base_url, o.base_url)
                && page_count == o.page_count
                && aspect_ratio == o.aspect_ratio
                && page_list.equals(o.page_list)
                && version_number == o.version_number
                && pages_with_question == o.pages_with_question
                && Internal.equals(courseware_name, o.courseware_name)
                && sequence_number == o.sequence_number
                && is_current_used == o.is_current_used
                && Internal.equals(courseware_zip_url, o.courseware_zip_url)
                && Internal.equals(courseware_zip_md5, o.courseware_zip_md5)
                && front_page_count == o.front_page_count
                && page_list_front.equals(o.page_list_front);
    }

    /**
     * Computes the hash once and caches it in the hashCode field inherited from Message. A result
     * that happens to be 0 looks uncomputed and is recalculated on every call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Starts from the unknown fields' hash and folds each field in as result * 37 + next,
            // in the same order as equals. Null strings and lists add 0, true adds 1 and false
            // adds 0. For example, a running value of 5 followed by a page_count of 2 becomes 187.
            result = unknownFields().hashCode();
            result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
            result = result * 37 + (base_url != null ? base_url.hashCode() : 0);
            result = result * 37 + page_count;
            // The float is folded in through its raw bits, so the hash depends on the exact bit
            // pattern of aspect_ratio.
            result = result * 37 + Float.floatToIntBits(aspect_ratio);
            result = result * 37 + (page_list != null ? page_list.hashCode() : 0);
            result = result * 37 + version_number;
            result = result * 37 + pages_with_question;
            result = result * 37 + (courseware_name != null ? courseware_name.hashCode() : 0);
            result = result * 37 + sequence_number;
            result = result * 37 + (is_current_used ? 1 : 0);
            result = result * 37 + (courseware_zip_url != null ? courseware_zip_url.hashCode() : 0);
            result = result * 37 + (courseware_zip_md5 != null ? courseware_zip_md5.hashCode() : 0);
            result = result * 37 + front_page_count;
            result = result * 37 + (page_list_front != null ? page_list_front.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds a readable form by appending ", name=value" for each field, skipping null strings and
     * empty lists but always writing numbers and flags.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
        if (base_url != null) builder.append(", base_url=").append(base_url);
        builder.append(", page_count=").append(page_count);
        builder.append(", aspect_ratio=").append(aspect_ratio);
        if (page_list != null && !page_list.isEmpty()) builder.append(", page_list=").append(page_list);
        builder.append(", version_number=").append(version_number);
        builder.append(", pages_with_question=").append(pages_with_question);
        if (courseware_name != null) builder.append(", courseware_name=").append(courseware_name);
        builder.append(", sequence_number=").append(sequence_number);
        builder.append(", is_current_used=").append(is_current_used);
        if (courseware_zip_url != null) builder.append(", courseware_zip_url=").append(courseware_zip_url);
        if (courseware_zip_md5 != null) builder.append(", courseware_zip_md5=").append(courseware_zip_md5);
        builder.append(", front_page_count=").append(front_page_count);
        if (page_list_front != null && !page_list_front.isEmpty()) builder.append(", page_list_front=").append(page_list_front);
        // Every part starts with ", ", and page_count is always appended, so the buffer is never
        // empty. Replacing its first two characters with the class name and brace yields, for
        // example, CoursewareConfig{page_count=0, aspect_ratio=0.0, ...} when courseware_id and
        // base_url are null.
        return builder.replace(0, 2, "CoursewareConfig{").append('}').toString();
    }

    /**
     * Returns a Builder preloaded with this message's values so that a changed copy can be built;
     * the message itself is not altered.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.courseware_id = courseware_id;
        builder.base_url = base_url;
        builder.page_count = page_count;
        builder.aspect_ratio = aspect_ratio;
        // copyOf gives the Builder its own mutable list, so adding pages through the Builder
        // leaves this message's immutable list untouched.
        builder.page_list = Internal.copyOf("page_list", page_list);
        builder.version_number = version_number;
        builder.pages_with_question = pages_with_question;
        builder.courseware_name = courseware_name;
        builder.sequence_number = sequence_number;
        builder.is_current_used = is_current_used;
        builder.courseware_zip_url = courseware_zip_url;
        builder.courseware_zip_md5 = courseware_zip_md5;
        builder.front_page_count = front_page_count;
        builder.page_list_front = Internal.copyOf("page_list_front", page_list_front);
        // Carrying the unknown fields over means a message rebuilt from this Builder still
        // re-encodes tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable staging object. Its fields are public and can be set directly or through the chained
     * setters, and build() turns them into a message with frozen lists.
     */
    public static final class Builder extends Message.Builder<CoursewareConfig, Builder> {
        public String courseware_id;

        public String base_url;

        public int page_count;

        public float aspect_ratio;

        public List<CoursewarePageInfo> page_list;

        public int version_number;

        public int pages_with_question;

        public String courseware_name;

        public int sequence_number;

        public boolean is_current_used;

        public String courseware_zip_url;

        public String courseware_zip_md5;

        public int front_page_count;

        public List<CoursewarePageInfo> page_list_front;

        /**
         * Numbers and flags start at their proto defaults, and string fields are left null, so an
         * unset string is never written.
         */
        public Builder() {
            page_count = 0;
            aspect_ratio = 0.0F;
            // The lists start empty and mutable because decode() appends to page_list and
            // page_list_front directly, one element per occurrence of tag 5 or tag 14.
            page_list = Internal.newMutableList();
            version_number = 0;
            pages_with_question = 0;
            sequence_number = 0;
            is_current_used = false;
            front_page_count = 0;
            page_list_front = Internal.newMutableList();
        }

        /**
         * 课件id
         */
        public Builder courseware_id(String courseware_id) {
            this.courseware_id = courseware_id;
            return this;
        }

        public Builder base_url(String base_url) {
            this.base_url = base_url;
            return this;
        }

        /**
         * 总页数
         */
        public Builder page_count(int page_count) {
            this.page_count = page_count;
            return this;
        }

        /**
         * 宽高比
         */
        public Builder aspect_ratio(float aspect_ratio) {
            this.aspect_ratio = aspect_ratio;
            return this;
        }

        /**
         * 页面信息列表
         */
        public Builder page_list(List<CoursewarePageInfo> page_list) {
            // Throws if the list holds a null element. The caller's list is then stored by
            // reference, not copied, so changes the caller makes to it before build() are still
            // picked up.
            Internal.checkElementsNotNull(page_list);
            this.page_list = page_list;
            return this;
        }

        /**
         * 版本号
         */
        public Builder version_number(int version_number) {
            this.version_number = version_number;
            return this;
        }

        /**
         * 有题目的页数
         */
        public Builder pages_with_question(int pages_with_question) {
            this.pages_with_question = pages_with_question;
            return this;
        }

        /**
         * 课件名
         */
        public Builder courseware_name(String courseware_name) {
            this.courseware_name = courseware_name;
            return this;
        }

        /**
         * 序号
         */
        public Builder sequence_number(int sequence_number) {
            this.sequence_number = sequence_number;
            return this;
        }

        /**
         * 是否当前使用
         */
        public Builder is_current_used(boolean is_current_used) {
            this.is_current_used = is_current_used;
            return this;
        }

        /**
         * 课件zip包地址
         */
        public Builder courseware_zip_url(String courseware_zip_url) {
            this.courseware_zip_url = courseware_zip_url;
            return this;
        }

        /**
         * 课件zip包MD5
         */
        public Builder courseware_zip_md5(String courseware_zip_md5) {
            this.courseware_zip_md5 = courseware_zip_md5;
            return this;
        }

        public Builder front_page_count(int front_page_count) {
            this.front_page_count = front_page_count;
            return this;
        }

        public Builder page_list_front(List<CoursewarePageInfo> page_list_front) {
            Internal.checkElementsNotNull(page_list_front);
            this.page_list_front = page_list_front;
            return this;
        }

        /**
         * Collects the unknown fields added during decoding and hands them, with this Builder, to
         * the constructor, which applies the string and list rules.
         */
        @Override
        public CoursewareConfig build() {
            return new CoursewareConfig(this, super.buildUnknownFields());
        }
    }

    /**
     * Nested message for one page in page_list or page_list_front. It follows the same pattern as
     * the outer class, with its own Builder and adapter, and holds a list of CoursewareQuestion
     * messages under tag 4.
     */
    public static final class CoursewarePageInfo extends Message<CoursewarePageInfo, CoursewarePageInfo.Builder> {
        public static final String DEFAULT_PAGE_NAME = "";

        public static final int DEFAULT_QUESTION_COUNT = 0;

        public static final boolean DEFAULT_HAS_QUESTION = false;

        public static final boolean DEFAULT_HAS_FRONT = false;

        public static final boolean DEFAULT_IS_SMALL_CLASS_1V1 = false;

        public static final String DEFAULT_FRONT_PAGE_NAME = "";

        private static final long serialVersionUID = 0L;

        /**
         * Codec for one page; the outer adapter calls it once per element of page_list and
         * page_list_front, and the repeated-field annotations above name this field.
         */
        public static final ProtoAdapter<CoursewarePageInfo> ADAPTER = new ProtoAdapter_CoursewarePageInfo();

        /**
         * 页面名称
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public @Nullable2 String page_name;

        /**
         * 该页面题目数量
         */
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public int question_count;

        /**
         * 当前页是否有题目
         */
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL"
        )
        public boolean has_question;

        /**
         * 该页面的课件题
         */
        @WireField(
                tag = 4,
                adapter = "com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public @Nullable2 List<CoursewareQuestion> courseware_questions;

        /**
         * Tag 5 flag; false is the default and is not written, so a missing tag and an explicit
         * false decode the same.
         */
        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL"
        )
        public boolean has_front;

        /**
         * Tag 6 string, with the same null and "null" handling as page_name.
         */
        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public @Nullable2 String front_page_name;

        /**
         * 是否是1v1小班课
         */
        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL"
        )
        public boolean is_small_class_1v1;

        /**
         * Applies the same rules as the outer constructor: page_name and front_page_name become
         * null when they are null or spell null in any case, and the question list is copied into
         * an unmodifiable list.
         */
        public CoursewarePageInfo(Builder builder, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.page_name = (builder.page_name == null || "null".equals(builder.page_name.toLowerCase())) ? null : builder.page_name;
            this.question_count = builder.question_count;
            this.has_question = builder.has_question;
            this.courseware_questions = Internal.immutableCopyOf("courseware_questions", builder.courseware_questions);
            this.has_front = builder.has_front;
            this.front_page_name = (builder.front_page_name == null || "null".equals(builder.front_page_name.toLowerCase())) ? null : builder.front_page_name;
            this.is_small_class_1v1 = builder.is_small_class_1v1;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof CoursewarePageInfo)) return false;
            CoursewarePageInfo o = (CoursewarePageInfo) other;
            // Compares unknown fields first, then each field; the question lists rely on
            // CoursewareQuestion's equals for the element-by-element comparison.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(page_name, o.page_name)
                    && question_count == o.question_count
                    && has_question == o.has_question
                    && courseware_questions.equals(o.courseware_questions)
                    && has_front == o.has_front
                    && Internal.equals(front_page_name, o.front_page_name)
                    && is_small_class_1v1 == o.is_small_class_1v1;
        }

        @Override
        public int hashCode() {
            // Cached like the outer hashCode: 0 means not yet computed, and the fields fold in
            // with the multiplier 37 in the same order as equals.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (page_name != null ? page_name.hashCode() : 0);
                result = result * 37 + question_count;
                result = result * 37 + (has_question ? 1 : 0);
                result = result * 37 + (courseware_questions != null ? courseware_questions.hashCode() : 0);
                result = result * 37 + (has_front ? 1 : 0);
                result = result * 37 + (front_page_name != null ? front_page_name.hashCode() : 0);
                result = result * 37 + (is_small_class_1v1 ? 1 : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (page_name != null) builder.append(", page_name=").append(page_name);
            builder.append(", question_count=").append(question_count);
            builder.append(", has_question=").append(has_question);
            if (courseware_questions != null && !courseware_questions.isEmpty()) builder.append(", courseware_questions=").append(courseware_questions);
            builder.append(", has_front=").append(has_front);
            if (front_page_name != null) builder.append(", front_page_name=").append(front_page_name);
            builder.append(", is_small_class_1v1=").append(is_small_class_1v1);
            // question_count is always appended, so the buffer starts with ", ", and the replace
            // turns it into CoursewarePageInfo{question_count=...; page_name comes first when it
            // is set.
            return builder.replace(0, 2, "CoursewarePageInfo{").append('}').toString();
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.page_name = page_name;
            builder.question_count = question_count;
            builder.has_question = has_question;
            // Gives the Builder a mutable copy of the questions so that edits on it don't reach
            // this message; unknown fields follow so they survive a rebuild.
            builder.courseware_questions = Internal.copyOf("courseware_questions", courseware_questions);
            builder.has_front = has_front;
            builder.front_page_name = front_page_name;
            builder.is_small_class_1v1 = is_small_class_1v1;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public static final class Builder extends Message.Builder<CoursewarePageInfo, Builder> {
            public String page_name;

            public int question_count;

            public boolean has_question;

            public List<CoursewareQuestion> courseware_questions;

            public boolean has_front;

            public String front_page_name;

            public boolean is_small_class_1v1;

            public Builder() {
                question_count = 0;
                has_question = false;
                // Starts empty and mutable because decode() appends each tag-4 question to it
                // directly; page_name and front_page_name stay null until set.
                courseware_questions = Internal.newMutableList();
                has_front = false;
                is_small_class_1v1 = false;
            }

            /**
             * 页面名称
             */
            public Builder page_name(String page_name) {
                this.page_name = page_name;
                return this;
            }

            /**
             * 该页面题目数量
             */
            public Builder question_count(int question_count) {
                this.question_count = question_count;
                return this;
            }

            /**
             * 当前页是否有题目
             */
            public Builder has_question(boolean has_question) {
                this.has_question = has_question;
                return this;
            }

            /**
             * 该页面的课件题
             */
            public Builder courseware_questions(List<CoursewareQuestion> courseware_questions) {
                // Throws if any question is null; the list is stored by reference and copied only
                // when build() runs.
                Internal.checkElementsNotNull(courseware_questions);
                this.courseware_questions = courseware_questions;
                return this;
            }

            public Builder has_front(boolean has_front) {
                this.has_front = has_front;
                return this;
            }

            public Builder front_page_name(String front_page_name) {
                this.front_page_name = front_page_name;
                return this;
            }

            /**
             * 是否是1v1小班课
             */
            public Builder is_small_class_1v1(boolean is_small_class_1v1) {
                this.is_small_class_1v1 = is_small_class_1v1;
                return this;
            }

            @Override
            public CoursewarePageInfo build() {
                // Passes the Builder's values and the unknown fields collected while decoding to
                // the CoursewarePageInfo constructor.
                return new CoursewarePageInfo(this, super.buildUnknownFields());
            }
        }

        /**
         * Wire codec for a page. encodedSize and encode must skip exactly the same fields, because
         * the size becomes the length prefix when a page is nested inside CoursewareConfig.
         */
        private static final class ProtoAdapter_CoursewarePageInfo extends ProtoAdapter<CoursewarePageInfo> {
            ProtoAdapter_CoursewarePageInfo() {
                // LENGTH_DELIMITED means a page is written as a length prefix followed by its
                // fields whenever it is embedded under a tag.
                super(FieldEncoding.LENGTH_DELIMITED, CoursewarePageInfo.class);
            }

            @Override
            public int encodedSize(CoursewarePageInfo value) {
                // Sums the tagged size of each field that encode() will write. A null string, a
                // zero count, a false flag or an empty question list contributes 0, and the raw
                // unknown-field bytes are added at the end.
                return (value.page_name != null ? STRING.encodedSizeWithTag(1, value.page_name) : 0)
                        + (value.question_count != 0 ? UINT32.encodedSizeWithTag(2, value.question_count) : 0)
                        + (value.has_question ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_question) : 0)
                        + CoursewareQuestion.ADAPTER.asRepeated().encodedSizeWithTag(4, value.courseware_questions)
                        + (value.has_front ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.has_front) : 0)
                        + (value.front_page_name != null ? STRING.encodedSizeWithTag(6, value.front_page_name) : 0)
                        + (value.is_small_class_1v1 ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.is_small_class_1v1) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, CoursewarePageInfo value) throws IOException {
                // Fields go out in ascending tag order, each skipped under the same condition
                // encodedSize uses, so the bytes written match the size computed there.
                if (value.page_name != null) STRING.encodeWithTag(writer, 1, value.page_name);
                if (value.question_count != 0) UINT32.encodeWithTag(writer, 2, value.question_count);
                if (value.has_question) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_question);
                // Each question is written as its own tag-4 entry; an empty list writes nothing.
                CoursewareQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.courseware_questions);
                if (value.has_front) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.has_front);
                if (value.front_page_name != null) STRING.encodeWithTag(writer, 6, value.front_page_name);
                if (value.is_small_class_1v1) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.is_small_class_1v1);
                // Unknown fields were stored already encoded, so they are copied back verbatim
                // after the known fields.
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public CoursewarePageInfo decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // beginMessage returns a token that endMessage needs to close this nested message;
                // nextTag reports -1 once this message's bytes are used up.
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        // A scalar tag seen twice is simply overwritten, so the last value wins.
                        case 1: builder.page_name(STRING.decode(reader)); break;
                        case 2: builder.question_count(UINT32.decode(reader)); break;
                        case 3: builder.has_question(ProtoAdapter.BOOL.decode(reader)); break;
                        // Each tag-4 occurrence appends one decoded question, keeping wire order.
                        case 4: builder.courseware_questions.add(CoursewareQuestion.ADAPTER.decode(reader)); break;
                        case 5: builder.has_front(ProtoAdapter.BOOL.decode(reader)); break;
                        case 6: builder.front_page_name(STRING.decode(reader)); break;
                        case 7: builder.is_small_class_1v1(ProtoAdapter.BOOL.decode(reader)); break;
                        // Unrecognised tags are read with a raw adapter for their wire type and
                        // kept on the Builder, so a later encode writes them back unchanged.
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                // build() runs the constructor, so a page_name spelled "null" on the wire comes
                // back as a null field here.
                return builder.build();
            }

            @Override
            public CoursewarePageInfo redact(CoursewarePageInfo value) {
                // Redaction works on a Builder copy. Each question is replaced by
                // CoursewareQuestion.ADAPTER's redacted form, unknown fields are dropped, and this
                // class's own scalar and string fields are kept as they are.
                Builder builder = value.newBuilder();
                Internal.redactElements(builder.courseware_questions, CoursewareQuestion.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Top-level codec; it follows the page codec's pattern and hands every element of page_list
     * and page_list_front to CoursewarePageInfo.ADAPTER.
     */
    private static final class ProtoAdapter_CoursewareConfig extends ProtoAdapter<CoursewareConfig> {
        ProtoAdapter_CoursewareConfig() {
            super(FieldEncoding.LENGTH_DELIMITED, CoursewareConfig.class);
        }

        @Override
        public int encodedSize(CoursewareConfig value) {
            // Adds up the tagged size of each field encode() will write, using the same skip
            // conditions. Null strings, zero unsigned ints, an aspect_ratio equal to 0.0f and a
            // false is_current_used contribute 0, while each list adds one length-delimited entry
            // per page.
            return (value.courseware_id != null ? STRING.encodedSizeWithTag(1, value.courseware_id) : 0)
                    + (value.base_url != null ? STRING.encodedSizeWithTag(2, value.base_url) : 0)
                    + (value.page_count != 0 ? UINT32.encodedSizeWithTag(3, value.page_count) : 0)
                    + (value.aspect_ratio != 0.0f ? FLOAT.encodedSizeWithTag(4, value.aspect_ratio) : 0)
                    + CoursewarePageInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.page_list)
                    + (value.version_number != 0 ? UINT32.encodedSizeWithTag(6, value.version_number) : 0)
                    + (value.pages_with_question != 0 ? UINT32.encodedSizeWithTag(7, value.pages_with_question) : 0)
                    + (value.courseware_name != null ? STRING.encodedSizeWithTag(8, value.courseware_name) : 0)
                    + (value.sequence_number != 0 ? UINT32.encodedSizeWithTag(9, value.sequence_number) : 0)
                    + (value.is_current_used ? ProtoAdapter.BOOL.encodedSizeWithTag(10, value.is_current_used) : 0)
                    + (value.courseware_zip_url != null ? STRING.encodedSizeWithTag(11, value.courseware_zip_url) : 0)
                    + (value.courseware_zip_md5 != null ? STRING.encodedSizeWithTag(12, value.courseware_zip_md5) : 0)
                    + (value.front_page_count != 0 ? UINT32.encodedSizeWithTag(13, value.front_page_count) : 0)
                    + CoursewarePageInfo.ADAPTER.asRepeated().encodedSizeWithTag(14, value.page_list_front)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CoursewareConfig value) throws IOException {
            if (value.courseware_id != null) STRING.encodeWithTag(writer, 1, value.courseware_id);
            if (value.base_url != null) STRING.encodeWithTag(writer, 2, value.base_url);
            // A negative int here stands for a uint32 above 2147483647; the != 0 test still writes
            // it.
            if (value.page_count != 0) UINT32.encodeWithTag(writer, 3, value.page_count);
            if (value.aspect_ratio != 0.0f) FLOAT.encodeWithTag(writer, 4, value.aspect_ratio);
            // Writes one tag-5 length-delimited entry per page, in list order; tag 14 below does
            // the same for page_list_front.
            CoursewarePageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.page_list);
            if (value.version_number != 0) UINT32.encodeWithTag(writer, 6, value.version_number);
            if (value.pages_with_question != 0) UINT32.encodeWithTag(writer, 7, value.pages_with_question);
            if (value.courseware_name != null) STRING.encodeWithTag(writer, 8, value.courseware_name);
            if (value.sequence_number != 0) UINT32.encodeWithTag(writer, 9, value.sequence_number);
            if (value.is_current_used) ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.is_current_used);
            if (value.courseware_zip_url != null) STRING.encodeWithTag(writer, 11, value.courseware_zip_url);
            if (value.courseware_zip_md5 != null) STRING.encodeWithTag(writer, 12, value.courseware_zip_md5);
            if (value.front_page_count != 0) UINT32.encodeWithTag(writer, 13, value.front_page_count);
            CoursewarePageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 14, value.page_list_front);
            // Unknown fields kept from decoding go last, after tag 14.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CoursewareConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this beginMessage with the endMessage below; the loop ends when
            // nextTag returns -1 at the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.courseware_id(STRING.decode(reader)); break;
                    case 2: builder.base_url(STRING.decode(reader)); break;
                    case 3: builder.page_count(UINT32.decode(reader)); break;
                    case 4: builder.aspect_ratio(FLOAT.decode(reader)); break;
                    // Repeated message fields are not packed: each tag-5 occurrence decodes one
                    // page and appends it, so three tag-5 entries yield a three-element page_list.
                    case 5: builder.page_list.add(CoursewarePageInfo.ADAPTER.decode(reader)); break;
                    case 6: builder.version_number(UINT32.decode(reader)); break;
                    case 7: builder.pages_with_question(UINT32.decode(reader)); break;
                    case 8: builder.courseware_name(STRING.decode(reader)); break;
                    case 9: builder.sequence_number(UINT32.decode(reader)); break;
                    case 10: builder.is_current_used(ProtoAdapter.BOOL.decode(reader)); break;
                    case 11: builder.courseware_zip_url(STRING.decode(reader)); break;
                    case 12: builder.courseware_zip_md5(STRING.decode(reader)); break;
                    case 13: builder.front_page_count(UINT32.decode(reader)); break;
                    case 14: builder.page_list_front.add(CoursewarePageInfo.ADAPTER.decode(reader)); break;
                    // Any tag not mapped above is kept raw on the Builder and written back by
                    // encode().
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // The constructor runs here too: strings spelled null become null, and both page lists
            // are frozen into immutable copies.
            return builder.build();
        }

        @Override
        public CoursewareConfig redact(CoursewareConfig value) {
            // Both page lists are redacted element by element through
            // CoursewarePageInfo.ADAPTER.redact, which in turn redacts each page's questions;
            // scalar and string fields pass through unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.page_list, CoursewarePageInfo.ADAPTER);
            Internal.redactElements(builder.page_list_front, CoursewarePageInfo.ADAPTER);
            // Dropping unknown fields means a redacted message no longer carries tags this class
            // does not know.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
