/*
 * Lets data-binding layouts load an image from a URL into an ImageView, with a placeholder
 * drawable.
 */
package com.sybenor.sybenor.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper

object ImageBindingAdapter {

    @BindingAdapter("imageUrl","placeDrawableId")
    @JvmStatic
    fun bindImageUrl(imageView:ImageView,url:String?,placeHolder:Drawable?){
        // A null url skips loading entirely, so the view keeps its current content and no
        // placeholder is applied.
        url?.let {  ImageLoaderHelper.loadDrawablePlaceholder(it,imageView,placeHolder) }
    }
}
