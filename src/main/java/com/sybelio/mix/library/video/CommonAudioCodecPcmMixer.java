/*
 * Mixes one background PCM file with a list of recorded PCM clips and writes the result as a
 * single PCM file. The setters fill shared fields on the single instance, and composeMixAudio then
 * reads them, so they must be called first. For each clip, composeMixAudio streams the background
 * in 512-byte chunks through up to three phases: background alone for the clip's offset, then
 * background and clip mixed together, then background alone for any recording time the clip did
 * not fill. After the last clip, whatever background is left is appended. Success is posted to the
 * main thread; a failure is reported straight from the calling thread.
 */
package com.sybelio.mix.library.video;

import android.os.Handler;
import android.os.Looper;

import com.sybelio.mix.library.util.CommonAudioContent;
import com.sybelio.mix.library.util.CommonFileUtil;
import com.sybelio.mix.library.util.CommonMixFunction;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 区间录音合音 
 * 
 */
public class CommonAudioCodecPcmMixer {

	/**
	 * Created lazily by getInstance; every setter writes into this one object, so values stay in
	 * place between compose runs until they are set again.
	 */
	private static CommonAudioCodecPcmMixer mAudioCodecPcmMixer;
	
	/**
	 * Multiplies every background sample, whether it is written alone or mixed with a clip.
	 */
	private float firstAudioWeight = 0.3f;     // 背景声音的权重
	
	/**
	 * Multiplies every clip sample, whether it is mixed with the background or written alone past
	 * the background chunk's end.
	 */
	private float secondAudioWeight = 0.7f;;
	
    /**
     * Indexed by the same k as mAudioOffSetsTimeMs and mAudioDataTimeMS, so both of those lists
     * need at least as many entries as this one.
     */
    private List<String> mAudioFilePaths;
    
    private String mAudioBgFilePath;
    
    private String mcomposeAudioFilePath;
    
    private List<Integer> mAudioOffSetsTimeMs;    // 背景音乐偏移时间
    
    private List<Integer> mAudioDataTimeMS;       // 录制时间   初始时间只是预录制的时间 实际是按照文件大小计算  最后录音时间  和返回时间不一致 
    
    
    
    public static CommonAudioCodecPcmMixer getInstance(){
    	if(mAudioCodecPcmMixer == null){
    		mAudioCodecPcmMixer = new CommonAudioCodecPcmMixer();
    	}
    	return mAudioCodecPcmMixer;
    }
    
    
    public void setAudioFilePath(String mAudioBgFilePath, List<String> mAudioFilePaths,String mcomposeAudioFilePath){
    	this.mAudioFilePaths = mAudioFilePaths;
    	this.mAudioBgFilePath = mAudioBgFilePath;
    	this.mcomposeAudioFilePath = mcomposeAudioFilePath;
    	
    	
    }
    
    public void setInitDataTimeMs(List<Integer> mAudioDataTimeMS){
    	this.mAudioDataTimeMS = mAudioDataTimeMS;
    }
    
    public void setAudioOffSetsMs(List<Integer> mAudioOffSetsTimeMs){
    	this.mAudioOffSetsTimeMs = mAudioOffSetsTimeMs;
    }
    
    public void setAuidoParamInfo(float firstAudioWeight,float secondAudioWeight){
    	this.firstAudioWeight = firstAudioWeight;
    	this.secondAudioWeight = secondAudioWeight;
    }
    
 
    public void composeMixAudio( boolean isLimit10S, ComposeAudioMixInterface composeAudioInterface){

       long startTimeMs = System.currentTimeMillis();
       
   
       
       // 背景声音文件  2 长度为1的时候 也是两个字节 
       
       byte[] bgByteBuf = new byte[512];
       
       // 输入声音文件 2 长度为1的时候 也是两个字节 
       byte[] inputByteBuf = new byte[512];
       
       // Holds one chunk of output samples: a full 512-byte read gives 256 two-byte samples, which
       // exactly fills this array.
       short[] compositeTemp = new short[256];

       Looper mainLooper = Looper.getMainLooper();
       
       // Bound to the main looper, so the success callback below runs on the main thread.
       final Handler handler = new Handler(mainLooper);

       FileInputStream bgfstream =  CommonFileUtil.getFileInputStreamFromFile(mAudioBgFilePath);
        
       FileOutputStream outStream = CommonFileUtil.getFileOutputStreamFromFile(mcomposeAudioFilePath);

            try {
		               
		        
               boolean bgFileEnd = false;
		        
               // 循环处理小文件   放到上边合音 
				
		        if(mAudioFilePaths != null && mAudioBgFilePath.length() != 0){
		        	
			        for(int k = 0 ; k <   mAudioFilePaths.size() ; k ++){
			        	
			              String  audioFilePath = mAudioFilePaths.get(k);
			        	
                        // Converted to bytes, since each background read subtracts its byte count
                        // from it. It counts from wherever the background stream currently stands,
                        // so for later clips it is the gap after the previous clip's segment, not
                        // an absolute position.
                        int dataOffSet = mAudioOffSetsTimeMs.get(k) * CommonAudioContent.RecordDataNumberInOneMS;   // 偏移的数据 指定偏移的时间 
					    		
                        // Recording length in bytes. The mixing loop may read up to 50 ms worth of
                        // bytes past it, and the tail loop pads up to it.
                        long validateDataDones = mAudioDataTimeMS.get(k) * CommonAudioContent.RecordDataNumberInOneMS;   // 录制的时间  初始化的时间 
                        
			        	 
			        	FileInputStream inputfstream = CommonFileUtil.getFileInputStreamFromFile(audioFilePath);
                        boolean  inputFileEnd = false;

			        	
                             // 偏移之前只写入背景声音
                             while(!bgFileEnd && dataOffSet > 0 ){
								
								int bgreadData = 0 ;
								
								
								// Whole chunks are copied, so the offset can overshoot. For
								// example, an offset of 1000 bytes reads 512 (leaving 488), then
								// 512 more (leaving -24), and the loop stops after writing 1024
								// bytes.
								bgreadData = bgfstream.read(bgByteBuf);
								
								// Halving drops an odd trailing byte. At end of file, read returns
								// -1, which gives a count of 0, so nothing is written.
								int bgReadCount = bgreadData/2;
							
					    	    for (int j = 0; j < bgReadCount; j++) {

					    	    	short out = (short) ((CommonMixFunction.GetShort(bgByteBuf[j * 2], bgByteBuf[j * 2 + 1],false) * firstAudioWeight));
					    	    	
					    	    	compositeTemp[j] = out;

					    	    }
					    	    
					    	    dataOffSet -= bgreadData;
					    	    
					    	    if(bgReadCount > 0){
					    	         byte[] byteBuffer = CommonMixFunction.GetByteBuffer(compositeTemp,false);
                                     outStream.write(byteBuffer, 0, bgReadCount * 2);
					    	    }
					    	    
					    	    if(dataOffSet <= 0 || bgreadData <= 0){
					    	    	break;
					    	    }
					    	    
							}

							
                            // 输入文件已读取长度
                            long tempdataOffSet = 0;

							
				             // Each pass reads one chunk from each stream. It ends once the clip
				             // reaches end of file or passes the length limit, or once the
				             // background reaches end of file.
				             while(!inputFileEnd & !bgFileEnd){
                            	
				            	int inputReadData = 0;
                            	
					            inputReadData = inputfstream.read(inputByteBuf);
					            
					            if (inputReadData < 0){
					            	inputFileEnd = true;
					            }

					            
		                        // Skips the -1 end-of-file result so the byte total is not
		                        // reduced.
		                        if(inputReadData >= 0){
						            tempdataOffSet += inputReadData;
		                        }


					            // 超过录制时长加50ms时停止读取输入
					            if(tempdataOffSet >= (validateDataDones + 50* CommonAudioContent.RecordDataNumberInOneMS))
					            {
					            	inputFileEnd = true;
					            }
					            
								
								int bgreadData = 0 ;
								
								bgreadData = bgfstream.read(bgByteBuf);
								
								// When the clip has ended (-1) and the background read 512, the
								// minimum is -1 and the maximum is 512. In that case, no samples
								// are mixed and the whole background chunk is written alone at its
								// weight.
								int minLength = Math.min(bgreadData, inputReadData);
								int maxLength = Math.max(bgreadData, inputReadData);
								
								if(bgreadData < 0){
									bgFileEnd = true;
								}
								
		
								// Java integer division turns a -1 minimum into 0, so the mixing
								// loop below is skipped when either stream has ended.
								int bgReadCount = minLength/2;
								
								

			                    for (int j = 0; j < bgReadCount; j++) {
			                       int wightShort = CommonMixFunction.WeightShort(bgByteBuf[j * 2],bgByteBuf[j * 2 + 1],inputByteBuf[j * 2],inputByteBuf[j*2 + 1],firstAudioWeight,secondAudioWeight,false);
			                       compositeTemp[j] = (short) wightShort;
					    	    }
			                   
			                    // The samples past the shorter read are taken from the longer
			                    // chunk alone and scaled by that stream's weight, so the output
			                    // length follows the longer read.
			                    if(bgreadData != inputReadData){
			                               // 背景数据更长
			                    	    if(bgreadData  > inputReadData){
			                                for (int j = bgReadCount; j < maxLength/2; j++) {

							    	    	      short out = (short) ((CommonMixFunction.GetShort(bgByteBuf[j * 2], bgByteBuf[j * 2 + 1],false) * firstAudioWeight));
							    	    	      compositeTemp[j] = out;

							    	          }
			                    	    }else{
			                    	    	// 输入数据更长
			                                for (int j = bgReadCount; j < maxLength/2; j++) {

							    	    	      short out = (short) ((CommonMixFunction.GetShort(inputByteBuf[j * 2], inputByteBuf[j * 2 + 1],false) * secondAudioWeight));
							    	    	      compositeTemp[j] = out;

							    	          }

			                    	    }
			                    	
			                    }
			                    
			                // Writes maxLength rounded down to an even byte count; if both reads
			                // returned -1, nothing is written.
			                if(maxLength/2 > 0){
						         byte[] byteBuffer = CommonMixFunction.GetByteBuffer(compositeTemp,false);
	                             outStream.write(byteBuffer, 0, maxLength / 2 * 2);
						    }
					            
							}
						
						    // 输入结束后 继续写入剩余录制时长的背景
				             
							long totalBgDataCount =  inputFileEnd == true ? (  validateDataDones - tempdataOffSet  ) : 0;
						    // totalBgDataCount is only non-zero when the clip ended before the
						    // background did. Padding happens only when at least 50 ms worth of
						    // recording time is still unfilled, and again whole chunks may
						    // overshoot by up to 511 bytes.
						    while(!bgFileEnd && totalBgDataCount >= 50* CommonAudioContent.RecordDataNumberInOneMS){
		               
								int bgreadData = 0 ;
								
								
								bgreadData = bgfstream.read(bgByteBuf);
								
								int bgReadCount = bgreadData/2;
							
					    	    for (int j = 0; j < bgReadCount; j++) {

					    	    	short out = (short) ((CommonMixFunction.GetShort(bgByteBuf[j * 2], bgByteBuf[j * 2 + 1],false) * firstAudioWeight));
					    	    	
					    	    	compositeTemp[j] = out;

					    	    }
					    	    
					    	    totalBgDataCount -= bgreadData;
					    	    
					    	    if(bgReadCount > 0){
					    	         byte[] byteBuffer = CommonMixFunction.GetByteBuffer(compositeTemp,false);
                                     outStream.write(byteBuffer, 0, bgReadCount * 2);
					    	    }
					    	    
					    	    if(totalBgDataCount <= 0 || bgreadData <= 0){
					    	    	break;
					    	    }
					    	    
							}
							
							 // Closed before the next clip opens its own stream, so only one clip
							 // stream is held at a time.
							 if(inputfstream != null){
									inputfstream.close();
								}
			        }
			        
				}
		        
		        // 追加最后剩下的背景  
		        while(!bgFileEnd){
		               
						int bgreadData = 0 ;
						// Appends the rest of the background at its weight until read returns -1;
						// the bgFileEnd flag is not updated here, and the break below ends the
						// loop instead.
						bgreadData = bgfstream.read(bgByteBuf);
						
						int bgReadCount = bgreadData/2;
						
						if(bgreadData < 0){
							break;
						}
						
						 for (int j = 0; j < bgReadCount; j++) {

				    	    short out = (short) ((CommonMixFunction.GetShort(bgByteBuf[j * 2], bgByteBuf[j * 2 + 1],false) * firstAudioWeight));
				    	    
				    	    compositeTemp[j] = out;

			    	    }
						
						  if(bgReadCount > 0){
					             byte[] byteBuffer = CommonMixFunction.GetByteBuffer(compositeTemp,false);
                                 outStream.write(byteBuffer, 0, bgReadCount * 2);
			    	     }
							
				}
				
						
	   
                // Both streams are closed before success is posted, so the output file is complete
                // by the time the callback runs.
                try {
                	outStream.close();
                	bgfstream.close();
				} catch (IOException e) {
					e.getMessage();
				}
				
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (composeAudioInterface != null) {
                        	composeAudioInterface.composeSuccess();
                        }
                    }
                });
                
                
			} catch (IOException e) {
				e.printStackTrace();
				// Failures are reported directly on the thread that called composeMixAudio, not
				// through the main-thread handler.
				if(composeAudioInterface != null){
					composeAudioInterface.composeFail(e.getMessage());
				}
			}
        	catch (Exception e) {
        		e.getMessage();
        		if(composeAudioInterface != null){
					composeAudioInterface.composeFail(e.getMessage());
				}
				
			}
       

	}
	 	

}
