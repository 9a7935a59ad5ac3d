/*
 * Serializable trio of target user id, paper id and question id, set once by the constructor and
 * read through public fields.
 */
package com.sybelio.yqpen.bean;

import java.io.Serializable;

public class YQPenMarkSubmitTalk implements Serializable {
    public String targetUserId;
    public String paperId;
    public String qid;

    public YQPenMarkSubmitTalk(String targetUserId, String paperId, String qid) {
        this.targetUserId = targetUserId;
        this.paperId = paperId;
        this.qid = qid;
    }
}
