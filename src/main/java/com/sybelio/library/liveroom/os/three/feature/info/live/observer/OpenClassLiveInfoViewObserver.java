/*
 * Routes live-room traffic to an OpenClassLiveChatView. bindingObserver subscribes to four socket
 * message types, two numeric events and two notify classes, and each arrival is handed to the
 * handleMessage overload for its kind. Notice broadcasts show or hide the notice, and the two
 * events reset the chat layout or update the star count. PK and energy notifies drive the PK score
 * area and the energy count. Every handler checks the view for null first, so messages that arrive
 * once the view is null are dropped.
 */
package com.sybelio.library.liveroom.os.three.feature.info.live.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.kvo.notify.NativeEnergyNumChangeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify;
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate;
import com.sybelio.library.liveroom.os.three.feature.haixing.event.HaixingNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.info.live.OpenClassLiveChatView;

public class OpenClassLiveInfoViewObserver extends AbstractCourseObserverAll<OpenClassLiveChatView, MsgType> {


    public OpenClassLiveInfoViewObserver(OpenClassLiveChatView openClassLiveChatView) {
        super(openClassLiveChatView);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(new MsgType[]{MsgType.NOTICE_PUBLISH_BROADCAST, MsgType.NOTICE_DELETE_BROADCAST, MsgType.NOTICE_QUERY_RES,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P});
        // GET_LIVE_CONFIG_INFO: reset chat layout, EVENT_HAIXING_NUM_CHANGE: star count changed
        bindingEvent(CourseMessageEvent.GET_LIVE_CONFIG_INFO, CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE);
        // I3ScreenPKNotify carries several payload classes, so the notify handler tells them apart
        // with instanceof rather than by the class key alone.
        bindingNotify(I3ScreenPKNotify.class, NativeEnergyNumChangeNotify.class);
    }

    @Override
    public void handleMessage(int msgCode, OpenClassLiveChatView openClassLiveChatView, Object obj,
                                 MessageData<Integer> messageQueue) {
        // Codes other than the two bound events fall through the switch with no effect.
        switch (msgCode) {
            case CourseMessageEvent.GET_LIVE_CONFIG_INFO:
                if (openClassLiveChatView != null) {
                    openClassLiveChatView.resetChatLayout();
                }
                break;
            case CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE:
                if (openClassLiveChatView != null) {
                    openClassLiveChatView.updateStarCount((HaixingNumChangeEvent) obj);
                }

                break;
        }
    }

    @Override
    public void handleMessage(MsgType msgType, OpenClassLiveChatView openClassLiveChatView, Message<?, ?> newObj,
                              MessageData<MsgType> messageQueue) {
        switch (msgType) {
            case NOTICE_PUBLISH_BROADCAST:
            case NOTICE_QUERY_RES:
                if (openClassLiveChatView != null) {
                    openClassLiveChatView.showNotice();
                }
                break;

            case NOTICE_DELETE_BROADCAST:
                if (openClassLiveChatView != null) {
                    openClassLiveChatView.dismissNotice();
                }
                break;
            case PUSH_USER_AND_GROUP_INFO_P2P: //push校园开始团课PK信息
                if (openClassLiveChatView != null && newObj != null) {
                    // The cast relies on PUSH_USER_AND_GROUP_INFO_P2P always carrying a
                    // UserAndGroupInfo payload.
                    UserAndGroupInfo pushPkInfo = (UserAndGroupInfo) newObj;
                    // The constant sits on the left of equals, so a null pk_status does not throw
                    // and simply counts as unequal. Any status other than has-not-started, null
                    // included, therefore shows the PK area with the pushed own and opponent
                    // scores. The final true sets the update's init flag.
                    if (pushPkInfo.group_pk_info != null && !GroupPKStatus.GROUP_PK_HAS_NOT_STARTED.equals(pushPkInfo.group_pk_info.pk_status)) {
                        openClassLiveChatView.updateForPKStart(true);
                        openClassLiveChatView.updatePKScore(new ChatAreaPKScoreUpdate(CourseToolSupport.changeIntegerToInt(pushPkInfo.group_pk_info.score),
                                CourseToolSupport.changeIntegerToInt(pushPkInfo.group_pk_info.opponent_score), true));
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> refCls, OpenClassLiveChatView openClassLiveChatView, Object obj,
                                 MessageData<Class<? extends MessageNotify>> messageQueue) {
        if (null != openClassLiveChatView && null != refCls) {
            if (I3ScreenPKNotify.class == refCls) {
                // Start and auto-start payloads show the PK area, and stop and auto-stop call it
                // with false. A score update goes straight to the view, and any other payload
                // under I3ScreenPKNotify is ignored.
                if (obj instanceof ChatAreaPKScoreUpdate) {
                    openClassLiveChatView.updatePKScore((ChatAreaPKScoreUpdate) obj);
                } else if (obj instanceof StartPkBroadcast) {
                    openClassLiveChatView.updateForPKStart(true);
                } else if (obj instanceof StopPkBroadcast) {
                    openClassLiveChatView.updateForPKStart(false);
                } else if (obj instanceof AutoStartPkBroadcast) {
                    openClassLiveChatView.updateForPKStart(true);
                } else if (obj instanceof AutoStopPkBroadcast) {
                    openClassLiveChatView.updateForPKStart(false);
                }
            }

            // This check runs separately from the PK branch, but refCls can equal only one of the
            // two classes, so at most one branch acts. A payload that is not an
            // EnergyNumChangeEvent is ignored.
            if (NativeEnergyNumChangeNotify.class == refCls) {
                if (obj instanceof EnergyNumChangeEvent) {
                    openClassLiveChatView.updateEnergyCount((EnergyNumChangeEvent) obj);
                }
            }
        }
    }
}
