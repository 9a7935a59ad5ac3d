/*
 * Routes chat-room broadcasts and dispatch events to a CoursePreviewInfoView, so its line-switch
 * button and danmu icon follow the live state. Assistant stage-up and stage-down broadcasts set
 * the button straight to enabled or dimmed. Events 304, 305 and 60147 instead recompute it from
 * LIVE_INFO.isInClass(), and event 10025 reloads the danmu icon. Subscriptions are registered in
 * bindingObserver, and the two handleMessage overloads switch over those same codes, ignoring
 * anything else.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatSwitchNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.three.feature.preview.live.CoursePreviewInfoView;

public class CoursePreviewInfoObserver extends AbstractCourseObserverAll<CoursePreviewInfoView, MsgType> {

    public CoursePreviewInfoObserver(CoursePreviewInfoView topControllerView) {
        super(topControllerView);
    }

    @Override
    public void bindingObserver(Context context) {
        //接受聊天室消息的通知
        bindingMsgType(new MsgType[]{MsgType.ASISTANT_STAGE_UP_BROADCAST, MsgType.ASISTANT_STAGE_DOWN_BROADCAST});

        //接受分发事件的通知
        CourseMessageDispatch.withNotify().subscribe(this, LiveRoomTeacherTypeNotify.class, LiveRoomChatSwitchNotify.class);
        // These are the event codes handled in the int overload below; a code added here also
        // needs a matching case there to have any effect.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.RESRESH_DANMU, CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE, CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
                CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
    }

    @Override
    public void handleMessage(MsgType type, CoursePreviewInfoView targetView, Message<?, ?> message, MessageData<MsgType> messageData) {
        // Stage broadcasts set the button state from the message kind itself, not from LIVE_INFO.
        switch (type) {
            case ASISTANT_STAGE_UP_BROADCAST:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "ASISTANT_STAGE_UP_BROADCAST Handler");
                if (targetView != null) {
                    // Passing true enables the button even if isInClass() would report otherwise,
                    // provided liveStatus is non-null.
                    targetView.refreshSwitchLineUIState(true);
                }
                break;
            case ASISTANT_STAGE_DOWN_BROADCAST:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "ASISTANT_STAGE_DOWN_BROADCAST Handler");
                if (targetView != null) {
                    targetView.refreshSwitchLineUIState(false);
                }
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int event, CoursePreviewInfoView targetView, Object data, MessageData<Integer> eventData) {
        switch (event) {
            // These cases re-read isInClass() when handled, so the button matches the global
            // state; the event payload is ignored.
            case CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE:
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "refreshSwitchLineUIState Handler");
                if (targetView != null) {
                    targetView.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
                }
                break;
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "COURSE_ASSISTAND_TEACHER_STATUS_CHANGE Handler");
                if (targetView != null) {
                    targetView.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
                }
                break;
            // Reloads the danmu icon and its visibility from LIVE_INFO's local and server flags.
            case CourseMessageEvent.RESRESH_DANMU:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "RESRESH_DANMU Handler");
                if (targetView != null) {
                    targetView.realodDanmu();
                }
                break;
            default:
                break;
        }
    }
}
