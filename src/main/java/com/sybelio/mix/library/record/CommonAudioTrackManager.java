/*
 * Records microphone PCM into a file on a background task and plays such a file back through an
 * AudioTrack, reporting start, stop, error and playback-end events to one listener. prapare sets
 * sample rate, channel count and bit depth, and each recording start turns these into a new
 * AudioRecord. startRecord first stops any earlier task and deletes the target file, then runs a
 * RecordTask that copies each read buffer to the file until it is cancelled. stopRecord cancels a
 * running task, which then releases its own recorder, or releases the recorder directly when no
 * task runs. Playback loads the whole file into memory and feeds it to a streaming AudioTrack from
 * a separate thread.
 */
package com.sybelio.mix.library.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.sybelio.mix.library.util.CommonFileUtil;
import com.sybelio.library.recordengine.constant.AudioRecordStatus;
import com.sybelio.mix.library.util.CommonLogFunction;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonAudioTrackManager implements CommonAudioRecordEngine {

	public static final String TAG = "CommonAudioTrackRecordManager";
	/**
	 * Shared instance created lazily by getInstance; the constructor stays public, so other
	 * instances can exist beside it.
	 */
	public static CommonAudioTrackManager mCommonTrackRecordManager;
	/**
	 * Every callback site checks this for null, so with no listener set the events are simply not
	 * reported.
	 */
	private CommonAudioRecordListener mOnEnginerBridge;

	/**
	 * Cleared to "" on errors and on a user stop, so a stop report has to capture the path before
	 * that happens.
	 */
	private String mCurrentRecordFilePath;
	private int mCurrentSampleRate = 0;
	private int mCurrentBitRate = 0;
	private int mCurrentChannel = 1;
	/**
	 * Size from getMinBufferSize, also used as the byte count for each read.
	 */
	private int audioRecordBufferSize;
	private int framePeriod;
	private byte[] audioRecordBuffer;
	private AudioRecord mAudioRecord;
	private RecordTask mRecordTask;
	private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
	/**
	 * Set true when the task begins and false only in the empty-read error branch.
	 */
	private boolean isRecording = false;

	private double amplitude;

	/**
	 * Wall-clock milliseconds taken just before the record task is executed.
	 */
	public long mCurrentTime;

	private String mCurrentfileUrl = "";

	/**
	 * Latest playback track, kept so stopRecordAudio can stop it; the playback thread also stops
	 * and releases its own reference.
	 */
	private AudioTrack mAudioTrack;

	/** Reads PCM data from the microphone and writes it to the current record file. */
	private class RecordTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Bytes written so far; zero means no read has delivered data yet.
		 */
		int record = 0;
		/**
		 * The task's own recorder, so releaseRecord(this) frees this task's recorder even after
		 * mAudioRecord points to a newer one.
		 */
		AudioRecord recorder;
		/**
		 * Set by stopRecord just before cancel; when true, onCancelled reports the stop with the
		 * path captured in stopFilePath.
		 */
		boolean notifyStop;
		String stopFilePath;

		@Override
		protected void onCancelled() {
			if (notifyStop && mOnEnginerBridge != null) {
				mOnEnginerBridge.onCallBackRecordStop(stopFilePath, "", "", "", AudioRecordStatus.RecordStop);
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			BufferedOutputStream bos = null;
			try {
				isRecording = true;
				// Builds a fresh AudioRecord from the current prapare settings; an uninitialized
				// one makes startRecording throw IllegalStateException, handled below.
				initRecordFormat();
				recorder = mAudioRecord;
				if (mAudioRecord != null) {
					mAudioRecord.startRecording();
				}
				if (mOnEnginerBridge != null) {
					mOnEnginerBridge.onCallBackRecordStart("");
				}
				bos = CommonFileUtil.getBufferedOutputStreamFromFile(mCurrentRecordFilePath);

				// cancel(true) from stopRecord sets the flag checked here, once per read.
				while (!this.isCancelled()) {
					// Returns the number of bytes read, or zero or a negative error value.
					int bufferReadResult = mAudioRecord.read(audioRecordBuffer, 0, audioRecordBufferSize);
					if (bufferReadResult > 0) {
						for (int i = 0; i < bufferReadResult; i++) {
							try {
								bos.write(audioRecordBuffer[i]);
							} catch (IOException e) {
								e.printStackTrace();
								throw e;
							}
							record++;
						}
					} else {
						// nothing has been recorded at all: report the recording as failed
						if (mOnEnginerBridge != null) {
							// Only a failure before any data counts as an error; a non-positive
							// read after data was written just loops again, and so does any such
							// read when no listener is set.
							if (record == 0) {
								clearRecordPath();
								closeInputStream(bos);
								releaseRecord(this);
								CommonLogFunction.log("----------startRecord---------exception---3---");
								mOnEnginerBridge.onCallBackRecordError("", AudioRecordStatus.RecordError, 30403);
								isRecording = false;
								break;
							}
						}
					}
				}
				CommonLogFunction.log("----------startRecord---------RecordTask---end----999" + this.isCancelled());
			} catch (IllegalStateException e) {
				e.printStackTrace();
				e.getMessage();
				CommonLogFunction.log("----------startRecord---------exception---1---" + e.getMessage());
				if (mOnEnginerBridge != null) {
					clearRecordPath();
					releaseRecord(this);
					closeInputStream(bos);
					mOnEnginerBridge.onCallBackRecordError(e.getMessage(), AudioRecordStatus.RecordError, 30403);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommonLogFunction.log("----------startRecord---------exception---2---" + e.getMessage());
				clearRecordPath();
				if (mOnEnginerBridge != null) {
					mOnEnginerBridge.onCallBackRecordError(e.getMessage(), AudioRecordStatus.RecordError, 30401);
				}
				releaseRecord(this);
				closeInputStream(bos);
			} finally {
				// This runs on every exit path, so the error branches' own close and release calls
				// repeat here. The second releaseRecord does nothing, because the first one set
				// task.recorder to null.
				closeInputStream(bos);
				releaseRecord(this);
			}

			return null;
		}
	}

	public CommonAudioTrackManager() {
		super();
		// Applies the defaults 44100 Hz, two channels, 16-bit.
		initParams();
	}

	public static CommonAudioTrackManager getInstance() {
		if (mCommonTrackRecordManager == null) {
			mCommonTrackRecordManager = new CommonAudioTrackManager();
		}
		return mCommonTrackRecordManager;
	}

	public void closeInputStream(BufferedOutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void initParams() {
		prapare();
	}

	public void prapare() {
		prapare(44100, 2, 16);
	}

	/**
	 * A bitRate of 16 selects 16-bit PCM and any other value 8-bit; channel 1 selects mono and any
	 * other value stereo. The settings take effect at the next recording start and for playback
	 * format.
	 */
	public void prapare(int sampleRate, int channel, int bitRate) {
		mCurrentSampleRate = sampleRate;
		mCurrentChannel = channel;
		mCurrentBitRate = bitRate;
		if (mCurrentBitRate == 16) {
			mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			mAudioFormat = AudioFormat.ENCODING_PCM_8BIT;
		}

		if (mCurrentChannel == 1) {
			mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
		} else {
			mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}

	}

	private void initRecordFormat() {
		// A negative error value here makes the byte array allocation throw, which ends the task
		// through the generic exception branch with 30401.
		audioRecordBufferSize = AudioRecord.getMinBufferSize(mCurrentSampleRate, mChannelConfig, mAudioFormat);
		framePeriod = audioRecordBufferSize / (mCurrentSampleRate * mCurrentChannel * mCurrentBitRate);
		audioRecordBuffer = new byte[audioRecordBufferSize];
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mCurrentSampleRate, mChannelConfig, mAudioFormat,
				audioRecordBufferSize);
	}

	/**
	 * Averages absolute sample values; integer division truncates, e.g. samples 3 and -4 give 7 /
	 * 2 = 3. With readSize 0, amplitude keeps its previous value.
	 */
	private void calculateRealVolume(short[] buffer, int readSize) {
		int sum = 0;
		for (int i = 0; i < readSize; i++) {
			sum += Math.abs(buffer[i]);
		}
		if (readSize > 0) {
			amplitude = sum / readSize;
		}
	}

	public void setAudioRecordListener(CommonAudioRecordListener l) {
		mOnEnginerBridge = l;
	}

	public void setRecordFilePath(String filePath) {
		mCurrentRecordFilePath = filePath;
		// Removes any earlier file at this path before the new recording writes to it.
		CommonFileUtil.deleteFile(filePath);

	}

	private void clearRecordPath() {
		mCurrentRecordFilePath = "";
	}

	@Override
	public void onClickRecordStart(final String filePath) {
		startRecord(filePath);

	}

	@Override
	public void onClickRecordStop() {
		stopRecord();
	}

	@Override
	public void onClickRecordRelease() {
	}

	@Override
	public void onClickStartPlayback(final String filePath) {
		startRecordPlay(filePath);
	}

	@Override
	public void onClickStopPlayback(boolean isFromError) {
		stopRecordAudio(isFromError);

	}

	/**
	 * Reads the whole file into memory and plays it as raw PCM at a fixed 44100 Hz with the
	 * current channel and format settings, whatever sample rate prapare set. A read failure
	 * reports 30900 and skips playback.
	 */
	public void startRecordPlay(final String filePath) {

		ByteArrayOutputStream baos = null;
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(new File(filePath));
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			int len;
			while ((len = inStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			inStream.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A null buffer marks the failed read, so the playback section below is skipped.
			baos = null;
			if (mOnEnginerBridge != null) {
				mOnEnginerBridge.onCallBackPalyRecordStop("30900");
			}
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (baos != null) {

			final byte[] pcmData = baos.toByteArray();
			final int playBufSize = AudioTrack.getMinBufferSize(44100, mChannelConfig, mAudioFormat);
			// The track buffer is twice the minimum, while the thread writes chunks of one minimum
			// size.
			final AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
					mChannelConfig, mAudioFormat, playBufSize * 2,
					AudioTrack.MODE_STREAM);
			try {
				// An uninitialized track is released and reported as 30900 before any thread
				// starts.
				if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
					audioTrack.release();
					if (mOnEnginerBridge != null) {
						mOnEnginerBridge.onCallBackPalyRecordStop("30900");
					}
					return;
				}
			} catch (Exception e) {
			}

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						CommonLogFunction.log("startRecordPlay=-----------0");
						int offset = 0;
						// Stops once every byte is written or the track is stopped elsewhere. E.g.
						// 10000 bytes with playBufSize 3528 and full writes: 3528, 3528, then the
						// last 2944 bytes.
						while (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
							int writeSize = playBufSize;
							if (offset + playBufSize > pcmData.length) {
								writeSize = pcmData.length - offset;
							}
							offset += audioTrack.write(pcmData, offset, writeSize);
							CommonLogFunction.log("startRecordPlay=-----------1");
							if (offset >= pcmData.length) {
								break;
							}
						}
						CommonLogFunction.log("startRecordPlay=-----------2");
						if (mOnEnginerBridge != null) {
							mOnEnginerBridge.onCallBackPalyRecordStop("");
						}

					} catch (Exception e) {
						if (mOnEnginerBridge != null) {
							mOnEnginerBridge.onCallBackPalyRecordStop("30900");
						}
					} finally {
						// If stopRecordAudio already stopped and released this track, stop throws
						// IllegalStateException, which is caught here.
						if (audioTrack != null) {
							try {
								audioTrack.stop();
								audioTrack.release();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

			try {
				// Stored before play so stopRecordAudio can reach the running track.
				mAudioTrack = audioTrack;
				audioTrack.play();
				thread.start();
			} catch (Exception e) {
				audioTrack.release();
				if (mOnEnginerBridge != null) {
					mOnEnginerBridge.onCallBackPalyRecordStop("30900");
				}
			}
		}

	}

	/**
	 * Acts only when the latest track is playing; either way the empty-code stop report is sent
	 * only when isFromError is true, and a failure reports 30900. Stopping the track also ends the
	 * playback thread's write loop.
	 */
	public void stopRecordAudio(boolean isFromError) {
		if ((mAudioTrack == null) || (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)) {
			if (isFromError) {
				if (mOnEnginerBridge != null) {
					mOnEnginerBridge.onCallBackPalyRecordStop("");
				}
			}
			return;
		} else {
			try {
				mAudioTrack.stop();
				mAudioTrack.release();
				if (mOnEnginerBridge != null) {
					if (isFromError) {
						mOnEnginerBridge.onCallBackPalyRecordStop("");
					}
				}
			} catch (Exception e) {
				if (mOnEnginerBridge != null) {
					mOnEnginerBridge.onCallBackPalyRecordStop("30900");
				}
			}
		}
	}

	/**
	 * Used when no task is running: drops the task reference and releases the current recorder.
	 */
	private void releaseRecord() {
		try {
			mRecordTask = null;
			if (mAudioRecord != null) {
				mAudioRecord.stop();
				mAudioRecord.release();
				mAudioRecord = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares identities so that a finishing older task clears the shared fields only if they
	 * still hold its own task and recorder, leaving a newer recording untouched.
	 */
	private synchronized void releaseRecord(RecordTask task) {
		if (mRecordTask == task) {
			mRecordTask = null;
		}
		if (mAudioRecord == task.recorder) {
			mAudioRecord = null;
		}
		if (task.recorder != null) {
			try {
				task.recorder.stop();
				task.recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			task.recorder = null;
		}
	}

	private void startRecord(final String filePath) {

		// Cancels any previous task without a stop report and keeps the path, before the file is
		// replaced.
		stopRecord(false);
		setRecordFilePath(filePath);
		CommonLogFunction.log("----------startRecord---------0");

		// Without a listener this check does not stop the start; with one, a missing external
		// storage reports -103.
		if (!(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				&& (mOnEnginerBridge != null)) {
			clearRecordPath();
			mOnEnginerBridge.onCallBackRecordError("", AudioRecordStatus.RecordError, -103);
			return;
		}

		mRecordTask = new RecordTask();

		mCurrentTime = System.currentTimeMillis();
		CommonLogFunction.log("----------startRecord---------------11111");
		mRecordTask.execute();
	}

	/**
	 * onClickRecordStop passes true, which sends the stop report and clears the path; startRecord
	 * passes false.
	 */
	private void stopRecord(boolean isFromError) {
		boolean taskRunning = false;
		if (mRecordTask != null) {
			if (mRecordTask.getStatus() == AsyncTask.Status.RUNNING) {
				// A running task reports the stop after closing its file and releases its own recorder.
				mRecordTask.stopFilePath = mCurrentRecordFilePath;
				mRecordTask.notifyStop = isFromError;
				mRecordTask.cancel(true);
				taskRunning = true;
			}
		}
		if (mOnEnginerBridge != null && isFromError) {
			// The listener receives the finished file path (from the task's onCancelled while it
			// still runs), and the path is cleared here.
			if (!taskRunning) {
				mOnEnginerBridge.onCallBackRecordStop(mCurrentRecordFilePath, "", "", "", AudioRecordStatus.RecordStop);
			}
			mCurrentRecordFilePath = "";
		}
		// A running task releases its recorder in its own finally block, so only an idle manager
		// releases here.
		if (!taskRunning) {
			releaseRecord();
		}
	}

	private void stopRecord() {
		stopRecord(true);
	}
}
