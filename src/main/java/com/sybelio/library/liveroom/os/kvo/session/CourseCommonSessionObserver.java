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
            lstObserver.add(301);
        }
        if (iSubject instanceof CourseLoadingSuccessObserver) {
            lstObserver.add(302);
        }
        if (iSubject instanceof CourseActivityEnterFrontandObserver) {
            lstObserver.add(108);
        }
        if (iSubject instanceof CourseActivityEnterbackgroundObserver) {
            lstObserver.add(109);
        }
        if (iSubject instanceof CourseImmersiveObserver) {
            lstObserver.add(203);
        }
        if (iSubject instanceof CourseAskImmersiveObserver) {
            lstObserver.add(103);
        }
        if (iSubject instanceof CourseFullscreenObserver) {
            lstObserver.add(204);
        }
        // Keyboard show and hide are two separate keys, routed to two separate callbacks in
        // handleMessage.
        if (iSubject instanceof CourseKeyboardObserver) {
            lstObserver.add(205);
            lstObserver.add(206);
        }
        // Both keys reach the same callback; handleMessage tells them apart only by the boolean it
        // passes.
        if (iSubject instanceof CourseNoticeChangeLineObserver) {
            lstObserver.add(2005);
            lstObserver.add(2007);
        }
        if (iSubject instanceof CourseLocalStatusChangeObserver) {
            lstObserver.add(60147);
        }
        if (iSubject instanceof CourseInfoUpdateObserver) {
            lstObserver.add(303);
        }
        if (iSubject instanceof CourseTeacherObserver) {
            lstObserver.add(304);
        }
        if (iSubject instanceof CourseAssistandTeacherObserver) {
            lstObserver.add(305);
        }
        if (iSubject instanceof CourseNetworkBadpopShowObserver) {
            lstObserver.add(60088);
        }
        if (iSubject instanceof CourseNetworkBadpopHideObserver) {
            lstObserver.add(60089);
        }
        if (iSubject instanceof CourseAskExitRoomObserver) {
            lstObserver.add(60163);
        }
        if (iSubject instanceof CourseUserExitRoomObserver) {
            lstObserver.add(110);
        }
        if (iSubject instanceof CourseUserCountObserver) {
            lstObserver.add(2008);
        }
        if (iSubject instanceof CourseUserKickObserver) {
            lstObserver.add(2009);
        }
        if(iSubject instanceof CourseUserUnauthorizedObserver){
            lstObserver.add(2010);
        }
        // One interface, two keys: 5001 carries a String message and 5004 a ToastEntity.
        if(iSubject instanceof CommonToastObserver){
            lstObserver.add(5001);
            lstObserver.add(5004);
        }
        if(iSubject instanceof CourseHideToastObserver){
            lstObserver.add(5002);
        }
        if(iSubject instanceof CourseEyeProtectionObserver){
            lstObserver.add(70016);
        }
        // Three request keys for one interface, dispatched to the show, hide and reset callbacks.
        if(iSubject instanceof CourseAskKeyboardObserver){
            lstObserver.add(2000);
            lstObserver.add(2001);
            lstObserver.add(2003);
        }
        if(iSubject instanceof CourseAskSendChatObserver){
            lstObserver.add(2004);
        }
        if(iSubject instanceof CourseSendChatObserver){
            lstObserver.add(60000);
        }
        if(iSubject instanceof CourseNoticeInputTextChangeObserver){
            lstObserver.add(2002);
        }
        if(iSubject instanceof CourseFrontBackSwitchObserver){
            lstObserver.add(111);
        }
        if(iSubject instanceof ExaminationRewardObserver){
            lstObserver.add(70005);
        }
        if(iSubject instanceof CourseLancherFinishedObserver){
            lstObserver.add(308);
        }
        if(iSubject instanceof CourseActivityCreateFinishedObserver){
            lstObserver.add(306);
        }
        if(iSubject instanceof CoursePlayerInitFailObserver){
            lstObserver.add(20);
        }
        if(iSubject instanceof CourseRefreshLayoutObserver){
            lstObserver.add(201);
        }
        if(iSubject instanceof CourseRestartObserver){
            lstObserver.add(113);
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
            case 301:
                if (observer instanceof CourseLoadingStartObserver) {
                    ((CourseLoadingStartObserver) observer).onCourseLoadingStart(layoutData);
                }
                break;
            case 302:
                if (observer instanceof CourseLoadingSuccessObserver) {
                    ((CourseLoadingSuccessObserver) observer).onCourseLoadingSuccess(layoutData);
                }
                break;
            case 108:
                if (observer instanceof CourseActivityEnterFrontandObserver) {
                    ((CourseActivityEnterFrontandObserver) observer).onActivityEnterFrontand(layoutData);
                }
                break;
            case 109:
                if (observer instanceof CourseActivityEnterbackgroundObserver) {
                    ((CourseActivityEnterbackgroundObserver) observer).onActivityEnterBackground(layoutData);
                }
                break;
            case 203:
                if (observer instanceof CourseImmersiveObserver) {
                    ((CourseImmersiveObserver) observer).onSwitchImmersive(layoutData);
                }
                break;
            // Unlike the immersive switch under 203, the immersive request takes no arguments.
            case 103:
                if (observer instanceof CourseAskImmersiveObserver) {
                    ((CourseAskImmersiveObserver) observer).onAskImmersive();
                }
                break;
            case 204:
                if (observer instanceof CourseFullscreenObserver) {
                    ((CourseFullscreenObserver) observer).onSwitchFullScreen(layoutData);
                }
                break;
            case 205:
                if (observer instanceof CourseKeyboardObserver) {
                    ((CourseKeyboardObserver) observer).onShowKeyboard(layoutData);
                }
                break;
            case 206:
                if (observer instanceof CourseKeyboardObserver) {
                    ((CourseKeyboardObserver) observer).onHideKeyboard(layoutData);
                }
                break;
            // Line change without a payload: isBackground is false and the reason is null.
            case 2005:
                if (observer instanceof CourseNoticeChangeLineObserver) {
                    ((CourseNoticeChangeLineObserver) observer).onCourseNoticeLineChange(false, null);
                }
                break;
            // Same callback with isBackground true. data must be a SwitchLineReason or null, since
            // any other type makes the cast throw ClassCastException.
            case 2007:
                if (observer instanceof CourseNoticeChangeLineObserver) {
                    SwitchLineReason reason = (SwitchLineReason) data;
                    ((CourseNoticeChangeLineObserver) observer).onCourseNoticeLineChange(true, reason);
                }
                break;
            case 60147:
                if (observer instanceof CourseLocalStatusChangeObserver) {
                    ((CourseLocalStatusChangeObserver) observer).onCourseLocalStatusChange();
                }
                break;
            case 303:
                if (observer instanceof CourseInfoUpdateObserver) {
                    ((CourseInfoUpdateObserver) observer).onCourseInfoUpdated();
                }
                break;
            // Passes true when the teacher state in global live info equals OFFLINE. Because
            // equals is called on the constant, a null state yields false.
            case 304:
                if (observer instanceof CourseTeacherObserver) {
                    ((CourseTeacherObserver) observer).onTeacherStageStatus(LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState));
                }
                break;
            // Same rule as the teacher case, applied to asistantTeacherState.
            case 305:
                if (observer instanceof CourseAssistandTeacherObserver) {
                    ((CourseAssistandTeacherObserver) observer).onAssistandTeacherStageStatus(LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState));
                }
                break;
            case 60088:
                if (observer instanceof CourseNetworkBadpopShowObserver) {
                    ((CourseNetworkBadpopShowObserver) observer).onNetworkBadStatePopShow();
                }
                break;
            case 60089:
                if (observer instanceof CourseNetworkBadpopHideObserver) {
                    ((CourseNetworkBadpopHideObserver) observer).onNetworkBadStatePopCancel();
                }
                break;
            case 60163:
                if (observer instanceof CourseAskExitRoomObserver) {
                    ((CourseAskExitRoomObserver) observer).onAskExitRoom();
                }
                break;
            case 110:
                if (observer instanceof CourseUserExitRoomObserver) {
                    ((CourseUserExitRoomObserver) observer).onUserExitRoom();
                }
                break;
            case 2008:
                if (observer instanceof CourseUserCountObserver) {
                    // A missing payload counts as zero users. Otherwise data must be an Integer,
                    // which is unboxed here: Integer 25 becomes 25.
                    int userCount = data == null ? 0 : (int) data;
                    ((CourseUserCountObserver) observer).onUserCountChange(userCount);
                }
                break;
            case 2009:
                if (observer instanceof CourseUserKickObserver) {
                    ((CourseUserKickObserver) observer).onUserKickRoom();
                }
                break;
            case 2010:
                if (observer instanceof CourseUserUnauthorizedObserver) {
                    ((CourseUserUnauthorizedObserver) observer).onUserUnauthorized();
                }
                break;
            // data is cast to String, and null is passed through to onShowToast unchanged.
            case 5001:
                if(observer instanceof CommonToastObserver){
                    ((CommonToastObserver)observer).onShowToast((String)data);
                }
                break;
            case 5002:
                if(observer instanceof CourseHideToastObserver){
                    ((CourseHideToastObserver)observer).onHideToast();
                }
                break;
            // The setting is read when the event arrives, not taken from the payload: true opens
            // eye protection mode and false closes it. Both branches check the same interface, so
            // only CourseEyeProtectionObserver subjects react.
            case 70016:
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
            case 2000:
                if(observer instanceof CourseAskKeyboardObserver){
                    ((CourseAskKeyboardObserver)observer).onAskShowKeyboard();
                }
                break;
            case 2001:
                if(observer instanceof CourseAskKeyboardObserver){
                    ((CourseAskKeyboardObserver)observer).onAskHideKeyboard();
                }
                break;
            case 2003:
                if(observer instanceof CourseAskKeyboardObserver){
                    ((CourseAskKeyboardObserver)observer).onAskResetKeyboard();
                }
                break;
            case 2004:
                if(observer instanceof CourseAskSendChatObserver){
                    ((CourseAskSendChatObserver)observer).onAskSendChat();
                }
                break;
            // The chat text arrives as a String payload.
            case 60000:
                if(observer instanceof CourseSendChatObserver){
                    ((CourseSendChatObserver)observer).onSendChat((String) data);
                }
                break;
            // The new input text is passed on as a String.
            case 2002:
                if(observer instanceof CourseNoticeInputTextChangeObserver){
                    ((CourseNoticeInputTextChangeObserver)observer).onInputTextChange((String)data);
                }
                break;
            // Icon variant of the toast; data must be a ToastEntity or null.
            case 5004:
                if(observer instanceof CommonToastObserver){
                    ((CommonToastObserver)observer).onShowIconToast((ToastEntity)data);
                }
                break;
            case 111:
                if(observer instanceof CourseFrontBackSwitchObserver){
                    ((CourseFrontBackSwitchObserver)observer).showWarnStudentDialog();
                }
                break;
            // The reward observer is only asked to dismiss its loading dialog; the payload is not
            // used.
            case 70005:
                if(observer instanceof ExaminationRewardObserver){
                    ((ExaminationRewardObserver)observer).dismissLoadingDlg();
                }
                break;
            case 308:
                if(observer instanceof CourseLancherFinishedObserver){
                    ((CourseLancherFinishedObserver)observer).onActivityFinishedLancher();
                }
                break;
            case 306:
                if(observer instanceof CourseActivityCreateFinishedObserver){
                    ((CourseActivityCreateFinishedObserver)observer).onActivityCreateFinished();
                }
                break;
            case 20:
                if(observer instanceof CoursePlayerInitFailObserver){
                    ((CoursePlayerInitFailObserver)observer).onPlayerInitFail();
                }
                break;
            case 201:
                // The Boolean cast runs before the type check, so data must be a Boolean or null
                // for every observer that receives this key. Null and false both pass false to
                // onRefreshLayout; only true passes true.
                Boolean b = (Boolean) data;
                if(observer instanceof CourseRefreshLayoutObserver){
                    ((CourseRefreshLayoutObserver)observer).onRefreshLayout(layoutData, b != null && b);
                }
                break;
            case 113:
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
