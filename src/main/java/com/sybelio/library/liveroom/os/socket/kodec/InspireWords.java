/*
 * InspireWords
 * A Wire 2 message of the live-room socket protocol, read and written by the runtime adapter
 * from the @WireField tags below. No file gives this type's own field numbers: they are numbered
 * in the order the fields are listed.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Holds three repeated string lists, kings, mvps and normals, sent as repeated tags 1 to 3. A
 * Builder starts each list empty and takes whole lists through setters that check for null
 * elements. build then takes immutable copies, so the finished message cannot be changed through
 * its lists and later edits to the builder's lists do not reach it. newBuilder hands back mutable
 * copies, so editing a builder got from a message leaves that message unchanged.
 */
public final class InspireWords extends Message<InspireWords, InspireWords.Builder> {
    public static final ProtoAdapter<InspireWords> ADAPTER = ProtoAdapter.newMessageAdapter(InspireWords.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> kings;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> mvps;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public List<String> normals;

    public InspireWords(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Makes unmodifiable copies. If a list field was set to null directly on the public
        // builder field, or holds a null element, this throws and names the field.
        this.kings = Internal.immutableCopyOf("kings", builder.kings);
        this.mvps = Internal.immutableCopyOf("mvps", builder.mvps);
        this.normals = Internal.immutableCopyOf("normals", builder.normals);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kings = Internal.copyOf("kings", kings);
        builder.mvps = Internal.copyOf("mvps", mvps);
        builder.normals = Internal.copyOf("normals", normals);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<InspireWords, Builder> {
        public List<String> kings;
        public List<String> mvps;
        public List<String> normals;

        public Builder() {
            // Lists start empty rather than null, so build works even when no setter was called.
            // An empty repeated field puts no entries on the wire for its tag.
            kings = Internal.newMutableList();
            mvps = Internal.newMutableList();
            normals = Internal.newMutableList();
        }

        public Builder kings(List<String> kings) {
            // Rejects a null list or a list that holds null. The list itself is kept rather than
            // copied, so the caller's later changes to it still show until build copies it.
            Internal.checkElementsNotNull(kings);
            this.kings = kings;
            return this;
        }

        public Builder mvps(List<String> mvps) {
            Internal.checkElementsNotNull(mvps);
            this.mvps = mvps;
            return this;
        }

        public Builder normals(List<String> normals) {
            Internal.checkElementsNotNull(normals);
            this.normals = normals;
            return this;
        }

        @Override
        public InspireWords build() {
            return new InspireWords(this, super.buildUnknownFields());
        }
    }
}
