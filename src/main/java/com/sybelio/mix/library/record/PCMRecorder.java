/*
 * Records microphone audio as PCM through AudioRecord into a WAV file and reports levels and a
 * coarse waveform while recording. The caller sets the output path, then prepare writes a 44-byte
 * header with zero sizes and allocates the read buffer. start begins capture, stop patches the
 * RIFF and data sizes and closes the file, and release stops recording and frees both the file and
 * the recorder. Audio reaches the file only through updateListener, which AudioRecord calls every
 * framePeriod frames. It reads one buffer, appends it, adds to payloadSize, updates cAmplitude and
 * the shared WaveData, and hands that WaveData to the listener.
 */
package com.sybelio.mix.library.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PCMRecorder {

    public final static int DEFAULT_DOUBLE_CHANNELS = 2;
    public final static int DEFAULT_CHANNELS = 1;

    public final static int DEFAULT_RATE = 44100;
    public final static int DEFAULT_BUFSIZE = 1024 * 20;

    public final static int DEFAULT_SAMPLE_BITS = 16;

    /**
     * Divisor that scales samples into the WaveData range. It is a public mutable static, so
     * changing it affects every instance. For 16-bit samples, 32767 / 2047 is about 16, so a
     * sample at about one sixteenth of full scale already reaches the ±1.0 limit.
     */
    public static int Max_Amplitude = 2047;

    // 波形分段数
    private static final int WaveLenth = 8;

    /**
     * Bits per sample as passed to the constructor; the callback decodes 16 as two-byte samples
     * and handles any other value as 8-bit.
     */
    private int bSamples;
    private OnRecordListener mRecordListener;

    private RandomAccessFile randomAccessWriter;
    /**
     * Bytes of audio appended since start; stop writes it into both header size fields, so it must
     * count exactly what was written.
     */
    private int payloadSize;
    private AudioRecord audioRecorder = null;
    /**
     * Largest absolute sample seen since the last getMaxAmplitude call; the callback raises it and
     * getMaxAmplitude reads and resets it.
     */
    private int cAmplitude = 0;
    private String filePath = null;
    private int nChannels = DEFAULT_CHANNELS;
    private int sRate = DEFAULT_RATE;

    private int miniBufferSize;
    private byte buffer[];
    /**
     * Notification period in frames; prepare also sizes buffer from it, so each read takes the
     * frames that arrived since the previous notification.
     */
    private int framePeriod;

    /**
     * 用最少内存存储数量,字节(1024 * 1024 BYTE)
     */
    public final static long MINI_STORE_SIZE = 30 * 1024 * 1024;

    /**
     * 取回特定编码方式的字节率
     *
     * @return Bps
     */
    public static long getDefaultByteRate() {

        // Cast to long before multiplying; with the defaults 44100 × 1 × 16 / 8 = 88200 bytes per
        // second, at which MINI_STORE_SIZE holds about 356 seconds.
        return ((long) DEFAULT_RATE) * DEFAULT_CHANNELS * DEFAULT_SAMPLE_BITS / 8;
    }

    public static final int SAMPLES_PER_FRAME = 1024;                             // AAC
    public static final int FRAMES_PER_BUFFER = 25; // AAC: 1024 samples/frame x 25 frames
    private static final String MIME_TYPE = "audio/mp4a-latm";    // AAC

    /**
     * A single instance for the recorder's lifetime; each notification overwrites its fields and
     * passes this same object to onAmplitude.
     */
    private WaveData mWaveData;
    /**
     * Eight normalised values, one per eighth of a read, each taken from the first sample of its
     * segment.
     */
    public class WaveData{
        public float wave0 = 0.0f;
        public float wave1 = 0.0f;
        public float wave2 = 0.0f;
        public float wave3 = 0.0f;
        public float wave4 = 0.0f;
        public float wave5 = 0.0f;
        public float wave6 = 0.0f;
        public float wave7 = 0.0f;
    }
    /**
     * 默认构造函数: 44100Hz, 单声道, 16位
     */
    public PCMRecorder() {
        this(DEFAULT_RATE, DEFAULT_CHANNELS, DEFAULT_SAMPLE_BITS);
    }

    /**
     * @param Rate     采样率
     * @param nChannel 声道数
     * @param bitsSamp 采样位数
     */
    public PCMRecorder(int Rate, int nChannel, int bitsSamp) {
        int nChanConfig, nBytesEncode, source;

        mWaveData = new WaveData();
        // Any bit depth other than 16 selects 8-bit encoding, while bSamples keeps the value
        // passed in.
        nBytesEncode = bitsSamp == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        source = MediaRecorder.AudioSource.DEFAULT;
        try {
            bSamples = bitsSamp;
            // Any channel count other than 1 selects stereo.
            nChanConfig = nChannel != 1 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            nChannels = nChannel;
            sRate = Rate;
            miniBufferSize = AudioRecord.getMinBufferSize(sRate, nChanConfig, nBytesEncode);

            // The divisor is twice the bytes per frame, so framePeriod is half the minimum buffer
            // in frames. If the minimum were 3584 bytes for 16-bit mono, 3584 / 4 = 896 frames.
            framePeriod = miniBufferSize / (2 * bSamples * nChannels / 8);


            // The internal capture buffer is DEFAULT_BUFSIZE (20480 bytes), not miniBufferSize.
            audioRecorder = new AudioRecord(source, sRate, nChanConfig, nBytesEncode, DEFAULT_BUFSIZE);

            // Failure is thrown into the empty catch below. The object still exists, but
            // audioRecorder may be null or uninitialised, and the state checks in prepare, start
            // and stop then make them do nothing.
            if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {

                throw new Exception("AudioRecord initialization failed");
            }

            // The listener must be registered before recording, since it is the only code that
            // reads audio and writes it to the file.
            audioRecorder.setRecordPositionUpdateListener(updateListener);
            audioRecorder.setPositionNotificationPeriod(framePeriod);
            cAmplitude = 0;
            filePath = null;
        } catch (Exception e) {
        }
    }

    /**
     * Decodes a little-endian pair. The low byte is masked with 0xFF so it does not sign-extend,
     * and the shifted high byte carries the sign; for example 0x10, 0xFF gives 0xFF10 = -240.
     */
    private short getShort(byte paramByte1, byte paramByte2) {
        return (short) ((paramByte1 & 0xFF) | paramByte2 << 8);
    }

    /**
     * Obtain sampled amplitude when recording PCM.
     *
     * @return : int
     */

    public int getMaxAmplitude() {
        // Returns the peak since the previous call and clears it, so regular polling yields
        // per-interval peaks; when not recording it returns 0 and leaves cAmplitude untouched.
        if (audioRecorder != null && (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
            int result = cAmplitude;
            cAmplitude = 0;
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Prepares the recorder for recording: creates the output file, writes the
     * WAV header and allocates the read buffer. Does nothing if the recorder is
     * not initialized or is already recording; errors are ignored.
     */
    public void prepare() {

        try {
            if ((audioRecorder != null) && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED) && (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
                // setOutputFile must run first. With a null path the constructor throws, the catch
                // swallows it, randomAccessWriter stays null, and start later does nothing.
                randomAccessWriter = new RandomAccessFile(this.filePath, "rw");
                //设置文件长度为0
                randomAccessWriter.setLength(0);

                // The RIFF size is a zero placeholder that stop overwrites at offset 4.
                randomAccessWriter.writeBytes("RIFF");
                randomAccessWriter.writeInt(0);
                randomAccessWriter.writeBytes("WAVE");

                randomAccessWriter.writeBytes("fmt ");
                // RandomAccessFile writes big-endian, so reverseBytes stores each field
                // little-endian as WAV needs; 16 is the length of the fmt chunk body.
                randomAccessWriter.writeInt(Integer.reverseBytes(16));
                randomAccessWriter.writeShort(Short.reverseBytes((short) 1));    //该字段用于pcm格式的wav文件，值恒为1
                randomAccessWriter.writeShort(Short.reverseBytes((short) nChannels));
                randomAccessWriter.writeInt(Integer.reverseBytes(sRate));
                // Byte rate; with the defaults this is 88200.
                randomAccessWriter.writeInt(Integer.reverseBytes(sRate * bSamples * nChannels / 8));
                // Block align, the bytes per frame; this is 2 for 16-bit mono.
                randomAccessWriter.writeShort(Short.reverseBytes((short) (nChannels * bSamples / 8)));
                randomAccessWriter.writeShort(Short.reverseBytes((short) bSamples));
                randomAccessWriter.writeBytes("data");
                // The data size placeholder sits at offset 40; the header totals 44 bytes, so
                // audio starts right after it.
                randomAccessWriter.writeInt(0);
                // framePeriod frames in bytes; for example 896 × 16 / 8 × 1 = 1792.
                buffer = new byte[framePeriod * bSamples / 8 * nChannels];
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Stops recording and releases the resources associated with this class.
     */
    public void release() {
        // While recording, stop(-1) finalises the header and reports -1 to the listener; otherwise
        // it does nothing.
        stop(-1);
        // The writer is still open here if prepare ran but recording never started.
        if (randomAccessWriter != null) {
            try {
                randomAccessWriter.close();
            } catch (IOException e) {
            }
            randomAccessWriter = null;
        }
        // A released AudioRecord cannot record again, so this instance is finished after this
        // call.
        if (audioRecorder != null)
            audioRecorder.release();
    }

    public void setOnRecordListener(OnRecordListener l) {
        mRecordListener = l;
    }

    /**
     * start calls onRecordStart, stop calls onRecordStop, and each notification calls onAmplitude
     * with the shared WaveData.
     */
    public static interface OnRecordListener {

        public void onRecordStart();

        public void onRecordStop(int disposition);

        public void onRecordException(int what, String extra);

        public void onAmplitude(WaveData wave);
    }

    /**
     * 设置录音输出文件
     * Sets the path of the output file to be produced.
     *
     * @param filePath : String
     */
    public void setOutputFile(String filePath) {
        try {
            this.filePath = filePath;
        } catch (Exception e) {
        }

    }

    /**
     * 开始录音
     * Starts the PCM recording.<br>
     * <br/>
     * <strong>Note:</strong> <br/>
     * You MUST call after prepare() method, which returns immediately.
     * Otherwise nothing happens.
     */
    public void start() {

        // Needs prepare to have set buffer and randomAccessWriter; otherwise the call does
        // nothing.
        if ((audioRecorder != null) && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED) && (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
                && (buffer != null) && (randomAccessWriter != null)) {
            // Reset so the header sizes count only this recording.
            payloadSize = 0;
            audioRecorder.startRecording();
            // This first chunk is neither written to the file nor counted in payloadSize.
            audioRecorder.read(buffer, 0, buffer.length);  // pre-load the first chunk of data.

            if (mRecordListener != null) {
                mRecordListener.onRecordStart();
            }

        }
    }

    /**
     * Stops the PCM recording and completes the WAV header.<br>
     * <br/>
     * <strong>Note:</strong><br/>
     * You MUST call this method before release() method.
     *
     * @param disposition passed on to OnRecordListener.onRecordStop
     */
    public void stop(int disposition) {
        // Acts only while recording; otherwise the header keeps its zero sizes and the file stays
        // open.
        if ((audioRecorder != null) && (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED) && (audioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
            audioRecorder.stop();
            try {
                // Offset 4 holds the file length minus 8, which is the 36 header bytes after it
                // plus the payload; 88200 bytes of audio gives 88236.
                randomAccessWriter.seek(4); // Write size to RIFF header
                randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));

                randomAccessWriter.seek(40); // Write size to Subchunk2Size field
                randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));

                randomAccessWriter.close();
            } catch (IOException e) {
            }
            // With the writer cleared, a new recording needs prepare again before start.
            randomAccessWriter = null;

            if (mRecordListener != null) {
                mRecordListener.onRecordStop(disposition);
            }

        }
    }

	/**
	 * AudioRecord invokes this every framePeriod frames, as set by setPositionNotificationPeriod.
	 */
	private AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener() {

		public void onMarkerReached(AudioRecord recorder) {

		}

		public void onPeriodicNotification(AudioRecord recorder) {

			int read = audioRecorder.read(buffer, 0, buffer.length);
			// Any exception from writing or analysis is swallowed, which skips the rest of that
			// notification.
			try {
				randomAccessWriter.write(buffer, 0, read);
								payloadSize += read;

				if (bSamples == 16) {
					// 读到的样本分成 WaveLenth 段，每段首个样本作为波形值
					int samples = read / 2;
					// For 896 samples, step is 112, so samples 0, 112, …, 784 feed wave0 through
					// wave7.
					int step = samples / WaveLenth;
					for (int i = 0; i < samples; ++i) {
						short curBits = getShort(buffer[i * 2], buffer[i * 2 + 1]);
						// The magnitude of each sample raises cAmplitude. It keeps the largest
						// magnitude since the last getMaxAmplitude() call.
						if (Math.abs(curBits) > cAmplitude) {
							cAmplitude = Math.abs(curBits);
						}

						// i / step == k together with i % step == 0 holds only when i == k × step.
						if ((0 == i/step)&&(i%step == 0)) {
							mWaveData.wave0 = (float) curBits * 1.0f / Max_Amplitude;
							// Values above 1.0 are held at 1.0, while values below -1.0 are held at
							// -1.0. Since Max_Amplitude is 2047, a 16-bit sample of 4094 scales to
							// 2.0 and becomes 1.0.
							if (mWaveData.wave0 > 1.0f)
								mWaveData.wave0 = 1.0f;
							else if (mWaveData.wave0 < -1.0f)
								mWaveData.wave0 = -1.0f;
						} else if((1 == i/step)&&(i%step == 0)){
                            mWaveData.wave1 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave1 > 1.0f)
                                mWaveData.wave1 = 1.0f;
                            else if (mWaveData.wave1 < -1.0f)
                                mWaveData.wave1 = -1.0f;
                        } else if((2 == i/step)&&(i%step == 0)){
                            mWaveData.wave2 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave2 > 1.0f)
                                mWaveData.wave2 = 1.0f;
                            else if (mWaveData.wave2 < -1.0f)
                                mWaveData.wave2 = -1.0f;
                        } else if((3 == i/step)&&(i%step == 0)){
                            mWaveData.wave3 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave3 > 1.0f)
                                mWaveData.wave3 = 1.0f;
                            else if (mWaveData.wave3 < -1.0f)
                                mWaveData.wave3 = -1.0f;
                        } else if((4 == i/step)&&(i%step == 0)){
                            mWaveData.wave4 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave4 > 1.0f)
                                mWaveData.wave4 = 1.0f;
                            else if (mWaveData.wave4 < -1.0f)
                                mWaveData.wave4 = -1.0f;
                        } else if((5 == i/step)&&(i%step == 0)){
                            mWaveData.wave5 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave5 > 1.0f)
                                mWaveData.wave5 = 1.0f;
                            else if (mWaveData.wave5 < -1.0f)
                                mWaveData.wave5 = -1.0f;
                        } else if((6 == i/step)&&(i%step == 0)){
                            mWaveData.wave6 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave6 > 1.0f)
                                mWaveData.wave6 = 1.0f;
                            else if (mWaveData.wave6 < -1.0f)
                                mWaveData.wave6 = -1.0f;
                        } else if((7 == i/step)&&(i%step == 0)){
                            // Samples past 8 × step still count toward cAmplitude but feed no wave
                            // value.
                            mWaveData.wave7 = (float) curBits * 1.0f / Max_Amplitude;
                            if (mWaveData.wave7 > 1.0f)
                                mWaveData.wave7 = 1.0f;
                            else if (mWaveData.wave7 < -1.0f)
                                mWaveData.wave7 = -1.0f;
                        }
                    }
					// Called once per read, after all eight values are updated.
					if (mRecordListener != null) {
						mRecordListener.onAmplitude(mWaveData);
					}
				} else {
					// Starts from the first sample converted to signed, so the running maximum
					// begins there.
					byte maxBits = (byte) (buffer[0] ^ 0x80);
					int samples = read;
					int step = samples / WaveLenth;
					for (int i = 0; i < samples; ++i) {
						// 8-bit PCM is unsigned; convert it in place to a signed value centred on 0.
						buffer[i] = (byte) (buffer[i] ^ 0x80);
						if (Math.abs(buffer[i]) > cAmplitude) {
							cAmplitude = Math.abs(buffer[i]);
						}
						if (buffer[i] > maxBits) {
							maxBits = buffer[i];
						}
						if ((0 == i / step) && (i % step == 0)) {
							// 8-bit values lie in -128..127, so dividing by 2047 keeps them within
							// about ±0.063 and, at the default divisor, neither bound check fires.
							mWaveData.wave0 = (float) buffer[i] * 1.0f / Max_Amplitude;
							if (mWaveData.wave0 > 1.0f) {
								mWaveData.wave0 = 0.0f;
							} else if (mWaveData.wave0 < -1.0f) {
								mWaveData.wave0 = -1.0f;
							}
						} else if ((1 == i / step) && (i % step == 0)) {
							mWaveData.wave1 = (float) buffer[i] * 1.0f / Max_Amplitude;
							if (mWaveData.wave1 > 1.0f) {
								mWaveData.wave1 = 0.0f;
							} else if (mWaveData.wave1 < -1.0f) {
								mWaveData.wave1 = -1.0f;
							}
						} else if ((2 == i / step) && (i % step == 0)) {
							mWaveData.wave2 = (float) buffer[i] * 1.0f / Max_Amplitude;
							if (mWaveData.wave2 > 1.0f) {
								mWaveData.wave2 = 0.0f;
							} else if (mWaveData.wave2 < -1.0f) {
								mWaveData.wave2 = -1.0f;
							}
						} else if ((3 == i / step) && (i % step == 0)) {
							mWaveData.wave3 = (float) buffer[i] * 1.0f / Max_Amplitude;
							if (mWaveData.wave3 > 1.0f) {
								mWaveData.wave3 = 0.0f;
							} else if (mWaveData.wave3 < -1.0f) {
								mWaveData.wave3 = -1.0f;
							}
						} else if ((4 == i / step) && (i % step == 0)) {
							mWaveData.wave4 = (float) buffer[i] * 1.0f / Max_Amplitude;
							if (mWaveData.wave4 > 1.0f) {
								mWaveData.wave4 = 0.0f;
							} else if (mWaveData.wave4 < -1.0f) {
								mWaveData.wave4 = -1.0f;
							}
						} else if ((5 == i / step) && (i % step == 0)) {
							mWaveData.wave5 = (float) buffer[i] * 1.0f / Max_Amplitude;
							if (mWaveData.wave5 > 1.0f) {
								mWaveData.wave5 = 0.0f;
							} else if (mWaveData.wave5 < -1.0f) {
								mWaveData.wave5 = -1.0f;
							}
						} else if ((6 == i / step) && (i % step == 0)) {
							// wave6 and wave7 take maxBits, the largest signed value seen so far
							// in this read, not the current sample.
							mWaveData.wave6 = (float) maxBits * 1.0f / Max_Amplitude;
							if (mWaveData.wave6 > 1.0f) {
								mWaveData.wave6 = 0.0f;
							} else if (mWaveData.wave6 < -1.0f) {
								mWaveData.wave6 = -1.0f;
							}
						} else if ((7 == i / step) && (i % step == 0)) {
							mWaveData.wave7 = (float) maxBits * 1.0f / Max_Amplitude;
							if (mWaveData.wave7 > 1.0f) {
								mWaveData.wave7 = 0.0f;
							} else if (mWaveData.wave7 < -1.0f) {
								mWaveData.wave7 = -1.0f;
							}
						}
					}
					// Same single call per read as in the 16-bit branch, with the shared WaveData.
					if (mRecordListener != null) {
						mRecordListener.onAmplitude(mWaveData);
					}
				}
			} catch (Exception e) {
			}
		}
	};

}
