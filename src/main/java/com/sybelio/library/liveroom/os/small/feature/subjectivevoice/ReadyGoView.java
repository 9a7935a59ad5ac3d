/*
 * Plays a one-time ready-go SVGA animation loaded from assets, and when it finishes sends the
 * empty event message 60194 through the course message dispatcher. init only inflates the layout
 * and finds the image view. showView must be called afterwards to register the finish callback and
 * start decoding.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice;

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

/**
 * readygo 动画
 */
public class ReadyGoView extends BaseObserverView {
    private SVGAImageView ivReadyGo;  // readygo 动画

    public ReadyGoView(Context context) {
        super(context);

    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_readygo_view, this,
                true);
        ivReadyGo = view.findViewById(R.id.iv_readygo);

    }


    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the drawable so the decoded animation is no longer held by the view.
        if (ivReadyGo != null) {
            ivReadyGo.setImageDrawable(null);
        }

    }


    public void showView() {
        // The callback is registered before decoding starts, so it is in place when playback
        // begins; only onFinished does anything.
        ivReadyGo.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {    // readygo 动画播完发送切换ui指令
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.READYGO_ANIM_FINISH);

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });    // 监听动画播放状态
        // Decoding is asynchronous, and the view is made visible only in onComplete. On a decode
        // error nothing plays, so the finish message is never sent.
        SVGAParserUtil.getDefault().decodeFromAssets("iv_open_voice_readgo.svga",
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        ivReadyGo.setVisibility(View.VISIBLE);
                        SVGADrawable taskanimDrawable = new SVGADrawable(svgaVideoEntity);
                        ivReadyGo.setImageDrawable(taskanimDrawable);
                        ivReadyGo.startAnimation();
                        ivReadyGo.setClearsAfterStop(true);   // 设置播放完成后动画是否不可见
                    }

                    @Override
                    public void onError() {

                    }
                });


    }

}
