package com.sybelio.mix.library.util;

/**
 * The recording format's figures: 44100 Hz, two channels, 16 bits.
 */
public final class CommonAudioContent {

    /** Bytes of PCM per millisecond: 44100 * 2 channels * 2 bytes / 1000, rounded down. */
    public static final int RecordDataNumberInOneMS = 44100 * 2 * 2 / 1000;

    private CommonAudioContent() {
    }
}
