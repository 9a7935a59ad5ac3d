/*
 * Carries one voice-interaction result: the page callback name and its pass-through content, plus
 * the question index, question type, layer and recording address.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware;

public class CourseVoiceAnswer {
    public String callJsFunc;      //h5回调接口名称
    public int answerStatus;        //语音交互结果状态
    public String callJsContent;    //h5回调内容，按照原结构透传；
    public int questionIndex;       //题目序号
    public int courseVoiceType;     //1:选择题 2：通关题
    public int layerNum;            //属于第几层
    public String voiceAddr;        //用户录音地址；
}
