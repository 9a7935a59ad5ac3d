/*
 * Handles the spoken multiple-choice courseware question. startVoice stores the callback, the
 * interaction info and the question list, then starts recording if the indexed question has read
 * words. handleVoiceData later parses the recognizer's JSON, matches the recognized text to one of
 * those read words, grades that index against the first right-answer letter, and sends a
 * CourseVoiceAnswer through the stored callback. startVoice must run first, because
 * handleVoiceData reads the info and list that it saves.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicescore;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.os.match_usertext.MatchUserText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleCourseVoice extends BaseCourseVoice{


    private static final String TAG = MultipleCourseVoice.class.getSimpleName();

    public static final String TYPE = "AUDIO_MULTIPLE";

    /**
     * An answer letter's position here is its zero-based option index. For example, right answer
     * "C" gives 2, which is the third read word. indexOf returns -1 when the answer is not found.
     */
    private static final String ANSWER_INDEXS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private LiveCourseWareInfo mVoiceInfo;
    private List<CoursewareQuestion> mQuestionList;

    @Override
    public void startVoice(LiveCourseWareInfo voiceInfo, List<CoursewareQuestion> questionList,
                           String coursewareName, String voiceId, ICourseVoice.OnVoiceCallBack onVoiceCallBack) {
        // The callback and state are replaced before any of the guards below. An early return
        // therefore still overwrites the previous question's data.
        mOnVoiceCallBack = onVoiceCallBack;

        mQuestionList = questionList;
        mVoiceInfo = voiceInfo;
        if (voiceInfo == null) {
            return;
        }
        // With 3 questions, the highest valid index is 2. An index of 3 is logged and ignored, and
        // no recording starts.
        if (mVoiceInfo.getQuestion_index() > mQuestionList.size() - 1) {
            LiveLog.d(TAG, "startVoice getQuestion_index() > questionList.size()");
            return;
        }
        CoursewareQuestion question = mQuestionList.get(mVoiceInfo.getQuestion_index());
        if (question == null) {
            return;
        }

        CoursewareQuestion.QuestionData questionData = question.question_data;
        // A question with no read words never records, so handleVoiceData is never reached for it.
        if (questionData != null && questionData.read_words != null && questionData.read_words.size() != 0) {

            // Without a supplied id, the read words are joined with "#|#" between them and none at
            // the end. For example, apple, pear and plum give "apple#|#pear#|#plum".
            if (TextUtils.isEmpty(voiceId)) {
                StringBuilder sb = new StringBuilder();
                int length = questionData.read_words.size();
                for (int i = 0; i < length; i++) {
                    sb.append(questionData.read_words.get(i));
                    if (i < length - 1) {
                        sb.append("#|#");
                    }
                }
                voiceId = sb.toString();
            }

            startRecord(voiceId,coursewareName);
        }

    }

    @Override
    public void stopVoice() {
        stopRecord();
    }

    @Override
    public boolean matchType(int interactionType) {
        // Interaction type 1 is also the value VoiceVourseFactory uses to create this class.
        return interactionType == 1;
    }

    @Override
    public String getCallJsFunc() {
        // This names the page function that receives callJsContent for this question type.
        return "recordFeedbackMultipleChoice";
    }

    @Override
    public void handleVoiceData(String voiceRecord) {
        try {
            LiveLog.d(TAG, "handerVoiceData: " + voiceRecord);
            // Only the first entry of "lines" supplies the recognized text and the pronunciation
            // score. If "lines" is absent or empty, the exception is caught at the end of the
            // method and no answer is sent.
            JSONObject voiceJsonObject = new JSONObject(voiceRecord);
            String voiceURI = voiceJsonObject.optString("voiceURI");

            JSONArray linesJsonArray = voiceJsonObject.optJSONArray("lines");
            String usertext = linesJsonArray.optJSONObject(0).optString("usertext");
            int pronunciation = linesJsonArray.optJSONObject(0).optInt("pronunciation");

            JSONObject recordJsonObject = new JSONObject();
            recordJsonObject.put("question_index", mVoiceInfo.getQuestion_index());

            // 1 正确   2 不正确  0 未匹配
            int answerStatus = 0;
            // The value -1 means no option was matched, and it is sent unchanged in answer_index.
            int answerIndex = -1;

            // A pronunciation score below 3 skips matching entirely. For example, a score of 2
            // sends answer_index -1 with answer_status 0.
            if (pronunciation >= 3) {
                CoursewareQuestion question = mQuestionList.get(mVoiceInfo.getQuestion_index());

                List<String> readWords = question.question_data.read_words;
                // The returned index is a position in read_words, which is why it can be compared
                // with the letter position from ANSWER_INDEXS.
                answerIndex = MatchUserText.matchUserText(readWords.toArray(new String[readWords.size()]),usertext,pronunciation);

                LiveLog.d(TAG, "handerVoiceData: answerIndex = " + answerIndex);

                if (answerIndex != -1) {
                    // A question without a right answer counts any matched option as correct.
                    if (question.has_right_answer) {
                        int rightIndex = -1;
                        // If right_answer is missing or empty, rightIndex stays -1, so a matched
                        // option is still graded 2. With right answer "B", matching read word 1
                        // gives 1 and matching read word 0 gives 2.
                        if (question.right_answer != null && question.right_answer.size() > 0) {
                            rightIndex = ANSWER_INDEXS.indexOf(question.right_answer.get(0));
                            LiveLog.d(TAG, "正确答案题型 rightIndex: " + rightIndex);
                        }
                        // 判定是否正确
                        if (rightIndex != -1 && answerIndex == rightIndex) {
                            answerStatus = 1;
                        } else {
                            answerStatus = 2;
                        }
                    } else {
                        answerStatus = 1;
                    }
                }
            }

            recordJsonObject.put("answer_index", answerIndex);
            recordJsonObject.put("answer_status", answerStatus);

            if (mOnVoiceCallBack != null) {
                CourseVoiceAnswer voiceAnswer = new CourseVoiceAnswer();
                voiceAnswer.answerStatus = answerStatus;
                // An empty voiceURI is sent as "[]" instead.
                if(TextUtils.isEmpty(voiceURI)){
                    voiceAnswer.voiceAddr = "[]";
                }else {
                    voiceAnswer.voiceAddr = voiceURI;
                }
                voiceAnswer.questionIndex = mVoiceInfo.getQuestion_index();
                // Type 1 is the same value matchType accepts.
                voiceAnswer.courseVoiceType=1;
                voiceAnswer.callJsFunc = getCallJsFunc();
                // The page receives question_index, answer_index and answer_status as a JSON
                // object string.
                voiceAnswer.callJsContent = recordJsonObject.toString();
                mOnVoiceCallBack.onHandleCourse(voiceAnswer);
            } else {
                LiveLog.d(TAG, "handleParseRecordResult onVoiceCallBack is null");
            }
        } catch (Exception e) {
            // Any parse or lookup failure only prints the stack trace, so the callback is not
            // invoked for that result.
            e.printStackTrace();
        }
    }

    private boolean isSetEqual(Set<String> set1, Set<String> set2) {
        if (set1.size() != set2.size()) return false;
        Iterator<String> it = set1.iterator();
        while (it.hasNext()) {
            if (!set2.contains(it.next())) {
                return false;
            }
        }

        return true;
    }

    private int lcs(List<String> arr1, List<String> arr2){
        int[][] dp = new int[arr1.size()][arr2.size()];
        for(int i = 0; i < arr1.size(); i++){
            for (int j = 0; j < arr2.size(); j++){
                if(arr1.get(i).equals(arr2.get(j))){
                    if(i == 0 || j == 0){
                        dp[i][j] = 1;
                    }else{
                        dp[i][j] = dp[i - 1][j - 1] + 1;
                    }
                }else{
                    if(i == 0 && j == 0){
                        dp[i][j] = 0;
                    }else if(i == 0){
                        dp[i][j] = dp[i][j - 1];
                    }else if(j == 0){
                        dp[i][j] = dp[i - 1][j];
                    }else{
                        dp[i][j] = Math.max(dp[i - 1][j], dp[i][j - 1]);
                    }
                }
            }
        }
        return dp[arr1.size() - 1][arr2.size() - 1];
    }

    private int matchUserText(List<String> readWords, String usertext) {
        int matchUserText = -1;

        if (TextUtils.isEmpty(usertext)) {
            return matchUserText;
        }

        usertext = usertext.replaceAll("[^A-Za-z0-9]"," ");
        usertext = usertext.trim();
        usertext= usertext.toLowerCase();

        try {
            List<String> words = Arrays.asList(usertext.split(" "));
            Set<String> answerSetLowerCase = new HashSet<>(words);

            for (int i = 0; i < readWords.size(); i++) {
                String answer = readWords.get(i);
                answer=answer.replaceAll("[^A-Za-z0-9]"," ");
                answer = answer.trim();
                answer= answer.toLowerCase();

                List<String> vocabulary = Arrays.asList(answer.split(" "));
                Set<String> vocabularySetLowerCase = new HashSet<>(vocabulary);
                if(isSetEqual(vocabularySetLowerCase,answerSetLowerCase)){
                    // 单词集合一致后，再用最长公共子序列校验单词顺序
                    int lcs = lcs(words, vocabulary);
                    if(lcs == vocabulary.size()){
                        matchUserText = i;
                       break;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchUserText;
    }
}
