package com.sybelio.mix.library.encoder;

/**
 * Hears a mixing run: its start, the output file when done, or an error code and message.
 */
public interface MixListener {
    void onMixStart();

    void onMixFinish(String outputPath);

    void onMixException(int code, String message);
}
