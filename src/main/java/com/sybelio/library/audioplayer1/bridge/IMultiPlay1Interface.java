package com.sybelio.library.audioplayer1.bridge;

public interface IMultiPlay1Interface {

    /** Plays an audio as a MultiAudioBean JSON describes it. */
    void playAudioControl(String jsonValue);
}
