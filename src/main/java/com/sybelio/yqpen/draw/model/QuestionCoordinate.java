/*
 * Holds the parsed page data for one question as plain beans: a question id, and a list of marks
 * that pair outline points with score boxes. Its getters and setters return and store the same
 * list and map objects, so a change made through one reference shows in the other. The fields are
 * never null-checked, so a key missing from the JSON leaves its field null.
 */
package com.sybelio.yqpen.draw.model;

import java.util.List;
import java.util.Map;

/**
 * The marked areas of one question of a pen page ("questionCoordinates" of the page JSON): per
 * mark level, the stem and answer outlines and the score boxes the pen can tick.
 */
public class QuestionCoordinate {
    private String qid;
    /**
     * There is one entry per mark level. The list may be null or empty when the page gives no
     * marks.
     */
    private List<Mark> mark;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public List<Mark> getMark() {
        return mark;
    }

    public void setMark(List<Mark> mark) {
        this.mark = mark;
    }

    /** One mark of a question: outlines and score boxes of the stem and of each answer ("leave"). */
    public static class Mark {
        /**
         * The level is kept as a String, so comparisons must use equals rather than number order.
         */
        private String level;
        /**
         * These are the ordered outline points of the question stem.
         */
        private List<PenCoordinate> stemCoordinate;
        /**
         * Each answer has its own outline, looked up under the same key as in leaveSelectedScore.
         */
        private Map<String, List<PenCoordinate>> leaveCoordinate;
        /**
         * These are the score boxes for the stem, each one possibly holding option boxes in its
         * substance list.
         */
        private List<SelectedScoreWrap> stemSelectedScore;
        /**
         * Each answer's score boxes are stored under the same key as its outline in
         * leaveCoordinate.
         */
        private Map<String, List<SelectedScoreWrap>> leaveSelectedScore;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public List<PenCoordinate> getStemCoordinate() {
            return stemCoordinate;
        }

        public void setStemCoordinate(List<PenCoordinate> stemCoordinate) {
            this.stemCoordinate = stemCoordinate;
        }

        public Map<String, List<PenCoordinate>> getLeaveCoordinate() {
            return leaveCoordinate;
        }

        public void setLeaveCoordinate(Map<String, List<PenCoordinate>> leaveCoordinate) {
            this.leaveCoordinate = leaveCoordinate;
        }

        public List<SelectedScoreWrap> getStemSelectedScore() {
            return stemSelectedScore;
        }

        public void setStemSelectedScore(List<SelectedScoreWrap> stemSelectedScore) {
            this.stemSelectedScore = stemSelectedScore;
        }

        public Map<String, List<SelectedScoreWrap>> getLeaveSelectedScore() {
            return leaveSelectedScore;
        }

        public void setLeaveSelectedScore(Map<String, List<SelectedScoreWrap>> leaveSelectedScore) {
            this.leaveSelectedScore = leaveSelectedScore;
        }
    }

    /** A box on the page: its type, text, place and size. */
    public static class SelectedScore {
        private String type;
        private String id;
        /**
         * The index defaults to 0 when the JSON omits it, so 0 cannot tell a missing index from
         * the first one.
         */
        private int index;
        private String text;
        /**
         * Together with w and h, this gives the box's corner and size. For example, x 10, y 20, w
         * 30, h 5 spans 10 to 40 across and 20 to 25 down.
         */
        private float x;
        private float y;
        private float w;
        private float h;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public float getW() {
            return w;
        }

        public void setW(float w) {
            this.w = w;
        }

        public float getH() {
            return h;
        }

        public void setH(float h) {
            this.h = h;
        }
    }

    /** A score box with its score rule and the option boxes inside it ("substance"). */
    public static class SelectedScoreWrap extends SelectedScore {
        /**
         * The score, its step and its type are kept as the strings the JSON gives. Any arithmetic
         * must parse them first and handle a null or non-numeric value.
         */
        private String score;
        private String scoreStep;
        private String scoreType;
        /**
         * These are the option boxes inside this score box. They are plain SelectedScore objects,
         * so they carry no score rule of their own.
         */
        private List<SelectedScore> substance;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScoreStep() {
            return scoreStep;
        }

        public void setScoreStep(String scoreStep) {
            this.scoreStep = scoreStep;
        }

        public String getScoreType() {
            return scoreType;
        }

        public void setScoreType(String scoreType) {
            this.scoreType = scoreType;
        }

        public List<SelectedScore> getSubstance() {
            return substance;
        }

        public void setSubstance(List<SelectedScore> substance) {
            this.substance = substance;
        }
    }
}
