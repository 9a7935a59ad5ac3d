// Stand-in, written for this app, for the in-house LAME wrapper (a JNI library over libmp3lame, not to be had).
// The encoding is handed to jump3r (de.sciss:jump3r), the pure-Java port of LAME, through its core encoder
// (no javax.sound). One encoder at a time, as the native one: init, encode 16-bit PCM buffers, flush, close.
// encode and flush return the MP3 bytes written into the buffer, or a negative LAME error code.
package com.sybelio.audio;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

public final class LameUtil {
    /** LAME's quality when none is given (0 best .. 9 worst). */
    private static final int QUALITY = 7;

    private static Lame lame;
    private static LameGlobalFlags gfp;

    private LameUtil() {
    }

    public static synchronized void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        close();
        Lame l = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        l.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(l);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, l.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(l, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        LameGlobalFlags flags = l.lame_init();
        flags.in_samplerate = inSampleRate;
        flags.num_channels = outChannel;
        flags.out_samplerate = outSampleRate;
        flags.brate = outBitrate;
        flags.quality = QUALITY;
        id3.id3tag_init(flags);
        flags.write_id3tag_automatic = false;
        if (l.lame_init_params(flags) < 0) {
            throw new IllegalArgumentException("LAME cannot encode " + inSampleRate + " Hz, " + outChannel
                    + " channel(s) to " + outSampleRate + " Hz at " + outBitrate + " kbit/s");
        }
        lame = l;
        gfp = flags;
    }

    /** Encodes the first {@code samples} samples of each channel (the right one is read only in stereo). */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (lame == null) return -3;
        int[] left = new int[samples];
        int[] right = new int[samples];
        for (int i = 0; i < samples; i++) {
            left[i] = bufferLeft[i] << 16;
            right[i] = bufferRight[i] << 16;
        }
        return lame.lame_encode_buffer_int(gfp, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    public static synchronized int flush(byte[] mp3buf) {
        if (lame == null) return -3;
        return lame.lame_encode_flush(gfp, mp3buf, 0, mp3buf.length);
    }

    public static synchronized void close() {
        if (lame != null) lame.lame_close(gfp);
        lame = null;
        gfp = null;
    }
}
