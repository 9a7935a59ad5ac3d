/*
 * What a pop-window broadcast shows: by ad_type, a middle advert or a pop window. No file names this type; it is named after LiveMiddleAd and LivePopWindow, which it carries.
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

public final class LivePopInfo extends Message<LivePopInfo, LivePopInfo.Builder> {
    public static final ProtoAdapter<LivePopInfo> ADAPTER = ProtoAdapter.newMessageAdapter(LivePopInfo.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.sybelio.library.liveroom.os.socket.kodec.AdType#ADAPTER")
    public AdType ad_type;

    @WireField(tag = 2, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LiveMiddleAd#ADAPTER")
    public LiveMiddleAd middle_ad;

    @WireField(tag = 3, adapter = "com.sybelio.library.liveroom.os.socket.kodec.LivePopWindow#ADAPTER")
    public LivePopWindow pop_window;

    public LivePopInfo(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ad_type = builder.ad_type;
        this.middle_ad = builder.middle_ad;
        this.pop_window = builder.pop_window;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ad_type = ad_type;
        builder.middle_ad = middle_ad;
        builder.pop_window = pop_window;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<LivePopInfo, Builder> {
        public AdType ad_type;
        public LiveMiddleAd middle_ad;
        public LivePopWindow pop_window;

        public Builder() {
        }

        public Builder ad_type(AdType ad_type) {
            this.ad_type = ad_type;
            return this;
        }

        public Builder middle_ad(LiveMiddleAd middle_ad) {
            this.middle_ad = middle_ad;
            return this;
        }

        public Builder pop_window(LivePopWindow pop_window) {
            this.pop_window = pop_window;
            return this;
        }

        @Override
        public LivePopInfo build() {
            return new LivePopInfo(this, super.buildUnknownFields());
        }
    }
}
