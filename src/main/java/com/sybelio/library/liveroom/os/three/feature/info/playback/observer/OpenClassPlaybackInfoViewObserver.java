/*
 * Routes live-room traffic into the playback info view: it subscribes to socket message types,
 * numeric events and notify classes, then turns each delivery into a view update. There are three
 * handleMessage overloads, one per channel, and each forwards to one OpenClassPlaybackInfoView
 * update method. PK start and stop, PK score, energy and star counts each reach the view only
 * through the overload for their channel. What gets delivered is decided by the bindings
 * registered in bindingObserver.
 */
package com.sybelio.library.liveroom.os.three.feature.info.playback.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.NativeEnergyNumChangeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast;
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify;
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate;
import com.sybelio.library.liveroom.os.three.feature.haixing.event.HaixingNumChangeEvent;
import com.sybelio.library.liveroom.os.three.feature.info.playback.OpenClassPlaybackInfoView;

/**
 * 描述：3.0学生端对课堂内容的监听
 */
public class OpenClassPlaybackInfoViewObserver extends AbstractCourseObserverAll<OpenClassPlaybackInfoView, MsgType> {

    public OpenClassPlaybackInfoViewObserver(OpenClassPlaybackInfoView courseWare) {
        super(courseWare);
    }

    @Override
    public void bindingObserver(Context context) {
        // In playback mode REWARD_QUERY_RES is left out of the bindings, so the star refresh in
        // the MsgType handler only runs in live mode.
        if (LiveCourseGlobalConfig.isPlayback()) {
            bindingMsgType(MsgType.NOTICE_PUBLISH_BROADCAST, MsgType.NOTICE_DELETE_BROADCAST, MsgType.NOTICE_QUERY_RES, MsgType.PUSH_USER_AND_GROUP_INFO_P2P);
        } else {
            bindingMsgType(MsgType.NOTICE_PUBLISH_BROADCAST, MsgType.NOTICE_DELETE_BROADCAST, MsgType.NOTICE_QUERY_RES, MsgType.PUSH_USER_AND_GROUP_INFO_P2P, MsgType.REWARD_QUERY_RES);
        }

        // Of these event codes, only 10005 is acted on by the int handler below.
        bindingEvent(CourseMessageEvent.GET_LIVE_CONFIG_INFO, CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE);

        bindingNotify(I3ScreenPKNotify.class, NativeEnergyNumChangeNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> observerKey, OpenClassPlaybackInfoView courseWare, Object data, MessageData<Class<? extends MessageNotify>> notifyData) {
        // Both the view and the key are needed to pick a branch and apply it, so a delivery
        // missing either is dropped.
        if (null == courseWare || null == observerKey) {
            return;
        }

        //pk相关
        if (observerKey.getSimpleName().equals(I3ScreenPKNotify.class.getSimpleName())) {
            if (data instanceof ChatAreaPKScoreUpdate) { // 分数变化
                courseWare.updatePKScore((ChatAreaPKScoreUpdate) data);
            } else if (data instanceof StartPkBroadcast) { // 开始PK
                courseWare.updateForPKStart(true);
            } else if (data instanceof StopPkBroadcast) { // 结束PK
                courseWare.updateForPKStart(false);
            } else if (data instanceof AutoStartPkBroadcast) { // 自动开启PK
                courseWare.updateForPKStart(true);
            } else if (data instanceof AutoStopPkBroadcast) { // 自动关闭PK
                courseWare.updateForPKStart(false);
            }
        }

        //能量变化
        if (NativeEnergyNumChangeNotify.class == observerKey && data instanceof EnergyNumChangeEvent) {
            courseWare.updateEnergyCount((EnergyNumChangeEvent) data);
        }

    }

    @Override
    public void handleMessage(int code, OpenClassPlaybackInfoView courseWare, Object data, MessageData<Integer> notifyData) {
        // The data is cast without a type check, so senders of event 10005 must pass a
        // HaixingNumChangeEvent.
        if (code == CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE && courseWare != null) {
            courseWare.updateStarCount((HaixingNumChangeEvent) data);
        }
    }

    @Override
    public void handleMessage(MsgType msgType, OpenClassPlaybackInfoView courseWare, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (msgType) {
            case START_PK_BROADCAST:
                if (courseWare != null) {
                    courseWare.updateForPKStart(true);
                }
                break;
            case STOP_PK_BROADCAST:
                if (courseWare != null) {
                    courseWare.updateForPKStart(false);
                }
                break;
            case REWARD_QUERY_RES:
                if (courseWare != null) {
                    // The reply message itself is not read; the star count comes from the shared
                    // LIVE_INFO config.
                    courseWare.updateStarCount(new HaixingNumChangeEvent(LiveCourseGlobalConfig.LIVE_INFO.classmateStar));
                }
                break;
            default:
                break;
        }
    }
}
