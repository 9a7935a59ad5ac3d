/*
 * Holds a protobuf message, on the Wire runtime, that carries avatar-decoration state for a live
 * room: two flags, four optional strings and four repeated lists of user strings. The nested
 * Builder collects values, and build() passes them to the constructor along with the gathered
 * unknown-field bytes; the constructor copies the lists and normalises the strings. The private
 * adapter reads wire bytes into a Builder in decode and writes fields back in encode. encodedSize
 * mirrors encode's conditions so a length prefix matches the bytes written. newBuilder and redact
 * go the other way, turning a message back into an editable Builder.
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

public final class AvatarDecorationLiveInfoP2P
        extends Message<AvatarDecorationLiveInfoP2P, AvatarDecorationLiveInfoP2P.Builder> {
    /**
     * Single adapter that every instance passes to its super constructor and that callers use to
     * encode and decode this message. Being a static field initializer, it is set before any
     * constructor can run.
     */
    public static final ProtoAdapter<AvatarDecorationLiveInfoP2P> ADAPTER = new ProtoAdapter_AvatarDecorationLiveInfoP2P();
    public static final boolean DEFAULT_ENABLE = false;
    public static final boolean DEFAULT_HAS_RANKED = false;
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_ICON_SPRITE = "";
    public static final String DEFAULT_LABEL = "";
    public static final String DEFAULT_LABEL_SPRITE = "";
    private static final long serialVersionUID = 0L;
    /**
     * The tag numbers on these annotations must match the case labels in decode and the tags used
     * in encode and encodedSize. Changing one without the others breaks round-tripping.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 1)
    public boolean enable;
    /**
     * Repeated string fields like this one get one element appended in decode for each occurrence
     * of their tag on the wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 9)
    @Nullable2
    public List<String> decoration_unsupport_users;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 3)
    @Nullable2
    public List<String> fmvp_users;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 10)
    public boolean has_ranked;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    @Nullable2
    public String icon;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    @Nullable2
    public String icon_sprite;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    @Nullable2
    public String label;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    @Nullable2
    public String label_sprite;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    @Nullable2
    public List<String> mvp_users;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 4)
    @Nullable2
    public List<String> progress_users;

    /**
     * Called from Builder.build with the bytes of fields decode did not recognise. The four lists
     * become immutable copies, so later edits to the Builder's lists do not reach this message.
     */
    public AvatarDecorationLiveInfoP2P(Builder builder, ByteString byteString) {
        super(ADAPTER, byteString);
        this.enable = builder.enable;
        this.mvp_users = Internal.immutableCopyOf("mvp_users", builder.mvp_users);
        this.fmvp_users = Internal.immutableCopyOf("fmvp_users", builder.fmvp_users);
        this.progress_users = Internal.immutableCopyOf("progress_users", builder.progress_users);
        String icon = builder.icon;
        // Each string field maps both null and the literal text "null", in any letter case, to
        // null. For example, a decoded icon of "NULL" is stored as null, so toString leaves it out
        // and encode does not write it. Any other value is kept as given.
        this.icon = (icon == null || "null".equals(icon.toLowerCase())) ? null : builder.icon;
        String label = builder.label;
        this.label = (label == null || "null".equals(label.toLowerCase())) ? null : builder.label;
        String icon_sprite = builder.icon_sprite;
        this.icon_sprite = (icon_sprite == null || "null".equals(icon_sprite.toLowerCase())) ? null : builder.icon_sprite;
        String label_sprite = builder.label_sprite;
        this.label_sprite = (label_sprite == null || "null".equals(label_sprite.toLowerCase())) ? null : builder.label_sprite;
        this.decoration_unsupport_users = Internal.immutableCopyOf("decoration_unsupport_users", builder.decoration_unsupport_users);
        this.has_ranked = builder.has_ranked;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AvatarDecorationLiveInfoP2P)) {
            return false;
        }
        AvatarDecorationLiveInfoP2P avatarDecorationLiveInfoP2P = (AvatarDecorationLiveInfoP2P) obj;
        // Equal only when the unknown fields and all ten declared fields match. Strings go through
        // Internal.equals, so two nulls count as equal. Lists are compared with List.equals,
        // element by element and in order.
        return !(!unknownFields().equals(avatarDecorationLiveInfoP2P.unknownFields()) || this.enable != avatarDecorationLiveInfoP2P.enable || !this.mvp_users.equals(avatarDecorationLiveInfoP2P.mvp_users) || !this.fmvp_users.equals(avatarDecorationLiveInfoP2P.fmvp_users) || !this.progress_users.equals(avatarDecorationLiveInfoP2P.progress_users) || !Internal.equals(this.icon, avatarDecorationLiveInfoP2P.icon) || !Internal.equals(this.label, avatarDecorationLiveInfoP2P.label) || !Internal.equals(this.icon_sprite, avatarDecorationLiveInfoP2P.icon_sprite) || !Internal.equals(this.label_sprite, avatarDecorationLiveInfoP2P.label_sprite) || !this.decoration_unsupport_users.equals(avatarDecorationLiveInfoP2P.decoration_unsupport_users) || this.has_ranked != avatarDecorationLiveInfoP2P.has_ranked);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed value of 0 looks like
        // "not yet computed", so such a message recomputes on every call. If a public field is
        // reassigned after the first call, the cached value is not refreshed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Uses a 37-multiplier chain in tag order: unknown fields, enable, then the lists and
        // strings, then has_ranked. Booleans add 1 or 0, and null values add 0.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.enable ? 1 : 0)) * 37;
        List<String> mvpUsers = this.mvp_users;
        int mvpUsersHash = mvpUsers != null ? mvpUsers.hashCode() : 0;
        List<String> fmvpUsers = this.fmvp_users;
        int fmvpUsersHash = fmvpUsers != null ? fmvpUsers.hashCode() : 0;
        List<String> progressUsers = this.progress_users;
        int progressUsersHash = progressUsers != null ? progressUsers.hashCode() : 0;
        String iconValue = this.icon;
        int iconHash = iconValue != null ? iconValue.hashCode() : 0;
        String labelValue = this.label;
        int labelHash = labelValue != null ? labelValue.hashCode() : 0;
        String iconSprite = this.icon_sprite;
        int iconSpriteHash = iconSprite != null ? iconSprite.hashCode() : 0;
        String labelSprite = this.label_sprite;
        int labelSpriteHash = labelSprite != null ? labelSprite.hashCode() : 0;
        List<String> unsupportUsers = this.decoration_unsupport_users;
        int partialHash = ((((((((hashCode + mvpUsersHash) * 37 + fmvpUsersHash) * 37 + progressUsersHash) * 37 + iconHash) * 37 + labelHash) * 37 + iconSpriteHash) * 37 + labelSpriteHash) * 37) + (unsupportUsers != null ? unsupportUsers.hashCode() : 0);
        int result = (partialHash * 37) + (this.has_ranked ? 1 : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part begins with ", ", and the replace near the end swaps the first two characters
        // for the class name and an opening brace. Because enable is always appended first, those
        // two characters are always its separator.
        sb.append(", enable=");
        sb.append(this.enable);
        // Lists are printed only when non-empty and strings only when non-null, while both flags
        // are always printed. An all-default message prints as
        // AvatarDecorationLiveInfoP2P{enable=false, has_ranked=false}.
        if (this.mvp_users != null && !this.mvp_users.isEmpty()) {
            sb.append(", mvp_users=");
            sb.append(this.mvp_users);
        }

        if (this.fmvp_users != null && !this.fmvp_users.isEmpty()) {
            sb.append(", fmvp_users=");
            sb.append(this.fmvp_users);
        }

        if (this.progress_users != null && !this.progress_users.isEmpty()) {
            sb.append(", progress_users=");
            sb.append(this.progress_users);
        }

        if (this.icon != null) {
            sb.append(", icon=");
            sb.append(this.icon);
        }

        if (this.label != null) {
            sb.append(", label=");
            sb.append(this.label);
        }

        if (this.icon_sprite != null) {
            sb.append(", icon_sprite=");
            sb.append(this.icon_sprite);
        }

        if (this.label_sprite != null) {
            sb.append(", label_sprite=");
            sb.append(this.label_sprite);
        }

        if (this.decoration_unsupport_users != null && !this.decoration_unsupport_users.isEmpty()) {
            sb.append(", decoration_unsupport_users=");
            sb.append(this.decoration_unsupport_users);
        }

        sb.append(", has_ranked=");
        sb.append(this.has_ranked);
        StringBuilder replace = sb.replace(0, 2, "AvatarDecorationLiveInfoP2P{");
        replace.append('}');
        return replace.toString();
    }

    @Override
    public Builder newBuilder() {
        // Gives the Builder mutable copies of the lists, so adding to builder.mvp_users does not
        // alter this message. Flags and strings are copied directly, and unknown fields are
        // carried over so a rebuilt message encodes them again.
        Builder builder = new Builder();
        builder.enable = this.enable;
        builder.mvp_users = Internal.copyOf("mvp_users", this.mvp_users);
        builder.fmvp_users = Internal.copyOf("fmvp_users", this.fmvp_users);
        builder.progress_users = Internal.copyOf("progress_users", this.progress_users);
        builder.icon = this.icon;
        builder.label = this.label;
        builder.icon_sprite = this.icon_sprite;
        builder.label_sprite = this.label_sprite;
        builder.decoration_unsupport_users = Internal.copyOf("decoration_unsupport_users", this.decoration_unsupport_users);
        builder.has_ranked = this.has_ranked;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    private static final class ProtoAdapter_AvatarDecorationLiveInfoP2P extends ProtoAdapter<AvatarDecorationLiveInfoP2P> {
        ProtoAdapter_AvatarDecorationLiveInfoP2P() {
            // LENGTH_DELIMITED is used because a message nested in another is written as a length
            // prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, AvatarDecorationLiveInfoP2P.class);
        }

        @Override
        public AvatarDecorationLiveInfoP2P decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this read. nextTag
            // returns -1 once the message's bytes are used up, and at that point the Builder
            // becomes the message.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // When a singular field appears more than once, the setter overwrites it,
                        // so the last occurrence wins.
                        builder.enable(ProtoAdapter.BOOL.decode(protoReader).booleanValue());
                        break;
                    case 2:
                        // Each occurrence appends one element. For example, tag 2 seen three times
                        // with "a", "b" and "c" gives mvp_users [a, b, c] in wire order.
                        builder.mvp_users.add(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.fmvp_users.add(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 4:
                        builder.progress_users.add(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.icon(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.label(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 7:
                        builder.icon_sprite(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 8:
                        builder.label_sprite(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 9:
                        builder.decoration_unsupport_users.add(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 10:
                        builder.has_ranked(ProtoAdapter.BOOL.decode(protoReader).booleanValue());
                        break;
                    default:
                        // Unrecognised tags are read with the encoding found on the wire and kept
                        // as unknown fields, so re-encoding preserves them.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, AvatarDecorationLiveInfoP2P avatarDecorationLiveInfoP2P) throws IOException {
            // A false flag is not written, and a reader decodes the missing tag as the default
            // false. has_ranked follows the same rule under tag 10.
            if (avatarDecorationLiveInfoP2P.enable) {
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 1, Boolean.valueOf(avatarDecorationLiveInfoP2P.enable));
            }
            // Lists are written as one tagged entry per element, so an empty list writes nothing.
            // Strings are written only when non-null, which means values the constructor turned to
            // null are absent from the output.
            ProtoAdapter<String> protoAdapter = ProtoAdapter.STRING;
            protoAdapter.asRepeated().encodeWithTag(protoWriter, 2, avatarDecorationLiveInfoP2P.mvp_users);
            protoAdapter.asRepeated().encodeWithTag(protoWriter, 3, avatarDecorationLiveInfoP2P.fmvp_users);
            protoAdapter.asRepeated().encodeWithTag(protoWriter, 4, avatarDecorationLiveInfoP2P.progress_users);
            if (avatarDecorationLiveInfoP2P.icon != null) {
                protoAdapter.encodeWithTag(protoWriter, 5, avatarDecorationLiveInfoP2P.icon);
            }
            if (avatarDecorationLiveInfoP2P.label != null) {
                protoAdapter.encodeWithTag(protoWriter, 6, avatarDecorationLiveInfoP2P.label);
            }
            if (avatarDecorationLiveInfoP2P.icon_sprite != null) {
                protoAdapter.encodeWithTag(protoWriter, 7, avatarDecorationLiveInfoP2P.icon_sprite);
            }
            if (avatarDecorationLiveInfoP2P.label_sprite != null) {
                protoAdapter.encodeWithTag(protoWriter, 8, avatarDecorationLiveInfoP2P.label_sprite);
            }
            protoAdapter.asRepeated().encodeWithTag(protoWriter, 9, avatarDecorationLiveInfoP2P.decoration_unsupport_users);
            if (avatarDecorationLiveInfoP2P.has_ranked) {
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 10, Boolean.valueOf(avatarDecorationLiveInfoP2P.has_ranked));
            }
            // Unknown fields gathered during decode are written last, after every known tag.
            protoWriter.writeBytes(avatarDecorationLiveInfoP2P.unknownFields());
        }

        @Override
        public int encodedSize(AvatarDecorationLiveInfoP2P avatarDecorationLiveInfoP2P) {
            // Must apply exactly the conditions encode uses: flags only when true, strings only
            // when non-null, and every list element. This size becomes the length prefix when the
            // message is nested, so any mismatch corrupts the output.
            int encodedSizeWithTag = (avatarDecorationLiveInfoP2P.enable ? ProtoAdapter.BOOL.encodedSizeWithTag(1, Boolean.valueOf(avatarDecorationLiveInfoP2P.enable)) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, avatarDecorationLiveInfoP2P.mvp_users) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, avatarDecorationLiveInfoP2P.fmvp_users) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, avatarDecorationLiveInfoP2P.progress_users) + (avatarDecorationLiveInfoP2P.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, avatarDecorationLiveInfoP2P.icon) : 0) + (avatarDecorationLiveInfoP2P.label != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, avatarDecorationLiveInfoP2P.label) : 0) + (avatarDecorationLiveInfoP2P.icon_sprite != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, avatarDecorationLiveInfoP2P.icon_sprite) : 0) + (avatarDecorationLiveInfoP2P.label_sprite != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, avatarDecorationLiveInfoP2P.label_sprite) : 0) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, avatarDecorationLiveInfoP2P.decoration_unsupport_users);
            if (avatarDecorationLiveInfoP2P.has_ranked) {
                encodedSizeWithTag += ProtoAdapter.BOOL.encodedSizeWithTag(10, Boolean.valueOf(avatarDecorationLiveInfoP2P.has_ranked));
            }
            return encodedSizeWithTag + avatarDecorationLiveInfoP2P.unknownFields().size();
        }

        @Override
        public AvatarDecorationLiveInfoP2P redact(AvatarDecorationLiveInfoP2P avatarDecorationLiveInfoP2P) {
            // No field is marked as redacted, so the result is the same message with only its
            // unknown fields removed.
            Builder newBuilder = avatarDecorationLiveInfoP2P.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * String fields start as null and lists as empty mutable lists. A Builder built untouched
     * therefore gives a message with both flags false, every string null and every list empty.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<AvatarDecorationLiveInfoP2P, Builder> {
        public String icon;
        public String icon_sprite;
        public String label;
        public String label_sprite;
        public boolean enable = false;
        public boolean has_ranked = false;
        public List<String> mvp_users = Internal.newMutableList();
        public List<String> fmvp_users = Internal.newMutableList();
        public List<String> progress_users = Internal.newMutableList();
        public List<String> decoration_unsupport_users = Internal.newMutableList();

        /**
         * List setters reject lists containing null elements and then keep the caller's list
         * itself. Edits the caller makes to that list before build are seen by the message.
         */
        public Builder decoration_unsupport_users(List<String> decoration_unsupport_users) {
            Internal.checkElementsNotNull(decoration_unsupport_users);
            this.decoration_unsupport_users = decoration_unsupport_users;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder fmvp_users(List<String> fmvp_users) {
            Internal.checkElementsNotNull(fmvp_users);
            this.fmvp_users = fmvp_users;
            return this;
        }

        public Builder has_ranked(boolean has_ranked) {
            this.has_ranked = has_ranked;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder icon_sprite(String icon_sprite) {
            this.icon_sprite = icon_sprite;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder label_sprite(String label_sprite) {
            this.label_sprite = label_sprite;
            return this;
        }

        public Builder mvp_users(List<String> mvp_users) {
            Internal.checkElementsNotNull(mvp_users);
            this.mvp_users = mvp_users;
            return this;
        }

        public Builder progress_users(List<String> progress_users) {
            Internal.checkElementsNotNull(progress_users);
            this.progress_users = progress_users;
            return this;
        }

        @Override
        public AvatarDecorationLiveInfoP2P build() {
            // buildUnknownFields supplies the bytes gathered through addUnknownField or
            // addUnknownFields.
            return new AvatarDecorationLiveInfoP2P(this, super.buildUnknownFields());
        }
    }
}
