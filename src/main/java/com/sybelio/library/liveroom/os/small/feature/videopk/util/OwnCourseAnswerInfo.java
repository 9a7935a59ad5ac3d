/*
 * Pairs a courseware question-report response with a completion level in one value object.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util;

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class OwnCourseAnswerInfo {
    /**
     * Both public fields start null and are printed as they stand.
     */
    public CoursewareCompleteLevel complete_level;

    public ResponseMessage.CoursewareQuestionReportRes res;
    @Override
    public String toString() {
        return "OwnCourseAnswerInfo{" +
                "res=" + res +
                ", complete_level=" + complete_level +
                '}';
    }
}
