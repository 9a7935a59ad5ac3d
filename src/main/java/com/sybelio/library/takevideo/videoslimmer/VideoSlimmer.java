package com.sybelio.library.takevideo.videoslimmer;

import java.io.File;

/**
 * Compresses a video into a smaller MP4 (H.264 at a lower bit rate, the audio track kept).
 */
public final class VideoSlimmer {

    /** What a compression run reports, on the main thread. */
    public interface ProgressListener {
        void onStart();

        /** The run ended: true when the compressed file was written. */
        void onFinish(boolean result);

        /** Progress in percent, 0..100. */
        void onProgress(float percent);

        /** The run failed with this message. */
        void onError(String error);
    }

    private VideoSlimmer() {
    }

    /**
     * Compresses [srcPath] into [destDir] + [fileName] ([fileName] carries its leading "/" when
     * [destDir] has no trailing one), choosing the bit rate from the source. Returns the running
     * task, which the caller can cancel.
     */
    public static VideoSlimTask autoConvertVideo(String srcPath, String destDir, String fileName,
                                                 ProgressListener listener) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return new VideoSlimTask(srcPath, destDir + fileName, listener).execute();
    }
}
