package com.sybelio.mix.library.util;

/**
 * 16-bit PCM sample helpers for mixing.
 */
public final class CommonMixFunction {

    private CommonMixFunction() {
    }

    /** The sample made of two bytes (little-endian unless bigEndian). */
    public static short GetShort(byte b1, byte b2, boolean bigEndian) {
        if (bigEndian) {
            return (short) (((b1 & 0xff) << 8) | (b2 & 0xff));
        }
        return (short) (((b2 & 0xff) << 8) | (b1 & 0xff));
    }

    /** The samples as bytes (little-endian unless bigEndian). */
    public static byte[] GetByteBuffer(short[] samples, boolean bigEndian) {
        byte[] out = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            byte lo = (byte) (samples[i] & 0xff);
            byte hi = (byte) ((samples[i] >> 8) & 0xff);
            out[i * 2] = bigEndian ? hi : lo;
            out[i * 2 + 1] = bigEndian ? lo : hi;
        }
        return out;
    }

    /** Two samples mixed by their weights, held within the 16-bit range. */
    public static int WeightShort(byte a1, byte a2, byte b1, byte b2, float weightA, float weightB, boolean bigEndian) {
        int v = (int) (GetShort(a1, a2, bigEndian) * weightA + GetShort(b1, b2, bigEndian) * weightB);
        return Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }
}
