package com.sybelio.library.os.sdk.ai.image.model;

/**
 * A face box in picture pixels.
 */
public class BBox {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
