/*
 * Contract for the handler of one voice question type. matchType picks a handler by one of the
 * type codes here, startVoice starts recording, and handleVoiceData turns the engine result into a
 * CourseVoiceAnswer delivered through OnVoiceCallBack. PASS and NOT_PASS are the answer status
 * values placed in that result.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicescore;

import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseVoiceAnswer;

import java.util.List;

public interface ICourseVoice {

    /**
     * 未命中
     */
    public static final int NOT_HIT = 0;

    /**
     * 多选题
     */
    public static final int MULTIPLE_RECORD = 1;

    /**
     * 攀登题
     */
    public static final int CLIMB_RECORD = 2;

    public static final int PASS = 1;

    public static final int NOT_PASS = 2;

    /**
     * 开始录音
     * @param voiceInfo            = 声音动效的消息体
     * @param questionList        = 课件：问题集合
     * @param graph               = 不为空时使用离线打分
     * @param readWord            = 输入给打分的录音内容，如果该字符串不为空则使用该内容，为空则使用课件对象中的内容
     * @param onVoiceCallBack    = 录音回调监听
     */
    void startVoice(LiveCourseWareInfo voiceInfo, List<CoursewareQuestion> questionList, String graph, String readWord, OnVoiceCallBack onVoiceCallBack);


    /**
     * 停止录音
     */
    void stopVoice();

    /**
     * 处理声音处理的结果
     * @param result
     */
    void handleVoiceData(String result);

    /**
     * Name of the page script function that receives the answer content.
     */
    String getCallJsFunc();

    /**
     * 释放录制
     */
    void releaseVoice();

    /**
     * 是否匹配对应的语音题型
     * @param voiceType
     * @return
     */
    boolean matchType(int voiceType);

    interface OnVoiceCallBack {

        /**
         * Receives the finished answer, which carries the script function name and its JSON
         * content.
         */
        void onHandleCourse(CourseVoiceAnswer answer);

        /**
         * BaseCourseVoice passes 0 to show its low-volume tip and 4 to hide it.
         */
        void showVoiceTip(int type);

        void showVoiceToast(String toast);
    }
}
