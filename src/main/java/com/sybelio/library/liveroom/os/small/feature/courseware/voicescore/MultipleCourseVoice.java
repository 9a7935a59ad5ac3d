/*
 * Handles a learner's spoken answer to an audio multiple-choice courseware question. startVoice
 * stores the callback, the question list and the courseware info, then starts recording against
 * the question's read_words. handleVoiceData later parses the scored recording result, works out
 * which option was spoken and whether it is right, and hands a CourseVoiceAnswer with a JSON
 * payload for the recordFeedbackMultipleChoice page function to the callback. handleVoiceData
 * reads the fields that startVoice sets, so startVoice must run first for the same question.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicescore;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.os.match_usertext.MatchUserText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleCourseVoice extends BaseCourseVoice{
    private static final String TAG = MultipleCourseVoice.class.getSimpleName();
    public static final String TYPE = "AUDIO_MULTIPLE";

    /**
     * Maps an option letter to its zero-based position, so a right answer of "C" becomes index 2,
     * the same numbering as the read_words options.
     */
    private static final String ANSWER_INDEXS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Set by startVoice and read back by handleVoiceData to find the question being answered.
     */
    private LiveCourseWareInfo mVoiceInfo;
    private List<CoursewareQuestion> mQuestionList;

    @Override
    public void stopVoice() {
        stopRecord();
    }

    @Override
    public void startVoice(LiveCourseWareInfo courseVoiceInfo, List<CoursewareQuestion> questionList, String voiceURL, String voiceScore, ICourseVoice.OnVoiceCallBack onVoiceCallBack) {
        // The callback and question state are stored before any early return, so a later
        // handleVoiceData call still sees this call's values even when no recording starts.
        mOnVoiceCallBack = onVoiceCallBack;
        mQuestionList = questionList;
        mVoiceInfo = courseVoiceInfo;
        if (mVoiceInfo == null) {
            return;
        }
        // Guards the list lookup: with 3 questions, an index of 3 is greater than 2, so nothing is
        // recorded.
        if (mVoiceInfo.getQuestion_index() > questionList.size() - 1) {
            LiveLog.d(TAG, "startVoice getQuestion_index() > questionList.size()");
            return;
        }
        CoursewareQuestion data = questionList.get(mVoiceInfo.getQuestion_index());
        if (data == null) {
            return;
        }
        CoursewareQuestion.QuestionData questionData = data.question_data;
        // Without read_words there are no options to match against, so no recording is started.
        if (questionData == null || questionData.read_words == null || questionData.read_words.size() == 0) {
            return;
        }
        // When no score text is supplied, the options are joined with #|# as the reference text,
        // so read_words [apple, banana] become "apple#|#banana".
        if(TextUtils.isEmpty(voiceScore)){
            StringBuilder stringBuilder = new StringBuilder();
            int max = questionData.read_words.size();
            for (int i = 0; i < max; i++) {
                stringBuilder.append(questionData.read_words.get(i));
                if (i < max - 1) {
                    stringBuilder.append("#|#");
                }
            }
            voiceScore = stringBuilder.toString();
        }
        startRecord(voiceScore, voiceURL);
    }

    @Override
    public String getCallJsFunc() {
        return "recordFeedbackMultipleChoice";
    }

    @Override
    public boolean matchType(int courseVoiceType){
        // Type 1 is the same value VoiceCourseFactory uses to build this class.
        return courseVoiceType == 1;
    }

    @Override
    public void handleVoiceData(String voiceData) {
        // Any failure is caught and printed, including a missing lines array or a call made before
        // startVoice, and in that case no callback is made.
        try {
            LiveLog.d(TAG, "handerVoiceData: " + voiceData);
            JSONObject voiceObj = new JSONObject(voiceData);
            String voiceURI = voiceObj.optString("voiceURI");
            JSONArray lines = voiceObj.optJSONArray("lines");

            // Only the first entry of lines supplies the recognised text and its pronunciation
            // score.
            String text = lines.optJSONObject(0).optString("usertext");
            int pronunciation = lines.optJSONObject(0).optInt("pronunciation");

            int answerIndex = -1;
            int answerStatus = 0;            //0:未作答  1:正确  2:错误
            JSONObject contentObj = new JSONObject();
            contentObj.put("question_index", mVoiceInfo.getQuestion_index());
            // Below a pronunciation score of 3 no matching is tried, and the answer stays
            // unanswered with index -1 and status 0.
            if (pronunciation >= 3) {
                CoursewareQuestion data = mQuestionList.get(mVoiceInfo.getQuestion_index());
                List<String> strList = data.question_data.read_words;
                // MatchUserText gives the position of the option the recognised text matches, or
                // -1 when none matches, which leaves the status at 0.
                answerIndex = MatchUserText.matchUserText(strList.toArray(new String[strList.size()]), text, pronunciation);
                LiveLog.d(TAG, "handerVoiceData: answerIndex = " + answerIndex);

                if (answerIndex != -1) {
                    // When the question has no set right answer, any recognised option counts as
                    // correct.
                    if (!data.has_right_answer) {
                        answerStatus = 1;
                    } else {
                        //正确答案选项
                        int rightIndex = -1;
                        List<String> rightAnswer = data.right_answer;
                        if (rightAnswer != null && rightAnswer.size() > 0) {
                            // Only the first right_answer entry is used, and a value not found in
                            // the letter string, such as a lowercase letter, gives -1.
                            rightIndex = ANSWER_INDEXS.indexOf(rightAnswer.get(0));
                            LiveLog.d(TAG, "正确答案题型 rightIndex: " + rightIndex);
                        }
                        // Example: right answer "B" gives rightIndex 1, so speaking option 1 gives
                        // status 1 and option 0 gives status 2; a rightIndex of -1 always gives
                        // status 2.
                        answerStatus = rightIndex != -1 && answerIndex == rightIndex ? 1 : 2;
                    }
                }
            }
            // The page payload always carries question_index, answer_index and answer_status, even
            // when the attempt was not scored.
            contentObj.put("answer_index", answerIndex);
            contentObj.put("answer_status", answerStatus);

            if (mOnVoiceCallBack != null) {
                CourseVoiceAnswer voiceAnswer = new CourseVoiceAnswer();
                voiceAnswer.answerStatus = answerStatus;
                // An empty voiceURI is sent as "[]" rather than as an empty string.
                if (TextUtils.isEmpty(voiceURI)) {
                    voiceAnswer.voiceAddr = "[]";
                } else {
                    voiceAnswer.voiceAddr = voiceURI;
                }
                voiceAnswer.questionIndex= mVoiceInfo.getQuestion_index();
                voiceAnswer.courseVoiceType = 1;
                voiceAnswer.callJsFunc = getCallJsFunc();
                voiceAnswer.callJsContent = contentObj.toString();
                mOnVoiceCallBack.onHandleCourse(voiceAnswer);
            } else {
                LiveLog.d(TAG, "handleParseRecordResult onVoiceCallBack is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSetEqual(Set<String> set1,  Set<String> set2) {
        if(set1.size() != set2.size()){
            return false;
        }
        for (String s : set1) {
            if (!set2.contains(s)) {
                return false;
            }
        }
        return true;
    }

    private int lcs(List<String> a, List<String> b) {
        int len1 = a.size();
        int len2 = b.size();

        int[][] lengthArr = new int[len1][len2];

        for (int i = 0; i < a.size(); i++) {
            for (int j = 0; j < b.size(); j++) {
                if (a.get(i).equals(b.get(j))) {
                    if (i == 0 || j == 0) {
                        lengthArr[i][j] = 1;
                    } else {
                        lengthArr[i][j] = lengthArr[i - 1][j - 1] + 1;
                    }
                } else {
                    if (i == 0 && j == 0) {
                        lengthArr[i][j] = 0;
                    } else if (i == 0) {
                        lengthArr[i][j] = lengthArr[i][j - 1];
                    } else if (j == 0) {
                        lengthArr[i][j] = lengthArr[i - 1][j];
                    } else {
                        lengthArr[i][j] = lengthArr[i - 1][j] > lengthArr[i][j - 1] ? lengthArr[i - 1][j] : lengthArr[i][j - 1];
                    }
                }
            }
        }

        return lengthArr[a.size()-1][b.size()-1];
    }

    private int matchUserText(List<String> rightText, String userText){
        if (TextUtils.isEmpty(userText)) {
            return -1;
        }
        try {
            userText = userText.replaceAll("[^A-Za-z0-9]", " ").trim().toLowerCase();
            String[] userTextSplitByBlankSpace = userText.split(" ");
            Set<String> userTextSet = new HashSet<>(Arrays.asList(userTextSplitByBlankSpace));

            for (int i = 0; i < rightText.size(); i++) {
                String item = rightText.get(i);
                item = item.replaceAll("[^A-Za-z0-9]", " ").trim().toLowerCase();
                String[] splitByBlankSpace = item.split(" ");
                Set<String> set = new HashSet<String>();
                set.addAll(Arrays.asList(splitByBlankSpace));

                if(isSetEqual(userTextSet,set)) {
                    List<String> splitByBlankSpaceList = Arrays.asList(splitByBlankSpace);
                    int lcs = lcs(Arrays.asList(userTextSplitByBlankSpace), splitByBlankSpaceList);
                    if (lcs == splitByBlankSpaceList.size()) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
