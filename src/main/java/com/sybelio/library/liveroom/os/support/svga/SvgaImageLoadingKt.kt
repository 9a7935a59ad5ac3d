/*
 * Sets the image from the url, or from defaultResId when the url gives none, rounded under forKey,
 * but only when the builder's entity and context can be read. Returns the receiver for chaining.
 */
@file:JvmName("SvgaImageLoadingKt")

package com.sybelio.library.liveroom.os.support.svga

import com.sybelio.library.liveroom.support.svga.SvgaBuilder

/**
 * 设置url并且设置圆角
 */
fun SvgaBuilder?.replaceRoundedCornerImg(forKey: String, url: String?, defaultResId: Int): SvgaBuilder? {
    val entity = SvgaImageLoading.getDynamicEntity(this)
    if(entity != null) {
        SvgaImageLoading.getContext(this)?.let {
            SvgaImageLoading.setDynamicRoundedCornerImage(entity, url, forKey, it, defaultResId)
        }
    }
    return this
}
