package com.sybelio.library.os.sdk.ai.image.model;

/**
 * A setting of a detection model, handed to AIImageSdk.setModelParam.
 */
public class AIModelParam {

    public enum AIModelParamType {
        /** effectiveGesture holds the gesture codes that count. */
        effectiveGesture
    }

    public AIModelParamType type;
    public int[] effectiveGesture;
}
