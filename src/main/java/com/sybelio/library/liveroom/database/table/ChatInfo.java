/*
 * One chat message of a live class or a playback: who sent it (user id, nickname, avatar, user
 * and device type), what (content, message type) and when (offset in the class), with the
 * sender's right-answer streaks. Subclasses add their own fields to the JSON form.
 */
package com.sybelio.library.liveroom.database.table;

import org.json.JSONObject;

/**
 * Holds one chat message's fields and converts them to and from a JSONObject whose keys equal the
 * field names. decodeInfo reads each key leniently: a missing key leaves a number at 0, isMvp
 * false and a string null. encodeInfo writes every field back under the same keys, so a JSON round
 * trip keeps all of them. The id inherited from ChatBaseInfo is not part of the JSON form.
 */
public class ChatInfo extends ChatBaseInfo {

    private int chatId;
    /**
     * Public as well as reachable through accessors, so callers may write it directly; both ways
     * change the same field.
     */
    public int msgType;
    private String liveId;
    private String userId;
    public String avatarUrl;
    private String nickname;
    public String content;
    private int roomIndex;
    private int userType;
    private int deviceType;
    private int offsetTime;
    public int continueRightNum;
    public int totalRightNum;
    private String adornmentUrl;
    private boolean isMvp;
    /**
     * A long, so an id beyond int range keeps its full value through decode and encode.
     */
    private long to;
    private int ip;

    @Override
    public void decodeInfo(JSONObject jobj) throws Exception {
        // optInt gives 0 for a missing key or a value that cannot be read as a number; a numeric
        // string such as "12" gives 12.
        chatId = jobj.optInt("chatId");
        msgType = jobj.optInt("msgType");
        // The null fallback makes a missing key come back as null, not an empty string.
        liveId = jobj.optString("liveId", null);
        userId = jobj.optString("userId", null);
        avatarUrl = jobj.optString("avatarUrl", null);
        nickname = jobj.optString("nickname", null);
        content = jobj.optString("content", null);
        roomIndex = jobj.optInt("roomIndex");
        userType = jobj.optInt("userType");
        deviceType = jobj.optInt("deviceType");
        offsetTime = jobj.optInt("offsetTime");
        continueRightNum = jobj.optInt("continueRightNum");
        totalRightNum = jobj.optInt("totalRightNum");
        adornmentUrl = jobj.optString("adornmentUrl", null);
        // optBoolean gives false when the key is missing, and it also accepts the strings "true"
        // and "false".
        isMvp = jobj.optBoolean("isMvp");
        // optLong keeps values that optInt would not fit into an int.
        to = jobj.optLong("to");
        ip = jobj.optInt("ip");
    }

    @Override
    public void encodeInfo(JSONObject jobj) throws Exception {
        // Numbers and booleans are always written, even when 0 or false, so decodeInfo reads the
        // same values back.
        jobj.put("chatId", chatId);
        jobj.put("msgType", msgType);
        // JSONObject.put with a null value removes the key, so a null string field is left out and
        // decodeInfo reads it back as null again.
        jobj.put("liveId", liveId);
        jobj.put("userId", userId);
        jobj.put("avatarUrl", avatarUrl);
        jobj.put("nickname", nickname);
        jobj.put("content", content);
        jobj.put("roomIndex", roomIndex);
        jobj.put("userType", userType);
        jobj.put("deviceType", deviceType);
        jobj.put("offsetTime", offsetTime);
        jobj.put("continueRightNum", continueRightNum);
        jobj.put("totalRightNum", totalRightNum);
        jobj.put("adornmentUrl", adornmentUrl);
        jobj.put("isMvp", isMvp);
        jobj.put("to", to);
        jobj.put("ip", ip);
    }

    public int getChatId() { return chatId; }
    public void setChatId(int chatId) { this.chatId = chatId; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getRoomIndex() { return roomIndex; }
    public void setRoomIndex(int roomIndex) { this.roomIndex = roomIndex; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public int getOffsetTime() { return offsetTime; }
    public void setOffsetTime(int offsetTime) { this.offsetTime = offsetTime; }
    public int getContinueRightNum() { return continueRightNum; }
    public void setContinueRightNum(int continueRightNum) { this.continueRightNum = continueRightNum; }
    public int getTotalRightNum() { return totalRightNum; }
    public void setTotalRightNum(int totalRightNum) { this.totalRightNum = totalRightNum; }
    public String getAdornmentUrl() { return adornmentUrl; }
    public void setAdornmentUrl(String adornmentUrl) { this.adornmentUrl = adornmentUrl; }
    public boolean isMvp() { return isMvp; }
    public void setIsMvp(boolean isMvp) { this.isMvp = isMvp; }
    public long getTo() { return to; }
    public void setTo(long to) { this.to = to; }
    public int getIp() { return ip; }
    public void setIp(int ip) { this.ip = ip; }
}
