/*
 * Turns playback position ticks into chat and interaction events for a course replay. Callers post
 * messages that carry the video position in milliseconds. MSG_LOAD_DATA queries
 * CourseInfoDataHelper for rows between the last handled second and the new one, filters out
 * duplicates, converts each row through PlaybackInteractionInfoFactory, decodes it against the
 * current second and dispatches it. MSG_RESET_TIME and MSG_PAUSE_TIME adjust the time fields and
 * seen-id sets that decide what the next load sends again, and MSG_REFRESH_TAG only stamps msgTag.
 * The time fields and id sets are private and change only in handleMessage.
 */
package com.sybelio.library.liveroom.os.manager.playbacktime;

import android.os.Message;

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.database.table.ChatInfo;
import com.sybelio.library.liveroom.database.table.InterInfo;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP;
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory;
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackBarrageControlInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLuckyBagPublishinfo;
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaybackVideoTimeHandler extends AbstractThreadWeakReferenceHandler {

    public static final int MSG_LOAD_DATA = 1001;
    public static final int MSG_RESET_TIME = 1002;
    public static final int MSG_PAUSE_TIME = 1003;
    public static final int MSG_REFRESH_TAG = 1004;

    /**
     * Last second handled by a load or set on a reset; a reset clears history only when the new
     * second is below it.
     */
    private int currentTime = 0;
    /**
     * Start second of the next interaction query; it is zero after a clearing reset, so the next
     * load rescans from the start.
     */
    private int tagTime = 0;
    /**
     * Wall-clock millis of the last pause; a non-zero value makes the next reset clear history
     * even on a forward seek.
     */
    private long pauseTime = 0;
    /**
     * Start of the chat and offset windows; zero means lucky-bag and barrage state is rebuilt on
     * the next load.
     */
    private int tagTime2 = 0;

    /**
     * Wall-clock millis of the latest MSG_REFRESH_TAG, public so code outside this class can read
     * it.
     */
    public long msgTag = System.currentTimeMillis();
    /**
     * Ids, as strings, of interaction rows already handled, so overlapping query windows never
     * fire the same row twice.
     */
    private Set<String> interInfoSet = new HashSet<>();
    /**
     * Ids of lucky-bag rows seen since the last reset; each reset removes them from interInfoSet
     * so they can fire again.
     */
    private Set<String> interLuckyBagInfoSet = new HashSet<>();

    private CourseInfoDataHelper courseInfoDataHelper;

    public PlaybackVideoTimeHandler(Object object, boolean useWeak) {
        super(object, useWeak);

        // Fetched once; if it is null, MSG_LOAD_DATA skips every query but still advances the time
        // fields.
        courseInfoDataHelper = CourseInfoDataManager.getDataHelper();
    }

    @Override
    public void handleMessage(Message msg, Object robj) {
        int videoSecond = 0;
        try {
            switch (msg.what) {
                case MSG_REFRESH_TAG:
                    msgTag = System.currentTimeMillis();
                    break;
                case MSG_RESET_TIME:
                    // arg1 holds milliseconds and integer division drops the fraction, e.g. 12999
                    // ms becomes second 12.
                    videoSecond = msg.arg1 / 1000;

                    // Example: current 30 and a seek to 20 clears everything. A seek to 40 with no
                    // pause keeps tagTime at 30, so the next load queries 30 to 40 and covers the
                    // skipped seconds.
                    if (videoSecond < currentTime || pauseTime > 0) {
                        pauseTime = 0;
                        currentTime = videoSecond;
                        tagTime = 0;
                        interInfoSet.clear();
                        // Praise history is cleared in its own try, so a failure there doesn't
                        // skip the rest of the reset.
                        try {
                            PraiseHistorySP.getInstance().clear(LiveCourseGlobalConfig.getActivcity());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    // Runs on every reset: lucky-bag ids leave the handled set and tagTime2
                    // returns to zero, so the next load replays lucky-bag and barrage state up to
                    // the new second.
                    interInfoSet.removeAll(interLuckyBagInfoSet);
                    interLuckyBagInfoSet.clear();
                    tagTime2 = 0;
                    break;
                case MSG_PAUSE_TIME:
                    // Records the wall time only; arg1 is not read here.
                    pauseTime = System.currentTimeMillis();
                    break;
                case MSG_LOAD_DATA:
                    videoSecond = msg.arg1 / 1000;
                    // Queries run only when the second differs from the last load. A first load at
                    // second 0 matches the initial tagTime, so it queries nothing.
                    if (courseInfoDataHelper != null && Math.abs(tagTime - videoSecond) != 0) {
                        try {
                            if (courseInfoDataHelper.countChat() > 0) {
                                // The chat window starts at tagTime2 but never more than one
                                // second back. For example, tagTime2 10 and second 11 give start
                                // 10, while tagTime2 0 and second 50 give start 49.
                                long startTime = tagTime2;
                                if (videoSecond - startTime > 1) {
                                    startTime = videoSecond - 1;
                                }
                                Class cls = ChatEntryInfo.class;
                                List<ChatInfo> chatInfos = courseInfoDataHelper.findChatInfo(startTime, videoSecond, cls);
                                List<Long> chatIds = new ArrayList<>();
                                List<Long> danmuIds = new ArrayList<>();
                                // Walks the result backwards, so each id list is in reverse query
                                // order; msgType 2 rows go to the second list and all others to
                                // the first.
                                for (int i = chatInfos.size() - 1; i >= 0; i--) {
                                    ChatInfo chatInfo = (ChatEntryInfo) chatInfos.get(i);
                                    if (chatInfo == null) {
                                        continue;
                                    }
                                    if (2 == chatInfo.msgType) {
                                        danmuIds.add(chatInfo.getId());
                                    } else {
                                        chatIds.add(chatInfo.getId());
                                    }
                                }
                                chat(chatIds, danmuIds);
                            }
                            List<InterInfo> interInfos = new ArrayList<>();
                            // 加载前后几秒的所有数据,做防错处理
                            interInfos.addAll(courseInfoDataHelper.findOperationInterInfo(tagTime, videoSecond));
                            // 防重
                            int count = interInfos.size();
                            // Parity filter: a token that appears an odd number of times in the
                            // window stays in tokenSet, and an even count cancels out. For
                            // example, rows with tokens A, A, B leave only B, so only B's rows
                            // dispatch.
                            if (count > 0) {
                                Set<String> tokenSet = new HashSet<>();
                                for (InterInfo interInfo : interInfos) {
                                    if (interInfo == null) {
                                        continue;
                                    }
                                    if (tokenSet.contains(interInfo.getToken())) {
                                        tokenSet.remove(interInfo.getToken());
                                    } else {
                                        tokenSet.add(interInfo.getToken());
                                    }
                                }
                                for (InterInfo interInfo : interInfos) {
                                    if (interInfo == null) {
                                        continue;
                                    }
                                    // Every new id is marked as seen even when its token was
                                    // cancelled, so a cancelled pair is not picked up again by a
                                    // later overlapping window.
                                    if (!interInfoSet.contains(interInfo.getId() + "")) {
                                        interInfoSet.add(interInfo.getId() + "");
                                        // Lucky-bag ids are also tracked so the next reset can
                                        // release them for replay.
                                        if (interInfo.getInfoType().equals(PlaybackLuckyBagPublishinfo.Companion.getKEY())) {
                                            interLuckyBagInfoSet.add(interInfo.getId() + "");
                                        }
                                        if (tokenSet.contains(interInfo.getToken())) {
                                            AbstractPlaybackInfo abstractInfo = PlaybackInteractionInfoFactory.getDefault().covertInterInfo(interInfo);
                                            if (abstractInfo != null) {
                                                // Each converted row is decoded against the current
                                                // second before its event is dispatched.
                                                abstractInfo.decode(videoSecond);
                                                abstractInfo.dispatchEvent();
                                            }
                                        }
                                    }
                                }
                            }
                            // 第一次时需要初始化幸运袋和弹幕信息
                            if (0 == tagTime2) {
                                // Gathers every lucky-bag publish row from -1 up to the current
                                // second, plus at most one barrage-control row: the first one the
                                // offset query returns.
                                List<InterInfo> interLuckList = new ArrayList<>();
                                interLuckList.addAll(courseInfoDataHelper.findOperationInterInfoByType(PlaybackLuckyBagPublishinfo.Companion.getKEY(), -1, videoSecond));
                                // 查找最新的弹幕开关
                                List<InterInfo> interInfoList = courseInfoDataHelper.findOffsetInterInfoByType(PlaybackBarrageControlInfo.Companion.getKEY(), -1, videoSecond);
                                if (interInfoList != null && interInfoList.size() > 0) {
                                    interLuckList.add(interInfoList.get(0));
                                } else {
                                    // When no barrage-control row is found,
                                    // configServerDanmu(false, false) is applied instead.
                                    LiveCourseGlobalConfig.LIVE_INFO.configServerDanmu(false, false);
                                }

                                // Same parity filter as above, but new ids are recorded in
                                // interLuckyBagInfoSet instead of interInfoSet.
                                if (interLuckList.size() > 0) {
                                    Set<String> tokenSet = new HashSet<>();
                                    for (InterInfo interInfo : interLuckList) {
                                        if (interInfo == null) {
                                            continue;
                                        }
                                        if (tokenSet.contains(interInfo.getToken())) {
                                            tokenSet.remove(interInfo.getToken());
                                        } else {
                                            tokenSet.add(interInfo.getToken());
                                        }
                                    }
                                    for (InterInfo interInfo : interLuckList) {
                                        if (interInfo == null) {
                                            continue;
                                        }
                                        if (!interLuckyBagInfoSet.contains(interInfo.getId() + "")) {
                                            interLuckyBagInfoSet.add(interInfo.getId() + "");
                                            if (tokenSet.contains(interInfo.getToken())) {
                                                AbstractPlaybackInfo abstractInfo = PlaybackInteractionInfoFactory.getDefault().covertInterInfo(interInfo);
                                                if (abstractInfo != null) {
                                                    abstractInfo.decode(videoSecond);
                                                    abstractInfo.dispatchEvent();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The offset window starts one second back on the first load after a
                            // reset and at the last loaded second otherwise. It is clamped at
                            // zero, so at second 0 the value -1 becomes 0.
                            long offsetStartTime = 0 == tagTime2 ? videoSecond - 1 : tagTime2;

                            offsetStartTime = offsetStartTime < 0 ? 0 : offsetStartTime;
                            List<InterInfo> offsetInfos = courseInfoDataHelper.findOffsetInterInfo(offsetStartTime, videoSecond);
                            // Offset rows skip the parity filter and dispatch once per id.
                            for (InterInfo interInfo : offsetInfos) {
                                if (interInfo == null) {
                                    continue;
                                }
                                if (!interInfoSet.contains(interInfo.getId() + "")) {
                                    interInfoSet.add(interInfo.getId() + "");
                                    AbstractPlaybackInfo abstractInfo = PlaybackInteractionInfoFactory.getDefault().covertInterInfo(interInfo);
                                    if (abstractInfo != null) {
                                        abstractInfo.decode(videoSecond);
                                        abstractInfo.dispatchEvent();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached whether or not the queries ran, so the next load's windows start
                    // from this second.
                    currentTime = videoSecond;
                    tagTime = videoSecond;
                    tagTime2 = videoSecond;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the ids of rows whose msgType is not 2 as event LOCAL_CHAT_BROADCAST and msgType 2 ids
     * as event SEND_PLAYBACK_LOCAL_DANMU, each only when its list is non-empty.
     */
    private void chat(List<Long> chatIds, List<Long> danmuIds) {
        if (!chatIds.isEmpty()) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.LOCAL_CHAT_BROADCAST, chatIds);
        }
        if (!danmuIds.isEmpty()) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SEND_PLAYBACK_LOCAL_DANMU, danmuIds);
        }
    }
}
