/*
 * Routes live-room signals to a CoursePreviewInfoView, keeping its line-switch UI and chat input
 * state in step with assistant stage changes, chat control broadcasts and local events.
 * bindingObserver registers three kinds of subscription: socket message types, one notify class
 * and integer event ids. Each kind arrives through its own handleMessage overload, keyed by the
 * same tag that was registered. The class keeps no state of its own; it only picks which view
 * method to call and with what argument, reading room type and class status from
 * LiveCourseGlobalConfig when a message arrives.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.preview.live.CoursePreviewInfoView;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatSwitchNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class CoursePreviewInfoObserver extends AbstractCourseObserverAll<CoursePreviewInfoView,MsgType>{

    private static final String TAG = "KVO::CoursePreviewInfoObserver";
    
    public CoursePreviewInfoObserver(CoursePreviewInfoView view){
        super(view);
    }
    
    @Override
    public void bindingObserver(Context context) {
        // Only the types listed here reach handleMessage(MsgType, ...); a case in that switch
        // whose type is missing from this list would never run.
        bindingMsgType(MsgType.ASISTANT_STAGE_UP_BROADCAST,
        		MsgType.ASISTANT_STAGE_DOWN_BROADCAST,
        		MsgType.CHAT_CONTROL_BROADCAST,
        		MsgType.FORBID_CHAT_BROADCAST,
        		MsgType.GET_FORBID_LIST_WITH_INFO_RES);
        // This subscription goes straight through the dispatcher, not a base-class helper, and its
        // deliveries land in the Class-keyed handleMessage overload.
        CourseMessageDispatch.withNotify().subscribe(this,LiveRoomChatSwitchNotify.class);
        // local event ids handled in handleMessage(int, ...)
        CourseMessageDispatch.withEvent().subscribe(this,
        		CourseMessageEvent.GREEN_CHAT_SHOW,
        		CourseMessageEvent.GREEN_CHAT_HIDE,
        		CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
        		CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE,
        		CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE,
        		CourseMessageEvent.FORBID_PRIVATE_INPUT,
        		CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN);
    }

    @Override
    public void handleMessage(MsgType tag, CoursePreviewInfoView lp, Message<?, ?> message, MessageData<MsgType> data) {
        switch (tag){
            case ASISTANT_STAGE_UP_BROADCAST:
                LiveLog.i(TAG,"ASISTANT_STAGE_UP_BROADCAST Handler");
                // Stage up always passes true and stage down always passes false, instead of
                // reading class status from config as the integer events do.
                if(lp != null){
                    lp.refreshSwitchLineUIState(true);
                }
                break;
            case ASISTANT_STAGE_DOWN_BROADCAST:
                LiveLog.i(TAG,"ASISTANT_STAGE_DOWN_BROADCAST Handler");
                if(lp != null){
                    lp.refreshSwitchLineUIState(false);
                }
                break;
            case	CHAT_CONTROL_BROADCAST:
            	// Teacher chat control is handled in green-screen or small-class rooms, while the
            	// two assistant cases below require small class only. For example, a green-screen
            	// room that is not small class handles CHAT_CONTROL_BROADCAST but ignores
            	// FORBID_CHAT_BROADCAST and GET_FORBID_LIST_WITH_INFO_RES.
            	if(lp != null && (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass())){
            		LiveLog.i(TAG,"CHAT_CONTROL_BROADCAST Handler");
            		// All three chat cases hand the raw message to the same view method; only the
            		// constant differs, and it tells the view which source sent the control.
            		lp.dealwithChatControlBD(message, CoursePreviewInfoView.CHAT_TEACHER_CONTROL);
                }
            	break;
            case GET_FORBID_LIST_WITH_INFO_RES:
            	if(lp != null && LiveCourseGlobalConfig.isSmallClass()){
            		LiveLog.i(TAG,"GET_FORBID_LIST_WITH_INFO_RES Handler");
            		lp.dealwithChatControlBD(message, CoursePreviewInfoView.CHAT_ASISTANT_RES_CONTROL);
                }
            	break;
            case FORBID_CHAT_BROADCAST:
            	if(lp != null && LiveCourseGlobalConfig.isSmallClass()){
            		LiveLog.i(TAG,"FORBID_CHAT_BROADCAST Handler");
            		lp.dealwithChatControlBD(message, CoursePreviewInfoView.CHAT_ASISTANT_TEACHER_CONTROL);
            	}
            	break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int tag, CoursePreviewInfoView lp, Object message, MessageData<Integer> data) {
        // 304 and 60147 share one body by fall-through, and 305 repeats the same call, so all
        // three recompute the line-switch state from LIVE_INFO.isInClass() rather than from the
        // event payload.
        switch (tag){
        	case CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE:
        	case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
				LiveLog.i(TAG,"refreshSwitchLineUIState Handler");
				if (lp != null) {
					lp.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
				}
        		break;
        	case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
				LiveLog.i(TAG,"COURSE_ASSISTAND_TEACHER_STATUS_CHANGE Handler");
				if (lp != null) {
					lp.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
				}
        		break;
            // 60191 and 60192 make the identical call, so the view is not told which of the two
            // fired.
            case CourseMessageEvent.GREEN_CHAT_SHOW:
                LiveLog.i(TAG,"GREEN_CHAT_SHOW Handler");
                lp.reloadChatState();
                break;
            case CourseMessageEvent.GREEN_CHAT_HIDE:
                LiveLog.i(TAG,"GREEN_CHAT_HIDE Handler");
                lp.reloadChatState();
                break;
            case CourseMessageEvent.FORBID_PRIVATE_INPUT:
            	LiveLog.i(TAG,"FORBID_PRIVATE_INPUT Handler");
            	lp.setEditViewChat();
            	break;
            case CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN:
            	LiveLog.i(TAG,"ASISTAN_TEACHER_FORBID_COUNDDOWN Handler");
            	lp.resetAsistantForbiddenStatu();
            	break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> tag, CoursePreviewInfoView lp, Object message, MessageData<Class<? extends MessageNotify>> data) {
        // A reference comparison on the Class object is enough here, since the dispatcher hands
        // back the class that was subscribed; any other notify tag is ignored.
        if(tag == LiveRoomChatSwitchNotify.class){
           lp.setEditViewChat();
        }
    }

}
