package com.sybelio.library.os.sdk.ai.image.model;

/**
 * Pixel format of the frames fed to the SDK; value is the native id.
 */
public enum AIImageFormat {
    ;

    public final int value;

    AIImageFormat(int value) {
        this.value = value;
    }
}
