/*
 * Provides a full-screen recording layer that absorbs touches, loops an SVGA microphone animation
 * and records audio to recoder.amr in the app's external files directory. The animation is decoded
 * at init but stays invisible until starRecordAudio makes it visible and starts the recorder.
 * releaseView stops the recorder and detaches this view as its status listener. The recorder's
 * onUpdate and onPuseVoice callbacks resume or pause a wave animation, but only when the mode is
 * neither green screen nor small class.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice;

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
    private RelativeLayout root, liveRoot;
    private SVGAImageView ivRecordVoice;
    private GifImageView ivRecordWave;
    private AudioRecoderUtils audioRecoderUtils;

    public LiveOpenMouthVoiceView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_green_green_screen_read_score, this, true);
        liveRoot = (RelativeLayout)this.findViewById(R.id.live_root);
        liveRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，防止穿透到下层
            }
        });


        ivRecordVoice = (SVGAImageView)this.findViewById(R.id.iv_record_voice);
        ivRecordVoice.setVisibility(View.INVISIBLE);//设置隐藏，点击录音播放动画时改成显示状态
        // Decoding is asynchronous, so the drawable may be attached before or after
        // starRecordAudio makes the view visible.
        showRecordView("iv_record_voice.svga");
        // Every instance writes the same file path, so a new recording replaces the previous one.
        audioRecoderUtils = new AudioRecoderUtils(new File(ContextProvider.getApplicationContext().getExternalFilesDir(null) + "/recoder.amr"));
        //录音回调
        audioRecoderUtils.setOnAudioStatusUpdateListener(this);
    }

    @Override
    public void releaseView() {
        if (audioRecoderUtils != null) {
            // Recording stops before the listener is cleared. The null field then makes
            // starRecordAudio do nothing for this instance.
            audioRecoderUtils.stopRecord();//停止录音
            audioRecoderUtils.setOnAudioStatusUpdateListener(null);
            audioRecoderUtils = null;
        }
    }

    @Override
    public void updateViewLayout() {
        if (!LiveCourseGlobalConfig.isGreenScreen()) {//是否绿屏
            LiveCourseGlobalConfig.isSmallClass();//是否小班
        }
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivRecordVoice != null){
            // Dropping the drawable releases the animation frames when the view is destroyed.
            ivRecordVoice.setImageDrawable(null);
        }
    }

    @Override
    public void onPuseVoice() {
        LiveLog.d("voice", "microphone 麦克风暂停触发");
        // The wave reacts only when the mode is neither green screen nor small class, and only if
        // ivRecordWave has been set.
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()){
            if (ivRecordWave != null){
                if (ivRecordWave.isPlaying()){
                    ivRecordWave.pause();
                }
            }
        }
    }

    @Override
    public void onUpdate() {
        LiveLog.d("voice", "microphone 麦克风触发了");
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()){
            if (ivRecordWave != null){
                if (ivRecordWave.isPaused()){
                    ivRecordWave.play();
                }
            }
        }
    }


    /**
     * 显示录音动画
     */
    public void showRecordView(String svgaAssetRes){
        //加载SVGA资源
        SVGAParserUtil.getDefault().decodeFromAssets(svgaAssetRes, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivRecordVoice.setImageDrawable(drawable);
                ivRecordVoice.startAnimation();
                ivRecordVoice.setLoops(0);//无限播放
            }

            // If decoding fails, the image view stays empty even after recording makes it visible.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * 开始录音
     */
    public void starRecordAudio() {
        // Once releaseView has run, the recorder is null and neither the animation nor recording
        // starts.
        if (audioRecoderUtils != null) {
            if (ivRecordVoice != null) {
                ivRecordVoice.setVisibility(View.VISIBLE);
            }
            //开始录音
            audioRecoderUtils.startRecord();
        }
    }


}
