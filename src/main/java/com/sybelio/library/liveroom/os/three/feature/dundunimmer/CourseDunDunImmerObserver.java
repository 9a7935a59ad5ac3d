/*
 * Connects the immersive background view to course messages. It subscribes to DunDunImmerNotify
 * and, for each value it receives, shows and refreshes the view or hides it.
 */
package com.sybelio.library.liveroom.os.three.feature.dundunimmer;

import android.content.Context;
import android.view.View;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class CourseDunDunImmerObserver extends AbstractCourseObserverAll<CourseDunDunImmerView, MsgType> {

    public CourseDunDunImmerObserver(CourseDunDunImmerView observerView) {
        super(observerView);
    }

    @Override
    public void bindingObserver(Context applicationContext) {
        // Only DunDunImmerNotify is subscribed here, and handleMessage ignores any other notify
        // class.
        CourseMessageDispatch.withNotify().subscribe(this, DunDunImmerNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> messageNotify, CourseDunDunImmerView observerView, Object newValue,
                              MessageData<Class<? extends MessageNotify>> messageData) {
        if (messageNotify == DunDunImmerNotify.class) {

            LiveLog.i("KVO::CoursePreviewInfoObserver", "LiveRoomTeacherTypeNotify Handler");
            // The new value must be a Boolean. Showing the view also calls reload, so the picture
            // is looked up again each time it appears.
            boolean dunDunShow = (Boolean) newValue;

            // 是否显示沉浸式背景
            if (dunDunShow) {
                observerView.setVisibility(View.VISIBLE);
                observerView.reload();
            } else {
                observerView.setVisibility(View.GONE);
            }
        }
    }
}
