/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The server's recorded videos: a small MP4 (ISO BMFF, one H.264 Baseline video track) of a plain one-colour
 * picture, written here bit by bit, so a player (ExoPlayer) has a real file to parse and play. Each second is one
 * frame: a key frame (IDR, its macroblocks sent as raw PCM samples of the colour) every minute, the frames
 * between them P frames whose macroblocks are all skipped. Sizes are in 16-pixel macroblocks. The same video is
 * also given as HTTP Live Streaming: a playlist of fragmented-MP4 segments of one key interval each.
 */
package com.sybenor.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Mp4 {
    private static final int WIDTH_MBS = 4;
    private static final int HEIGHT_MBS = 3;
    private static final int TIMESCALE = 1000;
    private static final int KEY_INTERVAL = 60;

    private Mp4() {
    }

    /** A video of that many seconds showing one colour (0xRRGGBB). */
    static byte[] video(int seconds, int rgb) {
        List<byte[]> samples = new ArrayList<>();
        List<Integer> sync = new ArrayList<>();
        int frames = Math.max(1, seconds);
        for (int i = 0; i < frames; i++) {
            if (i % KEY_INTERVAL == 0) sync.add(i + 1);
            samples.add(frame(i, rgb));
        }
        int duration = frames * TIMESCALE;
        byte[] ftyp = ftyp();
        byte[] moov = moov(samples, sync, duration, 0, false);
        int offset = ftyp.length + moov.length + 8;
        moov = moov(samples, sync, duration, offset, false);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (byte[] s : samples) mdat.writeBytes(s);
        return concat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    /**
     * The same video as HTTP Live Streaming in fragmented MP4: the playlist (segments of a key interval each, named
     * {@code <prefix><n>.m4s}, after the map {@code <prefix>init.mp4}), its init segment and its media segments.
     */
    static String playlist(int seconds, String prefix) {
        int frames = Math.max(1, seconds);
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:" + KEY_INTERVAL
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-INDEPENDENT-SEGMENTS\n#EXT-X-MAP:URI=\"" + prefix + "init.mp4\"\n");
        for (int n = 0; n * KEY_INTERVAL < frames; n++) {
            int len = Math.min(KEY_INTERVAL, frames - n * KEY_INTERVAL);
            b.append("#EXTINF:").append(len).append(".000,\n").append(prefix).append(n).append(".m4s\n");
        }
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    static byte[] hlsInit() {
        return concat(ftyp(), moov(List.of(), List.of(), 0, 0, true));
    }

    /** Media segment n of a video of that many seconds, or null past its end. */
    static byte[] hlsSegment(int n, int seconds, int rgb) {
        int frames = Math.max(1, seconds);
        int first = n * KEY_INTERVAL;
        if (n < 0 || first >= frames) return null;
        List<byte[]> samples = new ArrayList<>();
        for (int i = first; i < Math.min(frames, first + KEY_INTERVAL); i++) samples.add(frame(i, rgb));
        byte[] moof = moof(n, first, samples, 0);
        moof = moof(n, first, samples, moof.length + 8);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (byte[] s : samples) mdat.writeBytes(s);
        return concat(moof, box("mdat", mdat.toByteArray()));
    }

    /** Frame i (one a second): a key frame at every key interval, else a frame like the one before. */
    private static byte[] frame(int i, int rgb) {
        int n = i % KEY_INTERVAL;
        if (n != 0) return lengthPrefixed(nal(0x41, pSlice(n)));
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        // BT.601 limited range
        int y = clamp(16 + (66 * r + 129 * g + 25 * b + 128) / 256);
        int cb = clamp(128 + (-38 * r - 74 * g + 112 * b + 128) / 256);
        int cr = clamp(128 + (112 * r - 94 * g - 18 * b + 128) / 256);
        return lengthPrefixed(nal(0x65, idrSlice((i / KEY_INTERVAL) % 2, y, cb, cr)));
    }

    private static int clamp(int v) {
        return Math.max(16, Math.min(235, v));
    }

    // ---- H.264 ----

    private static byte[] sps() {
        Bits w = new Bits();
        w.u(8, 66);          // profile_idc: Baseline
        w.u(8, 0xC0);        // constraint_set0/1
        w.u(8, 10);          // level_idc 1.0
        w.ue(0);             // seq_parameter_set_id
        w.ue(0);             // log2_max_frame_num_minus4: frame_num has 4 bits
        w.ue(2);             // pic_order_cnt_type 2: order follows frame_num
        w.ue(1);             // max_num_ref_frames
        w.u(1, 0);           // gaps_in_frame_num_value_allowed_flag
        w.ue(WIDTH_MBS - 1);
        w.ue(HEIGHT_MBS - 1);
        w.u(1, 1);           // frame_mbs_only_flag
        w.u(1, 1);           // direct_8x8_inference_flag
        w.u(1, 0);           // frame_cropping_flag
        w.u(1, 0);           // vui_parameters_present_flag
        w.trailing();
        return w.bytes();
    }

    private static byte[] pps() {
        Bits w = new Bits();
        w.ue(0);             // pic_parameter_set_id
        w.ue(0);             // seq_parameter_set_id
        w.u(1, 0);           // entropy_coding_mode_flag: CAVLC
        w.u(1, 0);           // bottom_field_pic_order_in_frame_present_flag
        w.ue(0);             // num_slice_groups_minus1
        w.ue(0);             // num_ref_idx_l0_default_active_minus1
        w.ue(0);             // num_ref_idx_l1_default_active_minus1
        w.u(1, 0);           // weighted_pred_flag
        w.u(2, 0);           // weighted_bipred_idc
        w.se(0);             // pic_init_qp_minus26
        w.se(0);             // pic_init_qs_minus26
        w.se(0);             // chroma_qp_index_offset
        w.u(1, 1);           // deblocking_filter_control_present_flag
        w.u(1, 0);           // constrained_intra_pred_flag
        w.u(1, 0);           // redundant_pic_cnt_present_flag
        w.trailing();
        return w.bytes();
    }

    /** A key frame: every macroblock I_PCM with the colour's samples. */
    private static byte[] idrSlice(int idrPicId, int y, int cb, int cr) {
        Bits w = new Bits();
        w.ue(0);             // first_mb_in_slice
        w.ue(7);             // slice_type: I (all slices of the picture)
        w.ue(0);             // pic_parameter_set_id
        w.u(4, 0);           // frame_num
        w.ue(idrPicId);
        w.u(1, 0);           // no_output_of_prior_pics_flag
        w.u(1, 0);           // long_term_reference_flag
        w.se(0);             // slice_qp_delta
        w.ue(1);             // disable_deblocking_filter_idc
        for (int mb = 0; mb < WIDTH_MBS * HEIGHT_MBS; mb++) {
            w.ue(25);        // mb_type I_PCM
            w.align();
            for (int i = 0; i < 256; i++) w.u(8, y);
            for (int i = 0; i < 64; i++) w.u(8, cb);
            for (int i = 0; i < 64; i++) w.u(8, cr);
        }
        w.trailing();
        return w.bytes();
    }

    /** A frame like the one before: every macroblock skipped. */
    private static byte[] pSlice(int frameNum) {
        Bits w = new Bits();
        w.ue(0);             // first_mb_in_slice
        w.ue(5);             // slice_type: P (all slices of the picture)
        w.ue(0);             // pic_parameter_set_id
        w.u(4, frameNum % 16);
        w.u(1, 0);           // num_ref_idx_active_override_flag
        w.u(1, 0);           // ref_pic_list_modification_flag_l0
        w.u(1, 0);           // adaptive_ref_pic_marking_mode_flag
        w.se(0);             // slice_qp_delta
        w.ue(1);             // disable_deblocking_filter_idc
        w.ue(WIDTH_MBS * HEIGHT_MBS); // mb_skip_run
        w.trailing();
        return w.bytes();
    }

    /** A NAL unit: its header byte, then the payload with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros >= 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] lengthPrefixed(byte[] nal) {
        return concat(u32(nal.length), nal);
    }

    /** An RBSP writer: fixed-width fields and Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) bit((value >> i) & 1);
        }

        void ue(int value) {
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            u(len - 1, 0);
            u(len, v);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) bit(0);
        }

        void trailing() {
            bit(1);
            align();
        }

        private void bit(int b) {
            current = (current << 1) | b;
            if (++count == 8) {
                out.write(current);
                current = 0;
                count = 0;
            }
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    // ---- ISO BMFF ----

    private static byte[] ftyp() {
        return box("ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), u32(512),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII)));
    }

    /** The movie box; fragmented, its sample tables stay empty and mvex announces the fragments. */
    private static byte[] moov(List<byte[]> samples, List<Integer> sync, int duration, int offset, boolean fragmented) {
        byte[] sps = nal(0x67, sps());
        byte[] pps = nal(0x68, pps());
        int width = WIDTH_MBS * 16, height = HEIGHT_MBS * 16;
        byte[] matrix = concat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        byte[] mvhd = full("mvhd", 0, 0, concat(u32(0), u32(0), u32(TIMESCALE), u32(duration), u32(0x10000), u16(0x100),
                new byte[10], matrix, new byte[24], u32(2)));
        byte[] tkhd = full("tkhd", 0, 3, concat(u32(0), u32(0), u32(1), u32(0), u32(duration), new byte[8], u16(0), u16(0),
                u16(0), u16(0), matrix, u32(width << 16), u32(height << 16)));
        byte[] mdhd = full("mdhd", 0, 0, concat(u32(0), u32(0), u32(TIMESCALE), u32(duration), u16(0x55C4), u16(0)));
        byte[] hdlr = full("hdlr", 0, 0, concat(u32(0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12],
                "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)));
        byte[] vmhd = full("vmhd", 0, 1, new byte[8]);
        byte[] dinf = box("dinf", full("dref", 0, 0, concat(u32(1), full("url ", 0, 1, new byte[0]))));
        byte[] avcC = box("avcC", concat(new byte[] {1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, u16(sps.length), sps,
                new byte[] {1}, u16(pps.length), pps));
        byte[] name = new byte[32];
        byte[] avc1 = box("avc1", concat(new byte[6], u16(1), u16(0), u16(0), new byte[12], u16(width), u16(height),
                u32(0x480000), u32(0x480000), u32(0), u16(1), name, u16(0x18), u16(0xFFFF), avcC));
        byte[] stsd = full("stsd", 0, 0, concat(u32(1), avc1));
        byte[] stts = full("stts", 0, 0, samples.isEmpty() ? u32(0) : concat(u32(1), u32(samples.size()), u32(TIMESCALE)));
        ByteArrayOutputStream ss = new ByteArrayOutputStream();
        ss.writeBytes(u32(sync.size()));
        for (int s : sync) ss.writeBytes(u32(s));
        byte[] stss = full("stss", 0, 0, ss.toByteArray());
        byte[] stsc = full("stsc", 0, 0, samples.isEmpty() ? u32(0) : concat(u32(1), u32(1), u32(samples.size()), u32(1)));
        ByteArrayOutputStream sz = new ByteArrayOutputStream();
        sz.writeBytes(u32(0));
        sz.writeBytes(u32(samples.size()));
        for (byte[] s : samples) sz.writeBytes(u32(s.length));
        byte[] stsz = full("stsz", 0, 0, sz.toByteArray());
        byte[] stco = full("stco", 0, 0, samples.isEmpty() ? u32(0) : concat(u32(1), u32(offset)));
        byte[] stbl = fragmented ? box("stbl", concat(stsd, stts, stsc, stsz, stco)) : box("stbl", concat(stsd, stts, stss, stsc, stsz, stco));
        byte[] minf = box("minf", concat(vmhd, dinf, stbl));
        byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
        byte[] trak = box("trak", concat(tkhd, mdia));
        if (!fragmented) return box("moov", concat(mvhd, trak));
        byte[] mvex = box("mvex", full("trex", 0, 0, concat(u32(1), u32(1), u32(TIMESCALE), u32(0), u32(0))));
        return box("moov", concat(mvhd, trak, mvex));
    }

    /** A movie fragment of the samples from frame first on (sequence n + 1); offset is where its mdat data starts. */
    private static byte[] moof(int n, int first, List<byte[]> samples, int offset) {
        byte[] mfhd = full("mfhd", 0, 0, u32(n + 1));
        byte[] tfhd = full("tfhd", 0, 0x020000, u32(1)); // default-base-is-moof
        byte[] tfdt = full("tfdt", 1, 0, concat(u32(0), u32(first * TIMESCALE)));
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        t.writeBytes(u32(samples.size()));
        t.writeBytes(u32(offset));
        for (int i = 0; i < samples.size(); i++) {
            t.writeBytes(u32(TIMESCALE));
            t.writeBytes(u32(samples.get(i).length));
            // a key frame depends on none; the others depend on the one before and are no sync samples
            t.writeBytes(u32((first + i) % KEY_INTERVAL == 0 ? 0x02000000 : 0x01010000));
        }
        byte[] trun = full("trun", 0, 0x000701, t.toByteArray()); // data offset, sample durations, sizes, flags
        return box("moof", concat(mfhd, box("traf", concat(tfhd, tfdt, trun))));
    }

    private static byte[] box(String type, byte[] content) {
        return concat(u32(8 + content.length), type.getBytes(StandardCharsets.US_ASCII), content);
    }

    private static byte[] full(String type, int version, int flags, byte[] content) {
        return box(type, concat(u32((version << 24) | flags), content));
    }

    private static byte[] u32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[] {(byte) (v >>> 8), (byte) v};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }
}
