package com.sybelio.library.os.sdk.ai.image.model;

/**
 * One attention detection: the face's box and landmarks, its emotion class and attention.
 */
public class AttentionResult {
    public BBox boxes;
    public float[][] lmks;
    public int emotionCls;
    public AttentionInfo attentionInfo;
}
