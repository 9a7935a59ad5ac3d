/*
 * Base for voice-scoring tasks driving the shared record engine. Subclasses build a read text and
 * call startRecord, the engine reports back through the IEngineCallBack methods, and the final
 * result reaches the subclass's handleVoiceData. A Handler bound to the constructing thread's
 * looper runs three timed jobs: a 15-second timeout that stops recording, a one-second tick
 * counting elapsed seconds, and the delayed hiding of the low-volume tip. UI feedback goes to
 * mOnVoiceCallBack, which subclasses set. Once stopRecord nulls the Handler, none of the timers
 * run again for this instance.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicescore;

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

    private static final String TAG = "CourseVoice: " + BaseCourseVoice.class.getSimpleName();
    /**
     * 倒计时
     */
    private static final int RECORD_TIMER = 1;

    /**
     * 录音超时
     */
    private static final int RECORD_TIMEOUT_MESSAGE = 10001;

    /**
     * 去掉提示
     */
    private static final int RECORD_HIDE_TIP = 2;

    /**
     * 录音超时时间
     */
    private static final long DELAY_TIME_RECORD_TIMEOUT = 15 * 1000;


    protected OnVoiceCallBack mOnVoiceCallBack;

    /**
     * Period of one tick in milliseconds; START_TIME_SEC counts the ticks.
     */
    private final long ONECE_TIME = 1000;
    private int START_TIME_SEC = 0;
    private boolean isRecording = false;
    /**
     * Keeps the low-volume tip to a single showing per instance.
     */
    private boolean isFirstShow;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 处理计时的事件
                case RECORD_TIMER:
                    if (mHandler == null) {
                        return;
                    }
                    // Each tick schedules the runnable one second later, which sends the next
                    // RECORD_TIMER, so the count keeps rising until the runnable is removed or the
                    // Handler is nulled.
                    mHandler.postDelayed(mTimerRunnable, ONECE_TIME);
                    START_TIME_SEC++;
                    LiveLog.d(TAG, "START_TIME_SEC++ ：= " + START_TIME_SEC);
                    break;
                case RECORD_HIDE_TIP:
                    showVoiceTip(4);
                    break;
                case RECORD_TIMEOUT_MESSAGE:
                    LiveLog.d(TAG, "录音超时了");
                    // A timeout ends recording as if the user stopped, then cancels the tick loop.
                    stopRecord();
                    if (mHandler != null && mTimerRunnable != null) {
                        mHandler.removeCallbacks(mTimerRunnable);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable mTimerRunnable = new Runnable() {
        public void run() {
            if (mHandler != null) {
                Message m = mHandler.obtainMessage(RECORD_TIMER);
                mHandler.sendMessage(m);
            }
        }
    };

    public BaseCourseVoice() {
        isFirstShow = true;
        // Registers this object as the engine's callback target; release(this) in the stop, error
        // and release paths undoes it.
        RecordEnginSupport.getDefault().init(this);
    }

    @Override
    public void releaseVoice() {
        // 先停止录音再释放
        RecordEnginSupport.getDefault().onClickRecordStop();
        RecordEnginSupport.getDefault().release(this);
    }

    private void showVoiceTip(int r) {
        if (mOnVoiceCallBack != null) {
            mOnVoiceCallBack.showVoiceTip(r);
        }
    }

    private void showVoiceToast(String reason) {
        if (mOnVoiceCallBack != null) {
            mOnVoiceCallBack.showVoiceToast(reason);
        }
    }


    @Override
    public void onCallBackAudioVolum(int volum) {
        LiveLog.d(TAG, "onCallBackAudioVolum volum= " + volum);
        if (mHandler == null) {
            return;
        }
        // For example, volume 15 after 5 ticks shows tip 0, stops the tick loop and, two seconds
        // later, RECORD_HIDE_TIP sends tip 4.
        if (volum <= 20 && START_TIME_SEC >= 5 && isFirstShow) {
            isFirstShow = false;
            mHandler.removeCallbacks(mTimerRunnable);
            showVoiceTip(0);
            LiveLog.d(TAG, "onCallBackAudioVolum showVoiceTip volum= " + volum);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(RECORD_HIDE_TIP), 2 * 1000);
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
    public void onCallBackRecordError(String s, AudioRecordStatus audioRecordStatus, int errorCode) {
        LiveLog.d(TAG, "onCallBackRecordError errorInfo= " + s + "errorCode: " + errorCode);
        // Each error code maps to one of three user messages posted as event 5001, and the engine
        // registration is released after any branch.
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
    public void onCallBackRecordStop(String localUrl, String remountUrl, String result, AudioRecordStatus recordStatus) {
        LiveLog.d(TAG, "onCallBackRecordStop localUrl= " + localUrl + " remountUrl: " + remountUrl + " result: " + result + " thread: " + Thread.currentThread().getName());
        isRecording = false;
        if (mHandler != null) {
            mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            mHandler.removeCallbacks(mTimerRunnable);
        }
        // The raw result string reaches the subclass before the engine registration is dropped.
        handleVoiceData(result);
        RecordEnginSupport.getDefault().release(this);
    }

    protected void startRecord(String text, String graph) {
        LiveLog.d(TAG, "startVoice: readWord=" + text + " graph= " + graph);
        try {
            // Removing a pending timeout first keeps a single 15-second deadline across repeated
            // starts.
            mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(RECORD_TIMEOUT_MESSAGE), DELAY_TIME_RECORD_TIMEOUT);
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.removeMessages(RECORD_TIMER);
            mHandler.postDelayed(mTimerRunnable, ONECE_TIME);
            OralRecordBean recordBean = new OralRecordBean();
            recordBean.model = "E";
            recordBean.voiceCoefficient = "1.5";
            recordBean.voiceEngine = "yiqi";
            recordBean.voiceText = text;
            recordBean.vadEnable = true;
            recordBean.vadTimeOutMs = 3000;
            try {
                // An offline model is requested only when graph is non-empty; catching Throwable
                // keeps a failing field access from aborting the start, which is only logged.
                recordBean.useOffline = StringUtil.isNotEmpty(graph);
            } catch (Throwable t) {
                LiveLog.e("voice", "旧版本语音打分SDK，OralRecordBean对象graph参数不存在");
            }
            // isRecording gates stopRecord, so repeated stops are no-ops.
            isRecording = true;
            RecordEnginSupport.getDefault().onClickRecordStart(recordBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        mHandler.removeMessages(RECORD_TIMEOUT_MESSAGE);
        mHandler.removeCallbacks(mTimerRunnable);
        // Nulling the Handler ends the tick loop and makes later volume callbacks return early.
        mHandler = null;
        LiveLog.d(TAG, "stopRecord: onClickRecordStop");
        RecordEnginSupport.getDefault().onClickRecordStop();
    }

}
