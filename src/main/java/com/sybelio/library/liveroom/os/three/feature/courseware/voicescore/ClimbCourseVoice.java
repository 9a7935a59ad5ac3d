/*
 * Handles the climb question type: startVoice picks the sentence for the current layer and starts
 * recording, and handleVoiceData later turns the engine's JSON result into a pass or fail verdict.
 * A pass needs both a score of at least 60 and recognised text that matches the current sentence.
 * The verdict goes to the callback as a CourseVoiceAnswer whose content is the JSON payload for
 * the recordFeedbackClimbChoice script function. startVoice must run first, because it sets
 * mVoiceInfo and mCurrentWord, which handleVoiceData reads.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicescore;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.os.match_usertext.MatchUserText;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClimbCourseVoice extends BaseCourseVoice {
    public static final String TYPE = "SPEAKING_TREE";
    private static final String TAG = "ClimbCourseVoice";
    /**
     * Set on every startVoice call, even when it is null and no recording starts.
     */
    private LiveCourseWareInfo mVoiceInfo;

    // 当前录音的layer_num句子
    private String mCurrentWord;

    @Override
    public String getCallJsFunc() {
        return "recordFeedbackClimbChoice";
    }

    /**
     * Only the first entry of lines is read. A missing lines array or a null voice info throws and
     * ends in the catch, so no answer is delivered.
     */
    @Override
    public void handleVoiceData(String voiceResult) {
        try {
            JSONObject jsonObject = new JSONObject(voiceResult);
            String voiceURI = jsonObject.optString("voiceURI");

            JSONArray lines = jsonObject.optJSONArray("lines");
            int score = lines.optJSONObject(0).optInt("score");
            String userText = lines.optJSONObject(0).optString("usertext");

            JSONObject jo = new JSONObject();
            jo.put("question_index", mVoiceInfo.getQuestion_index());

            int level = getLevel(score);
            // 答题状态
            int status = level < 0 ? ICourseVoice.NOT_PASS : ICourseVoice.PASS;

            // A good score on the wrong sentence still fails.
            if (!MatchUserText.isOptionMatched(mCurrentWord, userText)) {
                status = ICourseVoice.NOT_PASS;
            }
            jo.put("answer_status", status);

            jo.put("answer_level", level);
            jo.put("answer_score", score);
            jo.put("layer_num", mVoiceInfo.getLayer_num());

            if (mOnVoiceCallBack != null) {
                CourseVoiceAnswer answer = new CourseVoiceAnswer();
                answer.layerNum = mVoiceInfo.getLayer_num();
                if (TextUtils.isEmpty(voiceURI)) {
                    // An empty voice address is sent as the text "[]".
                    answer.voiceAddr = "[]";
                } else {
                    answer.voiceAddr = voiceURI;
                }
                answer.questionIndex = mVoiceInfo.getQuestion_index();
                answer.courseVoiceType = ICourseVoice.CLIMB_RECORD;
                answer.callJsFunc = getCallJsFunc();
                answer.callJsContent = jo.toString();

                mOnVoiceCallBack.onHandleCourse(answer);
            } else {
                LiveLog.d(TAG, "handleParseRecordResult onVoiceCallBack is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按分数获取等级，低于60分返回-1
    private int getLevel(int score) {
        // Bands of ten points: 90 and up gives 0, 80–89 gives 1, 70–79 gives 2 and 60–69 gives 3.
        int level = -1;
        if (score >= 90) {
            level = 0;
        } else if (score >= 80) {
            level = 1;
        } else if (score >= 70) {
            level = 2;
        } else if (score >= 60) {
            level = 3;
        }
        return level;
    }

    @Override
    public boolean matchType(int type) {
        return type == ICourseVoice.CLIMB_RECORD;
    }


    @Override
    public void startVoice(LiveCourseWareInfo voiceInfo, List<CoursewareQuestion> questionList, String graph, String readWord, OnVoiceCallBack callBack) {
        mOnVoiceCallBack = callBack;
        mVoiceInfo = voiceInfo;

        if (voiceInfo == null) {
            return;
        }
        // An index equal to or past the list size stops here; with three questions, index 3 is
        // rejected.
        if (voiceInfo.getQuestion_index() > questionList.size() - 1) {
            LiveLog.d(TAG, "startVoice getQuestion_index() > questionList.size()");
            return;
        }

        CoursewareQuestion question = questionList.get(mVoiceInfo.getQuestion_index());

        if (question == null) {
            return;
        }

        CoursewareQuestion.QuestionData questionData = question.question_data;
        if (questionData != null) {
            List<String> read_words = questionData.read_words;
            if (read_words == null || read_words.size() == 0) {
                return;
            }

            // 层级数不能超过数组个数
            if (mVoiceInfo.getLayer_num() > questionData.read_words.size() - 1) {
                return;
            }
            mCurrentWord = questionData.read_words.get(mVoiceInfo.getLayer_num());
            // 判断一下 readWord是否为空 ，如果空，需要对句子进行拼接
            if (TextUtils.isEmpty(readWord)) {
                StringBuilder sb = new StringBuilder();
                int size = questionData.read_words.size();
                for (int i = 0; i < size; i++) {
                    sb.append(questionData.read_words.get(i));
                    if (i < size - 1) {
                        sb.append("#|#");
                    }
                }
                readWord = sb.toString();
            }
            startRecord(readWord, graph);
        }
    }

    @Override
    public void stopVoice() {
        stopRecord();
    }

}
