package com.sybelio.library.os.sdk.ai.image.model;

/**
 * One frame of a head ornament, as RGBA pixels.
 */
public class HeadWareData {
    public byte[] rgbaData;
    public int width;
    public int height;
}
