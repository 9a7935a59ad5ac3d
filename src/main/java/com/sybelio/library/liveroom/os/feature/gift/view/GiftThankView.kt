/*
 * Plays a full-size SVGA animation over its parent and removes itself from the parent when the
 * animation finishes. playSvgaView loads the animation from a gift's dynamic URL, while
 * showGiftThankView loads a bundled file and swaps a named element for the given text. Both need
 * init to have found thankSvga first.
 */
package com.sybelio.library.liveroom.os.feature.gift.view

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.feature.gift.data.GiftData
import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.logger.YrLogger

/**
 * svgaPlay
 */
class GiftThankView(context: Context?) : CourseRelativeLayout(context) {
    private var thankSvga: SVGAImageView? = null
    private var tv_gift_send: AppCompatTextView? = null
    var callback: GiftListCallback? = null
    var remainCount: Int = 0


    /**
     * Detaches this view from its parent. It does nothing when the parent is not a ViewGroup, and
     * any error is printed rather than thrown.
     */
    fun dissmissAnima() {

        try {
            var parent = parent
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun init(context: Context?) {
        super.init(context)

        val rootView = inflate(context, R.layout.live_os_common_gift_thank_view, null)
        // -1 is MATCH_PARENT on both axes, so the animation fills this view.
        addView(rootView, RelativeLayout.LayoutParams(-1, -1))

        thankSvga = rootView.findViewById(R.id.thankSvga)
        tv_gift_send = rootView.findViewById(R.id.tv_gift_send)


    }


    fun playSvgaView(data: GiftDetail) {

        // Loads from a URL, starts once loaded, and clears the frames after stopping. If set-up
        // throws, the error is logged and the view stays attached, since dissmissAnima only runs
        // from onAnimationFinished.
        try {
            var width = ScreenUtils.dp2px(context, 6f)
            // 先new出来一个loader  SvgaLoder

            SvgaLoader.create(context, data.gift_dynamic_url).isUrl(true)
                .autoStart(true).clearsAfterStop(true).callback(object : SvgaLoader.Callback {
                    override fun onLoadFinished(successed: Boolean) {

                    }

                    override fun onAnimationFinished() {
                        YrLogger.e("liveroom_smallclass_contract ", "onAnimationFinished")
                        dissmissAnima()


                    }
                }).into(thankSvga)


        } catch (t: Throwable) {
            t.printStackTrace()
            YrLogger.e("liveroom_smallclass_contract ", "onAnimationFinished", t)

        }


    }


    fun showGiftThankView(svg_content: String) {

        try {

            var width = ScreenUtils.dp2px(context, 8f).toFloat()
            // The file is loaded by name, not as a URL.
            val loader = SvgaLoader.create(context, "liveroom_gift_thank.svga")

            // The element keyed "img_704" is drawn as svg_content in white, centered and
            // fake-bolded, at 8dp converted to pixels, in a box 300 wide.
            loader.replace(
                SvgaText.Builder("img_704").text(svg_content).textSize(width).color(Color.WHITE)
                    .width(300).textAlign(Layout.Alignment.ALIGN_CENTER).needFakeBold(true)
                    .build()
            )
            loader.autoStart(true)
                .clearsAfterStop(true).callback(object : SvgaLoader.Callback {
                    override fun onLoadFinished(successed: Boolean) {

                    }

                    // After this the view is detached, so showing it again requires adding it back
                    // to a parent.
                    override fun onAnimationFinished() {
                        YrLogger.e("liveroom_smallclass_contract ", "onAnimationFinished")
                        dissmissAnima()

                    }
                }).into(thankSvga)


        } catch (t: Throwable) {
            t.printStackTrace()
            YrLogger.e("liveroom_smallclass_contract ", "onAnimationFinished", t)

        }
    }

    /**
     * Callback for sending a gift, and giftData may be null.
     */
    interface GiftListCallback {
        fun onSendGift(giftData: GiftData?)
    }

}
