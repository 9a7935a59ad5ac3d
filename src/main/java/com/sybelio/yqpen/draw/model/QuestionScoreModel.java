/*
 * Holds one scoring box as parsed from JSON: its position and size, scoring fields kept as
 * strings, and a list of ScoreOption entries, each with its own text and geometry. Gson reads and
 * writes the fields directly in fromJson and toJson. getBoxType classifies the box from score,
 * scoreStep and the option texts on its first call and caches the answer in boxType. Because
 * boxType is an ordinary field, toJson writes a cached type and fromJson restores it, which then
 * skips classification.
 */
package com.sybelio.yqpen.draw.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybelio.utils.Utils;

import java.util.List;

/**
 * 题目评分模型类
 * 用于将JSON对象转换为Java对象
 */
public class QuestionScoreModel {
    public enum BoxType {
        POSITIVE,//数值给分框
        CORRECT,//正误判断
        SEGMENTED,//分段框
        OTHER,//其他框
    }
    private String id;
    private String name;
    private float h;
    private String judge;
    private String level;
    private float w;
    private float x;
    private String judgeType;
    private String judgeScoreResult;
    private float y;
    private String scoreStep;
    private String score;
    private List<ScoreOption> substance;
    private String qid;
    private boolean correctState = false; // 默认错误状态
    private double levelOrScore;
    private String scoreType; // 题目分数类型
    private int correctType = 0; // 正确性标记，默认为0

    /**
     * Cached result of getBoxType; null until the first classification unless the parsed JSON
     * supplied it.
     */
    private BoxType boxType;

    // Getters and Setters
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        // Falls back to the id when Utils.isStringEmpty reports the name empty.
        return Utils.isStringEmpty(name)?id:name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public double getLevelOrScore() {
        return levelOrScore;
    }

    public void setLevelOrScore(double levelOrScore) {
        this.levelOrScore = levelOrScore;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ScoreOption> getSubstance() {
        return substance;
    }

    public void setSubstance(List<ScoreOption> substance) {
        this.substance = substance;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public boolean getCorrectState() {
        return correctState;
    }

    public void setCorrectState(boolean correctState) {
        this.correctState = correctState;
    }

    public int getCorrectType() {
        return correctType;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public String getJudgeScoreResult() {
        return judgeScoreResult;
    }

    public void setJudgeScoreResult(String judgeScoreResult) {
        this.judgeScoreResult = judgeScoreResult;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getScoreStep() {
        return scoreStep;
    }

    public void setScoreStep(String scoreStep) {
        this.scoreStep = scoreStep;
    }

    /**
     * One selectable option in the box; its text is what classification and scoring read, and its
     * position in substance, not the index field, is what selection keys refer to.
     */
    public static class ScoreOption {
        private String id;
        private String text;
        private float w;
        private float x;
        private float y;
        private float h;
        private int index;
        private String type;

        // Getters and Setters
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public float getW() {
            return w;
        }

        public void setW(float w) {
            this.w = w;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getH() {
            return h;
        }

        public void setH(float h) {
            this.h = h;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String toJson() {
        // Any serialization error is printed and turned into null, so callers must handle a null
        // result.
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static QuestionScoreModel fromJson(String jsonString) {
        // Malformed JSON is printed and yields null instead of an exception.
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, QuestionScoreModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Classifies the box once and caches it, testing the rules in order so that the earliest
     * matching rule fixes the type.
     */
    public BoxType getBoxType() {
        if (boxType!=null){
            return boxType;
        }
        // 判断框类型
        if(substance == null || substance.isEmpty()){
            // This sets OTHER without returning, so later rules can still replace it, e.g. an
            // empty list with no scoreStep ends up SEGMENTED.
            boxType=BoxType.OTHER;
        }

        // A non-empty score together with one of the scoreStep values -1 to -5 makes a
        // correct/incorrect box whatever the option texts are.
        if(!Utils.isStringEmpty(score)&&!"null".equals(score)&&("-1".equals(scoreStep)||"-2".equals(scoreStep)||"-3".equals(scoreStep)||"-4".equals(scoreStep)||"-5".equals(scoreStep))){
            boxType=BoxType.CORRECT;
            return boxType;
        }

        boolean optionValueAllNumber=true;
        // The first text that is a check, 乄 or a cross returns CORRECT and the first empty or +
        // text returns SEGMENTED, so whichever comes first in the list wins; null texts are
        // skipped.
        for (int i = 0; substance != null && i < substance.size(); i++) {
            String optionValue = substance.get(i).getText();
            if(optionValue==null) continue;

            if(optionValue.equals("√")||optionValue.equals("乄")||optionValue.equals("×")) {
                boxType = BoxType.CORRECT;
                return boxType;
            }

            if(optionValue.isEmpty()||optionValue.equals("+")){
                boxType=BoxType.SEGMENTED;
                return boxType;
            }

            try {
                // The parsed value is discarded; parsing only tests whether every text is numeric.
                double optionV=Double.parseDouble(optionValue);
            }catch (NumberFormatException e){
                optionValueAllNumber=false;
            }
        }

        // With no marks or separators among the options, a missing scoreStep makes the box
        // segmented, e.g. options [1, 2, 3] with no scoreStep.
        if(TextUtils.isEmpty(scoreStep)||"null".equals(scoreStep)){
            boxType=BoxType.SEGMENTED;
            return boxType;
        }

        // boxType is non-null here only after an empty or null option list set OTHER; otherwise
        // all-numeric texts give POSITIVE and any other text gives OTHER, e.g. [1, 2, 3] with
        // scoreStep 1 is POSITIVE and [A, B] is OTHER.
        if(boxType==null){
            if(optionValueAllNumber){
                boxType=BoxType.POSITIVE;
            }else{
                boxType=BoxType.OTHER;
            }
        }

        return boxType;
    }
}
