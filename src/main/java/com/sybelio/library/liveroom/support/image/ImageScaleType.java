/*
 * How a resource image is sampled down when decoded: not at all, only as far as the largest bitmap
 * allows, or to the target size by powers of two or exactly.
 */
package com.sybelio.library.liveroom.support.image;

public enum ImageScaleType {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT
}
