/*
 * Which teacher a video or state belongs to: the main teacher or the assistant.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum TeacherType {
    ASISTANT_TEACHER,
    TEACHERS
}
