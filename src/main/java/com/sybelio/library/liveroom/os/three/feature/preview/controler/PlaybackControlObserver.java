/*
 * Subscribes to three course message IDs and forwards each one to an OpenClassPlaybackControlView,
 * casting param to int for the speed and position messages.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.controler;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

public class PlaybackControlObserver extends AbstractCourseObserverEvent<OpenClassPlaybackControlView> {
    public PlaybackControlObserver(OpenClassPlaybackControlView component) {
        super(component);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only the IDs listed here reach handleMessage, so they must match its cases.
        CourseMessageDispatch.withEvent().subscribe(this, 60187, 10025, 60189);
    }

    @Override
    public void handleMessage(int msgID, OpenClassPlaybackControlView component, Object param, MessageData<Integer> messageData) {
        switch (msgID) {
            // playback speed changed
            case 60187:
                // param must be an Integer here, or the cast throws; unlike the danmu case,
                // component is not checked for null.
                component.updateSpeed((int) param);
                break;
            // reload danmu
            case 10025:
                if (component != null) {
                    component.realodDanmu();
                }
                break;
            // playback position changed
            case 60189:
                component.updatePlayBackPostion((int) param);
                break;

        }
    }
}
