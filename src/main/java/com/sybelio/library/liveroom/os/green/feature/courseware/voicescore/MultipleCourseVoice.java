/*
 * Scores a spoken answer to a multiple-choice courseware question. startVoice stores the callback,
 * question list and courseware info, picks the current question and starts recording with its read
 * words as the recognition text. handleVoiceData later parses the recognizer's JSON result,
 * matches the recognised text to one of the options, and reports an answer status through the
 * callback. Both methods rely on mQuestionList and mVoiceInfo, so startVoice has to run first. The
 * private set and subsequence helpers implement a local text match that requires the same words in
 * the same order.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicescore;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.os.match_usertext.MatchUserText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleCourseVoice extends BaseCourseVoice {
    private static final String TAG = MultipleCourseVoice.class.getSimpleName();
    /**
     * 课件类型
     */
    public static final String TYPE = "AUDIO_MULTIPLE";

    /**
     * Option letters by position: indexOf on a right-answer letter gives that option's index, e.g.
     * "C" gives 2, which is compared with the matched read-word index.
     */
    private static final String ANSWER_INDEXS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private List<CoursewareQuestion> mQuestionList;
    private LiveCourseWareInfo mVoiceInfo;

    /**
     * Equal sizes plus every element of set1 being in set2 is enough for the sets to be equal, so
     * set2 is never walked.
     */
    private boolean isSetEqual(Set<String> set1, Set<String> set2) {
        if (set1.size() != set2.size()) {
            return false;
        }

        for (String obj : set1) {
            if (!set2.contains(obj)) {
                return false;
            }
        }

        return true;
    }

    //最长公共子序列
    private int lcs(List<String> list1, List<String> list2) {
        // dp[i][j] holds the longest common subsequence length of list1[0..i] and list2[0..j], and
        // the row and column zero branches cover a one-element prefix. Example: [a, b, c] against
        // [a, c] ends at 2. Both lists must be non-empty, since the result is read from the last
        // cell.
        int[][] dp = new int[list1.size()][list2.size()];
        for (int i = 0; i < list1.size(); i++) {
            for (int j = 0; j < list2.size(); j++) {
                if (list1.get(i).equals(list2.get(j))) {
                    if (i == 0 || j == 0) {
                        dp[i][j] = 1;
                    } else {
                        dp[i][j] = dp[i - 1][j - 1] + 1;
                    }
                } else {
                    if (i == 0 && j == 0) {
                        dp[i][j] = 0;
                    } else if (i == 0) {
                        dp[i][j] = dp[i][j - 1];
                    } else if (j == 0) {
                        dp[i][j] = dp[i - 1][j];
                    } else {
                        dp[i][j] = Math.max(dp[i - 1][j], dp[i][j - 1]);
                    }
                }
            }
        }

        return dp[list1.size() - 1][list2.size() - 1];
    }


    /**
     * Returns the index of the first read word whose distinct words equal those of the user text
     * and whose words appear in order in it, or -1 for empty text, no match or an exception.
     * Example: "Red apple." becomes [red, apple] and matches a read word "red apple".
     */
    private int matchUserText(List<String> readWords, String userText) {
        if (TextUtils.isEmpty(userText)) {
            return -1;
        }

        try {
            //去掉非字母和数字，再转成小写,以空格分开
            userText = userText.replaceAll("[^A-Za-z0-9]", " ").trim().toLowerCase();
            // Splitting a trimmed string always yields at least one element, so lcs never receives
            // an empty list.
            String[] texts = userText.split(" ");
            List<String> textList = Arrays.asList(texts);
            Set<String> textSet = new HashSet<>(textList);

            for (int i = 0; i < readWords.size(); i++) {
                String wd = readWords.get(i);
                wd = wd.replaceAll("[^A-Za-z0-9]", " ").trim().toLowerCase();
                String[] words = wd.split(" ");
                List<String> wordList = Arrays.asList(words);
                Set<String> wordSet = new HashSet<>(wordList);

                // The set check rules out extra or missing words, and the subsequence check then
                // enforces the read word's order, so a user text "apple red" gives lcs 1, not 2,
                // against "red apple".
                if (isSetEqual(wordSet, textSet) && lcs(textList, wordList) == wordList.size()) {
                    return i;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public boolean matchType(int courseVoiceType) {
        // Type 1 is the code VoiceCourseFactory maps to this class, and handleVoiceData reports it
        // back as courseVoiceType.
        return courseVoiceType == 1;
    }

    @Override
    public void startVoice(LiveCourseWareInfo info, List<CoursewareQuestion> questionList, String type, String flowers, ICourseVoice.OnVoiceCallBack onVoiceCallBack) {
        mOnVoiceCallBack = onVoiceCallBack;
        mQuestionList = questionList;
        mVoiceInfo = info;

        if (mVoiceInfo == null) {
            return;
        }

        // An index past the last question logs and returns without recording, but the fields above
        // are already stored.
        if (mVoiceInfo.getQuestion_index() > questionList.size() - 1) {
            LiveLog.d(TAG, "startVoice getQuestion_index() > questionList.size()");
            return;
        }
        CoursewareQuestion question = questionList.get(mVoiceInfo.getQuestion_index());
        if (question == null) {
            return;
        }

        CoursewareQuestion.QuestionData answer = question.question_data;
        if (answer == null) {
            return;
        }

        List<String> readWords = answer.read_words;
        if (readWords == null || readWords.size() == 0) {
            return;
        }

        // Without a given recognition text, the read words are joined with "#|#", e.g. [apple,
        // banana] becomes "apple#|#banana".
        if (TextUtils.isEmpty(flowers)) {
            StringBuilder builder = new StringBuilder();
            int size = answer.read_words.size();
            for (int i = 0; i < size; i++) {
                builder.append(answer.read_words.get(i));
                if (i < size - 1) {
                    builder.append("#|#");
                }
            }
            flowers = builder.toString();

        }
        startRecord(flowers, type);
    }

    @Override
    public void handleVoiceData(String result) {
        try {
            LiveLog.d(TAG, "handerVoiceData: " + result);
            JSONObject object = new JSONObject(result);
            String voiceURI = object.optString("voiceURI");
            JSONArray linesArray = object.optJSONArray("lines");
            // A missing lines array or first line throws here and ends in the catch, so no
            // callback is made for that result.
            String usertext = linesArray.optJSONObject(0).optString("usertext");
            int pronunciation = linesArray.optJSONObject(0).optInt("pronunciation");

            JSONObject answerInfoObj = new JSONObject();
            answerInfoObj.put("question_index", mVoiceInfo.getQuestion_index());

            // Status 0 and index -1 remain when pronunciation is below 3 or no option matches.
            int answerStatus = 0;
            int answerIndex = -1;
            if (pronunciation >= 3) {
                CoursewareQuestion question = mQuestionList.get(mVoiceInfo.getQuestion_index());
                List<String> readWords = question.question_data.read_words;
                String[] readStrings = readWords.toArray(new String[readWords.size()]);
                answerIndex = MatchUserText.matchUserText(readStrings, usertext, pronunciation);
                LiveLog.d(TAG, "handerVoiceData: answerIndex = " + answerIndex);

                if (answerIndex != -1){
                  if (question.has_right_answer){
                            List<String> rightAnsWords = question.right_answer;
                            int rightIndex = -1;
                            if (rightAnsWords != null && rightAnsWords.size() > 0) {
                                String rightAns = rightAnsWords.get(0);
                                // A right answer "B" gives rightIndex 1. A match at index 1 then
                                // yields status 1, and any other match yields status 2, as does a
                                // letter not found in ANSWER_INDEXS.
                                rightIndex = ANSWER_INDEXS.indexOf(rightAns);
                                LiveLog.d(TAG, "正确答案题型 rightIndex: " + rightIndex);
                            }

                            if (rightIndex == -1 || answerIndex != rightIndex) {
                                answerStatus = 2;
                            }else {
                                answerStatus = 1;
                            }
                        }else {
                            //选择不是正确题型。直接判定为已回答
                            answerStatus = 1;
                        }
                }
            }

            // These fields become callJsContent, e.g. question_index 0, answer_index 1,
            // answer_status 1.
            answerInfoObj.put("answer_index", answerIndex);
            answerInfoObj.put("answer_status", answerStatus);

            if (mOnVoiceCallBack != null) {
                CourseVoiceAnswer answer = new CourseVoiceAnswer();
                answer.answerStatus = answerStatus;
                // An empty voiceURI is sent as "[]" rather than as an empty string.
                if (TextUtils.isEmpty(voiceURI)) {
                    answer.voiceAddr = "[]";
                } else {
                    answer.voiceAddr = voiceURI;
                }
                answer.questionIndex = mVoiceInfo.getQuestion_index();

                answer.courseVoiceType = 1;
                answer.callJsFunc = getCallJsFunc();
                answer.callJsContent = answerInfoObj.toString();

                mOnVoiceCallBack.onHandleCourse(answer);
            } else {
                LiveLog.d(TAG, "handleParseRecordResult onVoiceCallBack is null");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopVoice() {
        stopRecord();
    }

    @Override
    public String getCallJsFunc() {
        // Name of the JS function each answer is addressed to, placed in callJsFunc.
        return "recordFeedbackMultipleChoice";
    }

}
