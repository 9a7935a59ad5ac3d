/*
 * Decodes an MP3 file into PCM on a background thread and reports the outcome through a single
 * listener. setIOFilePath and setOnCompleteListener must be called before startAsync, because the
 * worker thread reads those fields when it runs, and the instance is shared by every caller.
 */
package com.sybelio.mix.library.video;

import com.sybelio.audio.transcode.TranscodeUtil;

public class CommonlibmadMp3ToPcm {

    private static CommonlibmadMp3ToPcm commonAudioCodec;
    private OnCompleteListener onCompleteListener;
    private Thread mThreadRunnable;
    private String mAuidoFilePath;
    private String mOutputPath;

    public static CommonlibmadMp3ToPcm getInstance() {
        if (commonAudioCodec == null) {
            commonAudioCodec = new CommonlibmadMp3ToPcm();
        }
        return commonAudioCodec;
    }

    private void showLog(String msg) {
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void releaseMediaDec() {
    }

    public void setIOFilePath(String audioOriFilePath, String audioPcmFilePath) {
        mAuidoFilePath = audioOriFilePath;
        mOutputPath = audioPcmFilePath;
    }

    /**
     * 异步
     */
    public void startAsync() {
        // Each call starts a fresh thread and overwrites the stored reference, so two calls in a
        // row run two decodes against the same shared paths.
        mThreadRunnable = new Thread(new DecodeRunnable());
        mThreadRunnable.start();
    }

    public void srcAudioFormatToPCM() {
        //mp3解码成pcm
        try {
            // A false result reports composeFail with an empty reason, while an exception reports
            // its message instead.
            boolean isMp3 = TranscodeUtil.mp3ToPcm(mAuidoFilePath, mOutputPath);
            if (isMp3) {
                if (null != onCompleteListener)
                    //合成成功
                    onCompleteListener.composeSuccess();
            } else {
                if (onCompleteListener != null) {
                    onCompleteListener.composeFail("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onCompleteListener != null)
                onCompleteListener.composeFail(e.getMessage());
        }

    }

    private class DecodeRunnable implements Runnable {
        @Override
        public void run() {
            srcAudioFormatToPCM();
        }
    }


    // 合成完成后的回调接口
    public interface OnCompleteListener {
        void composeSuccess();

        void composeFail(String reason);
    }
}
