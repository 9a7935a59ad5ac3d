package com.sybelio.library.os.sdk.ai.image.model;

/**
 * How attentive a face looks: eye openness, head turn, and a score.
 */
public class AttentionInfo {
    public float lefteyedis;
    public float righteyedis;
    public float yaw;
    public float attention_score;
}
