/*
 * Carries two image URLs read from a JSON object, one for the student's base map and one combining
 * student and teacher; fromJson is the only code here that sets them.
 */
package com.sybelio.yqpen.draw.model;

import org.json.JSONObject;

public class JudgingImg {

    private String studentAndTeacherBaseMapUrl;

    private String studentBaseMapUrl;

    public String getStudentAndTeacherBaseMapUrl() {
        return studentAndTeacherBaseMapUrl;
    }

    public String getStudentBaseMapUrl() {
        return studentBaseMapUrl;
    }


    public static JudgingImg fromJson(JSONObject json) {
        JudgingImg info = new JudgingImg();
        // optString does not throw for a missing key, so a JSON object lacking either field still
        // yields a JudgingImg.
        info.studentAndTeacherBaseMapUrl = json.optString("studentAndTeacherBaseMapUrl");
        info.studentBaseMapUrl = json.optString("studentBaseMapUrl");
        return info;
    }
}
