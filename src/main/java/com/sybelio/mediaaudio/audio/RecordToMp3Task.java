/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz on an AsyncTask worker thread, encodes it
 * to MP3 with LameUtil and appends it to the file whose path is passed to execute. onPreExecute
 * marks the task Start and creates a main-thread handler that publishes elapsed milliseconds every
 * 500 ms. The worker loop runs until stopRecord flips the volatile status or a failure sets an
 * error code. onPostExecute stops the ticker and gives the observer either an error carrying
 * mErrorMessage or a CompletedResource wrapping the file.
 */
package com.sybelio.mediaaudio.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.sybelio.audio.LameUtil;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.logger.YrLogger;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.SpaceNotEnoughException;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordToMp3Task extends AsyncTask<String, Integer, CompletedResource> {

	public enum RecordStatus {
		Null, Start, Stop;
	}

	private Handler mHandler;
	private YrLogger mLogger = new YrLogger("RecordToMp3Task");
	private String mFilePath;
	private GetResourcesObserver mDownloadObserver;
	private int mSampleRate = 8000;
	private StatusMessage mErrorMessage = new StatusMessage();
	private boolean mHasSucceeded = false;
	/**
	 * Volatile because stopRecord writes it from the caller's thread while the worker loop polls
	 * it.
	 */
	private volatile RecordStatus mRecordStatus = RecordStatus.Null;
	/**
	 * 1 * 1024 * 1024 = 1048576; available storage at or below this aborts before recording with
	 * code 9.
	 */
	private static final int SPACE_FREE_SIZE = 1 * 1024 * 1024;
	private long mStartTime = 0;

	public RecordToMp3Task(GetResourcesObserver observer) {
		mLogger.e("RecordToMp3Task start");
		mDownloadObserver = observer;
	}

	public RecordStatus getRecordStatus() {
		return mRecordStatus;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mStartTime = 0;
		mRecordStatus = RecordStatus.Start;
		mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_STARTED);
		// Created on the main thread so ticks and onPostExecute share it; the first tick is queued
		// only once recording has started.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 每500毫秒上报一次已录制时长
				int time = (int) (System.currentTimeMillis() - mStartTime);
				publishProgress(time);
				sendEmptyMessageDelayed(0, 500);
			}
		};

	}

	public void stopRecord() {
		mRecordStatus = RecordStatus.Stop;
	}

	@Override
	protected CompletedResource doInBackground(String... positions) {
		mLogger.e("RecordToMp3Task doInBackground path = " + positions[0]);
		if (positions.length == 1) {
			return downloadResource(positions[0]);
		} else {
			return downloadResource(positions[0]);
		}
	}

	@Override
	protected void onPostExecute(CompletedResource dataStream) {
		mLogger.e("RecordToMp3Task onPostExecute url = " + mFilePath);
		super.onPostExecute(dataStream);
		mHandler.removeMessages(0);
		// Success is decided by the flag set at the end of the worker, not by whether the result
		// is null.
		if (!mHasSucceeded) {
			mDownloadObserver.onResourcesError(mFilePath, mErrorMessage);
		} else {
			mDownloadObserver.onResourcesCompleted(mFilePath, dataStream);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mDownloadObserver.onProgress(values[0], mFilePath);
		super.onProgressUpdate(values);
	}

	private CompletedResource downloadResource(String path) {

		mLogger.d("Start record resource: " + path);
		mFilePath = path;
		try {
			if (Utils.getSDCARDAvailableSize() <= SPACE_FREE_SIZE) {
				throw new SpaceNotEnoughException("内存空间不足");
			}

			int bufferSizeInBytes = 0;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			// 音频获取源
			int audioSource = MediaRecorder.AudioSource.MIC;
			// 采样率
			int sampleRateInHz = mSampleRate;
			// 设置音频的录制的声道CHANNEL_IN_STEREO 为双声道，CHANNEL_IN_MONO为单声道
			int channelConfig = AudioFormat.CHANNEL_IN_MONO;
			// 音频数据格式:PCM 16位每个样本
			int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			int channels = 1;
			// 声音录制大小
			bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
			// getMinBufferSize returns a negative error code when the device does not support
			// these parameters.
			if (bufferSizeInBytes < 0) {
				mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_GET_MIN_BUFFERSIZE);
				return null;
			}

			// 音频录制
			AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,
					bufferSizeInBytes * 2);

			// 5秒的数据大小
			int numChannels = channels;
			double mAudioEncodeBitRatio = 1.25;
			int bytePerFrame = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
			// 8000 * 2 * 1 * 5 = 80000, used as the length of the sample buffer.
			int frameSize = sampleRateInHz * bytePerFrame * numChannels * 5;
			short[] buffer = new short[frameSize];// 一次读取的数据量
			// 存放编码后得到到buffer
			byte[] encodedBuffer = new byte[(int) (frameSize * bytePerFrame * mAudioEncodeBitRatio + 7200)];
			int encodedSize = 0;

			FileOutputStream outputStream;
			try {
				// Append mode lets a resumed recording on the same path continue the existing MP3
				// data.
				outputStream = new FileOutputStream(new File(mFilePath), true);
			} catch (FileNotFoundException e) {
				// Released here because the try/finally that releases the recorder has not been
				// entered yet.
				audioRecord.release();
				throw e;
			}
			LameUtil.init(sampleRateInHz, numChannels, // 单声道
					sampleRateInHz, 32);
			try {
				audioRecord.startRecording();// 开始录音
				int readSize = 0;
				int mInitAudio = 0;
				long currentTime = 0;
				String deviceName = DeviceInfoManager.getDeviceInfo().getDeviceName();
				mStartTime = System.currentTimeMillis();
				publishProgress(0);
				mHandler.sendEmptyMessageDelayed(0, 500);
				try {
					while (mRecordStatus == RecordStatus.Start) {
						int sum = 0;
						int currentAudio = 0;
						for (int i = 0; i < frameSize; ++i) {
							sum += Math.abs(buffer[i]);
						}
						// Averages the absolute samples left from the previous read; on the first
						// pass the buffer is still all zeros.
						currentAudio = sum / frameSize;
						// mInitAudio stays 0 until a pass sees a nonzero average, then keeps that
						// first value.
						if (mInitAudio == 0) {
							mInitAudio = currentAudio;
						}
						currentTime = System.currentTimeMillis();
						// On matching devices, no sound at all within 3 seconds of the start is
						// taken as a missing record permission.
						if (currentTime - mStartTime >= 3 * 1000 && mInitAudio == 0 && deviceName.contains("MX4")) {
							mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_NO_RECORD_PERMISSION);
							break;
						}

						readSize = audioRecord.read(buffer, 0, bufferSizeInBytes);
						if (readSize < 0) {
							mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_AUDIO_RECORD);

							// ERROR_INVALID_OPERATION from read is reported as a missing
							// permission instead of a generic record error.
							if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
								mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_NO_RECORD_PERMISSION);
							}
							break;// 录音失败
						} else if (readSize == 0) {
							// Reads that return no samples for 3 seconds or more after the start
							// are also treated as a missing permission.
							currentTime = System.currentTimeMillis();
							if (currentTime - mStartTime >= 3 * 1000) {
								mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_NO_RECORD_PERMISSION);
								break;
							}
						} else {

							encodedSize = LameUtil.encode(buffer, buffer, readSize, encodedBuffer);
							if (encodedSize < 0) {
								mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_AUDIO_ENCODE);
								break;// 编码失败
							}
							if (encodedSize != 0) {
								try {
									outputStream.write(encodedBuffer, 0, encodedSize);// 将编码结果写入文件
								} catch (IOException e) {
									mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_WRITE_FILE);
									break;// 写入文件失败
								}
							}
						}
					}
					// 输出编码器中剩余的数据
					encodedSize = LameUtil.flush(encodedBuffer);
					// Flush runs after every loop exit, failures included, so buffered audio is
					// written before the file is closed; its errors only change the status code.
					if (encodedSize < 0) {
						mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_AUDIO_ENCODE);
					} else if (encodedSize != 0) {
						try {
							outputStream.write(encodedBuffer, 0, encodedSize);
						} catch (IOException e) {
							mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_WRITE_FILE);
						}
					}

					try {
						// Closed here to report a close failure as code 8; the second close in the
						// finally covers exits by exception and ignores its errors.
						outputStream.close();
					} catch (IOException e) {
						mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_CLOSE_FILE);
					}
				} finally {
					// The microphone is stopped even if the loop throws; the finally below releases it.
					audioRecord.stop();
				}
			} finally {
				// Runs on every way out of recording, releasing the microphone and encoder even
				// when an exception goes on to the handlers below.
				audioRecord.release();
				LameUtil.close();
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}

			// Any code other than 0 set during the loop, flush or close makes the whole recording
			// a failure.
			if (mErrorMessage.getStatusCode() != RecordStatusCode.STATUS_CODE_STARTED) {
				mHasSucceeded = false;
				return null;
			}
			mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_STOPPED);
			mHasSucceeded = true;
			return new CompletedResource(new File(mFilePath));
		} catch (FileNotFoundException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setStatusMessage("Record resource FileNotFoundException");
			mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_CREATE_FILE);
			mLogger.e("Record resource FileNotFoundException: " + e);
            return null;
		} catch (IllegalStateException es) {
			// IllegalStateException, for example from startRecording on an uninitialized recorder,
			// is mapped to a missing record permission.
			mErrorMessage.setException(es);
			mErrorMessage.setStatusMessage("Record resource startRecording invalid");
			mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_NO_RECORD_PERMISSION);
			mLogger.e("Record resource IllegalStateException: " + es);
			return null;
		} catch (SpaceNotEnoughException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setStatusMessage("SpaceNotEnough");
			mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_SPACE_NOT_ENOUGH);
			mLogger.e("Record resource SpaceNotEnoughException: " + e);
			return null;
		} catch (Exception e) {
			mErrorMessage.setException(e);
			mErrorMessage.setStatusMessage("Other exception");
			mErrorMessage.setStatusCode(RecordStatusCode.STATUS_CODE_ERROR_OTHER_EXCEPTION);
			mLogger.e("Record resource other exception: " + e);
			return null;
		} finally {
			// Status always ends at Stop, so RecordResource sees no running task and can start a
			// new one.
			mRecordStatus = RecordStatus.Stop;
		}
	}
}
