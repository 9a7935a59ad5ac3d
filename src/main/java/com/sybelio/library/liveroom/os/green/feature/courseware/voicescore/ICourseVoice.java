/*
 * Contract for a voice-scoring task: matchType selects an implementation by type code, startVoice
 * begins recording, stopVoice and releaseVoice end it, and handleVoiceData turns the engine result
 * into a CourseVoiceAnswer for OnVoiceCallBack.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicescore;

import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;

import java.util.List;

public interface ICourseVoice {
    /**
     * Type codes compared by matchType; PASS and NOT_PASS hold 1 and 2, the same values
     * ClimbCourseVoice writes as answer_status.
     */
    int NOT_HIT = 0;
    int MULTIPLE_RECORD = 1;
    int CLIMB_RECORD = 2;
    int PASS = 1;
    int NOT_PASS = 2;

    /**
     * 语音回调
     */
    public interface OnVoiceCallBack {
        /**
         * 处理评分
         *
         * @param obj
         */
        void onHandleCourse(CourseVoiceAnswer obj);

        /**
         * 展示语音提示
         *
         * @param r
         */
        public void showVoiceTip(int r);

        /**
         * BaseCourseVoice forwards to this only when a callback is set.
         */
        public void showVoiceToast(String reason);
    }

    /**
     * 是否是类型
     *
     * @return
     */
    boolean matchType(int type);

    /**
     * 开始录音
     */
    void startVoice(LiveCourseWareInfo voiceInfo, List<CoursewareQuestion> questionList, String force, String readWord, OnVoiceCallBack callBack);

    /**
     * 停止录音
     */
    void stopVoice();

    /**
     * 释放录音
     */
    void releaseVoice();

    /**
     * 获得回调的JS方法名
     *
     * @return
     */
    String getCallJsFunc();

    /**
     * 处理打分
     */
    void handleVoiceData(String data);

}
