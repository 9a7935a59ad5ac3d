/*
 * Maps a voice type code to its handler: 1 gives MultipleCourseVoice, 2 gives ClimbCourseVoice,
 * and any other code gives null.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicescore;

public class VoiceCourseFactory {
    public static ICourseVoice createVoiceCourse(int courseVoiceType) {
        if (courseVoiceType == 1){
            return new MultipleCourseVoice();
        } else if (courseVoiceType == 2){
            return new ClimbCourseVoice();
        }

        return null;
    }
}
