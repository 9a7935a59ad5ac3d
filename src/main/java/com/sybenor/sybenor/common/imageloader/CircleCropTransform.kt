package com.sybenor.sybenor.common.imageloader

import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Crops the image to a circle (round avatars).
 */
class CircleCropTransform : CircleCrop()
