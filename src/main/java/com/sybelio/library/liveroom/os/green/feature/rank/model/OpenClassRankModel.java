/*
 * Builds the reward rank and the answer rank for an open class, plus the current user's own row.
 * requestRankList sends a socket query chosen by rank type. The reply arrives separately and is
 * passed to setRankBeenList (reward) or setAnswerRankList (answer), each of which rebuilds
 * rankBeenList and selfItem from scratch. Both give dense ranks in list order, set the user's rank
 * to 0 when their id is absent, and move the user's row to the first slot among rows with the same
 * count. Callers read results through getRankList and getSelfRankBean.
 */
package com.sybelio.library.liveroom.os.green.feature.rank.model;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveRankItemInfo;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenClassRankModel {

    /**
     * 存储列表
     */
    List<LiveRankItemInfo> rankBeenList = new ArrayList<>();

    List<LiveRankItemInfo> tmpRankList = new ArrayList<>();

    /**
     * 自己信息
     */
    LiveRankItemInfo selfItem;

    /**
     * Returns the same list instance that the setters clear and refill, so a caller holding it
     * sees every later rebuild.
     */
    public List<LiveRankItemInfo> getRankList() {
        return rankBeenList;
    }

    /**
     * Null until one of the setters has run once.
     */
    public LiveRankItemInfo getSelfRankBean() {
        return selfItem;
    }

    // 100：奖励排行，101：答题排行
    public void requestRankList(int rankType) {
        // The class id comes from shared preferences under "rank_class_type", with 1 as the
        // default; a rank type other than 100 or 101 sends no query.
        int classId = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt("rank_class_type", 1);
        if (rankType == 100) {
            LiveSocketManager.INSTANCE.rewardQuery(classId);
        } else if (rankType == 101) {
            LiveSocketManager.INSTANCE.queryVoteRank(classId);
        }
    }

    /**
     * Ranks are given in user_list order, so equal counts share a rank only when they are
     * adjacent; a repeated count after a different one starts a new rank.
     */
    public void setAnswerRankList(ResponseMessage.VoteRank rankResponse) {
        rankBeenList.clear();
        selfItem = null;
        LiveRankItemInfo preItem = null;
        LiveRankItemInfo item;
        List<ResponseMessage.UserRank> user_list = rankResponse.user_list;
        ResponseMessage.SelfScore selfScore = rankResponse.self_score;
        boolean mineInRank = false;
        // The self row takes its fields from self_score, except the decoration, which comes from
        // the login course data.
        selfItem = new LiveRankItemInfo();
        selfItem.mAvatarUrl = selfScore.avatar_url;
        selfItem.mDecorateUrl = LiveCourseGlobalConfig.COURSE_DATA.getAdornmentUrl();
        selfItem.mCount = CourseToolSupport.changeIntegerToInt(selfScore.count);
        selfItem.mNickName = selfScore.nickname;
        selfItem.mUserId = selfScore.user_id;
        for (int i = 0; i < user_list.size(); i++) {
            ResponseMessage.UserRank rankUserBean = user_list.get(i);
            item = new LiveRankItemInfo();
            item.mAvatarUrl = rankUserBean.avatar_url;
            item.mDecorateUrl = rankUserBean.adornment_url;
            item.mCount = CourseToolSupport.changeIntegerToInt(rankUserBean.count);
            item.mNickName = rankUserBean.nickname;
            item.mUserId = rankUserBean.user_id;
            // Dense ranking: a row ties the previous row only on an equal count, and otherwise
            // takes the previous rank plus one, e.g. counts 10,10,8 give ranks 1,1,2.
            if (preItem == null || preItem.mCount != rankUserBean.count) {
                if (i == 0) {
                    item.mRank = 1;
                } else {
                    item.mRank = preItem.mRank + 1;
                }
            } else {
                item.mRank = preItem.mRank;
            }
            // Any row whose count equals the user's score lends its rank to the self row, so the
            // self row can pick up a tied rank before its own row is reached.
            if (item.mCount == CourseToolSupport.changeIntegerToInt(selfScore.count)) {
                selfItem.mRank = item.mRank;
            }
            if (Utils.isStringEquals(rankUserBean.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                // From here on, selfItem is the same object as this list row, so later writes to
                // selfItem.mRank also change the row in rankBeenList.
                selfItem = item;
                mineInRank = true;
            }
            rankBeenList.add(item);
            preItem = item;
        }
        // A rank of 0 marks a user whose id is not in the list, and it overrides any rank borrowed
        // from a tied row.
        if (!mineInRank) {
            selfItem.mRank = 0;
        }

        //自己在榜单中时，把自己移到同分用户中的第一位
        if (rankBeenList.size() < 2) {
            return;
        }
        // index stays -1 when no row shares the user's count, and myIndex stays -2 when the user's
        // id is not in the list.
        int index = -1;
        int myIndex = -2;
        boolean findIndex = false;
        for (int i = 0; i < rankBeenList.size(); i++) {
            LiveRankItemInfo tmp = rankBeenList.get(i);
            if (tmp.mCount == selfItem.mCount) {
                if (!findIndex) {
                    index = i;
                    findIndex = true;
                }
            }

            if (Utils.isStringEquals(tmp.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                myIndex = i;
            }
        }
        // Example: counts 9,7,7,7 with the user at index 3 give index 1, and the swap puts the
        // user at 1 and that row's user at 3; ranks do not change, because tied rows share one
        // rank.
        if (index != -1) {
            LiveRankItemInfo r = new LiveRankItemInfo();
            LiveRankItemInfo m = new LiveRankItemInfo();
            if (r.mCount >= m.mCount && myIndex <= index) {
                return;
            }
            Collections.swap(rankBeenList, index, myIndex);
        }
    }

    /**
     * Unlike the answer rank, the self row here is always a separate object built from the login
     * course data, with its count taken from user_count.
     */
    public void setRankBeenList(ResponseMessage.RewardQueryRes rankReward) {
        LiveRankItemInfo preItem = null;
        LiveRankItemInfo item;
        selfItem = null;
        rankBeenList.clear();
        if (selfItem == null) {
            selfItem = new LiveRankItemInfo();
            LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
            selfItem.mAvatarUrl = courseData.avatarUrl;
            selfItem.mDecorateUrl = courseData.getAdornmentUrl();
            selfItem.mNickName = courseData.nickname;
            selfItem.mUserId = courseData.userId;
            selfItem.mRank = 0;
            selfItem.mCount = CourseToolSupport.changeIntegerToInt(rankReward.user_count);
            // -99 marks a zero count. It is later replaced by a tied row's rank, or by 0 when the
            // user's id is absent.
            if (selfItem.mCount == 0) {
                selfItem.mRank = -99;
            }
        }
        List<ResponseMessage.RewardUser> user_list = rankReward.user_list;
        boolean myRankFlag = false;
        for (int i = 0; i < user_list.size(); i++) {
            ResponseMessage.RewardUser rankUserBean = user_list.get(i);
            item = new LiveRankItemInfo();
            item.mAvatarUrl = rankUserBean.avatar_url;
            item.mDecorateUrl = rankUserBean.adornment_url;
            item.mCount = CourseToolSupport.changeIntegerToInt(rankUserBean.count);
            item.mNickName = rankUserBean.nickname;
            item.mUserId = rankUserBean.user_id;
            item.mRank = CourseToolSupport.changeIntegerToInt(rankUserBean.rank);
            // The rank uses the same dense rule as the answer rank, e.g. counts 5,5,3 give ranks
            // 1,1,2.
            if (preItem == null || preItem.mCount != rankUserBean.count) {
                if (i == 0) {
                    item.mRank = 1;
                } else {
                    item.mRank = preItem.mRank + 1;
                }
            } else {
                item.mRank = preItem.mRank;
            }
            rankBeenList.add(item);
            // A row with the same count as user_count gives its rank to the self row, even when
            // that row belongs to another user.
            if (CourseToolSupport.changeIntegerToInt(rankReward.user_count) == item.mCount) {
                selfItem.mRank = item.mRank;
            }
            if (Utils.isStringEquals(rankUserBean.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                myRankFlag = true;
            }
            preItem = item;
        }
        // The user's absence from the list sets rank 0 here, which also replaces the -99 set for a
        // zero count.
        if (!myRankFlag) {
            selfItem.mRank = 0;
        }
        //自己在榜单中时，把自己移到同分用户中的第一位
        if (rankBeenList.size() < 2) {
            return;
        }
        // This reorder is the same as in setAnswerRankList: the user's own row moves to the first
        // slot among rows with the user's count.
        int index = -1;
        int myIndex = -2;
        boolean findIndex = false;
        for (int i = 0; i < rankBeenList.size(); i++) {
            LiveRankItemInfo tmp = rankBeenList.get(i);
            if (tmp.mCount == selfItem.mCount) {
                if (!findIndex) {
                    index = i;
                    findIndex = true;
                }
            }
            if (Utils.isStringEquals(tmp.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                myIndex = i;
            }
        }
        if (index != -1) {
            LiveRankItemInfo r = new LiveRankItemInfo();
            LiveRankItemInfo m = new LiveRankItemInfo();
            if (r.mCount >= m.mCount && myIndex <= index) {
                return;
            }
            Collections.swap(rankBeenList, index, myIndex);
        }
    }
}
