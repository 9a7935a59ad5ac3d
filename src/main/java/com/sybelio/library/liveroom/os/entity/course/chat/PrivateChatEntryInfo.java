/*
 * Private chat data extended with an emoticon URL and an emoji flag.
 */
package com.sybelio.library.liveroom.os.entity.course.chat;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.chat.PrivateData;

public class PrivateChatEntryInfo extends PrivateData {

    public String emoticonUrl;
    public boolean isEmoji = false;

    /**
     * Leaves every field at its default, so isEmoji is false and emoticonUrl is null until set.
     */
    public PrivateChatEntryInfo() {
    }

    public PrivateChatEntryInfo(String nickName, String chatCntn, String teamUserName, int userRole, int contentType) {
        super(nickName, chatCntn, teamUserName, userRole, contentType);
    }

    /**
     * Same rule as in ChatEntryInfo: true only when the flag is set and emoticonUrl passes
     * StringUtil.isNotEmpty.
     */
    public boolean checkEmoji() {
        if (!isEmoji) {
            return false;
        }
        return StringUtil.isNotEmpty(emoticonUrl);
    }

    public String getEmoticonUrl() {
        return emoticonUrl;
    }

    public void setEmoticonUrl(String emoticonUrl) {
        this.emoticonUrl = emoticonUrl;
    }
}
