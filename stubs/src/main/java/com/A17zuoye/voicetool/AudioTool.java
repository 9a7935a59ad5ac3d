// Stand-in, written for this app, for the in-house voicetool AudioTool (native Opus encoder and voice activity
// detector). There is no Opus codec here: encode_pcm gives an empty frame. The VAD is done in Java on the
// 16-bit PCM: a frame is speech when its RMS level passes a fixed threshold; vad_cal returns 1 when no speech
// has come within the timeout given to vad_init (seconds), 2 when speech was followed by that much silence,
// else 0.
package com.A17zuoye.voicetool;

public final class AudioTool {
    private static final double SPEECH_RMS = 500;

    private static int opusFreq = 16000;
    private static int opusChan = 1;
    private static int vadFreq = 16000;
    private static int vadChan = 1;
    private static double vadTimeout;
    private static boolean speechSeen;
    private static double silence;

    private AudioTool() {
    }

    public static synchronized void opus_init(int mode) {
        opusFreq = 16000;
        opusChan = 1;
    }

    public static synchronized void opus_set_freq(int freq) {
        opusFreq = freq;
    }

    public static synchronized void opus_set_chan(int chan) {
        opusChan = chan;
    }

    public static synchronized byte[] encode_pcm(byte[] pcm, int length) {
        return new byte[0];
    }

    public static synchronized void opus_exit(int mode) {
    }

    public static synchronized void vad_init(double timeoutSeconds, int mode, int level) {
        vadTimeout = timeoutSeconds;
        vadFreq = 16000;
        vadChan = 1;
        speechSeen = false;
        silence = 0;
    }

    public static synchronized void vad_set_freq(int freq) {
        vadFreq = freq;
    }

    public static synchronized void vad_set_chan(int chan) {
        vadChan = chan;
    }

    public static synchronized int vad_cal(byte[] pcm, int length) {
        int samples = Math.min(length, pcm.length) / 2;
        if (samples == 0) return 0;
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double seconds = samples / (double) (vadFreq * Math.max(1, vadChan));
        if (Math.sqrt(sum / samples) >= SPEECH_RMS) {
            speechSeen = true;
            silence = 0;
            return 0;
        }
        silence += seconds;
        if (vadTimeout <= 0 || silence < vadTimeout) return 0;
        return speechSeen ? 2 : 1;
    }

    public static synchronized void vad_exit() {
        speechSeen = false;
        silence = 0;
    }
}
