/*
 * Runs one recording session on the shared RecordEnginSupport engine and turns its callbacks into
 * tips, error messages and a result for the subclass. The constructor registers the instance with
 * the engine and creates a handler. startRecord arms a 15-second timeout and starts the engine.
 * stopRecord, the timeout or the engine's stop callback end the session, and onCallBackRecordStop
 * passes the result string to handleVoiceData before releasing the engine. The handler also drives
 * a one-second tick counter that low-volume detection reads. stopRecord sets the handler to null,
 * which turns off the later handler-based steps.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicescore;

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

/**
 * 语音交互基类
 */
public abstract class BaseCourseVoice implements IEngineCallBack, ICourseVoice {
    private static final String TAG = "CourseVoice: " + BaseCourseVoice.class.getSimpleName();

    /**
     * Tick period in milliseconds for the elapsed-seconds counter.
     */
    private final long ONECE_TIME = 1000L;

    private static final int RECORD_HIDE_TIP = 0x02; // 录音隐藏麦克风和提示

    private static final int RECORD_TIMER = 0x01; // 录音计时

    private static final long DELAY_TIME_RECORD_TIMEOUT = 15000L; // 录音最长录音15s

    private static final int RECORD_TIMEOUT_MESSAGE = 10001; // 录音超时

    protected OnVoiceCallBack mOnVoiceCallBack;

    /**
     * Seconds counted by the tick; the low-volume tip waits for at least 5.
     */
    private int START_TIME_SEC = 0;

    /**
     * Guards stopRecord so it acts once per started recording.
     */
    private boolean isRecording = false;

    private Handler mHandler;

    private Runnable mTimerRunnable;

    public BaseCourseVoice() {
        // A no-argument Handler is bound to the looper of the thread that constructs this object.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Each tick re-posts the runnable one second later, so this case and the
                    // runnable keep looping until the runnable is removed.
                    case RECORD_TIMER:
                        if (null == mHandler) {
                            return;
                        }
                        mHandler.postDelayed(mTimerRunnable, ONECE_TIME);
                        START_TIME_SEC++;
                        LiveLog.d(TAG, "START_TIME_SEC++ ：= " + START_TIME_SEC);
                        break;
                    case RECORD_HIDE_TIP:
                        showVoiceTip(0x04);
                        break;
                    // When a recording is active, stopRecord has already cleared mHandler and
                    // removed the tick, so the check below skips. Otherwise the tick is removed
                    // here.
                    case RECORD_TIMEOUT_MESSAGE:
                        LiveLog.d(TAG, "录音超时了");
                        stopRecord();
                        if (mHandler != null && mTimerRunnable != null) {
                            mHandler.removeCallbacks(mTimerRunnable);
                        }
                        break;
                }
            }
        };

        mTimerRunnable = new Runnable() {
            public void run() {
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(RECORD_TIMER);
                    mHandler.sendMessage(msg);
                }
            }
        };
        // Registers this instance for engine callbacks; each ending path calls release(this).
        RecordEnginSupport.getDefault().init(this);
    }

    /**
     * Limits the low-volume tip to once per instance.
     */
    private boolean isFirstShow = true;

    @Override
    public void onCallBackAudioVolum(int volum) {
        LiveLog.d(TAG, "onCallBackAudioVolum volum= " + volum);
        if (mHandler == null) {
            return;
        }
        // Shows the tip when the volume is 20 or less after at least 5 counted seconds, the first
        // time only. The tick stops, tip type 0x00 is shown, and type 0x04 follows 2 seconds later
        // via RECORD_HIDE_TIP.
        if (volum <= 20 && START_TIME_SEC >= 5 && isFirstShow) {
            isFirstShow = false;
            mHandler.removeCallbacks(mTimerRunnable);
            showVoiceTip(0x00);
            LiveLog.d(TAG, "onCallBackAudioVolum showVoiceTip volum= " + volum);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(RECORD_HIDE_TIP), 2000);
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
    public void onCallBackRecordError(String errorInfo, AudioRecordStatus status, int errorCode) {
        LiveLog.d(TAG, "onCallBackRecordError errorInfo= " + errorInfo + "errorCode: " + errorCode);
        // Codes -1003 and -1001 report that microphone permission is off, -104 that the recording
        // was too short, and any other code that scoring failed. All go out as event 5001, and the
        // engine is released in every case.
        if (errorCode == -1003 || errorCode == -1001) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "麦克风权限未开启\n请系统设置中启用");
        } else if (errorCode == -104) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "录音时间过短\n请按住录音");
        } else {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "打分失败\n请检查设备和网络");
        }
        RecordEnginSupport.getDefault().release(this);
    }

    @Override
    public void onCallBackRecordStart(String s) {
        LiveLog.d(TAG, "onCallBackRecordStart s= " + s);
    }

    @Override
    public void releaseVoice() {
        RecordEnginSupport.getDefault().onClickRecordStop();
        RecordEnginSupport.getDefault().release(this);
    }

    @Override
    public void onCallBackRecordStop(String localUrl, String remountUrl, String result, AudioRecordStatus status) {
        LiveLog.d(TAG, "onCallBackRecordStop localUrl= " + localUrl + " remountUrl: " + remountUrl + " result: " + result
                + " thread: " + Thread.currentThread().getName());
        isRecording = false;
        if (mHandler != null) {
            mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            mHandler.removeCallbacks(mTimerRunnable);
        }
        // The subclass handles the result before the engine is released.
        handleVoiceData(result);
        RecordEnginSupport.getDefault().release(this);
    }

    /**
     * Clears any earlier timeout and arms a new 15-second one, then builds the request with voice
     * activity detection and a 3000 ms VAD timeout. Any exception, including one from a handler
     * already cleared by stopRecord, is printed and no recording starts.
     */
    protected void startRecord(String readWord, String graph) {
        LiveLog.d(TAG, "startVoice: readWord=" + readWord + " graph= " + graph);
        try {
            mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(RECORD_TIMEOUT_MESSAGE), DELAY_TIME_RECORD_TIMEOUT);
            OralRecordBean orb = new OralRecordBean();
            orb.model = "E";
            orb.voiceCoefficient = "1.5";
            orb.voiceEngine = "yiqi";
            orb.voiceText = readWord;
            orb.vadEnable = true;
            orb.vadTimeOutMs = 3000;

            //兼容旧版本SDK中不存在该参数的情况
            try {
                // Offline scoring is requested only when the graph string is non-empty.
                orb.useOffline = StringUtil.isNotEmpty(graph);
            } catch (Throwable e) {
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }
            // Marks the session active so that stopRecord will act on it.
            isRecording = true;
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.postDelayed(mTimerRunnable, ONECE_TIME);
            RecordEnginSupport.getDefault().onClickRecordStart(orb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts once per session: it cancels the timeout and the tick, then drops the handler. After
     * that, volume callbacks return early and this instance cannot restart the timer. Finally it
     * asks the engine to stop.
     */
    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler = null;
        LiveLog.d(TAG, "stopRecord: onClickRecordStop");
        RecordEnginSupport.getDefault().onClickRecordStop();
    }

    private void showVoiceTip(int type) {
        if (null != mOnVoiceCallBack) {
            mOnVoiceCallBack.showVoiceTip(type);
        }
    }

    private void showVoiceToast(String message) {
        if (null != mOnVoiceCallBack) {
            mOnVoiceCallBack.showVoiceToast(message);
        }
    }
}
