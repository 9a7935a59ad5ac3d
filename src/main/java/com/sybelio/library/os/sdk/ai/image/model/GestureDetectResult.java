package com.sybelio.library.os.sdk.ai.image.model;

/**
 * One gesture detection: whether a gesture was recognised, and which.
 */
public class GestureDetectResult {
    public boolean isSuccess;
    public int bestGesture;
}
