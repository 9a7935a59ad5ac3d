/*
 * Turns one server JSON message into the playback lucky-bag state: channel name, bag entries keyed
 * by id, rule texts, per-bag user counts and winner lists. Avatar frames go instead into the
 * shared list on LiveCourseGlobalConfig.PAYBACK_INFO. formJSON runs the loaders in a fixed order
 * that matters, because the count and reward loaders only update bags that loadBagInfo has already
 * put in infos. Nothing is reset between calls, so a second message adds to or overwrites what the
 * first left. cache is a separate path that indexes publish records by token.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackLuckyBagData
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackLuckyBagPublishinfo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagProbabilityReward
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUser
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion
import com.sybelio.library.liveroom.os.socket.kodec.RuleDesc

import java.util.ArrayList
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONObject

class PlybackLuckyBagInfo {
    /**
     * 礼包通道名称
     */
    var channel_name: String? = null

    /**
     * 规则
     */
    var rules: MutableList<RuleDesc> = ArrayList()

    /**
     * 包裹信息
     */
    var infos: MutableMap<String, LuckyBagInfo> = LinkedHashMap()
    /**
     * Publish records in the order cache received them, alongside the token index in keys.
     */
    var publishinfos: MutableList<PlaybackLuckyBagPublishinfo> = ArrayList()

    /**
     * 缓存礼包信息
     */
    var keys: MutableMap<String, PlaybackLuckyBagPublishinfo> = LinkedHashMap()
    /**
     * A repeated token replaces the map entry but still adds a second element to publishinfos, so
     * the two collections can differ in size.
     */
    fun cache(publishinfo: PlaybackLuckyBagPublishinfo) {
        keys[publishinfo.token] = publishinfo
        publishinfos.add(publishinfo)
    }

    /**
     * infos 包裹信息
     * rules 规则
     * 头像框信息
     */
    fun formJSON(message: JSONObject?) {
        // A null message leaves all state untouched, including the global avatar frame list.
        if (message == null) {
            return
        }

        //查找频道名称
        foundChannelName(message)

        //加载基础礼包信息
        loadBagInfo(message)

        //加载头像框信息
        loadAvatarFrames(message)

        //加载文字规则
        loadRules(message)

        //加载用户领取信息
        loadCountList(message)

        //加载用户中奖列表
        loadRewardList(message)
    }

    /**
     * 查找频道名称
     */
    private fun foundChannelName(message: JSONObject) {
        val lucky_bag_channel_config = message.optJSONObject("lucky_bag_channel_config")
        val data = lucky_bag_channel_config?.optJSONArray("data")
        // Only the first element of data is read. If data is missing or empty, channel_name keeps
        // its earlier value; if channel_config is absent, it becomes "".
        if (data != null && data.length() > 0) {
            val channel_config = data.optJSONObject(0).optJSONObject("channel_config")
            channel_name = channel_config?.optString("channel_name") ?: ""
        }
    }

    /**
     * 加载基础礼包信息
     */
    private fun loadBagInfo(message: JSONObject) {
        // 优先加载礼包数据
        val lucky_bag_publish_info = message.optJSONObject("lucky_bag_publish_info")
        val data = lucky_bag_publish_info?.optJSONArray("data")
        if (data != null) {
            // Each element becomes a fresh LuckyBagInfo. A repeated lucky_bag_id replaces the
            // earlier entry and discards any counts or winners it held, though LinkedHashMap keeps
            // the key's first position. A missing id is stored under the empty string, and a
            // missing lucky_bag_version reaches LuckyBagVersion.fromValue as 0.
            for (i in 0 until data.length()) {
                val tmp_info = data.optJSONObject(i)
                val lucky_bag_id = tmp_info.optString("lucky_bag_id") ?: ""
                val luckyBagVersion =
                    LuckyBagVersion.fromValue(tmp_info.optInt("lucky_bag_version"))
                infos[lucky_bag_id] =
                    LuckyBagInfo().also {
                        it.lucky_bag_id = lucky_bag_id
                        it.lucky_bag_version = luckyBagVersion
                    }
            }
        }
    }

    /**
     * 加载头像框信息
     */
    private fun loadAvatarFrames(message: JSONObject) {
        val lucky_bag_publish_info = message.optJSONObject("lucky_bag_publish_info")
        val avatar_frames = lucky_bag_publish_info?.optJSONArray("avatar_frames")
        if (avatar_frames != null) {
            // The global list is cleared only when avatar_frames is present, so a message without
            // it keeps the earlier frames. PAYBACK_INFO must be non-null, and a missing type
            // becomes 0.
            LiveCourseGlobalConfig.PAYBACK_INFO!!.playbackLuckyBagDataList.clear()
            for (i in 0 until avatar_frames.length()) {
                val optJSONObject = avatar_frames.optJSONObject(i)
                LiveCourseGlobalConfig.PAYBACK_INFO!!.playbackLuckyBagDataList.add(
                    PlaybackLuckyBagData().also {
                        it.commodity_id = optJSONObject.optString("commodity_id")
                        it.award_name = optJSONObject.optString("award_name")
                        it.src_url = optJSONObject.optString("src_url")
                        it.type = optJSONObject.optInt("type", 0)
                    }
                )
            }
        }
    }

    /**
     * 加载文字规则
     */
    private fun loadRules(message: JSONObject) {
        val lucky_bag_publish_info = message.optJSONObject("lucky_bag_publish_info")
        val rule_desc = lucky_bag_publish_info?.optJSONArray("rule_desc")
        if (rule_desc != null) {
            // Rules are appended, never replaced, so parsing the same message twice lists each
            // rule twice.
            for (i in 0 until rule_desc.length()) {
                val optJSONObject = rule_desc.optJSONObject(i)
                val title = optJSONObject?.optString("title")
                val content = optJSONObject?.optString("content")
                (rules as MutableList<RuleDesc>).add(
                    RuleDesc.Builder()
                        .title(title)
                        .content(content)
                        .build()
                )
            }
        }
    }

    /**
     * 加载用户领取信息
     */
    private fun loadCountList(message: JSONObject) {
        // Counts come from lucky_bag_info.data, a different branch from the bag list in
        // lucky_bag_publish_info.
        val lucky_bag_info = message.optJSONObject("lucky_bag_info")
        val data = lucky_bag_info?.optJSONObject("data")
        val count_list = data?.optJSONArray("count_list")
        if (count_list != null) {
            for (i in 0 until count_list.length()) {
                val optJSONObject = count_list.optJSONObject(i)
                val lucky_bag_id = optJSONObject.optString("lucky_bag_id")
                val user_count = optJSONObject.optInt("user_count")
                // Entries without an id are skipped, and ids absent from infos are ignored. For
                // example, with only "A" known,
                // [{"lucky_bag_id":"A","user_count":3},{"lucky_bag_id":"B","user_count":5}] sets
                // A's count to 3 and drops B. A missing user_count writes 0.
                if (lucky_bag_id == null || lucky_bag_id.length == 0) {
                    continue
                }
                val info: LuckyBagInfo? = infos[lucky_bag_id]
                if (info != null) {
                    info.user_count = user_count
                }
            }
        }
    }

    /**
     * 加载用户中奖列表
     */
    private fun loadRewardList(message: JSONObject) {
        //-------处理中奖列表 reward_list ----------
        val lucky_bag_info = message.optJSONObject("lucky_bag_info")
        val data = lucky_bag_info?.optJSONObject("data")
        val reward_list = data?.optJSONArray("reward_list")
        // Each reward entry may carry two winner lists of different shapes. Both are appended to
        // the matching bag's lists, which are never reset here.
        if (reward_list != null) {
            for (i in 0 until reward_list.length()) {
                val optJSONObject = reward_list.optJSONObject(i)
                val lucky_bag_id = optJSONObject.optString("lucky_bag_id")
                if (lucky_bag_id == null || lucky_bag_id.length == 0) {
                    continue
                }
                // info is null for a bag not in infos. Its winners are still parsed but then
                // discarded.
                val info: LuckyBagInfo? = infos[lucky_bag_id]
                //----- 为info 填充中奖用户列表---
                val probability_reward_user_list =
                    optJSONObject.optJSONArray("probability_reward_user_list")
                if (probability_reward_user_list != null && probability_reward_user_list.length() > 0) {
                    for (j in 0 until probability_reward_user_list.length()) {
                        val winner = probability_reward_user_list.optJSONObject(j)
                        if (winner != null) {
                            val name = winner.optString("name")
                            val avatar_url = winner.optString("avatar_url")
                            val probability_reward = winner.optJSONObject("probability_reward")
                            var reward: LuckyBagProbabilityReward? = null
                            if (probability_reward != null) {
                                val id = probability_reward.optString("id")
                                val url = probability_reward.optString("url")
                                // amount is always 1 for a parsed winner rather than read from the
                                // message.
                                reward = LuckyBagProbabilityReward.Builder()
                                    .id(id)
                                    .url(url)
                                    .amount(1)
                                    .build()
                            }
                            val user_list = info?.probability_reward_user_list
                            // A winner is kept only when its reward object was present and the bag
                            // and its list exist; otherwise the entry is silently dropped.
                            if (reward != null && info != null && user_list != null) {
                                user_list.add(
                                    LuckyBagRewardUser.Builder()
                                        .name(name)
                                        .avatar_url(avatar_url)
                                        .probability_reward(
                                            reward
                                        )
                                        .build()
                                )
                            }
                        }
                    }
                }
                // This is the same walk as above, but the reward is read from
                // "probability_reward_two" with name and picture, and it is attached through the
                // probability_reward_two field.
                val probability_reward_two_user_list =
                    optJSONObject.optJSONArray("probability_reward_two_user_list")
                if (probability_reward_two_user_list != null && probability_reward_two_user_list.length() > 0) {
                    for (j in 0 until probability_reward_two_user_list.length()) {
                        val winner = probability_reward_two_user_list.optJSONObject(j)
                        if (winner != null) {
                            val name = winner.optString("name")
                            val avatar_url = winner.optString("avatar_url")
                            val probability_reward = winner.optJSONObject("probability_reward_two")
                            var reward: LuckyBagRewardTwo? = null
                            if (probability_reward != null) {
                                val picture = probability_reward.optString("picture")
                                // rewardName is the reward's own name, kept apart from the winner's
                                // name read just above.
                                val rewardName = probability_reward.optString("name")
                                reward = LuckyBagRewardTwo.Builder()
                                    .name(rewardName)
                                    .picture(picture)
                                    .build()
                            }
                            val user_list = info?.probability_reward_two_user_list
                            if (reward != null && info != null && user_list != null) {
                                user_list.add(
                                    LuckyBagRewardUser.Builder()
                                        .name(name)
                                        .avatar_url(avatar_url)
                                        .probability_reward_two(
                                            reward
                                        )
                                        .build()
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
