/*
 * Plays a short one-to-one praise or encouragement SVGA animation inflated from a layout, then
 * takes itself out of the feature. Each showView overload only checks its message for null and
 * picks a fixed asset; the message fields are not read. showSvgaAnim decodes the asset, then shows
 * and starts the image view. The finish callback it installs calls dismissView, which hands the
 * view to the feature's removeViewNotDestroy.
 */
package com.sybelio.library.liveroom.os.three.feature.encourage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import annotations.NotNull;

public class SmallStoveView extends CourseRelativeLayout
{
    private EncourageFeature mFeature;
    private SVGAImageView ivSvgaBg;

    public SmallStoveView(Context context, EncourageFeature EncourageFeature) {
        super(context);
        mFeature = EncourageFeature;
    }

    @Override
    public void init(Context context) {
        View.inflate(context, R.layout.live_os_three_stove_view, this);
        ivSvgaBg = this.findViewById(R.id.iv_svga_bg);
    }

    private void showSvgaAnim(String path)
    {
        // An empty path or a layout without the image view leaves the view as it is, with no
        // animation and no self-removal.
        if (!TextUtils.isEmpty(path) && ivSvgaBg != null)
        {
            SVGAParserUtil.getDefault().decodeFromAssets(path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    ivSvgaBg.setVisibility(VISIBLE);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity,dynamicEntity);
                    ivSvgaBg.setImageDrawable(drawable);
                    ivSvgaBg.startAnimation();
                    // Clearing after stop means the last frame is not left on screen when playback
                    // ends.
                    ivSvgaBg.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    SmallStoveView.this.dismissView();
                }
            });

            // The callback is set right away, before decoding completes, so it is in place when
            // the animation started in onComplete ends.
            ivSvgaBg.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    SmallStoveView.this.dismissView();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
    }


    /**
     * 移除掉自己
     */
    public void dismissView()
    {
        if (mFeature != null)
        {
            // Removal goes through removeViewNotDestroy rather than removeSpecificView, so
            // releaseView is not called as it is for group views.
            mFeature.removeViewNotDestroy(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void showView(SmallStoveEncourageP2P data)
    {
        if (data == null)
        {
            return;
        }
        showSvgaAnim("liveroom_encourage_good.svga");
    }

    public void showView(SmallStovePraiseP2P data)
    {
        if (data == null)
        {
            return;
        }
        showSvgaAnim("liveroom_praise_good.svga");
    }
}
