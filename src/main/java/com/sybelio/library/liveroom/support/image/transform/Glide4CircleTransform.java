/*
 * Glide transformation that crops an image to a centred circle.
 */
package com.sybelio.library.liveroom.support.image.transform;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class Glide4CircleTransform extends CircleCrop {
}
