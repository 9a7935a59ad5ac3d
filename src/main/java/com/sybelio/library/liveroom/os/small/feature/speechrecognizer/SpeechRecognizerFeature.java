/*
 * Shows a speech recognition view on demand and keeps a per-second countdown that decides whether
 * a voice token is still usable. closeCountDown seeds the counter and posts a runnable, which
 * sends a message to CustomizeHandler. The handler reposts the runnable every second and
 * decrements the counter until it drops below zero. startRecognizer checks the activity and audio
 * permission, consults the counter, then builds and adds the view once. dismissView tears the view
 * down, and dismissFeatureView also destroys the Nls client.
 */
package com.sybelio.library.liveroom.os.small.feature.speechrecognizer;

import android.app.Activity;
import android.content.Context;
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

public class SpeechRecognizerFeature extends AbstractOpenFeature {


    private SpeechRecognizerView view;
    /**
     * Public and not final, so every use checks it for null; its messages drive the countdown
     * loop.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    /**
     * Starts at 0, so the recognizer counts as unavailable until closeCountDown sets a positive
     * value; it drops by one per tick and can go negative.
     */
    private int TOTAL_EXPRIE_TIME = 0;
    private final long ONECE_TIME = 1000;
    /**
     * Fixed at construction from useEngineYQ(), which returns true in this class, and passed to
     * every view this feature creates.
     */
    private final boolean USE_ENGINE_YQ;

    public SpeechRecognizerFeature(Context context, FeatureEnum attach) {
        super(context, attach);
        USE_ENGINE_YQ = useEngineYQ();
    }

    public SpeechRecognizerFeature(Context context, FeatureEnum attach, int zIndex) {
        super(context, attach, zIndex);
        USE_ENGINE_YQ = useEngineYQ();
    }

    private static final int MSG_COUNTDOWN_TIME = 1399;

    /**
     * An inner class: it reads the outer handler and counter directly rather than through target.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<SpeechRecognizerFeature> {
        public CustomizeHandler(SpeechRecognizerFeature target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg, SpeechRecognizerFeature target) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    if (handler == null) {
                        return;
                    }
                    // The next tick is posted before the check, and the counter is decremented
                    // after it. Trace for closeCountDown(2): the first three ticks leave the
                    // counter at 1, 0 and -1; the fourth sees -1, removes the runnable it just
                    // posted, and leaves -2.
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if (TOTAL_EXPRIE_TIME < 0) {
                        handler.removeCallbacks(mCountDownRunnable);
                    }
                    TOTAL_EXPRIE_TIME--;
                    break;
            }
        }
    }

    public boolean useEngineYQ() {
        return true;
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                Message message = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(message);
            }
        }
    };

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.SPEECH_RECOGNIZER;
    }

    @Override
    public void initialFeature(ViewGroup featureContainer) {
        super.initialFeature(featureContainer);
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD, FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.VOICE_READ_BOARD, FeatureEnum.COURSE_WARE, FeatureEnum.RECOMMEND_BOARD);
        bingingObserverHandler(new SpeechRecognizerObserver(this));
    }

    /**
     * Resets the counter and restarts the loop; removing the pending runnable first keeps a second
     * tick chain from starting beside the old one.
     */
    public void closeCountDown(int countdowntime) {
        TOTAL_EXPRIE_TIME = countdowntime;
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
            handler.postDelayed(mCountDownRunnable, ONECE_TIME);
        }
    }

    private boolean recognizeImplIsAvailable() {
        // A counter of zero or less sends a new token query over the socket and reports
        // unavailable; a positive counter with no stored token sends event 5001 instead.
        if (this.TOTAL_EXPRIE_TIME <= 0) {
            LiveSocketManager.INSTANCE.queryAliVoiceTokenReq();
            return false;
        }
        GetSmallClassAliVoiceTokenRes tokenRes = LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes;
        if (tokenRes == null || tokenRes.token == null) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "获取阿里语音识别Token失败");
            return false;
        }
        return true;
    }

    public void startRecognizer() {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Without the permission, the request is started and this call ends; nothing here retries
        // afterwards.
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
            OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_SPEEACH_RECOGNIZER);
            return;
        }
        // Its boolean result is not used here; the call acts only through its side effects, a
        // token query or an error event.
        recognizeImplIsAvailable();
        // The view is created only once; while it exists, later calls only repeat the checks and
        // the token call above.
        if (this.view == null && this.parent != null) {
            view = new SpeechRecognizerView(this.parent, this.parent.getContext(), USE_ENGINE_YQ);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            //屏幕旋转不销毁，直接往上加就行。
            removeViewNotDestroy(view);
            addView(view);
            view.startRecognizer();
        }
    }

    public void startCountDown() {
    }

    @Override
    public void dismissFeatureView(boolean notify) {
        // dismissView removes the view and stops the countdown before the Nls client is destroyed
        // and the base class dismisses.
        dismissView();
        if (view != null) {
            view.onReleaseAll();
        }
        NlsClientManager.destoryNls();
        super.dismissFeatureView(notify);
    }

    /**
     * Hides the view but keeps the feature; because view is set to null, a later startRecognizer
     * builds a fresh one.
     */
    public void dismissView() {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
        if (handler != null) {
            handler.removeCallbacks(mCountDownRunnable);
        }
    }
}
