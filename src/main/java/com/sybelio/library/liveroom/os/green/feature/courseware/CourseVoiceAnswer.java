/*
 * Carries a recording or playback result back to the page, with the voice file address and its
 * question and layer position.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware;

/**
 * 调用录音或播放语音bean
 */
public class CourseVoiceAnswer {
    public int answerStatus;
    public String callJsFunc;
    public int courseVoiceType;
    public String voiceAddr;
    public String callJsContent;
    public int layerNum;
    public int questionIndex;

}
