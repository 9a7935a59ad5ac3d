package com.sybelio.mix.library.encoder;

/**
 * Hears an encoding run: its start, the output file when done, or an error code and message.
 */
public interface EncoderListener {
    void onStart();

    void onEncodeFinish(String outputPath);

    void onEncodeException(int code, String message);
}
