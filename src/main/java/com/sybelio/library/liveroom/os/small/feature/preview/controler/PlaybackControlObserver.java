/*
 * Connects an OpenClassPlaybackControlView to the course message dispatcher. It subscribes to
 * codes 60187 and 60189 and passes each payload, cast to Integer, to the view's speed update or
 * position update. Any other code is ignored.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.controler;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

/**
 * description ： 回放控制器 观察者
 */
public class PlaybackControlObserver extends AbstractCourseObserverEvent<OpenClassPlaybackControlView> {

    public PlaybackControlObserver(OpenClassPlaybackControlView owner) {
        super(owner);
    }

    @Override
    public void bindingObserver(Context context) {
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK, CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION);
    }

    @Override
    public void handleMessage(int what, OpenClassPlaybackControlView target, Object object, MessageData<Integer> payLoadData) {
        switch (what) {
            case CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK:
                // The payload must be an Integer; anything else throws ClassCastException here.
                target.updateSpeed((Integer) object);
                break;
            case CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION:
                target.updatePlayBackPostion((Integer)object);
                break;
            default:
                break;
        }
    }
}
