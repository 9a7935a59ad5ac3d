package com.sybelio.library.engine;

public interface IVadListener {

    /** Voice activity detection heard the speaker stop. */
    void onVadStop();
}
