package com.sybelio.library.os.sdk.ai.image.model;

/**
 * One face detection, as the native SDK reports it.
 */
public class FaceDetResult {
}
