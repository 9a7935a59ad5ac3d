/*
 * Describes one participant by user id, nickname, avatar URL, channel user id and channel id.
 * Every field starts as "", and every setter and factory replaces any value StringUtil.isEmpty
 * reports as empty with "", so the getters hand back "" instead of an unset value. The factories
 * differ only in which fields they fill. The create pair fills the channel user id that
 * getAgoraChannelUserId parses. createItemInfo fills the channel id and optionally the nickname,
 * and leaves the channel user id as "".
 */
package com.sybelio.library.liveroom.entity;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;

import annotations.NotNull;
import annotations.Nullable2;

public class RtcItemInfo {

    @NotNull
    private String userId = "";
    @NotNull
    private String nickname = "";
    @NotNull
    private String avatarUrl = "";
    @NotNull
    private String channelUserId = "";
    @NotNull
    private String channelId = "";

    /**
     * Uses the same id for both userId and channelUserId, so an argument of "42" gives a
     * getAgoraChannelUserId() of 42.
     */
    public static RtcItemInfo create(@Nullable2 String userId) {
        if (StringUtil.isEmpty(userId)) {
            userId = "";
        }
        RtcItemInfo rtcItemInfo = new RtcItemInfo();
        rtcItemInfo.setUserId(userId);
        rtcItemInfo.setChannelUserId(userId);
        return rtcItemInfo;
    }

    /**
     * 给创建使用
     */
    public static RtcItemInfo create(@Nullable2 String userId, @Nullable2 String channelUserId) {
        if (StringUtil.isEmpty(userId)) {
            userId = "";
        }

        if (StringUtil.isEmpty(channelUserId)) {
            channelUserId = "";
        }

        RtcItemInfo rtcItemInfo = new RtcItemInfo();
        rtcItemInfo.setUserId(userId);
        rtcItemInfo.setChannelUserId(channelUserId);

        return rtcItemInfo;
    }

    /**
     * 给创建使用
     */
    public static RtcItemInfo createItemInfo(@Nullable2 String userId, @Nullable2 String channelId, @Nullable2 String nickname) {
        if (StringUtil.isEmpty(userId)) {
            userId = "";
        }

        if (StringUtil.isEmpty(channelId)) {
            channelId = "";
        }

        if (StringUtil.isEmpty(nickname)) {
            nickname = "";
        }
        RtcItemInfo rtcItemInfo = new RtcItemInfo();
        rtcItemInfo.setUserId(userId);
        rtcItemInfo.setChannelId(channelId);
        rtcItemInfo.setNickname(nickname);

        return rtcItemInfo;
    }

    /**
     * 给创建使用
     */
    public static RtcItemInfo createItemInfo(@Nullable2 String userId, @Nullable2 String channelId) {
        if (StringUtil.isEmpty(userId)) {
            userId = "";
        }

        if (StringUtil.isEmpty(channelId)) {
            channelId = "";
        }
        RtcItemInfo rtcItemInfo = new RtcItemInfo();
        rtcItemInfo.setUserId(userId);
        rtcItemInfo.setChannelId(channelId);

        return rtcItemInfo;
    }

    /**
     * Parses channelUserId as a long. Anything unparseable, such as "" or "abc", is caught, its
     * stack trace is printed and 0 is returned, so 0 also stands for "no numeric id".
     */
    public long getAgoraChannelUserId() {
        long userId = 0;
        try {
            userId = Long.parseLong(channelUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(@Nullable2 String avatarUrl) {
        if (StringUtil.isEmpty(avatarUrl)) {
            avatarUrl = "";
        }
        this.avatarUrl = avatarUrl;
    }

    public void setChannelId(@Nullable2 String channelId) {
        if (StringUtil.isEmpty(channelId)) {
            channelId = "";
        }
        this.channelId = channelId;
    }

    public void setChannelUserId(@Nullable2 String channelUserId) {
        if (StringUtil.isEmpty(channelUserId)) {
            channelUserId = "";
        }
        this.channelUserId = channelUserId;
    }

    public void setNickname(@Nullable2 String nickname) {
        if (StringUtil.isEmpty(nickname)) {
            nickname = "";
        }
        this.nickname = nickname;
    }

    public void setUserId(@Nullable2 String userId) {
        if (StringUtil.isEmpty(userId)) {
            userId = "";
        }
        this.userId = userId;
    }
}
