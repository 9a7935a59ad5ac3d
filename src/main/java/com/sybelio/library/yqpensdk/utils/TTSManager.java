/*
 * Lazily created singleton around an Android TextToSpeech engine set to the China Chinese locale.
 * The caller's thread and the engine's callback thread share mode, completion flag and queue
 * state, all guarded by the instance monitor. A speak request normally replaces the current
 * utterance. While a complete-mode utterance is playing, an interruptible request is queued
 * instead. The progress listener marks completion and starts at most one queued item per finished
 * utterance. When spoken tips are off or the engine is not ready, a bundled tip sound is played
 * instead if voice tips are enabled. The initialization outcome is reported as a statistics event.
 */
package com.sybelio.library.yqpensdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.sybelio.library.audioplayer1.AudioPlayManager;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.utils.ContextProvider;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class TTSManager {

    public static final int MODE_COMPLETE = 1;
    public static final int MODE_INTERRUPTIBLE = 2;
    public static String tts_forget_user_card ="是否忘记勾选名片";
    public static String tts_pen_stand_connect = "笔座已连接";
    public static String tts_pen_stand_disconnect = "笔座已断开";
    public static String tts_pen_connect = "智慧笔已连接";
    public static String tts_pen_disconnect = "智慧笔已断开";
    private static TTSManager instance;
    private TextToSpeech textToSpeech;
    private boolean isInitialized = false;
    /**
     * Mode of the most recently started utterance; it decides whether a new request may cut it
     * off.
     */
    private int currentMode = MODE_INTERRUPTIBLE;
    private String currentUtteranceId = null;
    /**
     * True when nothing is speaking. speakDirectly and onStart clear it, and stop, onDone and
     * onError set it.
     */
    private boolean isCurrentUtteranceComplete = true;
    /**
     * Holds only interruptible requests that arrived while a complete-mode utterance was playing.
     */
    private Queue<SpeechItem> speechQueue = new LinkedList<>();
    private Context context;

    private TTSManager() {
        context = ContextProvider.getApplicationContext();
        initTTS();
    }

    public static synchronized TTSManager getInstance() {
        if (instance == null) {
            instance = new TTSManager();
        }
        return instance;
    }

    private void initTTS() {
        // Runs asynchronously after construction. isInitialized stays false until the engine
        // succeeds and accepts the locale, so speak calls made earlier skip TTS.
        textToSpeech = new TextToSpeech(context, status -> {
            Map<String, Object> tts_init_object = new HashMap<>();
            tts_init_object.put("status",status);
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.CHINA);
                // Missing data or an unsupported locale counts as failure but shows no toast,
                // unlike an engine failure.
                if (result == TextToSpeech.LANG_MISSING_DATA|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts_init_object.put("isSuccess",false);
                }else {
                    isInitialized = true;
                    tts_init_object.put("isSuccess",true);
                }
            }else{
                tts_init_object.put("isSuccess",false);
                Toast.makeText(context, "TTS初始化失败", Toast.LENGTH_SHORT).show();
            }
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W","tea_correct_tts_init",tts_init_object,true);
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                synchronized (TTSManager.this) {
                    isCurrentUtteranceComplete = false;
                }
            }

            @Override
            public void onDone(String utteranceId) {
                synchronized (TTSManager.this) {
                    isCurrentUtteranceComplete = true;
                    // onError also advances the queue, so a failed utterance does not stall the
                    // requests waiting behind it.
                    checkAndPlayNext();
                }
            }

            @Override
            public void onError(String utteranceId) {
                synchronized (TTSManager.this) {
                    isCurrentUtteranceComplete = true;
                    checkAndPlayNext();
                }
            }
        });
    }

    public void speak(String text) {
        speak(text, MODE_INTERRUPTIBLE);
    }

    public synchronized void speak(String text, int mode) {
        PenLog.i("TTSManager_PG",text +" mode: "+ (mode == MODE_COMPLETE ? "完整模式" : "打断模式"));

        // Both the tip flag and engine readiness are required; otherwise control reaches the sound
        // branch. Empty text returns here without any sound.
        if (YQPenTools.showTeacherTipSpeak && isInitialized) {
            if (text == null || text.isEmpty()) {
                return;
            }
            // Example: while a complete utterance plays, an interruptible request is queued, and a
            // second complete request stops the first and speaks at once. Queued items stay queued
            // in that case.
            if (!isCurrentUtteranceComplete && currentMode == MODE_COMPLETE) {
                if (mode == MODE_COMPLETE) {
                    stop();
                    speakDirectly(text, mode);
                } else {
                    PenLog.i("TTSManager_PG","将打断模式请求加入队列，当前正在播报完整模式文本");
                    speechQueue.offer(new SpeechItem(text, mode));
                }
                return;
            }
            speakDirectly(text, mode);
            return;
        }
        if(YQPenTools.showTeacherTipVoice){
            // Stopping and then playing restarts the tip sound from the beginning.
            AudioPlayManager.getInstance().stop("file:///android_asset/yqpen_tip_voice.mp3");
            AudioPlayManager.getInstance().playAndStopPre("file:///android_asset/yqpen_tip_voice.mp3");
        }
    }

    private synchronized void speakDirectly(String text, int mode) {
        // Skips the stop only when a complete utterance is followed by an interruptible one.
        // QUEUE_FLUSH below still drops anything pending in the engine.
        if (currentMode == MODE_INTERRUPTIBLE || mode == MODE_COMPLETE) {
            stop();
        }

        textToSpeech.setPitch(1.0f);
        textToSpeech.setSpeechRate(1.0f);
        currentMode = mode;
        isCurrentUtteranceComplete = false;
        currentUtteranceId = "tts_utterance_" + System.currentTimeMillis();
        Bundle params = null;
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, currentUtteranceId);
    }

    public synchronized void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        // Marking completion lets the next request bypass the complete-mode check.
        isCurrentUtteranceComplete = true;
    }

    private synchronized void checkAndPlayNext() {
        // Starts the next item only when nothing is speaking, taking one item per call.
        if (speechQueue.isEmpty() || !isCurrentUtteranceComplete) {
            return;
        }

        SpeechItem nextItem = speechQueue.poll();
        if (nextItem != null) {
            speakDirectly(nextItem.text, nextItem.mode);
        }
    }

    public synchronized void clearQueue() {
        speechQueue.clear();
    }

    /**
     * After shutdown, isInitialized is false, so speak falls through to the sound branch.
     */
    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            isInitialized = false;
        }
        clearQueue();
    }

    private static class SpeechItem {
        String text;
        int mode;

        SpeechItem(String text, int mode) {
            this.text = text;
            this.mode = mode;
        }
    }
}
