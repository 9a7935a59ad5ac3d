/*
 * Listener for voice-activity-detection events during recording.
 */
package com.sybelio.library.liveroom.os.support.audio;

public interface IRecordVadCallBack {
	
    public void onVadFirstData();
    
    public void onVadStop(int errorCode);

    public boolean onVadBeforeNotSpeakTimeout();
}
