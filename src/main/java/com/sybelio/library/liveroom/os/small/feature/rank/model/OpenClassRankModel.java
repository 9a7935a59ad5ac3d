/*
 * Builds the star (100), answer (101) and energy (102) leaderboards from socket responses and
 * keeps the current user's own row. requestRankList only sends a query through LiveSocketManager.
 * The reply arrives later through the presenter and is handed to setRankBeenList,
 * setAnswerRankList or setEnergyRankList. Each setter clears and refills the shared rankBeenList,
 * gives tied scores a shared rank, works out the rank of selfItem, and may swap the user's own row
 * forward among equal scores. getRankList and getSelfRankBean hand out the live objects, so
 * holders see them change on the next setter call.
 */
package com.sybelio.library.liveroom.os.small.feature.rank.model;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveRankItemInfo;
import com.sybelio.library.liveroom.os.socket.kodec.EnergyListRes;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.SelfEnergy;
import com.sybelio.library.liveroom.os.socket.kodec.UserEnergyList;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenClassRankModel {
    /**
     * Holds the rows of whichever response was applied last. Every setter clears it first, so rows
     * from two responses are never mixed.
     */
    List<LiveRankItemInfo> rankBeenList = new ArrayList<LiveRankItemInfo>();
    List<LiveRankItemInfo> tmpRankList = new ArrayList<LiveRankItemInfo>();
    //自己的信息
    LiveRankItemInfo selfItem;


    /**
     * Returns the same list instance, not a copy; it is emptied and refilled when the next
     * response is applied.
     */
    public List<LiveRankItemInfo> getRankList() {
        return rankBeenList;
    }

    /**
     * Null until a setter has run. Afterwards it may be the very object stored in rankBeenList,
     * when the current user was found there.
     */
    public LiveRankItemInfo getSelfRankBean() {
        return selfItem;
    }



    /**
     * 请求打赏列表
     * type::100表示明星榜,101表示答题榜,102能量榜
     */

    public void requestRankList(int type) {
        // Class type stored under rank_class_type, defaulting to 1 when nothing was saved; it is
        // passed unchanged to every query.
        int classType = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt("rank_class_type", 1);
        // Only the query is sent here; the answer is applied later by one of the setters. A type
        // other than 100, 101 or 102, or 102 while isNewPk() is false, sends nothing.
        if (type == 100) {
            LiveSocketManager.INSTANCE.rewardQuery(classType);
        } else if (type == 101) {
            LiveSocketManager.INSTANCE.queryVoteRank(classType);
        } else if (type == 102 && LiveCourseGlobalConfig.isNewPk()) {
            //新能量榜
            LiveSocketManager.INSTANCE.queryEnergyRank(classType);
        }
    }

    /**
     * 收到服务器端的答题榜信息
     */
    public void setAnswerRankList(ResponseMessage.VoteRank rank) {
        // Resetting first means a response with an empty user list ends with an empty list and a
        // self row of rank 0.
        rankBeenList.clear();
        selfItem = null;
        List<ResponseMessage.UserRank> ranks = rank.user_list;
        ResponseMessage.SelfScore self_score = rank.self_score;

        // The self row starts from self_score, so the user still has a row when absent from
        // user_list. If self_score is null, only the decoration URL is set.
        selfItem = new LiveRankItemInfo();
        selfItem.mDecorateUrl = LiveCourseGlobalConfig.COURSE_DATA.getAdornmentUrl();
        if (self_score != null) {
            selfItem.mAvatarUrl = self_score.avatar_url;
            selfItem.mNickName = self_score.nickname;
            selfItem.mUserId = self_score.user_id;
            selfItem.mCount = (int) CourseToolSupport.changeIntegerToInt(self_score.count);
        }
        LiveRankItemInfo info;
        LiveRankItemInfo prev = null;
        boolean selfIsInList = false;
        for (int i = 0; i < ranks.size(); i++) {
            ResponseMessage.UserRank rewardUser = ranks.get(i);
            info = new LiveRankItemInfo();
            info.mAvatarUrl = rewardUser.avatar_url;
            info.mDecorateUrl = rewardUser.adornment_url;
            info.mCount = (int) CourseToolSupport.changeIntegerToInt(rewardUser.count);
            info.mNickName = rewardUser.nickname;
            info.mUserId = rewardUser.user_id;
            // Equal adjacent counts share the previous row's rank; otherwise the rank is the
            // 1-based position. Example: counts 50, 50, 30 give ranks 1, 1, 3.
            if (prev != null && prev.mCount == rewardUser.count) {
                info.mRank = prev.mRank;
            } else {
                if (i == 0) {
                    info.mRank = 1;
                } else {
                    info.mRank = i + 1;
                }
            }

            // The self rank is copied from any row whose count equals the user's own count, and
            // the last match wins. Example: self count 40 against rows 50, 40 gives rank 2.
            if (self_score != null && info.mCount == (int) CourseToolSupport.changeIntegerToInt(self_score.count)) {
                selfItem.mRank = info.mRank;
            }

            // When the user's own id appears, selfItem is replaced by that list row, so the self
            // view and the list share one object and the self_score values are dropped.
            if (Utils.isStringEquals(rewardUser.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfIsInList = true;
                selfItem = info;
            }

            rankBeenList.add(info);
            prev = info;
        }
        // Rank 0 marks a user missing from the list and overrides any rank matched by count above.
        if (!selfIsInList) {
            selfItem.mRank = 0;
        }

        int selfNameIndex = -1;
        int others = -2;
        boolean selfIndexIsGet = false;
        // With fewer than two rows there is nothing to reorder.
        if (rankBeenList.size() < 2) {
            return;
        }
        // Finds the first row holding the self count (selfNameIndex) and the last row carrying the
        // user's id (others); others stays -2 when the id is absent.
        for (int i = 0; i < rankBeenList.size(); i++) {
            info = rankBeenList.get(i);
            if (info.mCount == selfItem.mCount && !selfIndexIsGet) {
                selfNameIndex = i;
                selfIndexIsGet = true;
            }
            if (Utils.isStringEquals(info.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                others = i;
            }
        }

        if (selfNameIndex != -1) {

            info = new LiveRankItemInfo();
            LiveRankItemInfo info1 = new LiveRankItemInfo();
            if (info1.mCount >= info.mCount && others <= selfNameIndex) {
                return;
            }
            // Moves the user's own row into the first slot with the same count, ahead of others
            // tied with it. Example: rows A 50, B 40, self 40 give selfNameIndex 1 and others 2;
            // after the swap, self is at index 1 and B at 2, both still ranked 2.
            Collections.swap(rankBeenList, selfNameIndex, others);
        }
    }

    /**
     * 设置服务器端返回的能量榜数据
     */
    public void setEnergyRankList(EnergyListRes msgInfo) {
        // Same flow as setAnswerRankList, reading energy and name from the energy response instead
        // of count and nickname.
        rankBeenList.clear();
        selfItem = null;
        List<UserEnergyList> energyList = msgInfo.user_energy_list;
        SelfEnergy self_energy = msgInfo.self_energy;

        selfItem = new LiveRankItemInfo();
        selfItem.mDecorateUrl = LiveCourseGlobalConfig.COURSE_DATA.getAdornmentUrl();
        if (self_energy != null) {
            selfItem.mAvatarUrl = self_energy.avatar_url;
            selfItem.mNickName = self_energy.name;
            selfItem.mUserId = self_energy.user_id;
            selfItem.mCount = (int) CourseToolSupport.changeIntegerToInt(self_energy.energy);
        }

        LiveRankItemInfo info;
        LiveRankItemInfo prev = null;
        boolean selfIsInList = false;
        for (int i = 0; i < energyList.size(); i++) {
            UserEnergyList rewardUser = energyList.get(i);
            info = new LiveRankItemInfo();
            info.mAvatarUrl = rewardUser.avatar_url;
            info.mDecorateUrl = rewardUser.adornment_url;
            info.mCount = (int) CourseToolSupport.changeIntegerToInt(rewardUser.energy);
            info.mNickName = rewardUser.name;
            info.mUserId = rewardUser.user_id;
            // Equal adjacent energies share a rank. Example: 80, 80, 60 give 1, 1, 3.
            if (prev != null && prev.mCount == rewardUser.energy) {
                info.mRank = prev.mRank;
            } else {
                if (i == 0) {
                    info.mRank = 1;
                } else {
                    info.mRank = i + 1;
                }
            }

            // Last row whose energy equals the user's own energy supplies the self rank.
            if (self_energy != null && info.mCount == (int) CourseToolSupport.changeIntegerToInt(self_energy.energy)) {
                selfItem.mRank = info.mRank;
            }

            // A matching user id makes selfItem the list row itself.
            if (Utils.isStringEquals(rewardUser.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfIsInList = true;
                selfItem = info;
            }

            rankBeenList.add(info);
            prev = info;
        }
        if (!selfIsInList) {
            selfItem.mRank = 0;
        }

        int selfNameIndex = -1;
        int others = -2;
        boolean selfIndexIsGet = false;
        if (rankBeenList.size() < 2) {
            return;
        }
        for (int i = 0; i < rankBeenList.size(); i++) {
            info = rankBeenList.get(i);
            if (info.mCount == selfItem.mCount && !selfIndexIsGet) {
                selfNameIndex = i;
                selfIndexIsGet = true;
            }
            if (Utils.isStringEquals(info.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                others = i;
            }
        }
        if (selfNameIndex != -1) {
            info = new LiveRankItemInfo();
            LiveRankItemInfo info1 = new LiveRankItemInfo();
            if (info1.mCount >= info.mCount && others <= selfNameIndex) {
                return;
            }
            // Same reordering as the answer list: the user's row moves to the first index holding
            // equal energy.
            Collections.swap(rankBeenList, selfNameIndex, others);
        }
    }

    /**
     * Applies a star-list response. Unlike the other setters, the self row is built from the
     * logged-in course data and msgInfo.user_count, and it is never replaced by the list row.
     */
    public void setRankBeenList(ResponseMessage.RewardQueryRes msgInfo) {

        selfItem = null;
        rankBeenList.clear();

        if (selfItem == null) {
            selfItem = new LiveRankItemInfo();
            LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
            selfItem.mAvatarUrl = data.avatarUrl;
            selfItem.mDecorateUrl = data.getAdornmentUrl();
            selfItem.mNickName = data.nickname;
            selfItem.mUserId = data.userId;
            selfItem.mRank = 0;
            selfItem.mCount = (int) CourseToolSupport.changeIntegerToInt(msgInfo.user_count);
            // A zero count gives rank -99. That value survives only if the user is in user_list
            // and no row has a count of zero.
            if (selfItem.mCount == 0) {
                selfItem.mRank = -99;
            }
        }
        List<ResponseMessage.RewardUser> rewardUsers = msgInfo.user_list;
        LiveRankItemInfo info;
        LiveRankItemInfo prev = null;
        boolean selfIsInList = false;
        for (int i = 0; i < rewardUsers.size(); i++) {
            ResponseMessage.RewardUser rewardUser = rewardUsers.get(i);
            info = new LiveRankItemInfo();
            info.mAvatarUrl = rewardUser.avatar_url;
            info.mDecorateUrl = rewardUser.adornment_url;
            info.mCount = (int) CourseToolSupport.changeIntegerToInt(rewardUser.count);
            info.mNickName = rewardUser.nickname;
            info.mUserId = rewardUser.user_id;
            info.mRank = (int) CourseToolSupport.changeIntegerToInt(rewardUser.rank);
            // Ties are resolved by position exactly as in the other setters.
            if (prev != null && prev.mCount == rewardUser.count) {
                info.mRank = prev.mRank;
            } else {
                if (i == 0) {
                    info.mRank = 1;
                } else {
                    info.mRank = i + 1;
                }
            }

            rankBeenList.add(info);
            // Compared against user_count, so the self rank follows the last row with the same
            // count as the user.
            if ((int) CourseToolSupport.changeIntegerToInt(msgInfo.user_count) == info.mCount) {
                selfItem.mRank = info.mRank;
            }

            // Only records presence; selfItem keeps the course-data values.
            if (Utils.isStringEquals(rewardUser.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfIsInList = true;
            }
            prev = info;
        }
        if (!selfIsInList) {
            selfItem.mRank = 0;
        }

        int selfNameIndex = -1;
        int others = -2;
        boolean selfIndexIsGet = false;
        if (rankBeenList.size() < 2) {
            return;
        }
        for (int i = 0; i < rankBeenList.size(); i++) {
            info = rankBeenList.get(i);
            // Here selfItem.mCount is user_count, so the first row with that count is the swap
            // target.
            if (info.mCount == selfItem.mCount && !selfIndexIsGet) {
                selfNameIndex = i;
                selfIndexIsGet = true;
            }
            if (Utils.isStringEquals(info.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                others = i;
            }
        }
        if (selfNameIndex != -1) {

            info = new LiveRankItemInfo();
            LiveRankItemInfo info1 = new LiveRankItemInfo();
            if (info1.mCount >= info.mCount && others <= selfNameIndex) {
                return;
            }
            // Puts the user's own row at the first slot sharing their count.
            Collections.swap(rankBeenList, selfNameIndex, others);
        }
    }
}
