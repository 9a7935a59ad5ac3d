/*
 * Voice-scoring task for the stair-climbing courseware. It picks the word for the current question
 * and layer, records the learner reading it, then grades the engine result and hands a JS payload
 * to the callback. startVoice must run first, since handleVoiceData reads the mVoiceInfo and
 * mCurrentWord it stores.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicescore;

import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo;
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseVoiceAnswer;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion;
import com.sybelio.library.os.match_usertext.MatchUserText;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClimbCourseVoice extends BaseCourseVoice {
    private static final String TAG = "ClimbCourseVoice";
    /**
     * 爬楼梯
     */
    public static final String TYPE = "SPEAKING_TREE";
    private LiveCourseWareInfo mVoiceInfo;

    @Override
    public boolean matchType(int type) {
        return type == CLIMB_RECORD;
    }

    @Override
    public void startVoice(LiveCourseWareInfo voiceInfo, List<CoursewareQuestion> questionList, String force, String readWord, OnVoiceCallBack callBack) {
        super.mOnVoiceCallBack = callBack;
        this.mVoiceInfo = voiceInfo;
        if (voiceInfo == null) {//当前步骤为空直接返回
            return;
        }
        // Every list lookup is bounds-checked; any failed check returns without recording, though
        // the callback and info are already stored.
        if (voiceInfo.getQuestion_index() > questionList.size() - 1) {
            LiveLog.d(TAG, "startVoice getQuestion_index() > questionList.size()");
            return;
        }
        CoursewareQuestion coursewareQuestion = questionList.get(mVoiceInfo.getQuestion_index());
        if (coursewareQuestion == null) {//当前问题为空直接返回
            return;
        }

        CoursewareQuestion.QuestionData questionData = coursewareQuestion.question_data;
        if (questionData == null) {//没有数据返回
            return;
        }
        List<String> readWordStrs = questionData.read_words;
        if (readWordStrs == null || readWordStrs.size() == 0) {//没有数据返回
            return;
        }
        if (mVoiceInfo.getLayer_num() > readWordStrs.size() - 1) {
            return;
        }
        // The expected word for this layer; handleVoiceData matches the recognised text against
        // it.
        mCurrentWord = readWordStrs.get(mVoiceInfo.getLayer_num());
        // Without an explicit text all words are joined, e.g. [a, b, c] becomes a#|#b#|#c.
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
        // force goes in as the graph argument, so a non-empty value requests offline scoring.
        startRecord(readWord, force);
    }

    @Override
    public void stopVoice() {
        stopRecord();
    }

    @Override
    public String getCallJsFunc() {
        return "recordFeedbackClimbChoice";
    }

    private String mCurrentWord;

    /**
     * 分数等级
     * 100-90------优秀  0
     * 80-89------良好  1
     * 70-79------合格  2
     * 60-69------不合格 3
     * 60以下------ -1
     *
     * @param score
     */
    private int getLevel(int score) {
        // Worked cases: 95 gives 0, 89 gives 1, 60 gives 3, 59 gives -1; scores above 100 still
        // give 0.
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
    public void handleVoiceData(final String data) {
        try {
            JSONObject object = new JSONObject(data);
            final String voiceURI = object.optString("voiceURI");
            JSONArray lines = object.optJSONArray("lines");
            // Only the first line's score and usertext are used; a missing lines array throws, the
            // catch below swallows it, and no answer is sent.
            final int score = lines.optJSONObject(0).optInt("score");
            String usertext = lines.optJSONObject(0).optString("usertext");
            JSONObject tmpContent = new JSONObject();
            tmpContent.put("question_index", mVoiceInfo.getQuestion_index());
            int level = getLevel(score);
            // Status is 1 only when the level is 0..3 and the text matches the current word, e.g.
            // 85 with a match gives 1, and 55 gives 2 regardless.
            int statue = level < 0 ? 2 : 1;
            statue = MatchUserText.isOptionMatched(mCurrentWord, usertext) ? statue : 2;
            tmpContent.put("answer_status", statue);
            tmpContent.put("answer_level", level);
            tmpContent.put("answer_score", score);
            tmpContent.put("layer_num", mVoiceInfo.getLayer_num());
            if (mOnVoiceCallBack != null) {
                CourseVoiceAnswer answer = new CourseVoiceAnswer();
                answer.layerNum = mVoiceInfo.getLayer_num();
                if (TextUtils.isEmpty(voiceURI)) {
                    // An empty URI is sent as "[]".
                    answer.voiceAddr = "[]";
                } else {
                    answer.voiceAddr = voiceURI;
                }
                answer.questionIndex = mVoiceInfo.getQuestion_index();
                // Type, JS function name and JSON content travel together so the callback can
                // forward the result.
                answer.courseVoiceType = CLIMB_RECORD;
                answer.callJsFunc = getCallJsFunc();
                answer.callJsContent = tmpContent.toString();
                mOnVoiceCallBack.onHandleCourse(answer);
            } else {
                LiveLog.d(TAG, "handleParseRecordResult onVoiceCallBack is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
