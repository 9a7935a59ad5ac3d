package com.sybelio.library.os.sdk.ai.image;

/**
 * The detection models that can be registered; value is the native id.
 */
public enum ModelType {
    MODEL_ATTENTION(1),
    MODEL_GESTURE(2),
    MODEL_HEAD_WEAR(3);

    public final int value;

    ModelType(int value) {
        this.value = value;
    }
}
