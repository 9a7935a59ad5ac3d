/*
 * Session observer callbacks for examination results: one shows the score view from a result
 * response plus counts and score, the other dismisses a loading dialog.
 */
package com.sybelio.library.liveroom.os.entity.examination;

import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

/**
 * 竞赛奖励内容
 *
 */
public interface ExaminationRewardObserver extends CourseSessionObserver {
    void showVoteScoreView(ResponseMessage.ReportExaminationResultRes res, int totalCount, int submitTime, int score);
    public abstract void dismissLoadingDlg();
}
