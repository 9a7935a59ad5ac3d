/*
 * Callback that receives raw PCM recording frames.
 */
package com.sybelio.library.liveroom.os.support.audio;

public interface IRecordDataCallBack {
	
	/*
	 *PCM录音数据回调
	 */
    public void pcmCallBack(byte[] data, int offset, int length);
}
