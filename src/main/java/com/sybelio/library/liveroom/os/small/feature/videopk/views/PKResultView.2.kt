/*
 * Text size constants for teacher, team and student name and score labels.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

const val TEAM_TEACHER_SIZE = 18
//老师比分字号
const val TEAM_NAME_AND_SCORE_SIZE = 23
//学生比分字号
const val STUDENT_NAME_AND_SCORE_SIZE = 19
