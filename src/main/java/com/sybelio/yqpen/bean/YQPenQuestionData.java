/*
 * Serializable Gson model for a question and the paper it belongs to, the paper carrying its
 * subject, grade, scores, question count and timestamp strings.
 */
package com.sybelio.yqpen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YQPenQuestionData implements Serializable {
    @SerializedName("question")
    public QuestionInfo question;

    @SerializedName("paper")
    public PaperInfo paper;

    /**
     * Inner, not static, classes: each instance keeps a reference to an enclosing object, and Java
     * serialization writes that outer object along with it.
     */
    public class QuestionInfo implements Serializable {
        @SerializedName("qid")
        public String qid;

        @SerializedName("name")
        public String name;
    }

    public class PaperInfo implements Serializable {
        @SerializedName("logicId")
        public String logicId;

        @SerializedName("subject")
        public SubjectInfo subject;

        @SerializedName("name")
        public String name;

        @SerializedName("grade")
        public int grade;

        @SerializedName("updatedAt")
        public String updatedAt;

        @SerializedName("createdAt")
        public String createdAt;

        @SerializedName("totalScore")
        public int totalScore;

        @SerializedName("totalQ")
        public int totalQ;

        public class SubjectInfo implements Serializable {

            @SerializedName("id")
            public int id;

            /**
             * Mapped from the key enum because enum is a Java keyword and cannot name a field.
             */
            @SerializedName("enum")
            public String eName;

            @SerializedName("name")
            public String name;
        }
    }
}
