/*
 * Counts the answers reported during a question round. When a round ends with fewer reports than
 * questions, it forces the continue-right number to 0 unless isUserCard accepts the answer
 * content.
 */
package com.sybelio.library.liveroom.os.manager.feature.base;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;

import annotations.NotNull;

/**
 * 描述：答题和答题已答比例
 */

public class IAnswerReportBase<T, M> extends AbstractCourseObserverAll<T, M> implements IAnswerReport {

    int questionNum = 0;
    int reportNum = 0;

    public IAnswerReportBase(T iSubject) {
        super(iSubject);
    }

    @Override
    public void startAnswerForBD(int num) {
        // Starting a round resets the answered count, so getAnsweredNumber counts only this
        // round's reportAnswer calls.
        questionNum = num;
        reportNum = 0;
    }

    @Override
    public void stopAnswerForBD(String answerContent) {
        //如果满足条件说明答题中断
        if (reportNum != questionNum) {
            LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
            // Example: 3 questions and 2 reports ends short, so a rejected answerContent sets the
            // count to 0, while 3 of 3 leaves it untouched; LIVE_INFO must be set whenever the
            // counts differ.
            if (!info.isUserCard(answerContent)) {
                //如果不能真悟就打断连对
                info.forceContinueRightNumber(0);
            }
        }
    }

    @Override
    public void startAnswerForSearch(int questionNum) {
        // Unlike startAnswerForBD, this keeps reportNum, so a previous round's count carries over.
        this.questionNum = questionNum;
    }

    @Override
    public void reportAnswer() {
        reportNum++;
    }

    @NotNull
    @Override
    public int getAnsweredNumber() {
        return reportNum;
    }

    @Override
    public int getTotalNumber() {
        return questionNum;
    }

    /**
     * Subscribes to nothing, so this class receives no messages unless a subclass binds some.
     */
    @Override
    public void bindingObserver(Context context) {

    }

}
