/*
 * Holds one answer-result reward message as public fields. The observer hands it to
 * showRewardView, which reads the id, the reward, pet and energy counts and the answer type.
 * belongContinueRight is stored but never read here.
 */
package com.sybelio.library.liveroom.os.three.feature.examination.reward;

import com.sybelio.library.liveroom.os.three.feature.newreward.AnswerType;

/**
 * Describe : 接收服务器发送消息数据服务器返回类
 */
public class ExaminationRewardNotifyData {

    public String examination_id;
    public int rewardCount;
    public int energyCount;
    public int petCount;
    public boolean belongContinueRight;
    public AnswerType mAnswerType;

    /**
     * Note the parameter order: petCount comes before energyCount, unlike the field order, so
     * callers must pass them in this order.
     */
    public ExaminationRewardNotifyData(String examination_id, int rewardCount, int petCount, int energyCount,
                                       AnswerType mAnswerType, boolean belongContinueRight) {
        this.examination_id = examination_id;
        this.rewardCount = rewardCount;
        this.petCount = petCount;
        this.energyCount = energyCount;
        this.belongContinueRight = belongContinueRight;
        this.mAnswerType = mAnswerType;
    }
}
