package com.sybelio.library.recordengine.utils;

/**
 * PCM helpers of the local recorder.
 */
public class RecordTool {

    /** The first count samples as 16-bit little-endian bytes. */
    public static byte[] shortToBytes(short[] samples, int count) {
        int n = Math.max(0, Math.min(count, samples.length));
        byte[] out = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            out[2 * i] = (byte) samples[i];
            out[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return out;
    }

    /** Mean absolute byte value of the buffer: 0 only for silence (all zero). */
    public static int getVolume(byte[] buffer, int length) {
        int n = Math.min(length, buffer.length);
        if (n <= 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += Math.abs(buffer[i]);
        }
        return (int) Math.ceil((double) sum / n);
    }
}
