/*
 * Records the student's voice for a read-aloud question: startRecording writes AAC (.m4a) from the
 * microphone into the cache folder "voice_read"; stopRecoding answers the length in whole seconds,
 * or 400 when nothing was being recorded and 401 when the recording failed or lasted under a
 * second (those are the codes the read-aloud views treat as too short). realease frees the
 * recorder without keeping anything.
 */
package com.sybelio.library.liveroom.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;

import java.io.File;

public class LiveRecordUtil {

    public static final int NOT_RECORDING = 400;
    public static final int TOO_SHORT = 401;

    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void startRecording(Context context, String userId) {
        realease();
        File dir = new File(LiveRoomCacheUtil.getCacheDir(), "voice_read");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        voiceFilePath = new File(dir, userId + "_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            realease();
        }
    }

    public int stopRecoding() {
        if (recorder == null) {
            return NOT_RECORDING;
        }
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        realease();
        if (!stopped || seconds < 1) {
            if (voiceFilePath != null) {
                new File(voiceFilePath).delete();
            }
            return TOO_SHORT;
        }
        return (int) seconds;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void realease() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder = null;
        }
    }
}
