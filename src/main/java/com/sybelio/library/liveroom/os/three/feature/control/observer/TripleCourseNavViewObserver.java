/*
 * Routes three kinds of input to the navigation feature's show and dismiss methods: socket
 * broadcast types, integer event ids and notify classes. bindingObserver registers the values this
 * observer listens for. Each of the three handleMessage overloads then maps a value to one call on
 * the feature it is passed. Every case in a handler pairs with a value registered in
 * bindingObserver, so both places change together.
 */
package com.sybelio.library.liveroom.os.three.feature.control.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchDefinitionNotify;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.three.feature.control.TripeScreenNavFeature;

public class TripleCourseNavViewObserver extends AbstractCourseObserverAll<TripeScreenNavFeature, MsgType> {

    public TripleCourseNavViewObserver(TripeScreenNavFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // The broadcast types bound here are exactly the ones matched in the MsgType handler
        // below, where each falls into either the line-switch dismiss group or the dismiss-all
        // group.
        bindingMsgType(new MsgType[]{MsgType.VOICE_READ_START_BROADCAST, MsgType.READ_SENTENCE_START_BROADCAST,
                MsgType.LIVE_STATUS_CHANGE_BROADCAST, MsgType.ASISTANT_STAGE_UP_BROADCAST,
                MsgType.ASISTANT_STAGE_DOWN_BROADCAST, MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST});
        // Every id in this list has its own case in the integer handler. An id added here without
        // a case reaches the default branch and is ignored.
        bindingEvent(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST, CourseMessageEvent.COURSE_NAV_USERRANK, CourseMessageEvent.COURSE_NAV_SWITCHLINE, CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST, CourseMessageEvent.PLAYBACK_ANOTHOLOGY, CourseMessageEvent.PLAYBACK_SWITCH_SCREEN, CourseMessageEvent.PLAHBACK_SWITCH_SPEED, CourseMessageEvent.PLAHBACK_SWITCH_LINE, CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE_ANMI, CourseMessageEvent.SWITCH_SETTING, CourseMessageEvent.DESIGNATION_SETTING);

        bindingNotify(CourseNavSwitchDefinitionNotify.class);
    }

    @Override
    public void handleMessage(int what, TripeScreenNavFeature feature, Object obj, MessageData<Integer> data) {
        switch (what) {
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
                feature.dismissSwitchLineView();
                break;
            case CourseMessageEvent.COURSE_NAV_USERRANK:
                feature.showRankView();
                break;
            case CourseMessageEvent.COURSE_NAV_SWITCHLINE:
                feature.showSwitchLineView();
                break;
            case CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE:
                feature.dismissAllView();
                break;
            case CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST:
                feature.showMarkListView();
                break;
            case CourseMessageEvent.PLAYBACK_ANOTHOLOGY:
                feature.showAnthologyView();
                break;
            case CourseMessageEvent.PLAYBACK_SWITCH_SCREEN:
                feature.showMarkListView();
                break;
            case CourseMessageEvent.PLAHBACK_SWITCH_SPEED:
                feature.showSpeedSwitchView();
                break;
            case CourseMessageEvent.PLAHBACK_SWITCH_LINE:
                feature.showPlayBackSwitchLineView();
                break;
            case CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE_ANMI:
                feature.dismissAllViewWithAnim();
                break;
            case CourseMessageEvent.SWITCH_SETTING:
                feature.showSettingView();
                break;
            case CourseMessageEvent.DESIGNATION_SETTING:
                feature.showDesignationView();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(MsgType msgType, TripeScreenNavFeature feature, Message<?, ?> message, MessageData<MsgType> data) {
        switch (msgType) {
            case LIVE_STATUS_CHANGE_BROADCAST:
            case ASISTANT_STAGE_DOWN_BROADCAST:
            case ASISTANT_STAGE_UP_BROADCAST:
                feature.dismissSwitchLineView();

                break;
            case READ_SENTENCE_START_BROADCAST:
            case VOICE_READ_START_BROADCAST:
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
                feature.dismissAllView();
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz, TripeScreenNavFeature feature, Object obj, MessageData<Class<? extends MessageNotify>> data) {
        if (CourseNavSwitchDefinitionNotify.class == clazz) {
            feature.showSwitchDefinitionView();
        }
    }
}
