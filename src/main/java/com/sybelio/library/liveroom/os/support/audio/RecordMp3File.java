/*
 * Encodes 16-bit PCM into an MP3 file through LameUtil. init must be called first, because it
 * opens the output stream and sets up the encoder. write converts each byte buffer to samples and
 * appends the encoded frames, flush writes what the encoder still holds, and close shuts the
 * encoder and the file.
 */
package com.sybelio.library.liveroom.os.support.audio;

import android.media.AudioFormat;

import com.sybelio.audio.LameUtil;
import com.sybelio.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class RecordMp3File {
	private FileOutputStream output;
	private int mSampleRate = 16000;
	private int mChannel = AudioFormat.CHANNEL_IN_MONO;
	public String filePath;
	private static final int SAMPLE_16000_RATE = 16000;

	public RecordMp3File(String filepath) {
		this.filePath = filepath;
	}
	
	/**
	 * Reads the bytes as little-endian 16-bit samples; an odd trailing byte is dropped. For
	 * example, bytes {0x34, 0x12} give 0x1234. Returns null for a null buffer.
	 */
	public static short[] byteToShorts(byte pBuf[], int nLen) {
		if (pBuf == null) {
			return null;
		}

		int nShortLen = nLen / 2;
		short destPcm[] = new short[nShortLen];
		// to pcm, every two bytes is a pcm data
		for (int i = 0; i < nShortLen; ++i) {
			// high byte moves to the high half, low byte is masked to 0xff

			int nHigh = pBuf[i * 2 + 1] & 0xff;
			int nLow = pBuf[i * 2] & 0xff;

			destPcm[i] = (short) ((nHigh << 8) | nLow);
		}

		return destPcm;
	}

	public void close() {
		LameUtil.close();
		IOUtils.closeStream(output);
	}

	public boolean flush() {
		int bufferSize = (mChannel == AudioFormat.CHANNEL_IN_MONO ? 1
				: 2)
				* 2
				* mSampleRate * 5;
		final short[] buffer = new short[bufferSize];
		final byte[] mp3buf = new byte[(int) (7200 + ((double) bufferSize
				* 2 * 1.25))];
		// Only the flushed bytes are written; a write failure is printed and not rethrown.
		int outputMp3Buf = LameUtil.flush(mp3buf);
		if (outputMp3Buf != 0) {
			try {
				output.write(mp3buf, 0, outputMp3Buf);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	public void init() {
		try {
			output = new FileOutputStream(new File(filePath));
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}

		int numChannels = mChannel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;

		// Sets up the encoder with mSampleRate as both input and output rate, a channel count of 1
		// for mono, and 32.
		LameUtil.init(mSampleRate, numChannels, mSampleRate, 32);

	}

	public boolean write(byte[] buffer, int size) {
		short[] buffer_r = byteToShorts(buffer, size);
		// The output buffer is sized from the sample count. For example, 1024 bytes give 512
		// samples, so the buffer is 7200 + 512 × 2 × 1.25 = 8480 bytes.
		byte[] mp3_buffer = new byte[(int) (7200 + ((double) buffer_r.length
				* 2 * 1.25))];
		// The same mono samples are passed for both channel arguments. Returns true only when
		// encoded bytes were produced and written.
		int encodedSize = LameUtil.encode(buffer_r, buffer_r, size / 2,
				mp3_buffer);
		if (encodedSize != 0) {
			try {
				output.write(mp3_buffer, 0, encodedSize);
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
}
