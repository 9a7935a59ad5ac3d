/*
 * Records microphone PCM on an AsyncTask worker and hands each chunk to a dedicated HandlerThread.
 * That thread forwards the raw PCM to the callback, encodes it with AudioTool's Opus encoder,
 * forwards the encoded bytes and optionally runs voice-activity detection. Messages 0, 1 and 2 on
 * that handler mean initialise, process a chunk and finish; one looper handles them in order, so
 * the encoder is set up before chunks and torn down after them. The worker loops while
 * mRecordStatus is Start, records any failure as a code in mErrorMessage, and publishes volume as
 * progress.
 */
package com.sybelio.library.engine.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.A17zuoye.voicetool.AudioTool;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.logger.upload.LogHandlerManager;

import java.util.HashMap;
import java.util.Map;

public class YQRecordToOpusTask extends YQRecordAsyncTask {

    private static final int SAMPLE_16000_RATE = 16000;

    public static final int SAMPLE_44100_RATE = 44100;

    private int mSampleRate = SAMPLE_16000_RATE;

    private int mChannel = AudioFormat.CHANNEL_IN_MONO;// 通道

    private IYQRecordObserver mDownloadObserver;

    /**
     * Shared between threads: the worker writes the code, and the finish message passes this same
     * object to onRecordError.
     */
    private RecordStatusCode mErrorMessage = new RecordStatusCode();

    /**
     * Set by the worker only when no error code was recorded; the finish message reads it to
     * choose between completion and error.
     */
    private boolean mHasSucceeded = false;

    private static final int OPUS_FRAME = 640;

    private RecordStatus mRecordStatus = RecordStatus.Null;
    private long mStartTime = 0;

    /**
     * Opus压缩参数
     * **/
    private HandlerThread handlerThread = new HandlerThread("handlerThread");
    private Handler handler = null;
    /**
     * Set false by the init message and true by the finish message, so chunks handled after
     * finishing are not passed to the torn-down encoder.
     */
    private boolean isOpusToolFinish = false;// Opus 编码准备结束

    public YQRecordToOpusTask(IYQRecordObserver obs) {
        mDownloadObserver = obs;

        try {
            // The thread is started here, so each task owns one looper thread until release quits
            // it.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Initialise: the Opus encoder is always set up and VAD only when enabled.
                        // Only stereo and 44100 Hz are passed to the tool explicitly; other
                        // channel or rate values are not sent.
                        case 0:
                            AudioTool.opus_init(0);
                            isOpusToolFinish = false;

                            if(mVadEnable){
                                AudioTool.vad_init(mVadBeforeMs/1000.0,0,0);
                            }

                            if (mVadEnable&&mChannel == AudioFormat.CHANNEL_IN_STEREO) {
                                AudioTool.vad_set_chan(2);
                            }

                            if (mVadEnable&&mSampleRate == SAMPLE_44100_RATE) {
                                AudioTool.vad_set_freq(44100);
                            }

                            if (mChannel == AudioFormat.CHANNEL_IN_STEREO) {
                                AudioTool.opus_set_chan(2);
                            }

                            if (mSampleRate == SAMPLE_44100_RATE) {
                                AudioTool.opus_set_freq(44100);
                            }
                            break;

                        // Process a chunk: the raw PCM goes to onPcmData first, and the encoded
                        // bytes go to onOpusData only when encode_pcm returned some. An exception
                        // is printed, and later chunks are still processed.
                        case 1:
                            if(msg.obj instanceof byte[]) {
                                if (isOpusToolFinish == false) {
                                    byte[] pcm = (byte[]) msg.obj;

                                    try {
                                        if(callBack!=null) {
                                            callBack.onPcmData(pcm,0,pcm.length);
                                        }

                                        byte[] opus_mOupt = AudioTool.encode_pcm(pcm,pcm.length);

                                        if(callBack!=null&&opus_mOupt.length>0){
                                            callBack.onOpusData(opus_mOupt,0,opus_mOupt.length);
                                        }

                                        if(mVadEnable) {
                                            int vadState = AudioTool.vad_cal(pcm, pcm.length);
                                            // A VAD result of 1 or 2 either only notifies
                                            // onVadStop while recording continues, or, when
                                            // mVadOnlyStop is true, ends the worker loop through
                                            // stopRecord without notifying.
                                            if (vadState == 1 || vadState == 2) {
                                                if(!mVadOnlyStop){
                                                    if(callBack!=null){
                                                        callBack.onVadStop();
                                                    }
                                                }else{
                                                    stopRecord();
                                                }
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        // Finish: notify onRecordEnd, release the encoder and VAD, then report the
                        // outcome to the observer, which is the YQRecordResource when the task is
                        // started through it.
                        case 2:
                            isOpusToolFinish = true;
                            if(callBack!=null){
                                callBack.onRecordEnd();
                            }
                            AudioTool.opus_exit(0);
                            if(mVadEnable) {
                                AudioTool.vad_exit();
                            }
                            if (!mHasSucceeded) {
                                mDownloadObserver.onRecordError(mErrorMessage);
                            } else {
                                mDownloadObserver.onRecordCompleted();
                            }
                            break;
                        default:

                            break;

                    }

                }
            };

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public RecordStatus getRecordStatus() {
        return mRecordStatus;
    }

    /**
     * Runs on the worker thread. Every exit path, including the early return and exceptions,
     * passes through the outer finally. That block drops queued init and chunk messages, so chunks
     * that were read but not yet encoded are discarded, and then posts the finish message.
     */
    private Void downloadResource() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            int bufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                    mChannel, AudioFormat.ENCODING_PCM_16BIT);

            // getMinBufferSize reports unsupported parameters with a negative value; the early
            // return still reaches the outer finally, so the observer gets code 33009.
            if (bufferSize < 0) {
                mErrorMessage.setStatusCode(33009);

                return null;
            }
            // Twice the minimum is used both for AudioRecord and for the read buffer. For example,
            // at 16000 Hz mono 16-bit, a minimum of 1280 bytes gives 2560-byte reads, which is
            // 1280 samples or about 80 ms each.
            bufferSize = bufferSize * 2;
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    mSampleRate, mChannel, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);// 录音组件

            byte[] buff = new byte[bufferSize];
            if(mChannel==AudioFormat.CHANNEL_IN_STEREO){
                buff = new byte[bufferSize];
            }
            try {
                mStartTime = System.currentTimeMillis();
                try {
                    try {
                        // The init message is queued before recording starts, so it is handled
                        // ahead of any chunk message.
                        handler.sendEmptyMessage(0);
                        audioRecord.startRecording();// 开始录制
                    } catch (Throwable e) {
                        // If startRecording fails, the status becomes Stop, so the read loop is
                        // skipped and only the cleanup and error report run.
                        mErrorMessage.setStatusCode(33004);
                        mRecordStatus = RecordStatus.Stop;
                    }

                    int readLength = 0;
                    int readSum = 0;
                    while (mRecordStatus == RecordStatus.Start) {
                        readLength = audioRecord.read(buff, 0, buff.length);// 从缓冲区中读取数据
                        // Negative read results are errors: ERROR_INVALID_OPERATION maps to 33001
                        // and any other to 33006, and both end the loop.
                        if (readLength < 0) {
                            if (readLength == AudioRecord.ERROR_INVALID_OPERATION) {
                                mErrorMessage.setStatusCode(33001);
                                break;
                            }
                            mErrorMessage.setStatusCode(33006);
                            break;
                        }
                        if (readLength != 0) {
                            try {
                                // Only the bytes actually read are copied, because buff is reused
                                // by the next read while the handler thread may still hold this
                                // chunk.
                                byte[] temp = new byte[readLength];
                                System.arraycopy(buff, 0, temp, 0, readLength);
                                handler.sendMessage(handler.obtainMessage(1, temp));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                mErrorMessage.setStatusCode(33005);
                                break;
                            }
                            try {

                                // Volume is computed over the whole buffer and published as
                                // progress. readSum stays zero until the first non-zero volume, so
                                // it marks whether any sound level was seen.
                                int degree = Utils.getVolume(buff,buff.length);
                                publishProgress(degree);
                                if (readSum == 0) {// 统计音量数据
                                    readSum += degree;
                                }
                            } catch (Throwable e) {
                                mErrorMessage.setStatusCode(33006);

                                break;
                            }
                        }
                        // If two seconds pass from the start with every volume reading zero, the
                        // run fails with code 33001.
                        if (System.currentTimeMillis() - mStartTime >= 2000) {// 两秒后仍未采集到音量数据
                            if (readSum == 0) {
                                mErrorMessage.setStatusCode(33001);
                                break;
                            }
                        }
                    }
                } finally {
                    // stop can throw if recording never started; catching it lets release still
                    // run.
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    audioRecord.release();
                }
            } finally {
                mRecordStatus = RecordStatus.Stop;
            }

            // The code is still STATUS_CODE_STARTED only if nothing failed, and success is then
            // recorded as STATUS_CODE_STOPPED.
            if (mErrorMessage.getStatusCode() != RecordStatusCode.STATUS_CODE_STARTED) {
                mHasSucceeded = false;
            } else {
                mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_STOPPED);
                mHasSucceeded = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mErrorMessage.setStatusMessage("Record resource startRecording invalid");
            mErrorMessage.setStatusCode(33001);
            try {
                // Failures while logging are caught and printed, so the error still reaches the
                // finish message.
                Map<String, Object> clickInfo = new HashMap<String, Object>();
                clickInfo.put("etc",
                        com.sybelio.utils.Utils.getMessageInfoFromThrowable(e).substring(0, 1000));
                LogHandlerManager.onEventRealTime("RecordModule",
                        "RecordErrorOp", clickInfo);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMessage.setStatusMessage("Other exception");
            mErrorMessage.setStatusCode(33006);
        } finally {
            mRecordStatus = RecordStatus.Stop;
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        }
        return null;
    }

    /**
     * Runs on the main thread before the worker. It marks the status Start so the loop can run,
     * clears stale handler messages, resets the code to the STATUS_CODE_STARTED no-error marker,
     * and notifies onRecordBegin.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mStartTime = 0;
        mRecordStatus = RecordStatus.Start;

        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);

        mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_STARTED);
        if (callBack != null) {
            callBack.onRecordBegin();
        }
    }

    /**
     * Besides dropping the callback, it quits the looper so the handler thread ends; messages sent
     * after that are not handled.
     */
    @Override
    public void release() {
        super.release();
        try {
            handlerThread.quit();
        } catch (Throwable t) {
        	t.printStackTrace();
        }
    }

    @Override
    public void setChannel(int channelMode) {
        mChannel = channelMode;
    }

    @Override
    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    /**
     * Only flips the status; the worker notices at its next loop check, after the current read
     * returns.
     */
    @Override
    public void stopRecord() {
        mRecordStatus = RecordStatus.Stop;
    }

    @Override
    protected Void doInBackground(String... params) {
        return downloadResource();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    /**
     * Runs on the main thread with the volume passed to publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        mDownloadObserver.onRecordVolume(values[0]);
        super.onProgressUpdate(values);
    }

}
