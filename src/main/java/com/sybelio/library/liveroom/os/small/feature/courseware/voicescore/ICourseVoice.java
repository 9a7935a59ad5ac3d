/*
 * Contract for a courseware voice-scoring task. matchType lets a caller pick the implementation by
 * type code, and startVoice and stopVoice bound a recording. handleVoiceData turns the engine
 * result into a CourseVoiceAnswer for OnVoiceCallBack, and getCallJsFunc names the JS function
 * that answer targets.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicescore;

import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;

import java.util.List;

/**
 * 课件语音打分接口
 */
public interface ICourseVoice {
    int MULTIPLE_RECORD = 0x01;

    int CLIMB_RECORD = 0x02;

    /**
     * Answer status codes; ClimbCourseVoice writes the values 1 and 2 as literals.
     */
    int NOT_HIT = 0;        //未命中

    int PASS = 1;           //通过

    int NOT_PASS = 2;       //未通过

    void startVoice(LiveCourseWareInfo info, List<CoursewareQuestion> questionList, String offlineGraph, String offlineText, OnVoiceCallBack callBack);

    void stopVoice();

    void releaseVoice();

    boolean matchType(int courseVoiceType);

    String getCallJsFunc();

    void handleVoiceData(String jsonData);

    interface OnVoiceCallBack {
        void onHandleCourse(CourseVoiceAnswer answer);

        void showVoiceTip(int type);

        void showVoiceToast(String message);
    }
}
