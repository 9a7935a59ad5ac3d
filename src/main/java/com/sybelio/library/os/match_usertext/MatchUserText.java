/*
 * Screens speech-recognised text and passes sentence matching to the match_usertext native
 * library, which is loaded once when the class is first used; a load failure is ignored. Blank
 * input is answered in Java with -1 or false and never reaches native code.
 */
package com.sybelio.library.os.match_usertext;

import android.text.TextUtils;

/**
 * userText，句子匹配
 */
public class MatchUserText {

    static {
        try {
            System.loadLibrary("match_usertext");
        } catch (Throwable e) {
            // 加载失败时忽略
        }
    }

    /**
     * 句子匹配
     *
     * @param allOption   句子文本(原文)
     * @param userText    语音文本
     * @param QUESTAL_MAX 匹配值
     * @return 匹配结果，userText 为空时返回 -1
     */
    public static int matchUserText(String[] allOption, String userText, float QUESTAL_MAX) {
        // The trim check also rejects whitespace-only text such as "  ", which isEmpty alone would
        // let through.
        if (TextUtils.isEmpty(userText) || TextUtils.isEmpty(userText.trim())) {
            return -1;
        }

        return nativeMatchUserText(allOption, userText, QUESTAL_MAX);
    }

    /**
     * 单个选项和答案进行匹配
     *
     * @param userText 用户语音识别文本
     * @param option   要进行匹配的答案
     * @return true：OK，false：NG
     */
    public static boolean isOptionMatched(String userText, String option) {
        // Both strings must hold at least one non-space character; otherwise native matching is
        // skipped.
        if (TextUtils.isEmpty(userText) || TextUtils.isEmpty(userText.trim())
                || TextUtils.isEmpty(option) || TextUtils.isEmpty(option.trim())) {
            return false;
        }

        return nativeIsOptionMatched(userText, option);
    }

    public static native int nativeMatchUserText(String[] allOption, String userText, float QUESTAL_MAX);

    public static native boolean nativeIsOptionMatched(String userText, String option);

}
