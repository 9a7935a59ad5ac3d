package com.sybenor.sybenor.start;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.internal.RtcEngineImpl;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Agora's RTC engine (served) does its media work in native libraries built for a device's ABIs, which the host's JVM
 * cannot load. robolectric.properties instruments its package, so its native calls answer nothing: the engine is made,
 * joins its channel and hears no peer, as in a team no classmate has joined. This stands in for what the host's
 * microphone gives it: the local microphone's state, reported as the engine does (recording while local audio is on and
 * the client is a broadcaster, stopped otherwise), and the recording of it (startAudioRecording to a file,
 * stopAudioRecording): the host's microphone (Robolectric's AudioRecord) is read for the time recorded on the host's
 * clock and its samples written to the file (16-bit PCM, mono, at the rate asked; the host has no AAC encoder).
 */
@Implements(value = RtcEngineImpl.class, isInAndroidSdk = false)
public class AgoraHost {
    /** IRtcEngineEventHandler's LOCAL_AUDIO_STREAM_STATE_STOPPED and _RECORDING; Constants.CLIENT_ROLE_BROADCASTER. */
    private static final int STOPPED = 0, RECORDING = 1, BROADCASTER = 1;

    @RealObject
    private RtcEngineImpl engine;
    private boolean localAudio = true;
    private int role = 2;
    private AudioRecord microphone;
    private String file;
    private int rate;
    private long started;

    @Implementation
    protected int nativeEnableLocalAudio(long handle, boolean enabled) {
        boolean was = capturing();
        localAudio = enabled;
        report(was);
        return 0;
    }

    @Implementation
    protected int nativeSetClientRole(long handle, int clientRole) {
        boolean was = capturing();
        role = clientRole;
        report(was);
        return 0;
    }

    private boolean capturing() {
        return localAudio && role == BROADCASTER;
    }

    /** Tells the engine's handlers (the app's) the microphone's new state when it changed. */
    @SuppressWarnings("unchecked")
    private void report(boolean was) {
        if (was == capturing()) return;
        try {
            Field f = RtcEngineImpl.class.getDeclaredField("mRtcHandlers");
            f.setAccessible(true);
            for (IRtcEngineEventHandler h : ((Map<IRtcEngineEventHandler, Integer>) f.get(engine)).keySet()) {
                h.onLocalAudioStateChanged(capturing() ? RECORDING : STOPPED, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected int startAudioRecording(String filePath, int sampleRate, int quality) {
        if (filePath == null || filePath.isEmpty()) return -2;
        stopAudioRecording();
        rate = sampleRate;
        microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        microphone.startRecording();
        file = filePath;
        started = SystemClock.uptimeMillis();
        return 0;
    }

    @Implementation
    protected int stopAudioRecording() {
        if (microphone == null) return 0;
        long bytes = (SystemClock.uptimeMillis() - started) * rate / 1000 * 2;
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (long left = bytes; left > 0; ) {
                int n = microphone.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n <= 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            return -1;
        } finally {
            microphone.stop();
            microphone.release();
            microphone = null;
        }
        return 0;
    }
}
