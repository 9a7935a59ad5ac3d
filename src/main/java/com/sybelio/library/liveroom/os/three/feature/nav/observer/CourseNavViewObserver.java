/*
 * Keeps the course navigation view in step with the live room: it subscribes to socket message
 * types, numeric events and one notify class, and routes each one to a refresh on the bound
 * CourseNavView. The base class sends each message to one of three handleMessage overloads, chosen
 * by whether its key is a MsgType, an int event or a notify class. bindingObserver must register a
 * key before that key's case can ever run. The course name is written into the shared
 * LiveCourseGlobalConfig.LIVE_INFO, so other readers of that object see the value filled in here.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.SwitchDefinitionRefreshUINotify;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.nav.CourseNavView;

public class CourseNavViewObserver extends AbstractCourseObserverAll<CourseNavView, MsgType> implements CourseNotifyObserver {

    private static final String TAG = "KVO::CourseNavViewObserver";

    public CourseNavViewObserver(CourseNavView iSubject) {
        super(iSubject);
    }

    @Override
    public void bindingObserver(Context context) {
        // Each MsgType bound here needs a matching case in the MsgType overload; unbound types
        // never arrive, and bound types without a case fall into default and are ignored.
        bindingMsgType(
                MsgType.CREATE_TAG_RES, MsgType.LIVE_STATUS_CHANGE_BROADCAST, MsgType.ASISTANT_STAGE_UP_BROADCAST,
                MsgType.ASISTANT_STAGE_DOWN_BROADCAST, MsgType.GET_USER_LIST_RES);
        // These numeric ids go to the int overload, where 304 and 305 share one branch; no meaning
        // is given to the numbers here beyond that routing.
        bindingEvent(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST, CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE, CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
        bindingNotify(SwitchDefinitionRefreshUINotify.class);
    }

    @Override
    public void handleMessage(MsgType type, CourseNavView subSubject, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (type) {
            case LIVE_STATUS_CHANGE_BROADCAST:
                LiveLog.i(TAG, "LIVE_STATUS_CHANGE_BROADCAST Handler");
                if (null != subSubject) {
                    subSubject.refreshRateIcon();
                }
                break;
            case CREATE_TAG_RES:
                LiveLog.i(TAG, "CREATE_TAG_RES Handler");
                // Which toast appears depends only on SocketSupport.checkResult over messageData;
                // the message body itself is not read in this case.
                if (null == subSubject) {
                    break;
                }
                if (SocketSupport.checkResult(messageData)) {
                    subSubject.showMarkSucToast();
                } else {
                    subSubject.showMarkSucToastError();
                }
                break;
            case GET_USER_LIST_RES:
                LiveLog.i(TAG, "GET_USER_LIST_RES Handler");
                // fixedValue turns the raw message into a GetLiveInfo; when it yields null, the
                // whole update is skipped.
                ResponseMessage.GetLiveInfo response = SocketSupport.fixedValue(message, ResponseMessage.GetLiveInfo.class);
                if (null != response) {
                    LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    // The name is only filled when the global one is empty, so a name already
                    // known is never replaced by the socket value, and the view is told only on
                    // that first fill.
                    if (StringUtil.isEmpty(liveCourseInfo.info.courseName)) {
                        liveCourseInfo.info.courseName = response.course_name;
                        if (null != subSubject) {
                            subSubject.updateCourseName(liveCourseInfo.info.courseName);
                        }
                    }
                }
                break;
            case ASISTANT_STAGE_UP_BROADCAST:
                LiveLog.i(TAG, "ASISTANT_STAGE_UP_BROADCAST Handler");
                if (null != subSubject) {
                    subSubject.refreshRateIcon();
                    // Stage-up and stage-down differ only in the flag passed to
                    // refreshSwitchLineUIState: true on up, false on down.
                    subSubject.refreshSwitchLineUIState(true);
                }
                break;
            case ASISTANT_STAGE_DOWN_BROADCAST:
                LiveLog.i(TAG, "ASISTANT_STAGE_DOWN_BROADCAST Handler");
                if (null != subSubject) {
                    subSubject.refreshRateIcon();
                    subSubject.refreshSwitchLineUIState(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int event, CourseNavView subSubject, Object object, MessageData<Integer> messageData) {
        switch (event) {
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
                LiveLog.i(TAG, "LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler");
                if (null != subSubject) {
                    subSubject.refreshRateIcon();
                    // Unlike the socket broadcasts, these local events take the switch-line state
                    // from LIVE_INFO.isInClass() instead of a fixed flag.
                    subSubject.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
                }
                break;
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
            case CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE:
                LiveLog.i(TAG, "refreshSwitchLineUIState Handler");
                if (null != subSubject) {
                    subSubject.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz, Object object, MessageData<Class<? extends MessageNotify>> messageData) {
        if (clazz == SwitchDefinitionRefreshUINotify.class) {
            LiveLog.i(TAG, "SwitchDefinitionRefreshUINotify Handler");
            // This overload receives no subject parameter, so it uses the iSubject field that the
            // constructor handed to the base class.
            if (null != iSubject) {
                iSubject.refreshRateIcon();
            }
        }
    }

}
