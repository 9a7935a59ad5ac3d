/*
 * Holds the rank board and the current user's own entry for the rank fragment. requestRankList
 * sends a request over the live socket, or over HTTP in playback. The matching response is passed
 * to setAnswerRankList, setEnergyRankList or setRankBeenList, and each of them clears and rebuilds
 * rankBeenList and selfItem. Entries keep the server's order, and ranks are assigned so that equal
 * counts share a rank: counts 10, 10, 8 get ranks 1, 1, 3. getRankList returns the field itself,
 * so callers see it change on the next response.
 */
package com.sybelio.library.liveroom.os.three.feature.rank.model;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveRankItemInfo;
import com.sybelio.library.liveroom.os.socket.kodec.EnergyListRes;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.SelfEnergy;
import com.sybelio.library.liveroom.os.socket.kodec.UserEnergyList;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenClassRankModel{
    
    /**
     * Cleared and refilled in place by each setter; the list object itself is never replaced.
     */
    List<LiveRankItemInfo> rankBeenList = new ArrayList<LiveRankItemInfo>();
    
    List<LiveRankItemInfo> tmpRankList = new ArrayList<>();
    
    /**
     * The user's own entry. Rank 0 means the user's id is not in the list; -99 means a zero count
     * in setRankBeenList.
     */
    LiveRankItemInfo selfItem;

    public List<LiveRankItemInfo> getRankList() { return rankBeenList; }
    
    public LiveRankItemInfo getSelfRankBean() {
        return selfItem;
    }

    /**
     * rank_class_type is read from shared preferences, defaults to 1, and is passed to every live
     * socket query. Star playback uses HTTP code 2 and answer playback uses code 1. The energy
     * board is requested only when live and only when isNewPk is true; otherwise nothing is sent.
     */
    public void requestRankList(int rankType) {
        int rankClassType = LiveCourseGlobalConfig.SHARED_REFERENCES.getInt("rank_class_type", 1);
        if (rankType == OpenClassRankFragment.TYPE_STAR) {// 星星榜
            if (LiveCourseGlobalConfig.isPlayback()) {
                PlaybackHttpManager.rewardQueryAndVoteRank(2);
            } else{
                LiveSocketManager.INSTANCE.rewardQuery(rankClassType);
            }
        } else if (rankType == OpenClassRankFragment.TYPE_ANSWER) {
            if (LiveCourseGlobalConfig.isPlayback()) {
                // 问答榜
                PlaybackHttpManager.rewardQueryAndVoteRank(1);
            } else{
                LiveSocketManager.INSTANCE.queryVoteRank(rankClassType);
            }
        } else if (rankType == OpenClassRankFragment.TYPE_ENERGY) {
            if (!LiveCourseGlobalConfig.isPlayback()) {
                if(LiveCourseGlobalConfig.isNewPk()) {
                    LiveSocketManager.INSTANCE.queryEnergyRank(rankClassType);
                }
            }
        }
    }
    
    /**
     * Builds the answer board from voteRank. user_list must be non-null. self_score may be null,
     * which leaves selfItem with only the decoration URL.
     */
    public void setAnswerRankList(ResponseMessage.VoteRank voteRank) {
        rankBeenList.clear();
        LiveRankItemInfo preBean = null;
        selfItem = null;
        List<ResponseMessage.UserRank> rankArray = voteRank.user_list;
        ResponseMessage.SelfScore selfScore = voteRank.self_score;
        
        // selfItem starts from self_score and is replaced by the list's own bean if the user's id
        // appears in user_list.
        selfItem = new LiveRankItemInfo();
        // 装饰
        selfItem.mDecorateUrl = LiveCourseGlobalConfig.COURSE_DATA.getAdornmentUrl();
        if (selfScore != null) {
            selfItem.mAvatarUrl = selfScore.avatar_url;
            selfItem.mNickName = selfScore.nickname;
            selfItem.mUserId = selfScore.user_id;
            selfItem.mCount = CourseToolSupport.changeIntegerToInt(selfScore.count);
        }
        boolean itemExit=false;
        for (int i = 0; i< rankArray.size(); i++) {
            ResponseMessage.UserRank userRank = rankArray.get(i);
            LiveRankItemInfo bean = new LiveRankItemInfo();
            bean.mAvatarUrl = userRank.avatar_url;
            bean.mDecorateUrl = userRank.adornment_url;
            bean.mCount = CourseToolSupport.changeIntegerToInt(userRank.count);
            bean.mNickName = userRank.nickname;
            bean.mUserId = userRank.user_id;

            // A bean tied with the previous one reuses that rank; otherwise its rank is its
            // position plus one, which skips ranks after a tie. For example, counts 9, 9, 5 give
            // ranks 1, 1, 3.
            if ((preBean != null) && (preBean.mCount == userRank.count)) {
                bean.mRank = preBean.mRank;
            } else {
                if (i == 0) {
                    bean.mRank = 1;
                } else {
                    bean.mRank = i + 1;
                }
            }
            // Whenever a bean's count equals the self score, the self rank copies that bean's
            // rank. This gives the self entry the rank of its count group before the id check
            // below runs.
            if (selfScore != null && bean.mCount == CourseToolSupport.changeIntegerToInt(selfScore.count)) {
                selfItem.mRank = bean.mRank;
            }
            if (Utils.isStringEquals(userRank.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfItem = bean;
                itemExit=true;
             }
            rankBeenList.add(bean);
            preBean = bean;
        }
        // If the user's id was not found, the rank is set to 0, overriding any rank matched by
        // count.
        if (!itemExit) {
            //不在榜单中
            selfItem.mRank = 0;
        }
        // With fewer than two entries the list stays in server order and the method ends here.
        if (rankBeenList.size() < 2) {
            return;
        }
        int firstSameIndex = -1;
        int selfIndex = -2;
        boolean hasFounded = false;
        // Finds the first index whose count equals selfItem's, and the last index holding the
        // user's id. The values -1 and -2 remain when nothing matches.
        for (int i = 0; i < rankBeenList.size(); i++) {
            LiveRankItemInfo bean = rankBeenList.get(i);
            if ((bean.mCount == selfItem.mCount) && (!hasFounded)) {
                firstSameIndex = i;
                hasFounded = true;
            }
            if (Utils.isStringEquals(bean.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfIndex = i;
            }
        }
        if ((firstSameIndex != -1)) {
            LiveRankItemInfo selfBean = new LiveRankItemInfo();
            LiveRankItemInfo noWaitItem = new LiveRankItemInfo();
            if (noWaitItem.mCount >= selfBean.mCount) {
                if (selfIndex <= firstSameIndex) {
                    return;
                }
            }
            Collections.swap(rankBeenList, firstSameIndex, selfIndex);
        }
    }

    /**
     * Follows the same steps as setAnswerRankList, but reads energy values and the name field.
     * user_energy_list must be non-null.
     */
    public void setEnergyRankList(EnergyListRes rankInfo) {
        rankBeenList.clear();
        LiveRankItemInfo preBean = null;
        selfItem = null;
        List<UserEnergyList> userRankArray = rankInfo.user_energy_list;
        SelfEnergy selfScore = rankInfo.self_energy;

        selfItem = new LiveRankItemInfo();
        // 装饰
        selfItem.mDecorateUrl = LiveCourseGlobalConfig.COURSE_DATA.getAdornmentUrl();
        if (selfScore != null) {
            selfItem.mAvatarUrl = selfScore.avatar_url;
            selfItem.mNickName = selfScore.name;
            selfItem.mUserId = selfScore.user_id;
            selfItem.mCount = CourseToolSupport.changeIntegerToInt(selfScore.energy);
        }
        boolean itemExit=false;
        for (int i = 0; i< userRankArray.size(); i++) {
            UserEnergyList userRank = userRankArray.get(i);
            LiveRankItemInfo bean = new LiveRankItemInfo();
            bean.mAvatarUrl = userRank.avatar_url;
            bean.mDecorateUrl = userRank.adornment_url;
            bean.mCount = CourseToolSupport.changeIntegerToInt(userRank.energy);
            bean.mNickName = userRank.name;
            bean.mUserId = userRank.user_id;

            // Equal energy reuses the previous rank, so energies 30, 20, 20 give ranks 1, 2, 2.
            if ((preBean != null) && (preBean.mCount == userRank.energy)) {
                bean.mRank = preBean.mRank;
            } else {
                if (i == 0) {
                    bean.mRank = 1;
                } else {
                    bean.mRank = i + 1;
                }
            }
            if (selfScore != null && bean.mCount == CourseToolSupport.changeIntegerToInt(selfScore.energy)) {
                selfItem.mRank = bean.mRank;
            }
            // If the user's id is in the list, selfItem becomes that bean, so later reads return
            // the list row itself.
            if (Utils.isStringEquals(userRank.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfItem = bean;
                itemExit=true;
            }
            rankBeenList.add(bean);
            preBean = bean;
        }
        // If the user's id is absent, the rank is set to 0, so the fragment shows 暂未上榜.
        if (!itemExit) {
            //不在榜单中
            selfItem.mRank = 0;
        }
        if (rankBeenList.size() < 2) {
            return;
        }
        int firstSameIndex = -1;
        int selfIndex = -2;
        boolean hasFounded = false;
        for (int i = 0; i < rankBeenList.size(); i++) {
            LiveRankItemInfo bean = rankBeenList.get(i);
            if ((bean.mCount == selfItem.mCount) && (!hasFounded)) {
                firstSameIndex = i;
                hasFounded = true;
            }
            if (Utils.isStringEquals(bean.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfIndex = i;
            }
        }
        if ((firstSameIndex != -1)) {
            LiveRankItemInfo selfBean = new LiveRankItemInfo();
            LiveRankItemInfo noWaitItem = new LiveRankItemInfo();
            if (noWaitItem.mCount >= selfBean.mCount) {
                if (selfIndex <= firstSameIndex) {
                    return;
                }
            }
            Collections.swap(rankBeenList, firstSameIndex, selfIndex);
        }
    }

    /**
     * Builds the star board. Unlike the other setters, selfItem is filled from the local
     * COURSE_DATA with user_count as its count, and it is never replaced by a list bean. user_list
     * must be non-null.
     */
    public void setRankBeenList(ResponseMessage.RewardQueryRes rewardQueryRes) {
        LiveRankItemInfo preBean = null;
        selfItem = null;
        rankBeenList.clear();
        if (selfItem == null) {
            selfItem = new LiveRankItemInfo();
            LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
            selfItem.mAvatarUrl = courseData.avatarUrl;
            // 装饰
            selfItem.mDecorateUrl = courseData.getAdornmentUrl();
            selfItem.mNickName = courseData.nickname;
            selfItem.mUserId = courseData.userId;
            selfItem.mRank = 0;
            selfItem.mCount = CourseToolSupport.changeIntegerToInt(rewardQueryRes.user_count);
            // A zero star count gives rank -99, which the fragment shows as "-".
            if (selfItem.mCount == 0) {
                selfItem.mRank = -99;
            }
        }
        List<ResponseMessage.RewardUser> rankArray = rewardQueryRes.user_list;
        boolean establishRank = false;
        for (int i = 0; i< rankArray.size(); i++) {
            ResponseMessage.RewardUser rewardUser = rankArray.get(i);
            
            LiveRankItemInfo bean = new LiveRankItemInfo();
            bean.mAvatarUrl = rewardUser.avatar_url;
            // 装饰
            bean.mDecorateUrl = rewardUser.adornment_url;
            bean.mCount = CourseToolSupport.changeIntegerToInt(rewardUser.count);
            bean.mNickName = rewardUser.nickname;
            bean.mUserId = rewardUser.user_id;
            // 排名
            bean.mRank = CourseToolSupport.changeIntegerToInt(rewardUser.rank);

            // Ranks are assigned by position, with ties sharing the earlier rank. For example,
            // counts 4, 3, 3, 1 give ranks 1, 2, 2, 4.
            if (preBean != null && preBean.mCount == rewardUser.count) {
                bean.mRank = preBean.mRank;
            } else {
                if (i == 0) {
                    bean.mRank = 1;
                } else {
                   bean.mRank = i + 1;
                }
            }
            
            
            rankBeenList.add(bean);
            
            // The self rank follows every bean whose count equals user_count. Tied beans share one
            // rank, so the result is the rank of that count group.
            if (CourseToolSupport.changeIntegerToInt(rewardQueryRes.user_count) == bean.mCount) {
                selfItem.mRank = bean.mRank;
            }
            
            if (Utils.isStringEquals(rewardUser.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                establishRank = true;
            }

            preBean = bean;
        }
        // If the user's id is not found, the rank is set to 0. This also applies when a count
        // matched above, and it turns a -99 into 0.
        if (!establishRank) {
            //不在榜单中
            selfItem.mRank = 0;
        }
        if (rankBeenList.size() < 2) {
            return;
        }
        int firstSameIndex = -1;
        int selfIndex = -2;
        boolean hasFounded = false;
        // Finds the first index whose count equals selfItem's, and the last index with the user's
        // id. The values -1 and -2 remain when nothing matches.
        for (int i = 0; i < rankBeenList.size(); i++) {
            LiveRankItemInfo bean = rankBeenList.get(i);
            if ((bean.mCount == selfItem.mCount) && (!hasFounded)) {
                firstSameIndex = i;
                hasFounded = true;
            }
            if (Utils.isStringEquals(bean.mUserId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                selfIndex = i;
            }
        }
        if ((firstSameIndex != -1)) {
            LiveRankItemInfo selfBean = new LiveRankItemInfo();
            LiveRankItemInfo noWaitItem = new LiveRankItemInfo();
            if (noWaitItem.mCount >= selfBean.mCount) {
                if (selfIndex <= firstSameIndex) {
                    return;
                }
            }
            Collections.swap(rankBeenList, firstSameIndex, selfIndex);
        }
    }
}
