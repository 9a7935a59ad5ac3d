/*
 * Maps a voice interaction type to its handler: 1 creates MultipleCourseVoice, 2 creates
 * ClimbCourseVoice, and any other value returns null.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicescore;

public class VoiceCourseFactory {

    public static ICourseVoice createVoiceCourse(int voiceType) {
        // 多选题
        if (voiceType == 1) {
            return new MultipleCourseVoice();
        // 语音爬坡
        } else if (voiceType == 2) {
            return new ClimbCourseVoice();
        }
        return null;
    }

}
