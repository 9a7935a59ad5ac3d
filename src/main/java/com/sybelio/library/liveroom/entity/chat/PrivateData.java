/*
 * A Serializable private-chat record whose snake_case public fields are read directly or through a
 * few camelCase accessors. With the no-arg constructor the strings stay null and the numbers stay
 * 0. The five-argument constructor instead fills the remaining fields with 0 or "".
 */
package com.sybelio.library.liveroom.entity.chat;

import java.io.Serializable;

/**
 * 私聊聊天记录data部分
 */
public class PrivateData implements Serializable {
    public PrivateData() {
    }

    /**
     * Sets user_id, content, to_user_id and both type codes from the arguments. chat_id,
     * room_index and created_at become 0, and nickname and avatar_url become "", so toString
     * prints "" rather than null for nickname.
     */
    public PrivateData(String user_id, String content, String to_user_id, int user_type, int msg_type) {
        this.user_id = user_id;
        this.content = content;
        this.to_user_id = to_user_id;
        this.user_type = user_type;
        this.msg_type = msg_type;
        chat_id = 0L;
        nickname = "";
        avatar_url = "";
        created_at = 0L;
        room_index = 0L;
    }

    public long chat_id;
    public String content;
    public String to_user_id;
    public String avatar_url;
    public String user_id;
    public String nickname;
    public int msg_type;
    public int user_type;
    public long room_index;
    public long created_at;

    /**
     * The accessors cover only content, msg_type, nickname, user_id and user_type. The other
     * fields must be read or written directly.
     */
    public String getContent() {
        return content;
    }

    public int getMsgType() {
        return msg_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return user_id;
    }

    public int getUserType() {
        return user_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setUserType(int user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        // Leaves out avatar_url and created_at.
        return "PrivateData{" +
                "chat_id=" + chat_id +
                ", content='" + content + '\'' +
                ", to_user_id='" + to_user_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_type=" + user_type +
                ", room_index=" + room_index +
                ", msg_type=" + msg_type +
                '}';
    }
}
