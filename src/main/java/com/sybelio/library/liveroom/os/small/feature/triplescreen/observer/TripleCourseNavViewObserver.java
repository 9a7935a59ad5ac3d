/*
 * Turns three kinds of input into show or dismiss calls on a TripeScreenNavFeature: socket
 * broadcasts keyed by MsgType, integer events, and notify classes. bindingObserver registers the
 * keys of each kind. Each overloaded handleMessage then maps a delivered key to one call on the
 * feature. The observer keeps no state of its own; all panel state lives in the feature, so a new
 * key has to be both registered here and given a case in the matching switch.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchDefinitionNotify;
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchLimitModeNotify;
import com.sybelio.library.liveroom.os.small.feature.nav.SettingView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

/**
 * 显隐导航观察
 */
public class TripleCourseNavViewObserver
        extends AbstractCourseObserverAll<TripeScreenNavFeature, MsgType> {

    public TripleCourseNavViewObserver(TripeScreenNavFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Reading and phonetic start broadcasts close every panel, while live-status and assistant
        // stage changes close only the line-switch view (see the MsgType overload).
        this.bindingMsgType(MsgType.VOICE_READ_START_BROADCAST
                , MsgType.READ_SENTENCE_START_BROADCAST
                , MsgType.LIVE_STATUS_CHANGE_BROADCAST
                , MsgType.ASISTANT_STAGE_UP_BROADCAST
                , MsgType.ASISTANT_STAGE_DOWN_BROADCAST
                , MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST);

        // Each integer event listed here has one case in the int overload of handleMessage and
        // triggers exactly one feature call.
        this.bindingEvent(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST
                , CourseMessageEvent.COURSE_NAV_USERRANK
                , CourseMessageEvent.COURSE_NAV_SWITCHLINE
                , CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE
                , CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST
                , CourseMessageEvent.PLAYBACK_ANOTHOLOGY
                , CourseMessageEvent.PLAYBACK_SWITCH_SCREEN
                , CourseMessageEvent.PLAHBACK_SWITCH_SPEED
                , CourseMessageEvent.PLAHBACK_SWITCH_LINE
                , CourseMessageEvent.DESIGNATION_SETTING
                , CourseMessageEvent.SWITCH_SETTING);

        // Notify classes are told apart by identity in the Class overload, so only these two exact
        // classes are handled.
        this.bindingNotify(CourseNavSwitchDefinitionNotify.class, CourseNavSwitchLimitModeNotify.class);
    }

    @Override
    public void handleMessage(int msgType,
                              TripeScreenNavFeature feature,
                              Object obj,
                              MessageData<Integer> messageData) {
        // An event id with no case here passes through the switch and changes nothing.
        switch (msgType) {
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST: {
                feature.dismissSwitchLineView();
            }
            break;
            case CourseMessageEvent.COURSE_NAV_SWITCHLINE: {
                feature.showSwitchLineView();
            }
            break;
            case CourseMessageEvent.COURSE_NAV_USERRANK: {
                feature.showRankView();
            }
            break;
            case CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE: {
                feature.dismissAllView();
            }
            break;
            // 60182 and 60185 both open the mark list view.
            case CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST: {
                feature.showMarkListView();
            }
            break;
            case CourseMessageEvent.PLAYBACK_ANOTHOLOGY: {
                feature.showAnthologyView();
            }
            break;
            case CourseMessageEvent.PLAYBACK_SWITCH_SCREEN: {
                feature.showMarkListView();
            }
            break;
            case CourseMessageEvent.PLAHBACK_SWITCH_SPEED: {
                feature.showSpeedSwitchView();
            }
            break;
            case CourseMessageEvent.PLAHBACK_SWITCH_LINE: {
                feature.showPlayBackSwitchLineView();
            }
            break;
            case CourseMessageEvent.DESIGNATION_SETTING: {
                feature.showDesignationView();
            }
            break;
            case CourseMessageEvent.SWITCH_SETTING: {
                feature.showSettingView();
            }
            break;
        }
    }

    @Override
    public void handleMessage(MsgType msgType,
                              TripeScreenNavFeature feature,
                              Message<?, ?> message,
                              MessageData<MsgType> messageData) {
        // Only these six broadcasts have cases; any other MsgType is ignored.
        switch (msgType) {
            case VOICE_READ_START_BROADCAST:
            case READ_SENTENCE_START_BROADCAST:
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
                feature.dismissAllView();
                break;
            case LIVE_STATUS_CHANGE_BROADCAST:
            case ASISTANT_STAGE_UP_BROADCAST:
            case ASISTANT_STAGE_DOWN_BROADCAST:
                // Last case of the switch, so no break is needed.
                feature.dismissSwitchLineView();
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> notifyType,
                              TripeScreenNavFeature feature,
                              Object obj,
                              MessageData<Class<? extends MessageNotify>> messageData) {
        // Comparing with == works because each loaded class has a single Class object.
        if (CourseNavSwitchDefinitionNotify.class == notifyType) {
            feature.showSwitchDefinitionView();

        } else if (CourseNavSwitchLimitModeNotify.class == notifyType) {
            // settingView can be null, in which case the limit-mode refresh is skipped.
            SettingView settingView = feature.settingView;
            if (null != settingView) {
                settingView.refreshLimitMode();
            }

        }
    }
}
