/*
 * Forwards two integer events to an OpenClassPlaybackPreviewView: one starts a video screenshot
 * and the other requests a log report. bindingObserver subscribes to both ids, and handleMessage
 * maps each id to a single view call. As an event-only observer, it receives no socket messages or
 * notifies.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.observer;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.os.green.feature.preview.playback.OpenClassPlaybackPreviewView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class OpenClassPlayBackObserver extends AbstractCourseObserverEvent<OpenClassPlaybackPreviewView> {

	private static final String TAG = "KVO::OpenClassPlayBackObserver";
	
	public OpenClassPlayBackObserver(OpenClassPlaybackPreviewView view) {
		super(view);
	}
	
	@Override
	public void bindingObserver(Context context) {
		// screen capture marklist, player log report request
		bindingEvent(CourseMessageEvent.SCREEN_CAPTURE_MARKLIST,CourseMessageEvent.ASK_PLAYER_REPORT_LOG);
	}
	
	@Override
	public void handleMessage(int tag, OpenClassPlaybackPreviewView target, Object message, MessageData<Integer> data) {
		// The ids tested here must match those passed to bindingEvent. Any other tag falls through
		// both checks and does nothing.
		if(tag == CourseMessageEvent.SCREEN_CAPTURE_MARKLIST){
		    LiveLog.i(TAG,"SCREEN_CAPTURE_MARKLIST Handler");
			target.startVideoScreenShot();
		}
		if(tag == CourseMessageEvent.ASK_PLAYER_REPORT_LOG){
		    LiveLog.i(TAG,"ASK_PLAYER_REPORT_LOG Handler");
			target.reportLog();
		}
	}

}
