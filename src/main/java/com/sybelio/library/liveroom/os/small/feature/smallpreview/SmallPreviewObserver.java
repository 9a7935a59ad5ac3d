/*
 * Routes three kinds of input to a SmallPreviewFeature: socket packets by MsgType, integer events,
 * and notify classes. Each kind arrives through its own handleMessage overload, and only after
 * bindingObserver has registered it. User and group info packets update the global LIVE_INFO PK
 * flags and draw the initial score bar; integer score events then refresh that bar. RTC join and
 * leave packets switch stream state on the connect factory. Layout and star notifies call straight
 * into the feature, and the set of notifies bound is fixed once, at binding time.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomLayoutSwitchNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify;
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.GroupPkScoreBean;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore;
import com.sybelio.library.liveroom.os.socket.kodec.RTCJoinChannelP2p;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory;
import com.sybelio.library.liveroom.os.webrtc.v2.session.RtcConnectFactory;

/**
 * 面板状态切换时，更新面板提升容器和布局。
 */
public class SmallPreviewObserver extends AbstractCourseObserverAll<SmallPreviewFeature, MsgType> {
    public SmallPreviewObserver(SmallPreviewFeature parent) {
        super(parent);
    }

    @Override
    public void bindingObserver(Context param) {
        // Only these three packet types reach the MsgType handleMessage below; any other case
        // there falls to default.
        bindingMsgType(new MsgType[]{
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
                MsgType.RTC_JOIN_CHANNEL_P2P,
                MsgType.RTC_LEAVE_CHANNEL_P2P});
        // 刷新小组 PK 分数
        bindingEvent(
                CourseMessageEvent.REFRES_PK_GROUP_SCORE
        );
        bindingNotify(
                LiveRoomLayoutSwitchNotify.class
        );
        // isLiving is read once, at binding, so if the course is not live at that moment, star
        // refresh notifies never reach this observer.
        if (LiveCourseGlobalConfig.isLiving()) {
            bindingNotify(
                    SmallClassRefreshStarNotify.class
            );
        }

    }

    @Override
    public void handleMessage(MsgType eventType, SmallPreviewFeature feature, Message<?, ?> msgPacket, MessageData<MsgType> data) {
        switch (eventType) {
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::SmallPreviewObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                UserAndGroupInfo userAndGroupInfo = (UserAndGroupInfo) msgPacket;
                // The unit-team flag is only ever set to true here, never cleared, and the PK
                // status is recorded only together with it.
                if (userAndGroupInfo != null && userAndGroupInfo.small_class_pk_info != null) {
                    if (userAndGroupInfo.small_class_pk_info.small_class_has_unit_team) {
                        LiveCourseGlobalConfig.LIVE_INFO.setSmallClassUnit(true);
                        LiveCourseGlobalConfig.LIVE_INFO.setSmallClassStatus(userAndGroupInfo.small_class_pk_info.small_class_pk_status);
                    }
                }
                // The bar is drawn while a PK is in progress or after it is over, whether or not a
                // unit team was flagged above.
                if (userAndGroupInfo != null && userAndGroupInfo.small_class_pk_info != null &&
                        (userAndGroupInfo.small_class_pk_info.small_class_pk_status == SmallClassPKStatus.HAS_IN_PROCESSING ||
                                userAndGroupInfo.small_class_pk_info.small_class_pk_status == SmallClassPKStatus.HAS_OVER)) {
                    PKTeamScore myTeamObj = null;
                    PKTeamScore otherTeamObj = null;
                    myTeamObj = userAndGroupInfo.small_class_pk_info.team_score;
                    otherTeamObj = userAndGroupInfo.small_class_pk_info.opponent_team_score;
                    // Both teams' scores are needed; if either is missing, the bar is left as it
                    // is.
                    if (myTeamObj != null && otherTeamObj != null) {
                        feature.showSeekBar(myTeamObj.total_score, otherTeamObj.total_score);
                    }
                }
                break;
            case RTC_JOIN_CHANNEL_P2P:
                LiveLog.i("KVO::SmallPreviewObserver", "RTC_JOIN_CHANNEL_P2P Handler");
                // An op_type of 1 marks the own team's stream active and 2 the opponent's; any
                // other value changes nothing.
                final int type = ((RTCJoinChannelP2p) msgPacket).op_type;
                RtcConnectFactory rtcConnectFactory = RtcFactory.connect();
                if (rtcConnectFactory != null) {
                    if (type == 1) {
                        rtcConnectFactory.notifyTeamStreamState(true);
                    }
                    if (type == 2) {
                        rtcConnectFactory.notifyOpponenStreamState(true);
                    }
                }
                break;
            case RTC_LEAVE_CHANNEL_P2P:
                LiveLog.i("KVO::SmallPreviewObserver", "RTC_LEAVE_CHANNEL_P2P Handler");
                // With no connect factory, the leave packet is only logged.
                RtcConnectFactory rtcConnectFactory2 = RtcFactory.connect();
                if (rtcConnectFactory2 != null) {
                    rtcConnectFactory2.notifyTeamStreamState(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int eventType, SmallPreviewFeature feature, Object object, MessageData<Integer> messageData) {
        if (eventType == CourseMessageEvent.REFRES_PK_GROUP_SCORE) {
            GroupPkScoreBean groupPkScoreBean = (GroupPkScoreBean) object;
            LiveLog.i("KVO::SmallPreviewObserver", "REFRES_PK_GROUP_SCORE Handler");
            // The bean is cast before this check; when LIVE_INFO reports no team info, the score
            // is dropped and the bar is left unchanged.
            if (!LiveCourseGlobalConfig.LIVE_INFO.checkGroupPkHasTeamInfo()) {
                return;
            }
            feature.refreshPKSeekBar(groupPkScoreBean.team_score, groupPkScoreBean.opponent_team_score);
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> notifyType, SmallPreviewFeature feature, Object object, MessageData<Class<? extends MessageNotify>> messageData) {
        if (notifyType.equals(LiveRoomLayoutSwitchNotify.class)) {
            LiveLog.i("KVO::SmallPreviewObserver", "LiveRoomLayoutSwitchNotify Handler");
            feature.onRefreshLayout();
        }
        // This is not an else branch: each notify type is tested on its own.
        if (notifyType.equals(SmallClassRefreshStarNotify.class)) {
            LiveLog.i("KVO::SmallPreviewObserver", "SmallClassRefreshStarNotify Handler");
            // The payload is unboxed from Integer into the star count.
            feature.updateStarCount((Integer) object);
        }
    }
}
