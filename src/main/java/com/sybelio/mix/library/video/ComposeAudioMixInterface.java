package com.sybelio.mix.library.video;

/**
 * Hears how mixing the recordings over the background goes, and whether it ended well.
 */
public interface ComposeAudioMixInterface {
    void composeSuccess();

    void composeFail(String message);

    void updateComposeProgress(int percent);
}
