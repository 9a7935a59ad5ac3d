/*
 * Keeps a CourseNavView in step with socket messages, numeric local events and one notify class.
 * bindingObserver declares which keys arrive. Each of the three handleMessage overloads then
 * switches on its key and calls refresh methods on the view for the rate icon, switch-line state,
 * full-screen mode, mark toasts, course name and open-mouse time. Some branches read shared state
 * from LiveCourseGlobalConfig.LIVE_INFO, and the course-name branch also writes to it.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.observer;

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
import com.sybelio.library.liveroom.os.small.feature.nav.CourseNavView;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class CourseNavViewObserver extends AbstractCourseObserverAll<CourseNavView, MsgType> implements
        CourseNotifyObserver {

    public CourseNavViewObserver(CourseNavView subject) {
        super(subject);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these message types, event numbers and the notify class reach the handlers. A case
        // added to a switch without a matching binding here is never called.
        bindingMsgType(MsgType.CREATE_TAG_RES, MsgType.LIVE_STATUS_CHANGE_BROADCAST,
                MsgType.ASISTANT_STAGE_UP_BROADCAST, MsgType.ASISTANT_STAGE_DOWN_BROADCAST,
                MsgType.GET_USER_LIST_RES);
        bindingEvent(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST, CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE, CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE,
                CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN, CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN,
                CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN, CourseMessageEvent.SMALLCLAS_OPEN_MOUSE_TIME);
        bindingNotify(SwitchDefinitionRefreshUINotify.class);
    }

    @Override
    public void handleMessage(MsgType type, CourseNavView subject, Message<?, ?> msg, MessageData<MsgType> data) {
        // A type with no case here falls through the switch and does nothing.
        switch (type) {
            case LIVE_STATUS_CHANGE_BROADCAST: {
                LiveLog.i("KVO::CourseNavViewObserver", "LIVE_STATUS_CHANGE_BROADCAST Handler");
                if (subject != null) {
                    subject.refreshRateIcon();
                }
                break;
            }
            case ASISTANT_STAGE_UP_BROADCAST: {
                LiveLog.i("KVO::CourseNavViewObserver", "ASISTANT_STAGE_UP_BROADCAST Handler");
                if (subject != null) {
                    subject.refreshRateIcon();
                    // Stage up passes true and stage down passes false. The numeric events instead
                    // read isInClass from shared state.
                    subject.refreshSwitchLineUIState(true);
                }
                break;
            }
            case ASISTANT_STAGE_DOWN_BROADCAST: {
                LiveLog.i("KVO::CourseNavViewObserver", "ASISTANT_STAGE_DOWN_BROADCAST Handler");
                if (subject != null) {
                    subject.refreshRateIcon();
                    subject.refreshSwitchLineUIState(false);
                }
                break;
            }
            case CREATE_TAG_RES: {
                LiveLog.i("KVO::CourseNavViewObserver", "CREATE_TAG_RES Handler");
                // The result check on the message data alone decides between the success toast and
                // the error toast.
                if (null == subject) {
                    break;
                }
                if (SocketSupport.checkResult(data)) {
                    subject.showMarkSucToast();
                } else {
                    subject.showMarkSucToastError();

                }
                break;
            }
            case GET_USER_LIST_RES: {
                LiveLog.i("KVO::CourseNavViewObserver", "GET_USER_LIST_RES Handler");
                // fixedValue converts the raw message to GetLiveInfo. A null result leaves the
                // name and the view unchanged.
                ResponseMessage.GetLiveInfo res = SocketSupport.fixedValue(msg, ResponseMessage.GetLiveInfo.class);
                if (null != res) {
                    LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    // The course name is filled only while it is empty, so an existing name is
                    // never overwritten. After the first response sets it, later responses have no
                    // effect.
                    if (StringUtil.isEmpty(liveInfo.info.courseName)) {
                        liveInfo.info.courseName = res.course_name;
                        if (null != subject) {
                            subject.updateCourseName(res.course_name);
                        }
                    }
                }
                break;
            }

        }

    }

    @Override
    public void handleMessage(int what, CourseNavView subject, Object object, MessageData<Integer> messageData) {
        // The numeric events carry their payload in object; only 70026 reads it.
        switch (what) {
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST: {
                LiveLog.i("KVO::CourseNavViewObserver", "LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler");
                if (subject != null) {
                    subject.refreshRateIcon();
                    // Unlike the socket stage broadcasts, this reads the in-class state from
                    // LIVE_INFO instead of using a fixed flag.
                    subject.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
                }
                break;
            }
            // 304 and 305 share one branch, which refreshes only the switch-line state and not the
            // rate icon.
            case CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE:
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE: {
                if (subject != null) {
                    subject.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
                }
                break;
            }
            case CourseMessageEvent.EXIT_MASTER_FULL_SCREEN: {
                LiveLog.i("KVO::CourseNavViewObserver", "EXIT_MASTER_FULL_SCREEN Handler");
                subject.exitFullScreen();
                break;
            }
            case CourseMessageEvent.ENTER_MASTER_FULL_SCREEN: {
                LiveLog.i("KVO::CourseNavViewObserver", "ENTER_MASTER_FULL_SCREEN Handler");
                subject.enterFullScreen();
                break;
            }
            case CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN: {
                LiveLog.i("KVO::CourseNavViewObserver", "DISABLE_SWITCH_MASTER_FULL_SCREEN Handler");
                subject.enableSwitchFullScreen(false);
                break;
            }
            case CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN: {
                LiveLog.i("KVO::CourseNavViewObserver", "ENABLE_SWITCH_MASTER_FULL_SCREEN Handler");
                subject.enableSwitchFullScreen(true);
                break;
            }
            case CourseMessageEvent.SMALLCLAS_OPEN_MOUSE_TIME: {
                LiveLog.i("KVO::CourseNavViewObserver", "SMALLCLAS_OPEN_MOUSE_TIME Handler");
                // The payload for this event is cast to String before it is handed to the view.
                subject.setOpenMouseTime((String) object);
                break;
            }

        }
    }

    /**
     * This overload has no subject parameter, so it reads the iSubject field and checks it for
     * null.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> key, Object object, MessageData<Class<? extends MessageNotify>> messageData) {
        // Only the definition-switch notify is handled, and it refreshes the rate icon alone.
        if (key == SwitchDefinitionRefreshUINotify.class) {
            LiveLog.i("KVO::CourseNavViewObserver", "SwitchDefinitionRefreshUINotify Handler");
            if (iSubject != null) {
                iSubject.refreshRateIcon();
            }
        }

    }


}
