package com.sybelio.mix.library.video;

import com.sybelio.audio.transcode.TranscodeUtil;

public class CommonlibmadPcmToAac {

    private OnCompleteListener onCompleteListener;
    private static CommonlibmadPcmToAac commonAudioCodec;
    private Thread mThreadRunnable;
    private String mAuidoFilePath;
    private String mOutputPath;

    public static CommonlibmadPcmToAac getInstance() {
        if (commonAudioCodec == null) {
            commonAudioCodec = new CommonlibmadPcmToAac();
        }
        return commonAudioCodec;
    }

    private void showLog(String msg) {
    }

    public void setIOFilePath(String audioPcmFilePath, String audioAACFilePath) {
        mAuidoFilePath = audioPcmFilePath;
        mOutputPath = audioAACFilePath;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /**
     * 异步
     */
    public void startAsync() {
        // Each call starts a new thread and replaces the stored reference, so callbacks arrive on
        // that thread and not on the caller's.
        mThreadRunnable = new Thread(new DecodeRunnable());
        mThreadRunnable.start();
    }

    public void release() {
    }
    private class DecodeRunnable implements Runnable {
        @Override
        public void run() {
            showLog("begin-------:" + System.currentTimeMillis());
            encodeToAAC();
        }
    }

    public void encodeToAAC() {
        try {
            // The three numeric encoding arguments are fixed here and are not taken from the
            // caller.
            boolean success = TranscodeUtil.fdkPcmToAac(mAuidoFilePath, mOutputPath, 44100, 32768, 2);
            if (success) {
                if (onCompleteListener != null)
                    onCompleteListener.completedStatus(true, "");
            } else {
                if (onCompleteListener != null)
                    onCompleteListener.completedStatus(false, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported as a failure carrying its message, so the listener sees an
            // exception and a false return through the same callback.
            if (onCompleteListener != null)
                onCompleteListener.completedStatus(false, e.getMessage());
        }

    }

    // 合成完成后的回调接口
    public interface OnCompleteListener {
        /**
         * Success arrives as status true with an empty message, and failure as false with an empty
         * message or the exception text.
         */
        void completedStatus(boolean status, String errorMsg);
    }


}
