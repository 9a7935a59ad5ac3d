/*
 * Holds one voice-answer callback: the JS function and content to invoke, plus a recording address
 * and its layer.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware;

public class CourseVoiceAnswer {
    public String voiceAddr;
    public int questionIndex;
    public int answerStatus;
    public int courseVoiceType;
    public int layerNum;
    public String callJsFunc;
    public String callJsContent;
}
