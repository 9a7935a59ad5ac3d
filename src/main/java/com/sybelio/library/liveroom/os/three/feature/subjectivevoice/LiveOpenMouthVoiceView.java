/*
 * Shows a recording overlay for a speaking exercise. It combines a looping wave GIF, an optional
 * SVGA animation and an AudioRecoderUtils recorder that writes to one AMR file in the app's
 * external files directory. init builds the views and the recorder, starRecordAudio starts capture
 * and releaseView stops it. The recorder reports back through onPuseVoice and onUpdate, which
 * pause or resume the wave outside green-screen and small-class modes. Each public entry point
 * checks its field for null, so calls made after releaseView do nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.AudioRecoderUtils;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.GifImageView;
import com.sybelio.utils.ContextProvider;

import java.io.File;

public class LiveOpenMouthVoiceView extends BaseObserverView implements AudioRecoderUtils.OnAudioStatusUpdateListener {

    private Context mCtx;
    private RelativeLayout liveRoot;
    private RelativeLayout root;
    private GifImageView ivRecordWave;
    private SVGAImageView ivRecordVoice;
    private AudioRecoderUtils audioRecoderUtils;

    public LiveOpenMouthVoiceView(Context context) {
        super(context);

    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_three_open_mouth_voice_english_view, this, true);
        root = (RelativeLayout) findViewById(R.id.root);
        // The listener is empty, but setting it still makes the root clickable, so taps on the
        // overlay are consumed here instead of reaching views underneath.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ivRecordWave = (GifImageView) findViewById(R.id.iv_record_wave);
        ivRecordWave.setGifResource(R.drawable.live_os_common_record_wave);
        ivRecordWave.play();
        // The file name is fixed, so every recording session writes to this same path.
        File file = new File(ContextProvider.getApplicationContext().getExternalFilesDir(null) + "/" + "recoder.amr");
        audioRecoderUtils = new AudioRecoderUtils(file);
        // Registering this view as the status listener is what routes the recorder's pause and
        // update callbacks to the two methods at the bottom.
        audioRecoderUtils.setOnAudioStatusUpdateListener(this);
    }

    @Override
    public void updateViewLayout() {
        if (LiveCourseGlobalConfig.isGreenScreen()) {

        } else if (LiveCourseGlobalConfig.isSmallClass()) {


        } else {

        }

    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void releaseView() {
        // Stops capture, detaches the listener and drops the recorder, so a later starRecordAudio
        // call is skipped by its null check.
        if (audioRecoderUtils != null) {
            audioRecoderUtils.stopRecord();
            audioRecoderUtils.setOnAudioStatusUpdateListener(null);
            audioRecoderUtils = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivRecordVoice != null)
            ivRecordVoice.setImageDrawable(null);
    }

    public void showRecordView(String path) {
        // Decoding is asynchronous. The drawable is attached and started only in onComplete, and a
        // failed decode leaves the view unchanged.
        SVGAParserUtil.getDefault().decodeFromAssets(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                //设置动画
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivRecordVoice.setImageDrawable(drawable);
                ivRecordVoice.startAnimation();
                // The loop count is applied after the animation has already started.
                ivRecordVoice.setLoops(0);
            }

            @Override
            public void onError() {
            }

        });

    }

    public void starRecordAudio() {
        if (audioRecoderUtils != null) {
            if (ivRecordVoice != null) {
                // The animation view is made visible before capture begins, so it is on screen for
                // the whole recording.
                ivRecordVoice.setVisibility(VISIBLE);
            }
            audioRecoderUtils.startRecord();
        }
    }

    @Override
    public void onPuseVoice() {
        LiveLog.d("voice", "microphone 麦克风暂停触发");
        // The wave is paused only if it is currently playing, so repeated pause callbacks are
        // harmless.
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
            if (ivRecordWave != null && ivRecordWave.isPlaying())
                ivRecordWave.pause();
        }
    }

    @Override
    public void onUpdate() {
        LiveLog.d("voice", "microphone 麦克风触发了");
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
            // The wave is resumed only if it is paused, so repeated update callbacks never restart
            // a wave that is already playing.
            if (ivRecordWave != null && ivRecordWave.isPaused())
                ivRecordWave.play();
        }
    }
}
