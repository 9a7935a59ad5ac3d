/*
 * Shows a recording prompt for a spoken answer and records microphone audio to an AMR file. init
 * picks one of two layouts from the global course config: with neither green screen nor small
 * class it plays a looping wave GIF, otherwise it decodes an SVGA animation from assets into an
 * image view that starts out invisible. starRecordAudio reveals that animation and starts the
 * recorder. The recorder reports back through onUpdate and onPuseVoice, which resume or pause the
 * wave GIF in the first layout only. releaseView stops recording and detaches the listener, after
 * which starRecordAudio does nothing.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice;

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

/**
 * 语音输出
 */
public class LiveOpenMouthVoiceView extends BaseObserverView implements AudioRecoderUtils.OnAudioStatusUpdateListener {
    private Context mCtx;
    private RelativeLayout root;
    private RelativeLayout liveRoot;
    /**
     * Found only in the green-screen or small-class layout and null in the other, so every use
     * checks for null except the decode callback in showRecordView.
     */
    private SVGAImageView ivRecordVoice;// 录音中应该显示svga
    /**
     * Found only in the layout used without green screen and small class; null otherwise.
     */
    private GifImageView ivRecordWave;// 音波
    /**
     * Created at the end of init for both layouts; releaseView sets it to null, which turns
     * starRecordAudio into a no-op.
     */
    private AudioRecoderUtils audioRecoderUtils;

    public LiveOpenMouthVoiceView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        /**
         * 非绿幕 es 小班  使用老的布局
         */
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_open_mouth_voice_english_view, this,
                    true);
            root = this.findViewById(R.id.root);
            // The empty listener makes the root clickable, so taps on it are consumed instead of
            // reaching views underneath.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ivRecordWave = findViewById(R.id.iv_record_wave);
            ivRecordWave.setGifResource(R.drawable.live_os_common_record_wave);
            ivRecordWave.play();


        } else {
            LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_green_screen_read_score, this,
                    true);
            liveRoot = findViewById(R.id.live_root);
            liveRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ivRecordVoice = findViewById(R.id.iv_record_voice);
            // Hidden until starRecordAudio; the animation is decoded and started now so it is
            // already running when revealed.
            ivRecordVoice.setVisibility(View.INVISIBLE);
            showRecordView("iv_record_voice.svga");
        }
        /**
         * 录音相关
         */
        File file = new File(ContextProvider.getApplicationContext().getExternalFilesDir(null) + "/recoder" +
                ".amr");
        audioRecoderUtils = new AudioRecoderUtils(file);
        // Registers this view for the onUpdate and onPuseVoice callbacks; releaseView removes it
        // again.
        audioRecoderUtils.setOnAudioStatusUpdateListener(this);
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {
        if (LiveCourseGlobalConfig.isGreenScreen()) {

        } else if (LiveCourseGlobalConfig.isSmallClass()) {


        }
    }

    @Override
    public void releaseView() {
        if (audioRecoderUtils != null) {
            // Recording is stopped first, then the listener is detached and the reference dropped,
            // so a later starRecordAudio call sees null and records nothing.
            audioRecoderUtils.stopRecord();
            audioRecoderUtils.setOnAudioStatusUpdateListener(null);
            audioRecoderUtils = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivRecordVoice != null) {
            // Drops the SVGA drawable so the decoded animation is no longer held by the view.
            ivRecordVoice.setImageDrawable(null);
        }
    }

    @Override
    public void onPuseVoice() {
        LiveLog.d("voice", "microphone 麦克风暂停触发");
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
            if (ivRecordWave != null && ivRecordWave.isPlaying()) {
                ivRecordWave.pause();
            }
        }
    }

    @Override
    public void onUpdate() {
        LiveLog.d("voice", "microphone 麦克风触发了");
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
            if (ivRecordWave != null && ivRecordWave.isPaused()) {
                ivRecordWave.play();
            }
        }
    }


    /**
     * Decodes the named SVGA file from assets asynchronously, and on success sets it on
     * ivRecordVoice and starts it; onError does nothing, leaving the view empty. This relies on
     * ivRecordVoice having been found, which init does only in the green-screen or small-class
     * branch.
     */
    public void showRecordView(String recordSvgaName) {
        SVGAParserUtil.getDefault().decodeFromAssets(recordSvgaName,
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable taskanimDrawable = new SVGADrawable(svgaVideoEntity);
                        ivRecordVoice.setImageDrawable(taskanimDrawable);
                        ivRecordVoice.startAnimation();
                        ivRecordVoice.setLoops(0);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * 开启录音并展示ui
     */
    public void starRecordAudio() {
        // Visibility is changed before recording starts; in the wave-GIF layout ivRecordVoice is
        // null, so only recording starts.
        if (audioRecoderUtils != null) {
            if (ivRecordVoice != null) {
                ivRecordVoice.setVisibility(VISIBLE);
            }
            audioRecoderUtils.startRecord();
        }
    }


}
