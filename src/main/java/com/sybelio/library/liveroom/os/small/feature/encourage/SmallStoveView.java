/*
 * Plays a one-shot SVGA animation from assets when an encourage or praise message arrives, then
 * takes itself off screen. init inflates the layout and finds the SVGA image view. showView picks
 * the asset by message type and hands it to showSvgaAnim, which decodes it, starts playback and,
 * when playback finishes, calls dismissView so the owning EncourageFeature removes this view.
 */
package com.sybelio.library.liveroom.os.small.feature.encourage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import annotations.NotNull;

public class SmallStoveView extends CourseRelativeLayout {
    private EncourageFeature          mFeature;
    private SVGAImageView             ivSvgaBg;

    public SmallStoveView(Context context, EncourageFeature feature) {
        super(context);
        this.mFeature = feature;
    }

    /**
     * Does nothing when the name is empty or init has not yet found ivSvgaBg. Decoding completes
     * through a callback, but the finish callback below is attached right away, so it is already
     * in place when onComplete starts playback.
     */
    private void showSvgaAnim(String svgaFileName) {
        if (!TextUtils.isEmpty(svgaFileName) && null != ivSvgaBg){
            SVGAParserUtil.getDefault().decodeFromAssets(svgaFileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // The view is made visible only after decoding succeeds. On a decode error
                    // nothing is shown and the view is dismissed.
                    ivSvgaBg.setVisibility(View.VISIBLE);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    ivSvgaBg.setImageDrawable(drawable);
                    ivSvgaBg.startAnimation();
                    // Makes the view clear its drawn frame when playback stops, so the last frame
                    // does not linger before removal.
                    ivSvgaBg.setClearsAfterStop(true);
                }
                @Override
                public void onError() {
                    dismissView();
                }
            });
            ivSvgaBg.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    dismissView();
                }

                @Override
                public void onPause() {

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
     * With no feature reference this does nothing; otherwise the view is passed to
     * mFeature.removeViewNotDestroy.
     */
    public void dismissView() {
        if (mFeature != null) {
            mFeature.removeViewNotDestroy(this);
        }
    }

    @Override
    public void init(Context context) {
        View mContentView = View.inflate(context, R.layout.live_os_small_stove_view, this);
        ivSvgaBg = mContentView.findViewById(R.id.iv_svga_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only null-ness of the message is checked and its content is never read, so every encourage
     * message plays the same asset. The praise overload below works the same way with a different
     * asset.
     */
    public void showView(SmallStoveEncourageP2P smallStoveModel) {
        if (smallStoveModel == null) {
            return;
        }
        showSvgaAnim("liveroom_encourage_good.svga");
    }

    public void showView(SmallStovePraiseP2P smallStoveModel) {
        if (smallStoveModel == null) {
            return;
        }
        showSvgaAnim("liveroom_praise_good.svga");
    }

}
