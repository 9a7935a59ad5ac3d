/*
 * Parses a score string to a double, returning 0 when parsing throws, for example on null or
 * "abc".
 */
package com.sybelio.yqpen.draw;

public class CorrectUtils {


    public static double getTotal(String totalScore) {
        double score = 0;
        try {
            score = Double.parseDouble(totalScore);
        } catch (Exception e) {
            // 解析失败时返回 0
        }
        return score;
    }
}
