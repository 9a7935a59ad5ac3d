/*
 * Plays a one-shot "ready go" SVGA animation loaded from assets. When it finishes, it sends event
 * message 60194 through CourseMessageDispatch so other code can react. init must run before
 * showView, because showView uses the image view that init looks up, and onDestroy clears the
 * drawable.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice;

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


    private SVGAImageView ivReadyGo;

    public ReadyGoView(Context context) {
        super(context);
    }

    @Override
    public void releaseView() {

    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void init(Context context) {
        super.init(context);
        View v = LayoutInflater.from(context).inflate(R.layout.live_os_three_readygo_view, this, true);
        ivReadyGo = (SVGAImageView) v.findViewById(R.id.iv_readygo);
    }


    public void showView() {
        // The callback is attached before decoding starts, so onFinished is in place when playback
        // ends. Only onFinished does anything.
        ivReadyGo.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.READYGO_ANIM_FINISH);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        // If decoding fails, onError does nothing: visibility stays as it was and the finish
        // message is never sent.
        SVGAParserUtil.getDefault().decodeFromAssets("iv_open_voice_readgo.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The view is made visible only once a decoded animation is ready to play.
                ivReadyGo.setVisibility(VISIBLE);
                //设置动画
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivReadyGo.setImageDrawable(drawable);
                ivReadyGo.startAnimation();
                // Clearing after stop removes the last frame when the animation ends, instead of
                // leaving it on screen.
                ivReadyGo.setClearsAfterStop(true);
            }

            @Override
            public void onError() {
            }

        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivReadyGo != null)
            ivReadyGo.setImageDrawable(null);
    }
}
