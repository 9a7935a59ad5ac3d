/*
 * Subscribes to three course message IDs and forwards each one to an OpenClassPlaybackControlView,
 * casting param to int for the speed and position messages.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.controler;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class PlaybackControlObserver extends AbstractCourseObserverEvent<OpenClassPlaybackControlView> {
    public PlaybackControlObserver(OpenClassPlaybackControlView component) {
        super(component);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only the IDs listed here reach handleMessage, so they must match its cases.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK, CourseMessageEvent.RESRESH_DANMU, CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION);
    }

    @Override
    public void handleMessage(int msgID, OpenClassPlaybackControlView component, Object param, MessageData<Integer> messageData) {
        switch (msgID) {
            // playback speed changed
            case CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK:
                // param must be an Integer here, or the cast throws; unlike the danmu case,
                // component is not checked for null.
                component.updateSpeed((int) param);
                break;
            // reload danmu
            case CourseMessageEvent.RESRESH_DANMU:
                if (component != null) {
                    component.realodDanmu();
                }
                break;
            // playback position changed
            case CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION:
                component.updatePlayBackPostion((int) param);
                break;

        }
    }
}
