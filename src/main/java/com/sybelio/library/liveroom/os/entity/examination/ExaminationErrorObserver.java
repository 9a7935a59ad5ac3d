package com.sybelio.library.liveroom.os.entity.examination;

import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;

/**
 * 竞赛错题解析
 *
 */
public interface ExaminationErrorObserver extends CourseSessionObserver{


    /**
     * 出错提示（答错、超时）
     */
    void showVoteErrorView();


}
