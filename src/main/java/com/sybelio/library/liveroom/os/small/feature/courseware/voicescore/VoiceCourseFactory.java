/*
 * Builds the voice handler for a courseware voice type: 1 gives MultipleCourseVoice, 2 gives
 * ClimbCourseVoice, and any other value returns null, which callers must check.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicescore;

/**
 * 口语课程跟读工厂类
 */
public class VoiceCourseFactory {

    public static ICourseVoice createVoiceCourse(int courseVoiceType) {
        ICourseVoice courseVoice = null;
        switch (courseVoiceType) {
            case 1:
                courseVoice = new MultipleCourseVoice();
                break;
            case 2:
                courseVoice = new ClimbCourseVoice();
                break;
        }
        return courseVoice;
    }
}
