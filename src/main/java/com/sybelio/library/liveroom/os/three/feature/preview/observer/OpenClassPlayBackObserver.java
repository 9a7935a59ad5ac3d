/*
 * Forwards dispatch events 60183 and 70061 to an OpenClassPlaybackPreviewView, which then takes a
 * video screenshot or reports its log. Unlike the live preview observer, it binds no chat-room
 * messages or notifies.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.observer;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.preview.playback.OpenClassPlaybackPreviewView;

public class OpenClassPlayBackObserver extends AbstractCourseObserverEvent<OpenClassPlaybackPreviewView> {
    public OpenClassPlayBackObserver(OpenClassPlaybackPreviewView displayer) {
        super(displayer);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingEvent(CourseMessageEvent.SCREEN_CAPTURE_MARKLIST, CourseMessageEvent.ASK_PLAYER_REPORT_LOG);
    }

    @Override
    public void handleMessage(int event, OpenClassPlaybackPreviewView displayer, Object data, MessageData<Integer> eventData) {
        switch (event) {
            case CourseMessageEvent.SCREEN_CAPTURE_MARKLIST:
                // These are the same two actions the live preview observer takes for 60183 and
                // 70061.
                displayer.startVideoScreenShot();
                break;
            case CourseMessageEvent.ASK_PLAYER_REPORT_LOG:
                displayer.reportLog();
                break;
            default:
                break;
        }
    }
}
