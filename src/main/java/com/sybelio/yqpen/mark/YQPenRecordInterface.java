/*
 * Callbacks for upload success or failure, the resolved student and question, and a no-user tip.
 */
package com.sybelio.yqpen.mark;

import com.sybelio.yqpen.bean.YQPenPenUser;
import com.sybelio.yqpen.bean.YQPenQuestionData;

public interface YQPenRecordInterface {
    void onUploadSuccess();
    void onUploadError(String msg);
    void onGetUser(YQPenPenUser penUser);
    void onGetQuestion(YQPenQuestionData questionData);
    void showNoUserTip();
}
