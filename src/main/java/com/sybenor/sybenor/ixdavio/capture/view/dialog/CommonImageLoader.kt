/*
 * Keeps an image path fixed at construction and leaves loading it into an ImageView to subclasses.
 */
package com.sybenor.sybenor.ixdavio.capture.view.dialog

import android.widget.ImageView

abstract class CommonImageLoader(private val mImagePath: String?){

    abstract fun loadImage(imageView: ImageView, imagePath: String?)

    fun getImagePath(): String? {
        return mImagePath
    }
}
