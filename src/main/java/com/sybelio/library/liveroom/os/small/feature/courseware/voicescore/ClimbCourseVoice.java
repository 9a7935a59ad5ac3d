/*
 * Scores one spoken word of a climbing courseware question. startVoice picks the question by the
 * info's question index and the target word by its layer number, then records with either the
 * offline text or all the question's words joined by "#|#". When the engine returns,
 * handleVoiceData grades the score and checks the recognised text against the target word. It then
 * reports a CourseVoiceAnswer whose JS payload carries the question index, status, level, score
 * and layer.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicescore;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.os.match_usertext.MatchUserText;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爬楼梯课件语音打分
 */
public class ClimbCourseVoice extends BaseCourseVoice {
    private static final String TAG = "ClimbCourseVoice";

    public static final String TYPE = "SPEAKING_TREE";

    private LiveCourseWareInfo mVoiceInfo;

    /**
     * Word for the current layer, compared with the recognised text in handleVoiceData; it stays
     * from the last startVoice.
     */
    private String mCurrentWord;

    @Override
    public boolean matchType(int courseVoiceType) {
        return courseVoiceType == CLIMB_RECORD;
    }

    @Override
    public void startVoice(LiveCourseWareInfo voiceInfo, List<CoursewareQuestion> questionList, String offlineGraph, String offlineText, OnVoiceCallBack onVoiceCallBack) {
        mOnVoiceCallBack = onVoiceCallBack;
        mVoiceInfo = voiceInfo;
        if (mVoiceInfo == null) {
            return;
        }
        // Each failed check returns silently without recording, with the callback already stored.
        if (mVoiceInfo.getQuestion_index() > questionList.size() - 1) {
            LiveLog.d(TAG, "startVoice getQuestion_index() > questionList.size()");
            return;
        }

        CoursewareQuestion question = questionList.get(mVoiceInfo.getQuestion_index());
        if (question == null) {
            return;
        }
        CoursewareQuestion.QuestionData data = question.question_data;
        if (data == null) {
            return;
        }

        List<String> readWords = data.read_words;
        if (readWords == null || readWords.size() == 0) {
            return;
        }

        if (mVoiceInfo.getLayer_num() > data.read_words.size() - 1) { // 层号越界时不处理
            return;
        }
        // Example: read_words ["cat","dog","pig"] with layer 1 gives the target "dog", while the
        // engine text is "cat#|#dog#|#pig" unless offlineText is given.
        mCurrentWord = data.read_words.get(mVoiceInfo.getLayer_num());
        String readWord = "";
        if (TextUtils.isEmpty(offlineText)) {
            StringBuilder readBuilder = new StringBuilder();
            int readWordsSize = data.read_words.size();
            for (int i = 0; i < readWordsSize; i++) {
                readBuilder.append(data.read_words.get(i));
                if (i < readWordsSize - 1) {
                    readBuilder.append("#|#");
                }
            }
            readWord = readBuilder.toString();
        } else {
            readWord = offlineText;
        }
        startRecord(readWord, offlineGraph);
    }

    @Override
    public void stopVoice() {
        stopRecord();
    }

    @Override
    public String getCallJsFunc() {
        return "recordFeedbackClimbChoice";
    }

    /**
     * Only the first entry of "lines" is read. A score of 85 gives level 1 and status 1, which
     * becomes 2 if the recognised text does not match the target word. A score below 60 gives
     * level −1 and status 2. An empty voiceURI is sent as "[]". Any parse failure, such as a
     * missing "lines" array, is printed and no answer is reported.
     */
    @Override
    public void handleVoiceData(String jsonData) {
        try {
            JSONObject resultJson = new JSONObject(jsonData);
            String voiceURI = resultJson.optString("voiceURI");
            JSONArray lines = resultJson.optJSONArray("lines");
            int score = lines.optJSONObject(0).optInt("score");
            String userText = lines.optJSONObject(0).optString("usertext");
            JSONObject voiceFeedBackJson = new JSONObject();
            voiceFeedBackJson.put("question_index", mVoiceInfo.getQuestion_index());
            int level = getLevel(score);
            int status = 1; //通过
            if (level < 0) {
                status = 2; //未通过
            }
            //文本匹配格式
            if (!MatchUserText.isOptionMatched(mCurrentWord, userText)) {
                status = 2;
            }
            voiceFeedBackJson.put("answer_status", status);
            voiceFeedBackJson.put("answer_level", level);
            voiceFeedBackJson.put("answer_score", score);
            voiceFeedBackJson.put("layer_num", mVoiceInfo.getLayer_num());

            if (mOnVoiceCallBack != null) {
                CourseVoiceAnswer answer = new CourseVoiceAnswer();
                answer.layerNum = mVoiceInfo.getLayer_num();
                if (TextUtils.isEmpty(voiceURI)) {
                    answer.voiceAddr = "[]";
                } else {
                    answer.voiceAddr = voiceURI;
                }
                answer.questionIndex = mVoiceInfo.getQuestion_index();
                answer.courseVoiceType = CLIMB_RECORD;
                answer.callJsFunc = getCallJsFunc();
                answer.callJsContent = voiceFeedBackJson.toString();
                mOnVoiceCallBack.onHandleCourse(answer);
            } else {
                LiveLog.d(TAG, "handleParseRecordResult onVoiceCallBack is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grade bands: 90 and up is 0, 80–89 is 1, 70–79 is 2, 60–69 is 3, and below 60 is −1, which
     * handleVoiceData treats as a fail.
     */
    private int getLevel(int score) {
        int level = -1;
        if (score >= 90) {
            level = 0;
        } else if (90 > score && score >= 80) {
            level = 1;
        } else if (80 > score && score >= 70) {
            level = 2;
        } else if (70 > score && score >= 60) {
            level = 3;
        }
        return level;
    }
}
