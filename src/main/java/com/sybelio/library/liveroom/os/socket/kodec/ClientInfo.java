/*
 * Describes the client device as seven optional strings on tags 1 to 7: operating system name and
 * version, client version, browser name, version and user agent, and brand. Wire encodes and
 * decodes them. Values go into a Builder, either set field by field or filled by the adapter's
 * decode loop, and build() passes the builder and the collected unknown fields to the constructor.
 * The constructor turns every field whose text is "null" in any case into a real null, and the
 * adapter writes only non-null fields, so such values vanish on the wire. Tags it does not know
 * are kept as raw data and written back on encode.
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

/**
 * 设备信息
 */
public final class ClientInfo extends Message<ClientInfo, ClientInfo.Builder> {
    /**
     * This is the shared codec, which the constructor hands to the Message base so that an
     * instance can serialise itself.
     */
    public static final ProtoAdapter<ClientInfo> ADAPTER = new ProtoAdapter_ClientInfo();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_OS_NAME = "";

    public static final String DEFAULT_OS_VERSION = "";

    public static final String DEFAULT_CLIENT_VERSION = "";

    public static final String DEFAULT_BROWSER_NAME = "";

    public static final String DEFAULT_BROWSER_VERSION = "";

    public static final String DEFAULT_BRAND_NAME = "";

    public static final String DEFAULT_BROWSER_UA = "";

    /**
     * Like every string field here, null means absent. After construction the field never holds
     * the text "null" in any letter case.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String os_name;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String os_version;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String client_version;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String browser_name;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String browser_version;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String brand_name;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable2
    public String browser_ua;

    public ClientInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Each of the seven lines applies the same rule: keep the value unless it is null or
        // lower-cases to "null". So an os_name of "NULL" becomes null, while "Nullx" is kept as
        // is.
        this.os_name = builder.os_name != null && !"null".equals(builder.os_name.toLowerCase()) ? builder.os_name : null;
        this.os_version = builder.os_version != null && !"null".equals(builder.os_version.toLowerCase()) ? builder.os_version : null;
        this.client_version = builder.client_version != null && !"null".equals(builder.client_version.toLowerCase()) ? builder.client_version : null;
        this.browser_name = builder.browser_name != null && !"null".equals(builder.browser_name.toLowerCase()) ? builder.browser_name : null;
        this.browser_version = builder.browser_version != null && !"null".equals(builder.browser_version.toLowerCase()) ? builder.browser_version : null;
        this.brand_name = builder.brand_name != null && !"null".equals(builder.brand_name.toLowerCase()) ? builder.brand_name : null;
        this.browser_ua = builder.browser_ua != null && !"null".equals(builder.browser_ua.toLowerCase()) ? builder.browser_ua : null;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ClientInfo)) return false;
        ClientInfo o = (ClientInfo) other;
        // All seven strings are compared null-safely, and the unknown fields must match as well. A
        // decoded copy that kept an extra tag is therefore not equal to a freshly built one.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(os_name, o.os_name)
                && Internal.equals(os_version, o.os_version)
                && Internal.equals(client_version, o.client_version)
                && Internal.equals(browser_name, o.browser_name)
                && Internal.equals(browser_version, o.browser_version)
                && Internal.equals(brand_name, o.brand_name)
                && Internal.equals(browser_ua, o.browser_ua);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 marks it as not yet
        // computed. Each step multiplies by 37 and adds the next part, with a null field adding 0,
        // so the order of the fields matters.
        int result = hashCode;
        if (result == 0) {
            int gen_result = 0;
            gen_result = gen_result * 37 + unknownFields().hashCode();
            gen_result = gen_result * 37 + (os_name != null ? os_name.hashCode() : 0);
            gen_result = gen_result * 37 + (os_version != null ? os_version.hashCode() : 0);
            gen_result = gen_result * 37 + (client_version != null ? client_version.hashCode() : 0);
            gen_result = gen_result * 37 + (browser_name != null ? browser_name.hashCode() : 0);
            gen_result = gen_result * 37 + (browser_version != null ? browser_version.hashCode() : 0);
            gen_result = gen_result * 37 + (brand_name != null ? brand_name.hashCode() : 0);
            gen_result = gen_result * 37 + (browser_ua != null ? browser_ua.hashCode() : 0);
            result = gen_result;
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (os_name != null) builder.append(", os_name=").append(os_name);
        if (os_version != null) builder.append(", os_version=").append(os_version);
        if (client_version != null) builder.append(", client_version=").append(client_version);
        if (browser_name != null) builder.append(", browser_name=").append(browser_name);
        if (browser_version != null) builder.append(", browser_version=").append(browser_version);
        if (brand_name != null) builder.append(", brand_name=").append(brand_name);
        if (browser_ua != null) builder.append(", browser_ua=").append(browser_ua);
        // Every present field adds a ", name=value" part, and replace(0, 2, ...) swaps the leading
        // ", " for the prefix. With all fields null the builder is empty, replace clamps its end
        // to the length, and the result is ClientInfo{}.
        return builder.replace(0, 2, "ClientInfo{").append('}').toString();
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.os_name = os_name;
        builder.os_version = os_version;
        builder.client_version = client_version;
        builder.browser_name = browser_name;
        builder.browser_version = browser_version;
        builder.brand_name = brand_name;
        builder.browser_ua = browser_ua;
        // Unknown fields are copied so that a message rebuilt from this builder re-emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The Builder is a mutable staging area: its fields are public and its setters return this, so
     * calls can be chained. Nothing is checked until build() hands it to the constructor.
     */
    public static final class Builder extends Message.Builder<ClientInfo, Builder> {
        public String os_name;

        public String os_version;

        public String client_version;

        public String browser_name;

        public String browser_version;

        public String brand_name;

        public String browser_ua;

        public Builder() {
        }

        public ClientInfo.Builder os_name(String os_name) {
            this.os_name = os_name;
            return this;
        }

        public ClientInfo.Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public ClientInfo.Builder client_version(String client_version) {
            this.client_version = client_version;
            return this;
        }

        public ClientInfo.Builder browser_name(String browser_name) {
            this.browser_name = browser_name;
            return this;
        }

        public ClientInfo.Builder browser_version(String browser_version) {
            this.browser_version = browser_version;
            return this;
        }

        public ClientInfo.Builder brand_name(String brand_name) {
            this.brand_name = brand_name;
            return this;
        }

        public ClientInfo.Builder browser_ua(String browser_ua) {
            this.browser_ua = browser_ua;
            return this;
        }

        @Override
        public ClientInfo build() {
            return new ClientInfo(this, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClientInfo extends ProtoAdapter<ClientInfo> {
        ProtoAdapter_ClientInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ClientInfo.class);
        }

        @Override
        public int encodedSize(ClientInfo value) {
            // This mirrors encode field for field, so the length prefix matches the bytes written.
            // Each present string costs one key byte for tags 1 to 7, a varint length and its
            // UTF-8 bytes. A browser_version of "1.2" costs 1 + 1 + 3 = 5 bytes.
            return (value.os_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.os_name) : 0)
                    + (value.os_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.os_version) : 0)
                    + (value.client_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.client_version) : 0)
                    + (value.browser_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.browser_name) : 0)
                    + (value.browser_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.browser_version) : 0)
                    + (value.brand_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.brand_name) : 0)
                    + (value.browser_ua != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.browser_ua) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClientInfo value) throws IOException {
            // Fields are written in tag order 1 to 7, each only when it is non-null. The unknown
            // bytes follow exactly as they were stored.
            if (value.os_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.os_name);
            if (value.os_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.os_version);
            if (value.client_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.client_version);
            if (value.browser_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.browser_name);
            if (value.browser_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.browser_version);
            if (value.brand_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.brand_name);
            if (value.browser_ua != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.browser_ua);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClientInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag reports -1 at the end of this message. Tags may arrive
            // in any order, and a repeated tag leaves its last value.
            for (int fieldNumber; (fieldNumber = reader.nextTag()) != -1; ) {
                switch (fieldNumber) {
                    case 1:
                        builder.os_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.os_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.client_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.browser_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.browser_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.brand_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.browser_ua(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // A tag outside 1 to 7 is read with the adapter for its own wire type and
                        // kept on the builder, so it reaches unknownFields() after build().
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(fieldNumber, fieldEncoding, value);
                    }
                }
            }
            // Closing with the token from beginMessage returns the reader to the bounds of the
            // enclosing message.
            reader.endMessage(token);
            // build() runs the constructor, so any decoded string "null" becomes null here rather
            // than in the loop.
            return builder.build();
        }

        @Override
        public ClientInfo redact(ClientInfo value) {
            // Redaction keeps all seven strings, including browser_ua, and removes only the
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
