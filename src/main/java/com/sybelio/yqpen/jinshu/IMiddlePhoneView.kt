/*
 * Reports an image's pixel width and height and accepts new sizes.
 */
package com.sybelio.yqpen.jinshu

    interface IMiddlePhoneView {
        val imgPxWidth: Float
        val imgPxHeight: Float
        fun setImgPhoneSize(widthPx: Float, heightPx: Float)
    }
