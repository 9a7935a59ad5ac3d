/*
 * Connects an OpenClassPlaybackControlView to the course message dispatcher, passing message 60187
 * values to updateSpeed and 60189 values to updatePlayBackPostion.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.controler;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class PlaybackControlObserver extends AbstractCourseObserverEvent<OpenClassPlaybackControlView> {

    public PlaybackControlObserver(OpenClassPlaybackControlView content) {
        super(content);
    }

    @Override
    public void bindingObserver(Context context) {
        // PLAHBACK_SWITCH_SPEED_BACK: 更新播放速度, PLAHBACK_SETTO_MARKLIST_POSITION: 更新播放位置
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK, CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION);
    }

    @Override
    public void handleMessage(int messageCode, OpenClassPlaybackControlView content, Object newValue,
                              MessageData<Integer> extra) {
        // For both codes newValue is unboxed as an Integer; other codes are ignored.
        switch (messageCode) {
            case CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK:
                content.updateSpeed((int) newValue);
                break;
            case CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION:
                content.updatePlayBackPostion((int)newValue);
                break;
            default:
                break;
        }
    }
}
