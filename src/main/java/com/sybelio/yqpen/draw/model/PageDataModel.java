/*
 * Parses one page's JSON payload into a student id and name, page geometry, a judging image,
 * question-number entries, per-question mark regions and sum-score expansions, then turns the
 * marks into a flat, sorted list of score boxes. fromJson fills the collections once. The
 * pixel-to-paper ratio it derives from pageInfo is shared state: it scales expansion points during
 * parsing and score boxes later in getQuestionScores. Mark coordinates are stored raw.
 * getQuestionScores joins each score box to its question-number entry, keeps the last box per id
 * and orders the results by the question-number list.
 */
package com.sybelio.yqpen.draw.model;

import com.sybelio.library.yqpensdk.utils.PenLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageDataModel {

    private long studentId;
    private String studentName;
    private PageInfoModel pageInfo;
    private JudgingImg judgingImg;

    /**
     * fromJson fills this in JSON order, one entry per object, including objects with no mark
     * array; getQuestionScores walks it in this order.
     */
    private List<QuestionCoordinate> questionCoordinates = new ArrayList<>();

    /**
     * fromJson adds only sum_score expansions, with points already multiplied by the ratio in
     * force at parse time.
     */
    private List<PenExpansion> expansions = new ArrayList<>();

    /**
     * 题号信息
     * 包含题目ID、题号和判分结果
     */
    private List<QuestionNoInfo> questionNoInfos = new ArrayList<>();

    /**
     * 像素到纸张的转换比例
     * 用于将像素坐标转换为纸张坐标
     * 默认为1.0，表示像素与纸张坐标1:1
     */
    private float pixelToPaperRatio = 1.0f;

    /**
     * Builds one score box for a stem or leave mark. Both id and qid start as the given qid, and
     * callers later overwrite qid, so id is the field that keeps it. The box and each substance
     * option get x, y, w and h multiplied by pixelToPaperRatio; text, id, index and the score
     * strings are copied unchanged. A null wrap returns null so callers can skip it.
     */
    private QuestionScoreModel convertToQuestionScoreModel(String qid, QuestionCoordinate.SelectedScoreWrap scoreWrap, String markType) {
        if (scoreWrap == null) {
            return null;
        }

        QuestionScoreModel scoreModel = new QuestionScoreModel();
        scoreModel.setQid(qid);
        scoreModel.setId(qid);
        scoreModel.setLevel(markType); // stem 或 leave
        scoreModel.setScore(scoreWrap.getScore());
        scoreModel.setScoreStep(scoreWrap.getScoreStep());
        scoreModel.setScoreType(scoreWrap.getScoreType());
        // Example: with the default page sizes the ratio is about 2.257, so x = 100 becomes 225.7;
        // with no pageInfo the ratio stays 1.0 and values pass through unchanged.
        scoreModel.setX(scoreWrap.getX() * pixelToPaperRatio);
        scoreModel.setY(scoreWrap.getY() * pixelToPaperRatio);
        scoreModel.setW(scoreWrap.getW() * pixelToPaperRatio);
        scoreModel.setH(scoreWrap.getH() * pixelToPaperRatio);

        // 设置详细分数信息
        if (scoreWrap.getSubstance() != null && !scoreWrap.getSubstance().isEmpty()) {
            // An absent or empty substance list means setSubstance is never called on the model.
            List<QuestionScoreModel.ScoreOption> optionList = new ArrayList<>();
            for (QuestionCoordinate.SelectedScore selectedScore : scoreWrap.getSubstance()) {
                QuestionScoreModel.ScoreOption option = new QuestionScoreModel.ScoreOption();
                option.setType(selectedScore.getType());
                option.setX(selectedScore.getX() * pixelToPaperRatio);
                option.setY(selectedScore.getY() * pixelToPaperRatio);
                option.setW(selectedScore.getW() * pixelToPaperRatio);
                option.setH(selectedScore.getH() * pixelToPaperRatio);
                option.setText(selectedScore.getText());
                option.setId(selectedScore.getId());
                option.setIndex(selectedScore.getIndex());
                optionList.add(option);
            }
            scoreModel.setSubstance(optionList);
        }

        return scoreModel;
    }

    /**
     * Reads each section independently with opt lookups, so a missing key yields 0, an empty
     * string or a skipped section instead of an exception. pageInfo must be read first because the
     * ratio it yields has to be in place before expansion points are scaled further down;
     * otherwise those points would be scaled by 1.0.
     */
    public static PageDataModel fromJson(JSONObject json) {

        PageDataModel pageDataModel = new PageDataModel();

        pageDataModel.studentId = json.optLong("studentId");
        pageDataModel.studentName = json.optString("studentName");

        JSONObject pageInfoObject = json.optJSONObject("pageInfo");
        if (pageInfoObject != null) {
            PageInfoModel pageInfo = PageInfoModel.fromJson(pageInfoObject);
            pageDataModel.pageInfo = pageInfo;
            try {
                // Computes paper width over pixel width, times 8, divided by 0.3. With the
                // defaults 216 and 2552: 216 / 2552 = 0.08464, times 8 = 0.6771, divided by 0.3 ≈
                // 2.257.
                float pixelToPaperRatio = (float) (pageDataModel.pageInfo.getPaperWidth() / pageDataModel.pageInfo.getPixelWidth() * 8 / 0.3f);
                pageDataModel.pixelToPaperRatio = pixelToPaperRatio;
            } catch (Exception e){
                PenLog.i("PageDataModel_PG","页面信息加载异常"+e.getMessage());
                pageDataModel.pixelToPaperRatio = 1.0f;
            }
        }

        JSONObject judgingImageInfo = json.optJSONObject("judgingImg");
        if (judgingImageInfo != null) {
            pageDataModel.judgingImg = JudgingImg.fromJson(judgingImageInfo);
        }

        // Each entry maps left to qid and right to the displayed question number. The order of
        // this list is the sort order used by sortQuestionScores. Non-object elements are skipped.
        JSONArray questionNoArray= json.optJSONArray("questionNo");
        if (questionNoArray!=null) {
            for (int i=0;i<questionNoArray.length();i++) {
                JSONObject questionNoObj=questionNoArray.optJSONObject(i);
                if (questionNoObj!=null) {
                    String qid=questionNoObj.optString("left");
                    String questionNumber=questionNoObj.optString("right");
                    String judge=questionNoObj.optString("judge");
                    // A missing standScore becomes 0, which processStemScores treats as "no
                    // standard score" and leaves the wrap's own score in place.
                    double standScore = questionNoObj.optDouble("standScore", 0);
                    QuestionNoInfo questionNoInfo=new QuestionNoInfo();
                    questionNoInfo.setQid(qid);
                    questionNoInfo.setQuestionNumber(questionNumber);
                    questionNoInfo.setJudge(judge);
                    questionNoInfo.setStandScore(standScore);
                    pageDataModel.questionNoInfos.add(questionNoInfo);
                }
            }
        }



        JSONArray questionCoordinatesArray = json.optJSONArray("questionCoordinates");
        if (questionCoordinatesArray != null) {
            for (int i = 0; i < questionCoordinatesArray.length(); i++) {
                JSONObject qcObj = questionCoordinatesArray.optJSONObject(i);
                if (qcObj != null) {
                    String qid = qcObj.optString("qid");
                    JSONArray markArray = qcObj.optJSONArray("mark");

                    QuestionCoordinate questionCoordinate = new QuestionCoordinate();
                    questionCoordinate.setQid(qid);

                    // Non-object elements are skipped, so the mark list can be shorter than the
                    // JSON array.
                    if (markArray != null) {
                        List<QuestionCoordinate.Mark> markList = new ArrayList<>();
                        for (int j = 0; j < markArray.length(); j++) {
                            JSONObject markObj = markArray.optJSONObject(j);
                            if (markObj != null) {
                                QuestionCoordinate.Mark mark = parseMark(markObj);
                                if (mark != null) {
                                    markList.add(mark);
                                }
                            }
                        }
                        questionCoordinate.setMark(markList);
                    }

                    pageDataModel.questionCoordinates.add(questionCoordinate);
                }
            }
        }



        // 解析expansions字段
        JSONArray expansionsArray = json.optJSONArray("expansions");
        if (expansionsArray != null) {
            for (int i = 0; i < expansionsArray.length(); i++) {
                JSONObject expansionObj = expansionsArray.optJSONObject(i);
                // Only sum_score expansions are kept; fromJson drops every other type.
                if (expansionObj != null && "sum_score".equals(expansionObj.optString("type"))) {
                    PenExpansion penExpansion = new PenExpansion();
                    penExpansion.setType(expansionObj.optString("type"));
                    penExpansion.setRevision_type(expansionObj.optString("revision_type"));

                    // 解析coordinate数组
                    JSONArray coordinateArray = expansionObj.optJSONArray("coordinate");
                    if (coordinateArray != null) {
                        List<PenCoordinate> coordinateList = new ArrayList<>();
                        for (int j = 0; j < coordinateArray.length(); j++) {
                            JSONObject coordObj = coordinateArray.optJSONObject(j);
                            if (coordObj != null) {
                                PenCoordinate coordinate = new PenCoordinate();
                                // Unlike mark coordinates, these points are scaled during parsing
                                // with the ratio set above; a missing x or y gives NaN from
                                // optDouble.
                                coordinate.setX((float) coordObj.optDouble("x")  * pageDataModel.pixelToPaperRatio);
                                coordinate.setY((float) coordObj.optDouble("y")  * pageDataModel.pixelToPaperRatio);
                                coordinateList.add(coordinate);
                            }
                        }
                        penExpansion.setCoordinate(coordinateList);
                    }

                    pageDataModel.expansions.add(penExpansion);
                }
            }
        }

        return pageDataModel;
    }

    /**
     * Converts one mark object into a Mark with its level, stem and leave coordinates, and stem
     * and leave score boxes. Coordinates stay in raw units; only score boxes are scaled later, by
     * convertToQuestionScoreModel. A section is set only when its key holds the expected JSON
     * type, so absent sections are not replaced by empty collections.
     */
    private static QuestionCoordinate.Mark parseMark(JSONObject markObj) {
        if (markObj == null) {
            return null;
        }

        QuestionCoordinate.Mark mark = new QuestionCoordinate.Mark();
        mark.setLevel(markObj.optString("level"));

        // 解析stemCoordinate
        JSONArray stemCoordinateArray = markObj.optJSONArray("stemCoordinate");
        if (stemCoordinateArray != null) {
            List<PenCoordinate> stemCoordinateList = new ArrayList<>();
            for (int i = 0; i < stemCoordinateArray.length(); i++) {
                JSONObject coordinateObj = stemCoordinateArray.optJSONObject(i);
                if (coordinateObj != null) {
                    PenCoordinate coordinate = new PenCoordinate();
                    coordinate.setX((float) coordinateObj.optDouble("x"));
                    coordinate.setY((float) coordinateObj.optDouble("y"));
                    stemCoordinateList.add(coordinate);
                }
            }
            mark.setStemCoordinate(stemCoordinateList);
        }

        // 解析leaveCoordinate
        JSONObject leaveCoordinateObj = markObj.optJSONObject("leaveCoordinate");
        // Each key maps to its own point list, and keys whose value is not an array are omitted.
        // HashMap does not keep the JSON key order.
        if (leaveCoordinateObj != null) {
            Map<String, List<PenCoordinate>> leaveCoordinateMap = new HashMap<>();
            Iterator<String> keys = leaveCoordinateObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray coordinateArray = leaveCoordinateObj.optJSONArray(key);
                if (coordinateArray != null) {
                    List<PenCoordinate> coordinateList = new ArrayList<>();
                    for (int i = 0; i < coordinateArray.length(); i++) {
                        JSONObject coordinateObj = coordinateArray.optJSONObject(i);
                        if (coordinateObj != null) {
                            PenCoordinate coordinate = new PenCoordinate();
                            coordinate.setX((float) coordinateObj.optDouble("x"));
                            coordinate.setY((float) coordinateObj.optDouble("y"));
                            coordinateList.add(coordinate);
                        }
                    }
                    leaveCoordinateMap.put(key, coordinateList);
                }
            }
            mark.setLeaveCoordinate(leaveCoordinateMap);
        }

        // 解析stemSelectedScore
        JSONArray stemSelectedScoreArray = markObj.optJSONArray("stemSelectedScore");
        if (stemSelectedScoreArray != null) {
            List<QuestionCoordinate.SelectedScoreWrap> stemSelectedScoreList = new ArrayList<>();
            for (int i = 0; i < stemSelectedScoreArray.length(); i++) {
                JSONObject scoreWrapObj = stemSelectedScoreArray.optJSONObject(i);
                if (scoreWrapObj != null) {
                    QuestionCoordinate.SelectedScoreWrap scoreWrap = parseSelectedScoreWrap(scoreWrapObj);
                    if (scoreWrap != null) {
                        stemSelectedScoreList.add(scoreWrap);
                    }
                }
            }
            mark.setStemSelectedScore(stemSelectedScoreList);
        }

        // 解析leaveSelectedScore
        JSONObject leaveSelectedScoreObj = markObj.optJSONObject("leaveSelectedScore");
        if (leaveSelectedScoreObj != null) {
            Map<String, List<QuestionCoordinate.SelectedScoreWrap>> leaveSelectedScoreMap = new HashMap<>();
            Iterator<String> keys = leaveSelectedScoreObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray scoreWrapArray = leaveSelectedScoreObj.optJSONArray(key);
                if (scoreWrapArray != null) {
                    List<QuestionCoordinate.SelectedScoreWrap> scoreWrapList = new ArrayList<>();
                    for (int i = 0; i < scoreWrapArray.length(); i++) {
                        JSONObject scoreWrapObj = scoreWrapArray.optJSONObject(i);
                        if (scoreWrapObj != null) {
                            QuestionCoordinate.SelectedScoreWrap scoreWrap = parseSelectedScoreWrap(scoreWrapObj);
                            if (scoreWrap != null) {
                                scoreWrapList.add(scoreWrap);
                            }
                        }
                    }
                    leaveSelectedScoreMap.put(key, scoreWrapList);
                }
            }
            mark.setLeaveSelectedScore(leaveSelectedScoreMap);
        }

        return mark;
    }

    /**
     * Copies a score box's fields as read: a missing x, y, w or h becomes NaN, a missing index
     * becomes 0, and missing strings become empty. score, scoreStep and scoreType stay strings and
     * reach QuestionScoreModel unchanged.
     */
    private static QuestionCoordinate.SelectedScoreWrap parseSelectedScoreWrap(JSONObject scoreWrapObj) {
        if (scoreWrapObj == null) {
            return null;
        }

        QuestionCoordinate.SelectedScoreWrap scoreWrap = new QuestionCoordinate.SelectedScoreWrap();
        scoreWrap.setType(scoreWrapObj.optString("type"));
        scoreWrap.setId(scoreWrapObj.optString("id"));
        scoreWrap.setIndex(scoreWrapObj.optInt("index"));
        scoreWrap.setText(scoreWrapObj.optString("text"));
        scoreWrap.setX((float) scoreWrapObj.optDouble("x"));
        scoreWrap.setY((float) scoreWrapObj.optDouble("y"));
        scoreWrap.setW((float) scoreWrapObj.optDouble("w"));
        scoreWrap.setH((float) scoreWrapObj.optDouble("h"));
        scoreWrap.setScore(scoreWrapObj.optString("score"));
        try {
            scoreWrap.setScoreStep(scoreWrapObj.optString("scoreStep"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        scoreWrap.setScoreType(scoreWrapObj.optString("scoreType"));

        // 解析substance
        JSONArray substanceArray = scoreWrapObj.optJSONArray("substance");
        if (substanceArray != null) {
            List<QuestionCoordinate.SelectedScore> substanceList = new ArrayList<>();
            for (int i = 0; i < substanceArray.length(); i++) {
                JSONObject scoreObj = substanceArray.optJSONObject(i);
                if (scoreObj != null) {
                    QuestionCoordinate.SelectedScore score = new QuestionCoordinate.SelectedScore();
                    score.setType(scoreObj.optString("type"));
                    score.setX((float) scoreObj.optDouble("x"));
                    score.setY((float) scoreObj.optDouble("y"));
                    score.setH((float) scoreObj.optDouble("h"));
                    score.setW((float) scoreObj.optDouble("w"));
                    score.setText(scoreObj.optString("text"));
                    score.setId(scoreObj.optString("id"));
                    score.setIndex(scoreObj.optInt("index"));
                    substanceList.add(score);
                }
            }
            scoreWrap.setSubstance(substanceList);
        }

        return scoreWrap;
    }

    public List<PenExpansion> getExpansions() {
        return expansions;
    }

    public JudgingImg getJudgingImg() {
        return judgingImg;
    }

    public PageInfoModel getPageInfo() {
        return pageInfo;
    }

    /**
     * Performs a linear scan and returns the first entry whose qid matches, or null. When
     * questionNo repeats a qid, the first entry wins here, while sortQuestionScores uses the last
     * index.
     */
    public QuestionNoInfo getQuestionNoInfo(String qid) {
       for (QuestionNoInfo questionNoInfo:questionNoInfos) {
           if (questionNoInfo.getQid().equals(qid)) {
               return questionNoInfo;
           }
       }
       return null;
    }

    /**
     * Adds one score per leave score box. Each box keeps its sub-question key as id, then qid is
     * reset to the parent qid, so sorting and de-duplication go by sub-question. Name and judge
     * result come from the sub-question's entry, falling back to the key and an empty string.
     */
    private void processLeaveScores(List<QuestionScoreModel> scores, String qid, QuestionCoordinate.Mark mark) {
        if (mark.getLeaveSelectedScore() == null || mark.getLeaveSelectedScore().isEmpty()) {
            return;
        }

        for (Map.Entry<String, List<QuestionCoordinate.SelectedScoreWrap>> entry : mark.getLeaveSelectedScore().entrySet()) {
            String subQid = entry.getKey();
            List<QuestionCoordinate.SelectedScoreWrap> scoreWraps = entry.getValue();
            if (scoreWraps == null || scoreWraps.isEmpty()) {
                continue;
            }

            // 获取子问题信息
            QuestionNoInfo implicitQuestionNoInfo = getQuestionNoInfo(subQid);

            for (QuestionCoordinate.SelectedScoreWrap scoreWrap : scoreWraps) {
                QuestionScoreModel scoreModel = convertToQuestionScoreModel(subQid, scoreWrap, "leave");
                if (scoreModel != null) {
                    scoreModel.setQid(qid);
                    scoreModel.setName(implicitQuestionNoInfo != null ? implicitQuestionNoInfo.getQuestionNumber() : subQid);
                    scoreModel.setJudgeScoreResult(implicitQuestionNoInfo != null ? implicitQuestionNoInfo.getJudge() : "");
                    // The score is always replaced. With an entry it becomes standScore as text (5
                    // gives "5.0", 0 gives "0.0"); without one it becomes empty, discarding the
                    // wrap's score.
                    String standScore = implicitQuestionNoInfo != null ? implicitQuestionNoInfo.getStandScore() + "" : "";
                    scoreModel.setScore(standScore);

                    scores.add(scoreModel);
                }
            }
        }
    }

    /**
     * Adds one score per stem score box for the qid. Name and judge result come from that qid's
     * question-number entry, or fall back to the qid and an empty string.
     */
    private void processStemScores(List<QuestionScoreModel> scores, String qid, QuestionCoordinate.Mark mark) {
        if (mark.getStemSelectedScore() == null || mark.getStemSelectedScore().isEmpty()) {
            return;
        }

        // 获取此题的题目信息
        QuestionNoInfo questionNoInfo = getQuestionNoInfo(qid);

        for (QuestionCoordinate.SelectedScoreWrap scoreWrap : mark.getStemSelectedScore()) {
            QuestionScoreModel scoreModel = convertToQuestionScoreModel(qid, scoreWrap, "stem");
            if (scoreModel != null) {
                scoreModel.setQid(qid);
                scoreModel.setName(questionNoInfo != null ? questionNoInfo.getQuestionNumber() : qid);
                scoreModel.setJudgeScoreResult(questionNoInfo != null ? questionNoInfo.getJudge() : "");

                // 设置分数信息
                if (questionNoInfo != null && questionNoInfo.getStandScore() != 0) {
                    // Reached only for a nonzero standScore, for example 4.5 becomes "4.5". With
                    // no entry, or with 0, the score string from JSON is kept.
                    String standScore = questionNoInfo.getStandScore() + "";
                    scoreModel.setScore(standScore);
                }

                scores.add(scoreModel);
            }
        }
    }

    /**
     * Sorts the scores in place by the position of their id in questionNoInfos. An unlisted id
     * gets Integer.MAX_VALUE and goes last. Example: with entries [q2, q1], ids q1, q9, q2 sort as
     * q2, q1, q9. Collections.sort is stable, so ties keep their incoming order.
     */
    private void sortQuestionScores(List<QuestionScoreModel> scores) {
        Map<String, Integer> qidOrderMap = new HashMap<>();
        for (int i = 0; i < this.questionNoInfos.size(); i++) {
            // A repeated qid keeps the index of its last occurrence.
            qidOrderMap.put(this.questionNoInfos.get(i).getQid(), i);
        }

        // 未出现在题号信息中的排在最后
        Collections.sort(scores, (a, b) -> {
            Integer orderA = qidOrderMap.get(a.getId());
            Integer orderB = qidOrderMap.get(b.getId());
            Integer maxOrder = Integer.MAX_VALUE;
            return (orderA == null ? maxOrder : orderA).compareTo(orderB == null ? maxOrder : orderB);
        });
    }

    /**
     * Rebuilds the list on every call. Each mark adds its stem boxes, then its leave boxes,
     * question by question. The boxes are then keyed by id, so only the last box added for an id
     * survives; two stem boxes for one question, for example, collapse to one. Returns an empty
     * list when nothing was parsed.
     */
    public List<QuestionScoreModel> getQuestionScores() {
        List<QuestionScoreModel> scores = new ArrayList<>();
        if (questionCoordinates == null || questionCoordinates.isEmpty()) {
            return scores;
        }

        for (QuestionCoordinate questionCoordinate : this.questionCoordinates) {
            String qid = questionCoordinate.getQid();
            List<QuestionCoordinate.Mark> marks = questionCoordinate.getMark();
            
            if (marks == null || marks.isEmpty()) {
                continue;
            }

            for (QuestionCoordinate.Mark mark : marks) {
                // 处理stemSelectedScore
                processStemScores(scores, qid, mark);
                // 处理leaveSelectedScore
                processLeaveScores(scores, qid, mark);
            }
        }

        // 移除重复的分数数据
        Map<String, QuestionScoreModel> uniqueScores = new HashMap<>();
        for (QuestionScoreModel score : scores) {
            String key = score.getId();
            uniqueScores.put(key, score);
        }
        // HashMap values come out in no defined order, so the sort below is what fixes the order
        // of the result.
        scores = new ArrayList<>(uniqueScores.values());
        sortQuestionScores(scores);
        return scores;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Replaces the list wholesale; points in the new list are not rescaled.
     */
    public void setExpansions(List<PenExpansion> expansions) {
        this.expansions = expansions;
    }
}
