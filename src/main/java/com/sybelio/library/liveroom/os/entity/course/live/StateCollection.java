/*
 * Decodes a packed integer of room feature switches into a bit string and answers one flag per
 * query. set builds the string once, and each isX method reads one fixed position of it through
 * checkSocketCollection. reset empties the string again.
 */
package com.sybelio.library.liveroom.os.entity.course.live;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;

public class StateCollection {

    /**
     * Empty before set and after reset, so every check then returns false.
     */
    private String stateCollection = "";

    public StateCollection() {
    }

    /**
     * Reads one character of the bit string and is true only for '1'; an index at or beyond the
     * string length gives false instead of throwing. Position 0 is the leftmost character, so for
     * a 31-character string index i holds bit 30 - i of the value. For example, index 12 (is1v1)
     * is bit 18, which is set by the value 262144.
     */
    public boolean checkSocketCollection(int index) {
        if (stateCollection != null && stateCollection.length() > index) {
            return "1".equals(stateCollection.substring(index, index + 1));
        } else {
            return false;
        }
    }

    public boolean is1v1() {
        return checkSocketCollection(12);
    }

    public boolean isNobook() {
        return checkSocketCollection(3);
    }

    public boolean isVoiceRead() {
        return checkSocketCollection(6);
    }

    public boolean isChat() {
        return checkSocketCollection(5);
    }

    public boolean isInteractive() {
        return checkSocketCollection(7);
    }

    public boolean isReadPacket() {
        return checkSocketCollection(8);
    }

    public boolean isNotice() {
        return checkSocketCollection(1);
    }

    public boolean isExamination() {
        return checkSocketCollection(2);
    }

    public boolean isRead() {
        return checkSocketCollection(10);
    }

    public boolean isCoursewareEnd() {
        return checkSocketCollection(11);
    }

    public boolean isCourseware() {
        return checkSocketCollection(4);
    }

    public boolean isDanmuku() {
        return checkSocketCollection(18);
    }

    public boolean isReward() {
        return checkSocketCollection(20);
    }

    public boolean isContract() {
        return checkSocketCollection(19);
    }

    public boolean isGift() {
        return checkSocketCollection(21);
    }

    public boolean isConnectMic() {
        return checkSocketCollection(22);
    }

    public boolean isCornerAd() {
        return checkSocketCollection(23);
    }

    public boolean isLegendCard() {
        return checkSocketCollection(24);
    }

    public boolean isSpeakTogether() {
        return checkSocketCollection(25);
    }

    public boolean isHandwritingCollect() {
        return checkSocketCollection(26);
    }

    public boolean isHandwritingQuestion() {
        return checkSocketCollection(27);
    }

    public boolean isHandwritingDisplay() {
        return checkSocketCollection(28);
    }

    public boolean isHandwritingPhotoWall() {
        return checkSocketCollection(29);
    }


    /**
     * 老师在线状态（第0位）
     */
    public boolean isTeacherOnline() {
        // Index 0 maps to bit 30, so this is true only when the converted value has 1073741824
        // set.
        return checkSocketCollection(0);
    }

    /**
     * 语音聊天开关 - (0 关 1开）
     */
    public boolean isVoice() {
        return checkSocketCollection(13);
    }

    /**
     * 红包雨
     */
    public boolean isRedRain() {
        return checkSocketCollection(14);
    }

    /**
     * 点名
     */
    public boolean isSpoke() {
        return checkSocketCollection(15);
    }

    /**
     * 抽奖
     */
    public boolean isLottrey() {
        return checkSocketCollection(16);
    }

    /**
     * 课堂红包
     */
    public boolean isLuckyBag() {
        return checkSocketCollection(17);
    }

    /**
     * 将状态值转为左侧补零至31位的二进制状态集合
     *
     * @param state 状态值
     */
    public void set(int state) {
        // Integer.toBinaryString drops leading zeros: if the converted value is 5 it gives "101",
        // and the loop then prepends 28 zeros to reach 31 characters so that each fixed index
        // lines up with a fixed bit.
        stateCollection = Integer.toBinaryString(CourseToolSupport.changeIntegerToInt(state));
        StringBuffer buffer = new StringBuffer();
        // Adds nothing when the binary string already has 31 or more characters.
        for (int i = 0; i < 31 - stateCollection.length(); i++) {
            buffer.append("0");
        }
        stateCollection = buffer.append(stateCollection).toString();
        // Logs the full bit string on every call.
        LiveLog.e("COURSE_INFO", "stateCollection:" + stateCollection);
    }

    public void reset() {
        stateCollection = "";
    }
}
