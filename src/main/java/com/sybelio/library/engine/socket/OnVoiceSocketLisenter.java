package com.sybelio.library.engine.socket;

/**
 * Events of the voice-scoring socket.
 */
public interface OnVoiceSocketLisenter {

    /** The TCP link is up. */
    void onTcpSuccess();

    /** The TCP link failed or dropped. */
    void onTcpError(int code, String error);

    /** The server accepted the start of a session; audio may be sent. */
    void onVoiceHeaderSuccess();

    /** An intermediate score. */
    void onVoiceInterResult(String result);

    /** The final score. */
    void onVoiceResult(String result);

    /** The server refused or failed the session. */
    void onVoiceError(int errorCode, String errorMessage);
}
