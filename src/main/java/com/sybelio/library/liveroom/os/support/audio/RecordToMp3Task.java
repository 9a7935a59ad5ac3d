/*
 * Records microphone audio on a background task, encodes it to MP3 with LameUtil while reading,
 * and writes it to the path given as the task's first parameter. onPreExecute resets state and
 * prepares a 500 ms Handler tick. downloadResource then runs the read–encode–write loop until
 * stopRecord, an error, a voice-activity stop or a silence check ends it. Optional VAD in
 * AudioTool watches the same PCM and reports through IRecordVadCallBack. The outcome is left in
 * mErrorMessage and mHasSucceeded, and onPostExecute hands it to the GetResourcesObserver.
 */
package com.sybelio.library.liveroom.os.support.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.A17zuoye.voicetool.AudioTool;
import com.sybelio.audio.LameUtil;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.recordengine.record.RecordAsyncTask;
import com.sybelio.library.recordengine.utils.RecordTool;
import com.sybelio.logger.YrLogger;
import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordToMp3Task extends RecordAsyncTask {
	public static final int SAMPLE_44100_RATE = 44100; // 采样频率
	private static final int SPACE_FREE_SIZE = 1 * 1024 * 1024;
	private static final int SAMPLE_16000_RATE = 16000; // 采样频率
	private YrLogger mLogger = new YrLogger("RecordToMp3Task");
	private String mFilePath;
	private int mSampleRate = SAMPLE_16000_RATE;
	private int mChannel = AudioFormat.CHANNEL_IN_MONO;
	private StatusMessage mErrorMessage = new StatusMessage();
	private boolean mHasSucceeded = false;
	/**
	 * stopRecord writes this and the recording loop reads it; the loop runs only while it is
	 * Start, and it is set back to Stop when recording ends.
	 */
	private volatile RecordStatus mRecordStatus = RecordStatus.Null;
	private GetResourcesObserver mDownloadObserver;
	private long mStartTime = 0;
	private Handler mHandler;

	/**
	 * Milliseconds from recording start with no speech detected before onVadBeforeNotSpeakTimeout
	 * is raised.
	 */
	protected int mVadBeforeMs = 8000;
	/**
	 * Passed to vad_init in seconds, so the default 1500 becomes 1.5.
	 */
	protected int mVadAfterMs = 1500;
	protected boolean mVadEnable = false;
	protected boolean mVadOnlyStop = false;
	protected boolean mIsSpeaking = false;
	protected boolean mVadNotSpeakingTimeout = false;
	protected boolean mVadFirstData = false;
	/**
	 * Counts buffers that VAD rated 0 (speech); reported through onVadStop.
	 */
	protected int speakCount = 0;

	private IRecordVadCallBack vadCallBack;

	public RecordToMp3Task(GetResourcesObserver downloadObserver) {
		mLogger.e("RecordToMp3Task start");
		mDownloadObserver = downloadObserver;
	}

	@Override
	public void setChannel(int channel) {
		this.mChannel = channel;
	}

	@Override
	public void setSampleRate(int sampleRate) {
		this.mSampleRate = sampleRate;
	}

	@Override
	public void stopRecord() {
		mRecordStatus = RecordStatus.Stop;
	}

	@Override
	public RecordStatus getRecordStatus() {
		return mRecordStatus;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mStartTime = 0;
		mRecordStatus = RecordStatus.Start;
		mErrorMessage.setStatusCode(0);

		// Each tick publishes the elapsed milliseconds and reschedules itself every 500 ms; the
		// first message is sent only after mStartTime is set, and onPostExecute removes pending
		// ticks.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				publishProgress((int) (System.currentTimeMillis() - mStartTime));
				this.sendEmptyMessageDelayed(0, 500);
			}
		};
	}

	@SuppressWarnings("deprecation")
	private CompletedResource downloadResource(String url) {
		mLogger.d("Start record resource: " + url);
		mFilePath = url;
		double volume = 0;

		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			
			int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			
			
			// A negative size means the rate or format is not supported, so no AudioRecord is
			// created.
			if (minBufferSize < 0) {
				mErrorMessage.setStatusCode(2);
				return null;
			}

			int recBufSize = minBufferSize * 2;
			AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize);

			
			int num = mChannel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;

			// Room for five seconds of samples, e.g. 16000 * 2 * 1 * 5 = 160000 shorts at the
			// default mono rate.
			short[] buffer = new short[mSampleRate * (16 / 8) * num * 5];
			// Sized as 1.25 times the PCM byte count plus 7200, e.g. 160000 * 2 * 1.25 + 7200 =
			// 407200 bytes.
			byte[] mp3buffer = new byte[(int) (7200 + (buffer.length * 2 * 1.25))];

			FileOutputStream output;
			try {
				output = new FileOutputStream(new File(mFilePath));
			} catch (FileNotFoundException e) {
				audioRecord.release();
				throw e;
			}

			LameUtil.init(mSampleRate, num, mSampleRate, 32);
			if (mVadEnable) {
				AudioTool.vad_init(mVadAfterMs / 1000d, 0, 0);
			}
			if (mVadEnable && mChannel == AudioFormat.CHANNEL_IN_STEREO) {
				AudioTool.vad_set_chan(2);
			}

			if (mVadEnable && mSampleRate == SAMPLE_44100_RATE) {
				AudioTool.vad_set_freq(SAMPLE_44100_RATE);
			}


			try {
				audioRecord.startRecording();

				int totalReadBytes = 0;
				mStartTime = System.currentTimeMillis();
				publishProgress(0);
				mHandler.sendEmptyMessageDelayed(0, 500);
				try {
					while (mRecordStatus == RecordStatus.Start) {
						// Reads at most minBufferSize samples per pass, so the large buffer is
						// never filled in one read.
						int readBytes = audioRecord.read(buffer, 0, minBufferSize);
						totalReadBytes += readBytes;
						// Any negative result sets code 5, replaced by 14 for
						// ERROR_INVALID_OPERATION.
						if (readBytes < 0) {
							mErrorMessage.setStatusCode(5);

							if (readBytes == AudioRecord.ERROR_INVALID_OPERATION) {
								mErrorMessage.setStatusCode(14);
							}
							break;
						} else if (readBytes != 0) {
							int encodedSize = LameUtil.encode(buffer, buffer, readBytes, mp3buffer);
							if (encodedSize < 0) {
								mErrorMessage.setStatusCode(6);
								break;
							}
							// The PCM feeds both the pcm callback and VAD; the callback gets data
							// only when the encoder produced output.
							byte[] vadbuffer = RecordTool.shortToBytes(buffer, readBytes);
							if (encodedSize != 0) {
								try {
									output.write(mp3buffer, 0, encodedSize);
									if (null != callBack) {
										callBack.pcmCallBack(vadbuffer, 0, vadbuffer.length);
									}
								} catch (IOException e) {
									mErrorMessage.setStatusCode(7);
									break;
								}
							}
							if (mVadEnable) {
								int vadLevelLong = AudioTool.vad_cal(vadbuffer, vadbuffer.length);
								// Levels 1 and 2 end recording as a normal stop; level 0 marks
								// speech.
								if (1 == vadLevelLong || 2 == vadLevelLong) {
									mLogger.e("RecordToMp3Task Vad stop~~");
									if (null != vadCallBack) {
										vadCallBack.onVadStop(speakCount);
									}
									break;
								} else if (0 == vadLevelLong) {
									if (mIsSpeaking == false) {
										mIsSpeaking = true;
									}
									speakCount++;
									if (!mVadFirstData) {
										mVadFirstData = true;
										if (null != vadCallBack) {
											vadCallBack.onVadFirstData();
										}
									}
								}

								// The silence timeout fires at most once, and ends recording only
								// if the callback returns true.
								if (!mIsSpeaking && !mVadNotSpeakingTimeout) {
									long delayTime = System.currentTimeMillis() - mStartTime;
									if (delayTime >= mVadBeforeMs) {
										mVadNotSpeakingTimeout = true;
										if (null != vadCallBack && vadCallBack.onVadBeforeNotSpeakTimeout()) {
											break;
										}
									}
								}
							}

							// Only the first nonzero volume is kept, so one non-silent buffer is
							// enough to pass the check below.
							int v = RecordTool.getVolume(vadbuffer, vadbuffer.length);
							if (volume == 0) {
								volume = v;
							}
						}
						// After one second, a total of zero samples read gives code 15.
						if (System.currentTimeMillis() - mStartTime >= 1000) {
							if (totalReadBytes <= 0) {
								mErrorMessage.setStatusCode(15);
								break;
							}
						}
						// For the first three seconds the volume is not checked; after that, a
						// volume still at 0 gives code 14.
						if (System.currentTimeMillis() - mStartTime < 3000) {
							continue;
						}
						if (volume == 0) {
							mErrorMessage.setStatusCode(14);
							break;
						}
					}

					// Writes any MP3 data the encoder still holds; a failed flush or write sets an
					// error code, so the file is reported as failed.
					int flushResult = LameUtil.flush(mp3buffer);
					if (flushResult < 0) {
						mErrorMessage.setStatusCode(6);
					} else {
						if (flushResult != 0) {
							try {
								output.write(mp3buffer, 0, flushResult);
							} catch (IOException e) {
								mErrorMessage.setStatusCode(7);
							}
						}
					}
					if (mVadEnable) {
						AudioTool.vad_exit();
					}
					try {
						output.close();
					} catch (IOException e) {
						mErrorMessage.setStatusCode(8);
					}
				} finally {
					// Runs even when the loop throws, so the microphone is always stopped; the
					// finally below releases it.
					audioRecord.stop();
				}
			} finally {
				audioRecord.release();
				LameUtil.close();
				try {
					output.close();
				} catch (IOException e) {
				}
			}

			// Code 0 from onPreExecute means no step failed; success is then marked with code 1.
			if (mErrorMessage.getStatusCode() != 0) {
				mHasSucceeded = false;
				return null;
			}

			mErrorMessage.setStatusCode(1);
			mHasSucceeded = true;
			return new CompletedResource(new File(mFilePath));
		} catch (FileNotFoundException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setStatusMessage("Record resource FileNotFoundException");
			mErrorMessage.setStatusCode(3);
			mLogger.e("Record resource FileNotFoundException: " + e);

		} catch (IllegalStateException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setStatusMessage("Record resource startRecording invalid");
			mErrorMessage.setStatusCode(14);
			mLogger.e("Record resource IllegalStateException: " + e);

		} catch (Exception e) {
			mErrorMessage.setException(e);
			mErrorMessage.setStatusMessage("Other exception");
			mErrorMessage.setStatusCode(13);
			mLogger.e("Record resource other exception: " + e);

		} finally {
			mRecordStatus = RecordStatus.Stop;
		}

		return null;
	}

	public void setVadEnable(boolean vadEnable) {
		this.mVadEnable = vadEnable;
	}

	public void setVadBeforeMs(int vadBeforeMs) {
	}

	public void setVadAfterMs(int vadAfterMs) {
	}

	public void setVadCallBack(IRecordVadCallBack vadCallBack) {
		this.vadCallBack = vadCallBack;
	}

	@Override
	protected CompletedResource doInBackground(String... paramses) {
		mLogger.e("RecordToMp3Task doInBackground path = " + paramses[0]);
		if (paramses.length == 1) {
			return downloadResource(paramses[0]);
		}

		return downloadResource(paramses[0]);
	}

	public void setmVadOnlyStop(boolean mVadOnlyStop) {
		this.mVadOnlyStop = mVadOnlyStop;
	}

	public boolean IsSpeaking() {
		return mIsSpeaking;
	}

	@Override
	protected void onPostExecute(CompletedResource result) {
		mLogger.e("RecordToMp3Task onPostExecute " + mHasSucceeded + " url = " + mFilePath);
		super.onPostExecute(result);
		mHandler.removeMessages(0);
		if (!mHasSucceeded) {
			mDownloadObserver.onResourcesError(mFilePath, mErrorMessage);
		} else {
			mDownloadObserver.onResourcesCompleted(mFilePath, result);
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the elapsed milliseconds since recording started.
		mDownloadObserver.onProgress(values[0], mFilePath);
		super.onProgressUpdate(values);
	}
}
