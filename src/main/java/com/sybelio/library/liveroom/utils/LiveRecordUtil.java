/*
 * Records the microphone into an AMR file for the voice-read features: one take at a time,
 * into the app's cache as <userId>_<millis>.amr. stopRecoding answers the take's length in
 * milliseconds, or a code the callers read as "too short": 0 when nothing was recording,
 * 400 when the recorder could not stop (no valid audio), 401 when it had failed to start.
 */
package com.sybelio.library.liveroom.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

public class LiveRecordUtil {
    private static final int STOP_FAILED = 400;
    private static final int START_FAILED = 401;

    private MediaRecorder mRecorder;
    private String voiceFilePath;
    private long startTime;
    private boolean startFailed;

    /** Whether external storage is mounted. */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void startRecording(Context context, String userId) {
        stopRecoding();
        File file = new File(context.getCacheDir(), userId + "_" + System.currentTimeMillis() + ".amr");
        voiceFilePath = file.getAbsolutePath();
        startFailed = false;
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(voiceFilePath);
            mRecorder.prepare();
            mRecorder.start();
            startTime = System.currentTimeMillis();
        } catch (Throwable e) {
            startFailed = true;
        }
    }

    public int stopRecoding() {
        if (mRecorder == null) {
            return 0;
        }
        int length = (int) (System.currentTimeMillis() - startTime);
        if (startFailed) {
            length = START_FAILED;
        } else {
            try {
                mRecorder.stop();
            } catch (Throwable e) {
                length = STOP_FAILED;
            }
        }
        realease();
        return length;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /** Frees the recorder without stopping it first; the file path is kept. */
    public void realease() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }
}
