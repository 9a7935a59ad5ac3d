/*
 * Encodes a PCM file to an AAC stream with ADTS headers, using MediaCodec on a worker thread, and
 * joins several AAC files into one MP4 container. setIOFilePath stores the paths and startAsync
 * starts a thread running encodeToAAC. That method feeds file chunks into the encoder's input
 * buffers with timestamps derived from the byte count. It drains encoded frames, prefixes each
 * with a 7-byte header and appends it to the output file. The optional listener is told of success
 * or failure from that worker thread. appendAacList is separate and synchronous: it wraps each AAC
 * file as a track, chains the tracks and writes one MP4.
 */
package com.sybelio.mix.library.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public class CommonAudioCodecPcmToAcc {
    /**
     * Lazily created single instance, so the paths, listener and worker thread are shared by every
     * caller of getInstance.
     */
    private static CommonAudioCodecPcmToAcc commonAudioCodec;
    private String mAuidoFilePath;
    private String mOutputPath;
    private FileOutputStream mOutputStream;
    private int mCurrentBitRate = 0;
    private int mCurrentSampleRate = 0;
    private int mCurrentChannel = 1;
    private Thread mThreadRunnable;
    
    // PCM 每秒字节数 44100*2
    private static final  long audioBytesPerSample = 88200L;
    

    private OnCompleteListener onCompleteListener;

    public static CommonAudioCodecPcmToAcc getInstance(){
    	if(commonAudioCodec == null){
    		commonAudioCodec = new CommonAudioCodecPcmToAcc();
    	}
    	return commonAudioCodec;
    }
	
	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}
    
    /**
     * Receives true with an empty message when encoding finishes, or false with the exception
     * message if it fails. It is called on the encoding thread.
     */
    public interface OnCompleteListener {
        void completedStatus(boolean status, String message);
    }
    
    private class EncodeRunnable implements Runnable {

    	@Override
    	public void run() {
    		encodeToAAC();
    	}
    }
    
    public void setIOFilePath(String imputPath,String outputPath){
    	 mAuidoFilePath = imputPath;
    	 mOutputPath = outputPath;
    }
    
    /**
     * Sends an interrupt to the current worker and drops the reference; the encode loop itself
     * does not check the interrupt flag.
     */
    public void releaseEncodeThread() {
        if (mThreadRunnable != null) {
        	mThreadRunnable.interrupt();
        	mThreadRunnable = null;
        }
    }
    
    /**
     * The paths must be set before this call, because encodeToAAC opens them only once the new
     * thread runs.
     */
    public void startAsync() {
    	releaseEncodeThread();
    	mThreadRunnable = new Thread(new EncodeRunnable());
    	mThreadRunnable.start();
    }
    
    /**
     * 写入7字节的ADTS头
     * @param packet
     * @param packetLen：包含ADTS头的总长度
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
        // Profile, sample-rate index and channel configuration are fixed here, so they must stay
        // in step with createACCAudioEncode (AAC LC, 44100 Hz, 2 channels).
        int profile = 2;  //AAC LC
        int freqIdx = 4;  //44.1KHz     
        int chanCfg = 2;  //CPE
 
        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // (2-1)<<6 = 64, plus 4<<2 = 16, plus 2>>2 = 0, gives 0x50.
        packet[2] = (byte) (((profile- 1 ) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length is spread over three bytes: its top 2 bits go here, its middle 8
        // bits go in packet[4], and its low 3 bits go in packet[5].
        packet[3] = (byte) (((chanCfg & 3)<< 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // For packetLen 371: 371>>11 = 0, so packet[3] = 0x80. (371 & 0x7FF)>>3 = 46. (371 & 7)<<5
        // = 96, plus 0x1F gives 127. The 0x1F here and the 0xFC below fill the buffer-fullness
        // bits with ones.
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    private MediaCodec createACCAudioEncode() throws IOException {
          
	    	String aacType = MediaFormat.MIMETYPE_AUDIO_AAC;
	        // mime type为aac
	        MediaCodec encoder = MediaCodec.createEncoderByType(aacType);
	        	 
            MediaFormat format = new MediaFormat();         
             
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
	        	
	        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);    
	    	format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
	    		
	    	format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
	    		
	    	format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
	        

	        // Configured as an encoder with no output surface and no crypto; the caller must still
	        // call start.
	        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
	        return encoder;
    }
    
	/**
	 * Synchronous and independent of the encoding thread. An empty list still builds and writes an
	 * MP4 that holds no track.
	 */
	public  void appendAacList(List<String> filenames, String output) throws IOException {

		List<Track> aacTracks = new LinkedList<Track>();

		List<FileDataSourceImpl> sources = new LinkedList<FileDataSourceImpl>();
		for (int i = 0; i < filenames.size(); i++) {
			FileDataSourceImpl source = new FileDataSourceImpl(filenames.get(i));
			sources.add(source);
			AACTrackImpl aacTrack = new AACTrackImpl(source);

			aacTracks.add(aacTrack);
		}

		Movie movie = new Movie();

		if (!aacTracks.isEmpty()) {
			movie.addTrack(new AppendTrack(aacTracks
					.toArray(new Track[aacTracks.size()])));
		}

		Container out = new DefaultMp4Builder().build(movie);

		FileChannel fc = new RandomAccessFile(String.format(output), "rw")
				.getChannel();

		out.writeContainer(fc);

		fc.close();
		// The sources stay open until after writeContainer, because the tracks were built on them.
		for (FileDataSourceImpl source : sources) {
			source.close();
		}

	}
      
     public void encodeToAAC() {

    	 long lastEncodePts = 0;
    	 
         // isReadEnd means the file has returned -1, isInputEOF means the end-of-stream buffer has
         // been queued, and isEOF means the encoder has emitted end-of-stream.
         boolean isEOF = false;
         boolean isInputEOF = false;
         boolean isReadEnd = false;
         
         MediaCodec encoder = null;
         FileInputStream fis = null;
         FileOutputStream fos = null;
         
         try { 
        	 
             fis = new FileInputStream(mAuidoFilePath); 
             fos = new FileOutputStream(mOutputPath); 
             
	         encoder = createACCAudioEncode();
             encoder.start(); 
	
	         ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers(); 
	         ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers(); 
	
	         MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo(); 
             byte[] buffer = new byte[4096];
             int totalReadLen = 0;      // 已写入编码器的字节数
             
             long hopeEncodePTS = 0;     // 实际应该的时间
             
             int readLen = 0; 
             
             while (!isEOF) {

                 if (!isInputEOF) {   // 循环的读取

                 	// 往inputBuffer中写入待编码数据
                 	int inputBufferIndex = encoder.dequeueInputBuffer(10 * 1000); 
                 	// With a 10 ms timeout, a negative index means no input buffer is free. Input
                 	// is skipped this pass, but output is still drained below.
                 	if (inputBufferIndex >= 0) { 

                 		ByteBuffer inputBuffer = encoderInputBuffers[inputBufferIndex]; 
                 		inputBuffer.clear();

                 		// 读取数组与输入缓冲区大小保持一致
                 		int remaining = inputBuffer.remaining();
                 		// Sizes the read array to the buffer's free space, so put below can never
                 		// overflow it.
                 		if (remaining != buffer.length) {
                 			buffer = new byte[remaining];
                 		}

                 		if (!isReadEnd) {
                 			readLen = fis.read(buffer);
                 			if (readLen == -1) {
                 				isReadEnd = true;
                 			}
                 		}
                 		
		                // End of input is signalled with an empty buffer that carries only the
		                // end-of-stream flag.
		                if (isReadEnd) { 
                            encoder.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                            		 MediaCodec.BUFFER_FLAG_END_OF_STREAM); 
		                    isInputEOF = true; 
		                } else { 
		                    inputBuffer.put(buffer, 0, readLen); 
		                    
		                    totalReadLen += readLen;
		                    
                            // The next timestamp is totalReadLen / 2 / 88200 seconds in
                            // microseconds. For example, 176400 bytes gives 1,000,000 µs, and 4096
                            // bytes gives about 23219 µs.
                            encoder.queueInputBuffer(inputBufferIndex, 0, readLen ,hopeEncodePTS, 0); 
                            
		                    //下次的PTS按已写入的PCM字节数计算
                            hopeEncodePTS = (long) (totalReadLen / 2.0 * 1E06 / audioBytesPerSample);
		                } 


                     }
                 } 
                 
                 // 将编码后的SampleBuffer写出
                 int c = encoder.dequeueOutputBuffer(audioInfo, 10 * 1000);
                 // A non-negative result is an index of a ready output buffer; the negative
                 // constants are handled as status codes.
                 switch (c) {
                     case MediaCodec.INFO_TRY_AGAIN_LATER:  
                         break; 
                     case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:  
                         MediaFormat format = encoder.getOutputFormat(); 
                         showLog("format change : " + format);
                         break; 
                     case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                         // Refreshes the cached array, since later indexes refer to the new buffer
                         // set.
                         encoderOutputBuffers = encoder.getOutputBuffers(); 
                         break; 
                     default:  
                         {
                         	if ((audioInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
								showLog("audio encoder: codec config buffer");
								// Simply ignore codec config buffers.
								encoder.releaseOutputBuffer(c, false);
								// The buffer is already released, so this break leaves the switch
								// before the shared release call below.
								break;
							}
                         	
	                         if (audioInfo.size != 0 ) { 
	                             ByteBuffer outBuf = encoderOutputBuffers[c]; 

	                             outBuf.position(audioInfo.offset); 
	                             outBuf.limit(audioInfo.offset + audioInfo.size); 

								showLog(String.format(" writing audio sample : size=%s , presentationTimeUs=%s"
										,audioInfo.size, audioInfo.presentationTimeUs));

								// Frames are written only when their timestamp is strictly greater
								// than the last one written. Since lastEncodePts starts at 0, a
								// frame stamped 0 is not written.
								if (lastEncodePts < audioInfo.presentationTimeUs) {
									{
										//ADTS head , 7byte
	                                    int originalDataSize = audioInfo.size;
	                                    int totalDataSize = originalDataSize + 7;

										outBuf.position(audioInfo.offset);
										outBuf.limit(audioInfo.offset + originalDataSize);

	                                    byte[] data = new byte[totalDataSize];
	                                    addADTStoPacket(data, totalDataSize);

										// The encoded payload goes after the 7 header bytes, which
										// addADTStoPacket has already filled for the total length.
										outBuf.get(data, 7, originalDataSize);

	                                    fos.write(data, 0, data.length);
                                        showLog(data.length + " bytes written.");
									}
									lastEncodePts = audioInfo.presentationTimeUs;
								}else {
									showLog("error sample! its presentationTimeUs should not lower than before.");
								}
	                         }
                         }
                         encoder.releaseOutputBuffer(c, false); 
                         // The last output buffer carries end-of-stream; the flag ends the outer
                         // loop, and this break only leaves the switch.
                         if ((audioInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							isEOF = true;
							break;
	                     }
                         break; 
                } 
            } 
            fis.close();
            fos.close();
             
            if (onCompleteListener != null) {
                onCompleteListener.completedStatus(true, "");
            }
        } catch (FileNotFoundException e) {
            if (onCompleteListener != null) {
                onCompleteListener.completedStatus(false, e.getMessage());
            }
            e.printStackTrace(); 
        } catch (IOException e) {
			e.printStackTrace();
			if (onCompleteListener != null) {
				onCompleteListener.completedStatus(false, e.getMessage());
			}
		} catch (Exception e) {
            if (onCompleteListener != null) {
                onCompleteListener.completedStatus(false, e.getMessage());
            }
        } finally {
            // Runs on both success and failure, so the encoder is released and the streams are
            // closed on every path.
            if (encoder != null) {
                encoder.release();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	private void showLog(String msg) {
	}
}
