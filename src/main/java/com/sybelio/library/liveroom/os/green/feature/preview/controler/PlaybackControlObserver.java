/*
 * Connects an OpenClassPlaybackControlView to the course message dispatcher, passing message 60187
 * values to updateSpeed and 60189 values to updatePlayBackPostion.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.controler;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

public class PlaybackControlObserver extends AbstractCourseObserverEvent<OpenClassPlaybackControlView> {

    public PlaybackControlObserver(OpenClassPlaybackControlView content) {
        super(content);
    }

    @Override
    public void bindingObserver(Context context) {
        // 60187: 更新播放速度, 60189: 更新播放位置
        CourseMessageDispatch.withEvent().subscribe(this, 60187, 60189);
    }

    @Override
    public void handleMessage(int messageCode, OpenClassPlaybackControlView content, Object newValue,
                              MessageData<Integer> extra) {
        // For both codes newValue is unboxed as an Integer; other codes are ignored.
        switch (messageCode) {
            case 60187:
                content.updateSpeed((int) newValue);
                break;
            case 60189:
                content.updatePlayBackPostion((int)newValue);
                break;
            default:
                break;
        }
    }
}
