/*
 * Forwards two integer events to an OpenClassPlaybackPreviewView: one starts a video screenshot
 * and the other asks the view to report its log. It extends the event-only base class, so
 * bindingEvent is its only registration.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.observer;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.OpenClassPlaybackPreviewView;

public class OpenClassPlayBackObserver extends AbstractCourseObserverEvent<OpenClassPlaybackPreviewView> {

	public OpenClassPlayBackObserver(final OpenClassPlaybackPreviewView instance) {
		super(instance);
	}

	@Override
	public void bindingObserver(Context context) {
		// Screen capture mark list and player log report events
		bindingEvent(
				CourseMessageEvent.SCREEN_CAPTURE_MARKLIST,
				CourseMessageEvent.ASK_PLAYER_REPORT_LOG
		);
	}

	@Override
    public void handleMessage(int eventType, OpenClassPlaybackPreviewView instance, Object argsItem, MessageData<Integer> data) {
		// The two checks are separate ifs on one id, so at most one runs; any other id does
		// nothing and argsItem is never read.
		if (eventType == CourseMessageEvent.SCREEN_CAPTURE_MARKLIST) {
			LiveLog.i("KVO::OpenClassPlayBackObserver", "SCREEN_CAPTURE_MARKLIST Handler");
			instance.startVideoScreenShot();
		}
		if (eventType == CourseMessageEvent.ASK_PLAYER_REPORT_LOG) {
			LiveLog.i("KVO::OpenClassPlayBackObserver", "ASK_PLAYER_REPORT_LOG Handler");
			instance.reportLog();
		}
	}
}
