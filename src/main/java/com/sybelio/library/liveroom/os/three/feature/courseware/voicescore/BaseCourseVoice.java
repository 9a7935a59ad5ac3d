/*
 * Runs one recording and scoring session through the shared RecordEnginSupport engine and leaves
 * reading the score to subclasses through handleVoiceData. The constructor registers this object
 * as the engine callback. startRecord arms a 15-second timeout and starts the engine, which later
 * calls back with volume, stop or error events. A stop hands the result text to handleVoiceData,
 * an error posts a message, and both then release the engine. A Handler owned by this object runs
 * the timeout, a one-second counter and the hiding of the low-volume tip; stopRecord clears that
 * handler, so these steps end with it.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicescore;

import android.os.Handler;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.record.RecordEnginSupport;
import com.sybelio.library.recordengine.IEngineCallBack;
import com.sybelio.library.recordengine.OralRecordBean;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;

public abstract class BaseCourseVoice implements IEngineCallBack, ICourseVoice {
    private static final String TAG = "CourseVoice: "+ BaseCourseVoice.class.getSimpleName();

    /**
     * 录音停止定时器
     */
    private final static long DELAY_TIME_RECORD_TIMEOUT = 15000;
    /**
     * Message codes handled by mHandler; each can be posted or removed on its own.
     */
    private final static int RECORD_TIMEOUT_MESSAGE = 10001;
    private final static int RECORD_TIMER = 1;
    private final static int RECORD_HIDE_TIP = 2;

    protected ICourseVoice.OnVoiceCallBack mOnVoiceCallBack;
    /**
     * Lets stopRecord act once, so a timeout and a manual stop do not both stop the engine.
     */
    private boolean isRecording = false; // 是否正在录音

    private Handler mHandler;
    private Runnable mTimerRunnable;
    private final long ONECE_TIME = 1000; // 一秒钟

    /**
     * Seconds counted by the RECORD_TIMER loop; the low-volume tip waits until this reaches 5.
     */
    private int START_TIME_SEC = 0;
    /**
     * Lets the low-volume tip appear at most once for this object.
     */
    private boolean isFirstShow = true;


    public BaseCourseVoice() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this object
        // must be created on a thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case RECORD_TIMER:
                        if (mHandler == null) {
                            return;
                        }
                        // Reposting the runnable, which sends RECORD_TIMER again, keeps the count
                        // rising once a second until its callbacks are removed.
                        mHandler.postDelayed(mTimerRunnable, ONECE_TIME);
                        START_TIME_SEC++;
                        LiveLog.d(TAG, "START_TIME_SEC++ ：= " + START_TIME_SEC);
                        break;

                    case RECORD_TIMEOUT_MESSAGE:
                        LiveLog.d(TAG,"录音超时了");
                        // The timeout stops the engine the same way a manual stop does, then ends
                        // the counter.
                        stopRecord();
                        if (mHandler != null && mTimerRunnable != null) {
                            mHandler.removeCallbacks(mTimerRunnable);
                        }
                        break;
                    case RECORD_HIDE_TIP:
                        //手动关闭显示
                        showVoiceTip(4);
                        break;
                }
            }
        };

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage(RECORD_TIMER);
                    mHandler.sendMessage(message);
                }
            }
        };
        // Registers for engine callbacks; release(this) in the stop, error and releaseVoice paths
        // undoes it.
        RecordEnginSupport.getDefault().init(this);
    }

    private void showVoiceTip(int state) {
        if (mOnVoiceCallBack != null) {
            mOnVoiceCallBack.showVoiceTip(state);
        }
    }

    private void showVoiceToast(String toast) {
        if (mOnVoiceCallBack != null) {
            mOnVoiceCallBack.showVoiceToast(toast);
        }
    }


    @Override
    public void onCallBackAudioVolum(int volum) {
        LiveLog.d(TAG, "onCallBackAudioVolum volum= " + volum);

        if (mHandler == null) {
            return;
        }

        // Quiet input (volume 20 or less) after five counted seconds shows tip state 0 once, stops
        // the counter and schedules state 4 two seconds later to hide it.
        if (volum <= 20) {
            if (START_TIME_SEC >= 5 && isFirstShow) {
                isFirstShow = false;
                mHandler.removeCallbacks(mTimerRunnable);
                // 显示提示
                showVoiceTip(0);
                LiveLog.d(TAG, "onCallBackAudioVolum showVoiceTip volum= " + volum);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(RECORD_HIDE_TIP), 2000);
            }
        }
    }

    @Override
    public void onCallBackPalyRecordStop(String s) {
        LiveLog.d(TAG, "onCallBackPalyRecordStop s= " + s);
    }

    @Override
    public void onCallBackRecordCancel() {
    }

    @Override
    public void onCallBackRecordError(String s, AudioRecordStatus audioRecordStatus, int errCode) {
        LiveLog.d(TAG, "onCallBackRecordError errorInfo= " + s+"errorCode: "+errCode);
        // Each error code maps to one message text sent under event 5001; every code other than
        // -1003, -1001 and -104 gets the generic scoring-failure text.
        if (errCode==-1003 || errCode==-1001){
            //获取麦克风权限失败
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"麦克风权限未开启\n请系统设置中启用");
        }else if (errCode==-104){
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"录音时间过短\n请按住录音");
        }else {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"打分失败\n请检查设备和网络");
        }
        // 释放录音引擎
        RecordEnginSupport.getDefault().release(this);
    }

    @Override
    public void onCallBackRecordStart(String s) {
        LiveLog.d(TAG, "onCallBackRecordStart s= " + s);
    }

    @Override
    public void onCallBackRecordStop(String localUrl, String remountUrl, String result, AudioRecordStatus audioRecordStatus) {
        LiveLog.d(TAG, "onCallBackRecordStop localUrl= " + localUrl + " remountUrl: " + remountUrl + " result: " + result+" thread: "+Thread.currentThread().getName());
        isRecording = false;
        if (mHandler != null) {
            mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            mHandler.removeCallbacks(mTimerRunnable);
        }
        // The subclass reads the result before the engine is released.
        handleVoiceData(result);
        RecordEnginSupport.getDefault().release(this);
    }

    @Override
    public void releaseVoice() {
        // Stops and unregisters even when no recording is active.
        RecordEnginSupport.getDefault().onClickRecordStop();
        RecordEnginSupport.getDefault().release(this);
    }


    protected void startRecord(String readWord, String graph) {
        LiveLog.d(TAG, "startVoice: readWord=" + readWord+" graph= "+graph);
        try {
            // Removing any earlier timeout first leaves just one pending per recording.
            mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(RECORD_TIMEOUT_MESSAGE), DELAY_TIME_RECORD_TIMEOUT);
            OralRecordBean oralRecordBean = new OralRecordBean();
            oralRecordBean.model = "E";
            oralRecordBean.voiceCoefficient = "1.5";
            oralRecordBean.voiceEngine = "yiqi";
            oralRecordBean.voiceText = readWord;
            oralRecordBean.vadEnable = true;
            oralRecordBean.vadTimeOutMs = 3000;
            try {
                oralRecordBean.useOffline = StringUtil.isNotEmpty(graph);
            } catch (Throwable e) {
                // 兼容旧版本SDK中不存在该字段的情况
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }
            // Set just before the engine starts; if an earlier step throws, the outer catch logs
            // it and the flag stays false, so stopRecord then does nothing.
            isRecording = true;
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.postDelayed(mTimerRunnable, ONECE_TIME);
            RecordEnginSupport.getDefault().onClickRecordStart(oralRecordBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        // Returns without touching the handler when no recording was started or it was already
        // stopped.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
        mHandler.removeCallbacks(mTimerRunnable);
        // Dropping the handler ends the counter, the tip and any later timeout handling for this
        // object.
        mHandler = null;
        LiveLog.d(TAG, "stopRecord: onClickRecordStop");
        RecordEnginSupport.getDefault().onClickRecordStop();
    }
}
