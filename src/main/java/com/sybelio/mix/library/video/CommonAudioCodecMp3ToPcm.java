/*
 * Decodes the first audio track of an input file to raw PCM bytes in an output file, and reports
 * the result through an optional listener on one shared instance. Callers set the paths with
 * setIOFilePath, call prapare to open the extractor and decoder, then run srcAudioFormatToPCM
 * directly or on a worker thread through startAsync. The extractor, decoder, buffer arrays and
 * buffer info are fields that these steps share, so prapare must succeed before decoding starts.
 * releaseMediaDec and release free the codec objects, and releaseEncodeThread interrupts the
 * worker.
 */
package com.sybelio.mix.library.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.sybelio.mix.library.util.CommonFileUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Mp3 转 PCM
 */

public class CommonAudioCodecMp3ToPcm {

	//解码器
	private MediaCodec mediaDecode;
	private MediaExtractor mediaExtractor;
	private String mOutputPath;// 输出文件

	private String mAuidoFilePath;// 输入文件

	private MediaCodec.BufferInfo decodeBufferInfo;
	private ByteBuffer[] decodeInputBuffers, decodeOutputBuffers;

	//输出文件流
	private FileOutputStream mOutputStream;
	/**
	 * Worker started by startAsync; interrupting it ends the decode loop at its next check.
	 */
	private Thread mThreadRunnable;
	
	//音源属性
	private int mCurrentBitRate = 0;
	private int mCurrentSampleRate = 0;
	private int mCurrentChannel = 1;
	
	public interface OnCompleteListener {
		void composeSuccess();

		void composeFail(String message);
	}

	private OnCompleteListener onCompleteListener;

	private static CommonAudioCodecMp3ToPcm commonAudioCodec;

	/**
	 * Lazily creates one shared instance on the first call, so every caller sees the same paths,
	 * listener and codec state.
	 */
	public static CommonAudioCodecMp3ToPcm getInstance() {
		if (commonAudioCodec == null) {
			commonAudioCodec = new CommonAudioCodecMp3ToPcm();
		}
		return commonAudioCodec;
	}

	private void showLog(String msg) {
	}

	/**
	 * 初始化
	 */
	private void initMediaDecode() {
		// Releases any earlier extractor and decoder and deletes an old output file, then
		// configures a decoder for the first track whose MIME type starts with audio. If there is
		// no such track, mediaDecode stays null, start throws, and the catch reports the message
		// through composeFail.
		try {
			releaseMediaDec();
			mediaExtractor = new MediaExtractor();// 此类可分离视频文件的音轨和视频轨道
			mediaDecode = null;

			CommonFileUtil.deleteFile(mOutputPath);

			mediaExtractor.setDataSource(mAuidoFilePath);// 媒体文件的位置
			for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {// 遍历媒体轨道
				MediaFormat format = mediaExtractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("audio")) {// 获取音频轨道
					mediaExtractor.selectTrack(i);// 选择此音频轨道
					mediaDecode = MediaCodec.createDecoderByType(mime);// 创建Decode解码器
					mediaDecode.configure(format, null, null, 0);
					// The three keys are read in order, so a missing key leaves the later fields
					// unchanged; for example, a format without a bit rate keeps the channel count
					// at 1 or at the previous file's value.
					try {
						mCurrentSampleRate = format
								.getInteger(MediaFormat.KEY_SAMPLE_RATE);
						mCurrentBitRate = format
								.getInteger(MediaFormat.KEY_BIT_RATE);
						mCurrentChannel = format
								.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

			mediaDecode.start();

			// These arrays are indexed by the buffer indices that dequeueInputBuffer and
			// dequeueOutputBuffer return later.
			decodeInputBuffers = mediaDecode.getInputBuffers();// MediaCodec在此ByteBuffer[]中获取输入数据
			decodeOutputBuffers = mediaDecode.getOutputBuffers();// MediaCodec将解码后的数据放到此ByteBuffer[]中
			decodeBufferInfo = new MediaCodec.BufferInfo();// 用于描述解码得到的byte[]数据的相关信息

		} catch (Exception e) {
			e.getMessage();
			if(onCompleteListener != null){
				onCompleteListener.composeFail(e.getMessage());
			}
		}
	}

	/**
	 * Must come after setIOFilePath and before srcAudioFormatToPCM or startAsync, because the
	 * decode loop uses the decoder and buffers set up here.
	 */
	public void prapare() {
		initMediaDecode();
	}

	public void release() {
		try {
			if (mOutputStream != null) {
				mOutputStream.close();
				mOutputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		releaseMediaDec();
	}
	
	public void releaseEncodeThread(){
		try {
			if (mThreadRunnable != null) {
				// Interrupt only sets a flag; the worker stops when the decode loop next tests it,
				// and this method does not wait.
				mThreadRunnable.interrupt();
				mThreadRunnable = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void releaseMediaDec() {
		try {
			if (mediaExtractor != null) {
				mediaExtractor.release();
				mediaExtractor = null;
			}
			// The decoder is stopped before it is released, and both fields are set to null, so a
			// repeated call does nothing.
			if (mediaDecode != null) {
				mediaDecode.stop();
				mediaDecode.release();
				mediaDecode = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件路径
	 */
	public void setIOFilePath(String inputPath, String outputPath) {
		mAuidoFilePath = inputPath;
		mOutputPath = outputPath;
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * 将其他格式转为pcm
	 */
	public void srcAudioFormatToPCM() {
		// Used only for the elapsed-time log, where integer division turns 2500 ms into 2.
		long lastTime = System.currentTimeMillis();
		FileOutputStream pcmOutputStream = null;

		try {
			pcmOutputStream = new FileOutputStream(mOutputPath);// 原始数据的输出文件
			boolean sawEOS = false;// 解码输出是否结束 （EOS = End Of Stream）
			boolean sawInputEOS = false;// 是否到达Extractor文件的尾部
			int outputBufIndex;
			// Each pass feeds at most one input sample and drains at most one output buffer. The
			// loop ends when an output buffer carries the end-of-stream flag or the thread is interrupted.
			while (!sawEOS && !Thread.currentThread().isInterrupted()) {
				if (!sawInputEOS) {
					// The 5000-microsecond timeouts keep each pass short, so the interrupt check
					// at the head of the loop still runs while no buffer is free.
					int inputBufIndex = mediaDecode.dequeueInputBuffer(5000);// 获取可用ByteBuffer的index
					if (inputBufIndex >= 0) {
						ByteBuffer dstBuf = decodeInputBuffers[inputBufIndex];// 获取可用ByteBuffer，用于存放源文件Byte数据
						int sampleSize = mediaExtractor.readSampleData(dstBuf, 0);// 将源文件中Byte数据读入该ByteBuffer中
						// A negative size means the extractor has no more samples; one empty
						// buffer flagged end-of-stream is queued, input stops, and output keeps
						// draining.
						if (sampleSize < 0) {// 判断是否是文件尾（End Of Stream）
							showLog("saw input eos");
							mediaDecode.queueInputBuffer(inputBufIndex, 0, 0, 0,
									MediaCodec.BUFFER_FLAG_END_OF_STREAM);// 传入End Of Stream
																		// 标志，表示已到文件尾
							sawInputEOS = true;
						} else {
							long presentationTimeUs = mediaExtractor.getSampleTime();// 获取当前样本的时间戳
							mediaDecode
									.queueInputBuffer(inputBufIndex, 0, sampleSize,
											presentationTimeUs, 0);// 传入后解码器就能使用此ByteBuffer中的Byte数据去解码了
							mediaExtractor.advance();// 跳转到下一条Byte数据
						}
					}
				}

				outputBufIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo,
						5000);// 获取有用的ByteBuffer的index
				if (outputBufIndex >= 0) {
					// The continue also skips the end-of-stream test below for this buffer.
					if ((decodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {// 编解码器配置数据，直接跳过
						showLog("audio encoder: codec config buffer");
						mediaDecode.releaseOutputBuffer(outputBufIndex, false);// 释放此ByteBuffer
						continue;
					}
					if (decodeBufferInfo.size != 0) {
						ByteBuffer outBuf = decodeOutputBuffers[outputBufIndex];
						// Only the bytes from offset to offset plus size are valid; with offset 0
						// and size 4608, exactly 4608 bytes are copied and appended.
						outBuf.position(decodeBufferInfo.offset);
						outBuf.limit(decodeBufferInfo.offset + decodeBufferInfo.size);// 获取实际有用的数据
						byte[] data = new byte[decodeBufferInfo.size];
						outBuf.get(data);// 这些数据就是解码得到的PCM原始数据
						pcmOutputStream.write(data);// 写入文件
					}
					mediaDecode.releaseOutputBuffer(outputBufIndex, false);// 必须释放此ByteBuffer，否则此方法将仅第一次调用成功。
					if ((decodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {// 输出到了EOS标志位
						showLog("saw output EOS");
						sawEOS = true;// 解码数据已全部输出
					}
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// Replaces the cached array so that later indices address the codec's new
					// buffers.
					decodeOutputBuffers = mediaDecode.getOutputBuffers();
					showLog("output buffers have changed.");
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					MediaFormat format = mediaDecode.getOutputFormat();
					showLog("output format has changed to " + format);
				}
			}
			
			showLog("time:"+(System.currentTimeMillis()-lastTime)/1000);
			pcmOutputStream.close();
			// An interrupted run leaves the loop without end-of-stream, so neither callback fires.
			if (sawEOS && onCompleteListener != null) {
				onCompleteListener.composeSuccess();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e1.getMessage());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e.getMessage());
			}
		}catch (Exception e) {
			if (onCompleteListener != null) {
				onCompleteListener.composeFail(e.getMessage());
			}
		} finally {
			if (pcmOutputStream != null) {
				try {
					pcmOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Runs the decode on the worker thread that startAsync creates.
	 */
	private class DecodeRunnable  implements Runnable {
		
		@Override
		public void run() {
			showLog("begin-------:" + System.currentTimeMillis());
			srcAudioFormatToPCM();
		}
	}
	
	/**
	 * 开启音频解码线程
	 */
	public void startAsync() {
		showLog("start");
		// Any earlier worker is interrupted and awaited before the new one starts.
		Thread previous = mThreadRunnable;
		releaseEncodeThread();
		// The join is skipped when the caller is the worker itself, since a thread waiting for
		// itself would never return.
		if (previous != null && previous != Thread.currentThread()) {
			try {
				previous.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that join cleared when it threw.
				Thread.currentThread().interrupt();
			}
		}
		mThreadRunnable = new Thread(new DecodeRunnable());
		mThreadRunnable.start();
	}
}
