/*
 * String keys for in-course answer and examination values; CLICKER_ANSWER and RANK_CLASS_TYPE hold
 * the same string.
 */
package com.sybelio.library.liveroom.os.constant;

/**
 * 课程内可能使用的常量
 */

public class Constant {
    /**
     * 是否答题或者是否结束答题
     */
    public static final String CLICKER_IS_ANSWER_OR_NOT = "clicker_is_answer_or_not";
    /**
     * 抢答：课中谁答对
     */
    public static final String CLICKER_ANSWER = "rank_class_type";
    /**
     * 抢答：抢答的id
     */
    public static final String CLICKER_QUESTION_ID = "clicker_question_id";

    /**
     * Shares its string with CLICKER_ANSWER, so both names read and write one value.
     */
    public static final String RANK_CLASS_TYPE = "rank_class_type";

    public static final String EXAMINATION_ID = "examination_id";

    public static final String COURSEWARE_QUESTION_TOTALNUM = "courseware_question_num";
    public static final String EXAMINATION_FROM_REFRESH = "examination_from_refresh";
}
