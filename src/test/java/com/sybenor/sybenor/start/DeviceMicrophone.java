package com.sybenor.sybenor.start;

import android.media.AudioRecord;
import android.os.SystemClock;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A phone's microphone hands its samples over as they are heard; Robolectric's AudioRecord fills a read at once, so
 * a recorder's loop would write minutes of audio in a second. This microphone hears a quiet room: a read of N
 * 16-bit samples (the recorders' MP3 tasks) gives N silent samples once their time has passed on the host's clock
 * (which moves with the steps) since the recording's first read. Start turns it on; a test turns it on with on().
 */
public final class DeviceMicrophone implements ShadowAudioRecord.AudioRecordSource {
    private static final Map<AudioRecord, DeviceMicrophone> HEARING = Collections.synchronizedMap(new WeakHashMap<>());

    /** Samples a second, all channels together. */
    private final int rate;
    private long begun = -1;
    private long heard;

    private DeviceMicrophone(int rate) {
        this.rate = rate;
    }

    public static void on() {
        ShadowAudioRecord.setSourceProvider(record ->
                HEARING.computeIfAbsent(record, r -> new DeviceMicrophone(r.getSampleRate() * r.getChannelCount())));
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 0);
        if (begun < 0) begun = SystemClock.uptimeMillis();
        heard += sizeInShorts;
        long due = begun + heard * 1000 / rate;
        while (SystemClock.uptimeMillis() < due) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return sizeInShorts;
    }
}
