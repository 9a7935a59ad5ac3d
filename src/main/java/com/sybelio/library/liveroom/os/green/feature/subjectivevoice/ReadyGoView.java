/*
 * Plays a one-shot ready-go SVGA animation and announces its end by posting event 60194 through
 * the course event dispatcher. showView registers the finish callback before starting the
 * asynchronous asset decode, so the callback is already in place when playback stops.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

public class ReadyGoView extends BaseObserverView {

    private SVGAImageView ivReadyGo;//ready go 的svga

    public ReadyGoView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context){
        super.init(context);
        // The layout is inflated straight into this view, so the image view is found in its own
        // tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_os_green_readygo_view, this,true);
        ivReadyGo = (SVGAImageView) inflate.findViewById(R.id.iv_readygo);
    }

    /**
     * ready go 的view
     */
    public void showView(){
        // The callback is set before decoding so that no finish event can be missed.
        ivReadyGo.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                //播放完毕后发消息
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.READYGO_ANIM_FINISH);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        //加载SVGA资源
        SVGAParserUtil.getDefault().decodeFromAssets("iv_open_voice_readgo.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The view becomes visible only after a successful decode; on error it keeps the
                // visibility the layout gave it.
                ivReadyGo.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivReadyGo.setImageDrawable(drawable);
                ivReadyGo.startAnimation();
                // Clears the last frame once the animation stops, so nothing stays on screen after
                // the single play.
                ivReadyGo.setClearsAfterStop(true);
            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    public void updateViewLayout() {
    }

    /**
     * Does nothing here; the drawable is cleared only in onDestroy.
     */
    @Override
    public void releaseView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivReadyGo != null){
            ivReadyGo.setImageDrawable(null);
        }
    }
}
