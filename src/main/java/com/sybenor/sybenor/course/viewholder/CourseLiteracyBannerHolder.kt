/*
 * Binds a literacy banner row by loading its banner URL into a lazily looked-up ImageView, with a
 * default picture as placeholder.
 */
package com.sybenor.sybenor.course.viewholder

import android.view.View
import android.widget.ImageView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.course.body.CourseLiteracyBannerData

class CourseLiteracyBannerHolder(mLayout: View) : BaseRecyclerViewHolder<CourseLiteracyBannerData?>(mLayout) {
    val rootView = mLayout

    private val bannerImgView by lazy {
        rootView.findViewById<ImageView>(R.id.literacyBannerImgView)
    }


    override fun bind(itemData: CourseLiteracyBannerData?) {
        // A null item leaves whatever image the recycled view already shows.
        if (itemData == null) return

        ImageLoaderHelper.loadSafely(itemData.bannerUrl, bannerImgView, R.drawable.student_default_photo_small_img)
    }


}
