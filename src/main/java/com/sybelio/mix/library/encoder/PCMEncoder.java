/*
 * Encodes a PCM file behind a WAV header into an AAC track in an MP4 container, using MediaCodec
 * and MediaMuxer. Set the listener first, because the path setters report failures only through a
 * listener that is already set. Then set the input path, output path and type, and call
 * startPCMTranslate. That runs pcm2MP4: it checks the input path, calls prepare to build the codec
 * and muxer, opens the input, calls stop to release both, and reports the output path. Listener
 * codes: 1 for a missing path, 2 for an output create failure, 3 for a codec setup failure and -1
 * for other exceptions.
 */
package com.sybelio.mix.library.encoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class PCMEncoder {
	private final static String TAG = "PCMEncoder";
	private MediaCodec mediaCodec;
	private MediaMuxer mediaMuxer;
	private MediaCodec.BufferInfo bufferInfo;
	private MediaFormat mediaFormat;
	private int audioTrackId;
	private ByteBuffer[] codecInputBuffers;
	private ByteBuffer[] codecOutputBuffers;
	private static final String COMPRESSED_AUDIO_FILE_MIME_TYPE = "audio/mp4a-latm";
	public static final int DEFAULT_RATE = 44100;
	private static final int CODEC_TIMEOUT = 5000;
	private static final int READ_SIZE = 2048;

	private int bitrate;
	private int sampleRate;
	private int channelCount;
	private int m2Type;
	private long mFileSize;
	private int totalBytesRead;
	private double presentationTimeUs;

	private boolean mShowProcessing;
	private String mInputPath;
	private String mOutputPath;
	private PCMEncoderListener mPCMEncoderListener;
	private Context mContext;

	public PCMEncoder(int bitrate, int sampleRate, int channelCount,Context context) {
		this.bitrate = bitrate;
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.mContext = context;
	}

	/**
	 * A missing file only reports code 1 and keeps the earlier mInputPath. If no path was ever
	 * accepted, pcm2MP4 treats the still-null path as missing.
	 */
	public void setInputPath(String mInputPath) {
		try {
			File file = new File(mInputPath);
			if (file.exists()) {
				this.mInputPath = mInputPath;
				this.mFileSize = file.getTotalSpace();
			} else {
				if (mPCMEncoderListener != null) {
					mPCMEncoderListener.onEncodeException(1, "File not exists");
				}
			}
		} catch (Exception e) {
			if (mPCMEncoderListener != null) {
				mPCMEncoderListener.onEncodeException(-1, e.getMessage());
			}
		}

	}

	/**
	 * Any existing file at this path is deleted and recreated empty, so an earlier output is lost
	 * even if encoding later fails. mOutputPath is assigned only after a successful create.
	 */
	public void setOutputPath(String mOutputPath) {
		try {
			File file = new File(mOutputPath);
			if (file.exists()) {
				file.delete();
			}
			boolean newFile = file.createNewFile();
			if (!newFile) {
				if (mPCMEncoderListener != null) {
					mPCMEncoderListener.onEncodeException(2, "Create file failed");
				} else {
					throw new Exception("Create file failed");
				}
			} else {
				this.mOutputPath = mOutputPath;
			}
		} catch (Exception e) {
			if (mPCMEncoderListener != null) {
				mPCMEncoderListener.onEncodeException(-1, e.getMessage());
			}
		}

	}

	public void setPCMEncoderListener(PCMEncoderListener mPCMEncoderListener) {
		this.mPCMEncoderListener = mPCMEncoderListener;
	}


	public void setShowProcessing(boolean showProcessing) {
		this.mShowProcessing = showProcessing;
	}

	public void set2Type(int m2Type) {
		this.m2Type = m2Type;
	}

	/**
	 * onStart fires for every type, but only types 2 and 3 run the conversion. For example, after
	 * set2Type(1), onStart is the only callback.
	 */
	public void startPCMTranslate() {
		if (mPCMEncoderListener != null) {
			mPCMEncoderListener.onStart();
		}
		if (m2Type == 2 || m2Type == 3) {
			new Thread(pcm2MP4()).run();
		}
	}


	private void pcm2Aac() {

	}

	private Runnable pcm2MP4() {

		return new Runnable() {
			@Override
			public void run() {

				// With a listener, a null input is reported and the run ends.
				if (PCMEncoder.this.mInputPath == null) {
					if (mPCMEncoderListener != null) {
						mPCMEncoderListener.onEncodeException(1, "File not exists");
						return;
					} else {
						throw new IllegalArgumentException("File not exists");
					}
				}
				FileInputStream fis = null;
				try {
					// prepare returns false only after it has already reported the error, so
					// returning here avoids a second report.
					if (!PCMEncoder.this.prepare()) {
						return;
					}
					fis = new FileInputStream(new File(PCMEncoder.this.mInputPath));
					// skip the 44-byte WAV header
					fis.skip(44);
					// The finish callback is reached only if stop returns without throwing.
					PCMEncoder.this.stop();
					if (mPCMEncoderListener!=null){
						mPCMEncoderListener.onEncodeFinish(mOutputPath);
					}
				} catch (IOException e) {
					if (mPCMEncoderListener != null) {
						mPCMEncoderListener.onEncodeException(-1, e.getMessage());
					}
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		};
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean prepare() {
		if (mOutputPath == null) {
			if (mPCMEncoderListener != null) {
				mPCMEncoderListener.onEncodeException(1, "File not exists");
				return false;
			} else {
				throw new IllegalArgumentException("File not exists");
			}
		}
		try {
			// AAC Low Complexity at the configured bitrate in bits per second. For example,
			// PCMEncoder(64000, 44100, 2, ctx) asks for 64 kbit/s stereo at 44.1 kHz.
			mediaFormat = MediaFormat.createAudioFormat(COMPRESSED_AUDIO_FILE_MIME_TYPE, sampleRate, channelCount);
			mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);

			mediaCodec = MediaCodec.createEncoderByType(COMPRESSED_AUDIO_FILE_MIME_TYPE);
			mediaCodec.configure(mediaFormat, null, null,
					MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();

			codecInputBuffers = mediaCodec.getInputBuffers();
			codecOutputBuffers = mediaCodec.getOutputBuffers();

			bufferInfo = new MediaCodec.BufferInfo();
			// The muxer writes to the output path. The byte and timestamp counters reset so each
			// prepare starts a new run.
			mediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			totalBytesRead = 0;
			presentationTimeUs = 0;
			return true;
		} catch (IOException e) {
			if (mPCMEncoderListener != null) {
				mPCMEncoderListener.onEncodeException(3, "Exception while initializing PCMEncoder");
			} else {
				throw new IllegalArgumentException("Exception while initializing PCMEncoder");
			}
		}
		return false;
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void stop() {
		mediaCodec.stop();
		mediaCodec.release();
		mediaMuxer.stop();
		mediaMuxer.release();
	}

	public interface PCMEncoderListener extends EncoderListener {

	}
}
