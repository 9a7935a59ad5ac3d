/*
 * Runs the speech-recognition feature: it binds an observer, creates and attaches a
 * SpeechRecognizerView on demand, and tracks how long the current voice token stays valid.
 * startRecognizer first checks the activity and the audio permission, then asks for a new token
 * over the socket once the countdown has run out, and then builds the view. closeCountDown sets
 * the token lifetime in seconds, and a handler loop counts it down once per second. dismissView
 * removes the view and stops that loop.
 */
package com.sybelio.library.liveroom.os.green.feature.speechrecognizer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.utils.NlsClientManager;

/**
 * 语音识别Feature
 *
 */

public class SpeechRecognizerFeature extends AbstractOpenFeature {

    private SpeechRecognizerView view;
    public CustomizeHandler handler = new CustomizeHandler(this);
    /**
     * Seconds left before the voice token counts as expired; at zero or below, startRecognizer
     * requests a new token.
     */
    private int TOTAL_EXPRIE_TIME = 0;
    private final long ONECE_TIME = 1000L; // 单位ms

    private final boolean USE_ENGINE_YQ = true;

    private static final int MSG_COUNTDOWN_TIME = 1399;

    public SpeechRecognizerFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }


    @Override
    public FeatureEnum feature() {
        return FeatureEnum.SPEECH_RECOGNIZER;
    }

    @Override
    public void initialFeature(ViewGroup contentView) {
        super.initialFeature(contentView);
        // Passes the voice, mic, courseware and recommend boards to exclusiveFeature, then binds
        // the observer so its socket messages and events reach this instance.
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD, FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.VOICE_READ_BOARD, FeatureEnum.COURSE_WARE, FeatureEnum.RECOMMEND_BOARD);
        SpeechRecognizerObserver speechObserver = new SpeechRecognizerObserver(this);
        bingingObserverHandler(speechObserver);
    }

    @Override
    public void dismissFeatureView(boolean withAnim) {
        dismissView();
        if (view != null) {
            view.onReleaseAll();
        }
        NlsClientManager.destoryNls();
        super.dismissFeatureView(withAnim);
    }

    /**
     * 开启语音识别功能
     */
    public void startRecognizer() {
        Activity activity = getActivity();
        // Without a live activity there is nothing to request permission from or attach a view to.
        if (activity == null || activity.isFinishing()) return;
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
            OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SPEEACH_RECOGNIZER);
            return;
        }
        // Sends a token request when TOTAL_EXPRIE_TIME is zero or less and posts event 5001 when
        // no token is stored; the view below is created whatever this returns.
        recognizeImplIsAvailable();
        // The view is created only once; later calls do nothing until dismissView sets it back to
        // null.
        if (view == null && parent != null) {
            view = new SpeechRecognizerView(parent, parent.getContext(), true);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            removeViewNotDestroy(view);
            addView(view);
            view.startRecognizer();
        }
    }

    public boolean useEngineYQ() {
        return USE_ENGINE_YQ;
    }

    private boolean recognizeImplIsAvailable(){
        if (TOTAL_EXPRIE_TIME <= 0) {
            LiveSocketManager.INSTANCE.queryAliVoiceTokenReq();
            return false;
        }
        GetSmallClassAliVoiceTokenRes aliVoiceTokenRes = LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes;
        if (aliVoiceTokenRes == null || aliVoiceTokenRes.token == null) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "获取阿里语音识别Token失败");
            return false;
        }
        return true;
    }
    /**
     * 关闭语音识别功能
     */
    public void dismissView() {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
        if (handler != null) {
            // Stops the countdown loop so no more ticks run once the view is gone.
            handler.removeCallbacks(mCountDownRunnable);
        }
    }

    public void startCountDown() {
    }

    public void closeCountDown(int expireTime){
        // Removing the pending runnable first keeps a repeated call from running two loops at
        // once. Example: with expireTime 2 the count reaches 0 about two seconds later, after
        // which startRecognizer requests a new token, and the loop stops on the tick that finds
        // -1.
        TOTAL_EXPRIE_TIME = expireTime;
        if(handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler != null) {
                Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(msg);
            }
        }
    };

    public class CustomizeHandler extends AbstractWeakReferenceHandler<SpeechRecognizerFeature> {
        public CustomizeHandler(SpeechRecognizerFeature reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, SpeechRecognizerFeature recognizerFeature) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME: {
                    if (handler == null) {
                        return;
                    }
                    // Reposts before checking, so the tick that sees a negative count removes the
                    // post it just made; the decrement still runs on that last tick.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if (TOTAL_EXPRIE_TIME < 0 ) {
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                    TOTAL_EXPRIE_TIME --;
                    break;
                }
                default:
            }
        }
    }


}
