/*
 * Carries an exam id, star and pet counts, answer type and continue-right flag from the exam stop
 * path to the reward popup through ExaminationRewardNotify.
 */
package com.sybelio.library.liveroom.os.green.feature.examination.reward;

import com.sybelio.library.liveroom.os.green.feature.newreward.AnswerType;

public class ExaminationRewardNotifyData {
    public String examination_id;
    public int rewardCount;
    public int petCount;
    public boolean belongContinueRight;
    public AnswerType mAnswerType;

    /**
     * The answer type comes before the flag here, so the stop path passes (id, 0, 0,
     * AnswerType.NONE, false).
     */
    public ExaminationRewardNotifyData(String examination_id, int rewardCount, int petCount,
                                       AnswerType type, boolean belongContinueRight) {
        this.examination_id = examination_id;
        this.rewardCount = rewardCount;
        this.petCount = petCount;
        this.belongContinueRight = belongContinueRight;
        this.mAnswerType = type;
    }
}
