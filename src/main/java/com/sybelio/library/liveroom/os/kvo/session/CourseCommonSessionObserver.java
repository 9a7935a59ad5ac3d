/*
 * Routes live-room session events to observers by numeric key. bindingObserver checks which
 * callback interfaces iSubject implements and gathers one or more keys for each. It turns the keys
 * into strings with getKeys and subscribes this wrapper to CourseMessageDispatch in a single call.
 * When an event arrives, handleMessage switches on the key, re-checks the observer's type and
 * calls the matching callback. Depending on the key, it passes the shared layout data, a value
 * from global live state, or the event payload cast to the type that callback expects. Which keys
 * this wrapper is registered for is decided entirely in bindingObserver.
 */
package com.sybelio.library.liveroom.os.kvo.session;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent;
import com.sybelio.library.liveroom.kvo.session.BaseCommonSessionObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityCreateFinishedObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskExitRoomObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskSendChatObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAssistandTeacherObserver;
import com.sybelio.library.liveroom.kvo.session.CourseEyeProtectionObserver;
import com.sybelio.library.liveroom.kvo.session.CourseFrontBackSwitchObserver;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseHideToastObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseInfoUpdateObserver;
import com.sybelio.library.liveroom.kvo.session.CourseKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLancherFinishedObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingStartObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopHideObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNoticeInputTextChangeObserver;
import com.sybelio.library.liveroom.kvo.session.CoursePlayerInitFailObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRestartObserver;
import com.sybelio.library.liveroom.kvo.session.CourseSendChatObserver;
import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;
import com.sybelio.library.liveroom.kvo.session.CourseTeacherObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserCountObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserExitRoomObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserKickObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserUnauthorizedObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.examination.ExaminationRewardObserver;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.support.widget.toast.CommonToastObserver;
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter between a CourseSessionObserver subject and the message dispatcher: it both builds the
 * subscription for the subject and turns each delivered key back into a typed callback.
 */
public class CourseCommonSessionObserver extends AbstractCourseObserverEvent<CourseSessionObserver> implements BaseCommonSessionObserver {

    /**
     * Builds the wrapper without passing a subject; if iSubject is null when bindingObserver runs,
     * nothing is subscribed.
     */
    public CourseCommonSessionObserver() {
    }

    /**
     * Hands the subject to the superclass; bindingObserver later reads the interfaces of iSubject
     * to choose keys.
     */
    public CourseCommonSessionObserver(CourseSessionObserver sessionObserver) {
        super(sessionObserver);
    }

    /**
     * The checks are independent ifs, not else-ifs, so one subject can collect keys from several
     * interfaces: a subject implementing CourseLoadingStartObserver and CourseKeyboardObserver
     * ends up with the list [301, 205, 206]. No two interfaces share a key, so no key is added
     * twice.
     */
    @Override
    public void bindingObserver(Context cx) {
        // Without a subject there is nothing to subscribe, so the dispatcher is never called.
        if (null == iSubject) {
            return;
        }
        // Keys keep the order of the if statements below. A subject matching none of them still
        // reaches subscribe, with an empty key array.
        List<Integer> lstObserver = new ArrayList<>();
        if (iSubject instanceof CourseLoadingStartObserver) {
            lstObserver.add(CourseMessageEvent.COURSE_SESSION_START_LOADING);
        }
        if (iSubject instanceof CourseLoadingSuccessObserver) {
            lstObserver.add(CourseMessageEvent.COURSE_SESSION_LOADING_SUCCESS);
        }
        if (iSubject instanceof CourseActivityEnterFrontandObserver) {
            lstObserver.add(CourseMessageEvent.ACTIVITY_ENTER_FRONTAND);
        }
        if (iSubject instanceof CourseActivityEnterbackgroundObserver) {
            lstObserver.add(CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND);
        }
        if (iSubject instanceof CourseImmersiveObserver) {
            lstObserver.add(CourseMessageEvent.STATE_SWITCH_IMMERSIVE);
        }
        if (iSubject instanceof CourseAskImmersiveObserver) {
            lstObserver.add(CourseMessageEvent.ASK_IMMERSIVE);
        }
        if (iSubject instanceof CourseFullscreenObserver) {
            lstObserver.add(CourseMessageEvent.STATE_SWITCH_FULLSCREEN);
        }
        // Keyboard show and hide are two separate keys, routed to two separate callbacks in
        // handleMessage.
        if (iSubject instanceof CourseKeyboardObserver) {
            lstObserver.add(CourseMessageEvent.KEY_BOARD_SHOW);
            lstObserver.add(CourseMessageEvent.KEY_BOARD_HIDE);
        }
        // Both keys reach the same callback; handleMessage tells them apart only by the boolean it
        // passes.
        if (iSubject instanceof CourseNoticeChangeLineObserver) {
            lstObserver.add(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE);
            lstObserver.add(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE);
        }
        if (iSubject instanceof CourseLocalStatusChangeObserver) {
            lstObserver.add(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST);
        }
        if (iSubject instanceof CourseInfoUpdateObserver) {
            lstObserver.add(CourseMessageEvent.COURSE_INFO_UPDATE);
        }
        if (iSubject instanceof CourseTeacherObserver) {
            lstObserver.add(CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE);
        }
        if (iSubject instanceof CourseAssistandTeacherObserver) {
            lstObserver.add(CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
        }
        if (iSubject instanceof CourseNetworkBadpopShowObserver) {
            lstObserver.add(CourseMessageEvent.BAD_NETWORK_STATE_POP_SHOW);
        }
        if (iSubject instanceof CourseNetworkBadpopHideObserver) {
            lstObserver.add(CourseMessageEvent.BAD_NETWORK_STATE_POP_CANCEL);
        }
        if (iSubject instanceof CourseAskExitRoomObserver) {
            lstObserver.add(CourseMessageEvent.ASK_EXIT_ROOM);
        }
        if (iSubject instanceof CourseUserExitRoomObserver) {
            lstObserver.add(CourseMessageEvent.USER_EXIT_ROOM);
        }
        if (iSubject instanceof CourseUserCountObserver) {
            lstObserver.add(CourseMessageEvent.USER_COUNT_CHANGE);
        }
        if (iSubject instanceof CourseUserKickObserver) {
            lstObserver.add(CourseMessageEvent.USER_KICK);
        }
        if(iSubject instanceof CourseUserUnauthorizedObserver){
            lstObserver.add(CourseMessageEvent.USER_UNAUTHORIZED);
        }
        // One interface, two keys: SHOW_TOAST carries a String message and SHOW_ICON_TOAST a
        // ToastEntity.
        if(iSubject instanceof CommonToastObserver){
            lstObserver.add(CourseMessageEvent.SHOW_TOAST);
            lstObserver.add(CourseMessageEvent.SHOW_ICON_TOAST);
        }
        if(iSubject instanceof CourseHideToastObserver){
            lstObserver.add(CourseMessageEvent.HIDE_TOAST);
        }
        if(iSubject instanceof CourseEyeProtectionObserver){
            lstObserver.add(CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST);
        }
        // Three request keys for one interface, dispatched to the show, hide and reset callbacks.
        if(iSubject instanceof CourseAskKeyboardObserver){
            lstObserver.add(CourseMessageEvent.ASK_KEY_BOARD_SHOW);
            lstObserver.add(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            lstObserver.add(CourseMessageEvent.ASK_KEY_BOARD_REST);
        }
        if(iSubject instanceof CourseAskSendChatObserver){
            lstObserver.add(CourseMessageEvent.ASK_SEND_CHAT);
        }
        if(iSubject instanceof CourseSendChatObserver){
            lstObserver.add(CourseMessageEvent.SEND_CHAT);
        }
        if(iSubject instanceof CourseNoticeInputTextChangeObserver){
            lstObserver.add(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE);
        }
        if(iSubject instanceof CourseFrontBackSwitchObserver){
            lstObserver.add(CourseMessageEvent.REPEATEDLY_IN_OUT_BOUND);
        }
        if(iSubject instanceof ExaminationRewardObserver){
            lstObserver.add(CourseMessageEvent.DISMIS_EXAMINATION_LOADING);
        }
        if(iSubject instanceof CourseLancherFinishedObserver){
            lstObserver.add(CourseMessageEvent.COURSE_LANCHER_FINISHED);
        }
        if(iSubject instanceof CourseActivityCreateFinishedObserver){
            lstObserver.add(CourseMessageEvent.COURSE_ACTIVITY_CREATE_FINISHED);
        }
        if(iSubject instanceof CoursePlayerInitFailObserver){
            lstObserver.add(CourseMessageEvent.MSG_PLAYER_INIT_FAIL);
        }
        if(iSubject instanceof CourseRefreshLayoutObserver){
            lstObserver.add(CourseMessageEvent.STATE_REFRESH_LAYOUT);
        }
        if(iSubject instanceof CourseRestartObserver){
            lstObserver.add(CourseMessageEvent.INNER_RESTART_WITH_LOGIN_COURSE_DATA);
        }
        // Registers this wrapper, not iSubject, as the handler, together with the string forms of
        // the collected keys.
        CourseMessageDispatch.withEventIfNotNull().subscribe(new BaseMessageObserverSubscribe.ObserverSubscribeData(getKeys(lstObserver), this));
    }

    /**
     * Converts each Integer to its decimal text by string concatenation and keeps list order:
     * [301, 302] gives {"301", "302"}, and an empty list gives an empty array.
     */
    public String[] getKeys(List<Integer> rawKeys) {
        String[] sKeys = new String[rawKeys.size()];
        for (int i = 0; i < rawKeys.size(); i++) {
            sKeys[i] = rawKeys.get(i) + "";
        }
        return sKeys;
    }

    /**
     * The observer argument is typed only as CourseSessionObserver, so every case re-checks the
     * concrete interface before casting. A key that reaches an observer lacking that interface
     * does nothing, and so does a key with no case.
     */
    @Override
    public void handleMessage(int eventid, CourseSessionObserver observer, Object data, MessageData<Integer> handle) {
        // Read once per call from the global session config and shared by every layout-related
        // callback; keys whose callbacks take no layout data ignore it.
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        // Logging depends on a support flag and runs before dispatch, recording the observer's
        // simple class name and the key.
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d("KVO", observer.getClass().getSimpleName() + " event:" + eventid);
        }
        switch (eventid) {
            // Loading start and loading success both receive the shared layout data, not the event
            // payload.
            case CourseMessageEvent.COURSE_SESSION_START_LOADING:
                if (observer instanceof CourseLoadingStartObserver) {
                    ((CourseLoadingStartObserver) observer).onCourseLoadingStart(layoutData);
                }
                break;
            case CourseMessageEvent.COURSE_SESSION_LOADING_SUCCESS:
                if (observer instanceof CourseLoadingSuccessObserver) {
                    ((CourseLoadingSuccessObserver) observer).onCourseLoadingSuccess(layoutData);
                }
                break;
            case CourseMessageEvent.ACTIVITY_ENTER_FRONTAND:
                if (observer instanceof CourseActivityEnterFrontandObserver) {
                    ((CourseActivityEnterFrontandObserver) observer).onActivityEnterFrontand(layoutData);
                }
                break;
            case CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND:
                if (observer instanceof CourseActivityEnterbackgroundObserver) {
                    ((CourseActivityEnterbackgroundObserver) observer).onActivityEnterBackground(layoutData);
                }
                break;
            case CourseMessageEvent.STATE_SWITCH_IMMERSIVE:
                if (observer instanceof CourseImmersiveObserver) {
                    ((CourseImmersiveObserver) observer).onSwitchImmersive(layoutData);
                }
                break;
            // Unlike the immersive switch under STATE_SWITCH_IMMERSIVE, the immersive request takes
            // no arguments.
            case CourseMessageEvent.ASK_IMMERSIVE:
                if (observer instanceof CourseAskImmersiveObserver) {
                    ((CourseAskImmersiveObserver) observer).onAskImmersive();
                }
                break;
            case CourseMessageEvent.STATE_SWITCH_FULLSCREEN:
                if (observer instanceof CourseFullscreenObserver) {
                    ((CourseFullscreenObserver) observer).onSwitchFullScreen(layoutData);
                }
                break;
            case CourseMessageEvent.KEY_BOARD_SHOW:
                if (observer instanceof CourseKeyboardObserver) {
                    ((CourseKeyboardObserver) observer).onShowKeyboard(layoutData);
                }
                break;
            case CourseMessageEvent.KEY_BOARD_HIDE:
                if (observer instanceof CourseKeyboardObserver) {
                    ((CourseKeyboardObserver) observer).onHideKeyboard(layoutData);
                }
                break;
            // Line change without a payload: isBackground is false and the reason is null.
            case CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE:
                if (observer instanceof CourseNoticeChangeLineObserver) {
                    ((CourseNoticeChangeLineObserver) observer).onCourseNoticeLineChange(false, null);
                }
                break;
            // Same callback with isBackground true. data must be a SwitchLineReason or null, since
            // any other type makes the cast throw ClassCastException.
            case CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE:
                if (observer instanceof CourseNoticeChangeLineObserver) {
                    SwitchLineReason reason = (SwitchLineReason) data;
                    ((CourseNoticeChangeLineObserver) observer).onCourseNoticeLineChange(true, reason);
                }
                break;
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
                if (observer instanceof CourseLocalStatusChangeObserver) {
                    ((CourseLocalStatusChangeObserver) observer).onCourseLocalStatusChange();
                }
                break;
            case CourseMessageEvent.COURSE_INFO_UPDATE:
                if (observer instanceof CourseInfoUpdateObserver) {
                    ((CourseInfoUpdateObserver) observer).onCourseInfoUpdated();
                }
                break;
            // Passes true when the teacher state in global live info equals OFFLINE. Because
            // equals is called on the constant, a null state yields false.
            case CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE:
                if (observer instanceof CourseTeacherObserver) {
                    ((CourseTeacherObserver) observer).onTeacherStageStatus(LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState));
                }
                break;
            // Same rule as the teacher case, applied to asistantTeacherState.
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
                if (observer instanceof CourseAssistandTeacherObserver) {
                    ((CourseAssistandTeacherObserver) observer).onAssistandTeacherStageStatus(LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState));
                }
                break;
            case CourseMessageEvent.BAD_NETWORK_STATE_POP_SHOW:
                if (observer instanceof CourseNetworkBadpopShowObserver) {
                    ((CourseNetworkBadpopShowObserver) observer).onNetworkBadStatePopShow();
                }
                break;
            case CourseMessageEvent.BAD_NETWORK_STATE_POP_CANCEL:
                if (observer instanceof CourseNetworkBadpopHideObserver) {
                    ((CourseNetworkBadpopHideObserver) observer).onNetworkBadStatePopCancel();
                }
                break;
            case CourseMessageEvent.ASK_EXIT_ROOM:
                if (observer instanceof CourseAskExitRoomObserver) {
                    ((CourseAskExitRoomObserver) observer).onAskExitRoom();
                }
                break;
            case CourseMessageEvent.USER_EXIT_ROOM:
                if (observer instanceof CourseUserExitRoomObserver) {
                    ((CourseUserExitRoomObserver) observer).onUserExitRoom();
                }
                break;
            case CourseMessageEvent.USER_COUNT_CHANGE:
                if (observer instanceof CourseUserCountObserver) {
                    // A missing payload counts as zero users. Otherwise data must be an Integer,
                    // which is unboxed here: Integer 25 becomes 25.
                    int userCount = data == null ? 0 : (int) data;
                    ((CourseUserCountObserver) observer).onUserCountChange(userCount);
                }
                break;
            case CourseMessageEvent.USER_KICK:
                if (observer instanceof CourseUserKickObserver) {
                    ((CourseUserKickObserver) observer).onUserKickRoom();
                }
                break;
            case CourseMessageEvent.USER_UNAUTHORIZED:
                if (observer instanceof CourseUserUnauthorizedObserver) {
                    ((CourseUserUnauthorizedObserver) observer).onUserUnauthorized();
                }
                break;
            // data is cast to String, and null is passed through to onShowToast unchanged.
            case CourseMessageEvent.SHOW_TOAST:
                if(observer instanceof CommonToastObserver){
                    ((CommonToastObserver)observer).onShowToast((String)data);
                }
                break;
            case CourseMessageEvent.HIDE_TOAST:
                if(observer instanceof CourseHideToastObserver){
                    ((CourseHideToastObserver)observer).onHideToast();
                }
                break;
            // The setting is read when the event arrives, not taken from the payload: true opens
            // eye protection mode and false closes it. Both branches check the same interface, so
            // only CourseEyeProtectionObserver subjects react.
            case CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST:
                if(LiveCourseGlobalConfig.SETTING_CONFIG.getProtectEye()){
                    if(observer instanceof CourseEyeProtectionObserver){
                        ((CourseEyeProtectionObserver)observer).onOpenEyeProtectionMode();
                    }
                }else{
                   if(observer instanceof CourseEyeProtectionObserver){
                       ((CourseEyeProtectionObserver)observer).onCloseEyeProtectionMode();
                   }
                }
                break;
            case CourseMessageEvent.ASK_KEY_BOARD_SHOW:
                if(observer instanceof CourseAskKeyboardObserver){
                    ((CourseAskKeyboardObserver)observer).onAskShowKeyboard();
                }
                break;
            case CourseMessageEvent.ASK_KEY_BOARD_HIDE:
                if(observer instanceof CourseAskKeyboardObserver){
                    ((CourseAskKeyboardObserver)observer).onAskHideKeyboard();
                }
                break;
            case CourseMessageEvent.ASK_KEY_BOARD_REST:
                if(observer instanceof CourseAskKeyboardObserver){
                    ((CourseAskKeyboardObserver)observer).onAskResetKeyboard();
                }
                break;
            case CourseMessageEvent.ASK_SEND_CHAT:
                if(observer instanceof CourseAskSendChatObserver){
                    ((CourseAskSendChatObserver)observer).onAskSendChat();
                }
                break;
            // The chat text arrives as a String payload.
            case CourseMessageEvent.SEND_CHAT:
                if(observer instanceof CourseSendChatObserver){
                    ((CourseSendChatObserver)observer).onSendChat((String) data);
                }
                break;
            // The new input text is passed on as a String.
            case CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE:
                if(observer instanceof CourseNoticeInputTextChangeObserver){
                    ((CourseNoticeInputTextChangeObserver)observer).onInputTextChange((String)data);
                }
                break;
            // Icon variant of the toast; data must be a ToastEntity or null.
            case CourseMessageEvent.SHOW_ICON_TOAST:
                if(observer instanceof CommonToastObserver){
                    ((CommonToastObserver)observer).onShowIconToast((ToastEntity)data);
                }
                break;
            case CourseMessageEvent.REPEATEDLY_IN_OUT_BOUND:
                if(observer instanceof CourseFrontBackSwitchObserver){
                    ((CourseFrontBackSwitchObserver)observer).showWarnStudentDialog();
                }
                break;
            // The reward observer is only asked to dismiss its loading dialog; the payload is not
            // used.
            case CourseMessageEvent.DISMIS_EXAMINATION_LOADING:
                if(observer instanceof ExaminationRewardObserver){
                    ((ExaminationRewardObserver)observer).dismissLoadingDlg();
                }
                break;
            case CourseMessageEvent.COURSE_LANCHER_FINISHED:
                if(observer instanceof CourseLancherFinishedObserver){
                    ((CourseLancherFinishedObserver)observer).onActivityFinishedLancher();
                }
                break;
            case CourseMessageEvent.COURSE_ACTIVITY_CREATE_FINISHED:
                if(observer instanceof CourseActivityCreateFinishedObserver){
                    ((CourseActivityCreateFinishedObserver)observer).onActivityCreateFinished();
                }
                break;
            case CourseMessageEvent.MSG_PLAYER_INIT_FAIL:
                if(observer instanceof CoursePlayerInitFailObserver){
                    ((CoursePlayerInitFailObserver)observer).onPlayerInitFail();
                }
                break;
            case CourseMessageEvent.STATE_REFRESH_LAYOUT:
                // The Boolean cast runs before the type check, so data must be a Boolean or null
                // for every observer that receives this key. Null and false both pass false to
                // onRefreshLayout; only true passes true.
                Boolean b = (Boolean) data;
                if(observer instanceof CourseRefreshLayoutObserver){
                    ((CourseRefreshLayoutObserver)observer).onRefreshLayout(layoutData, b != null && b);
                }
                break;
            case CourseMessageEvent.INNER_RESTART_WITH_LOGIN_COURSE_DATA:
                if(observer instanceof CourseRestartObserver){
                    // The payload is cast to LoginCourseData only for CourseRestartObserver
                    // subjects and forwarded as is, null included.
                    LoginCourseData courseData = (LoginCourseData) data;
                    ((CourseRestartObserver) observer).onRestart(courseData);
                }
                break;
            // Keys without a case here are ignored.
            default:
                break;
        }
    }
}
