/*
 * Connects the answer-result feature to incoming messages. bindingObserver subscribes to
 * ExaminationRewardNotify. handleMessage then hands matching payloads to the target's
 * showRewardView.
 */
package com.sybelio.library.liveroom.os.three.feature.examination.reward;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

/**
 * 答题结果
 *
 */
public class ExaminationRewardObserver extends IAnswerReportBase<ExaminationAnswerResultFeature, MsgType> {

    public ExaminationRewardObserver(ExaminationAnswerResultFeature target) {
        super(target);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingNotify(ExaminationRewardNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz, ExaminationAnswerResultFeature target, Object data, MessageData<Class<? extends MessageNotify>> notifyData) {
        // The base handler runs first, even when the target is null.
        super.handleMessage(clazz, target, data, notifyData);
        if (target == null) {
            return;
        }
        // This compares simple class names rather than class identity, so any notify type with the
        // same simple name would also match.
        if (ExaminationRewardNotify.class.getSimpleName().equals(clazz.getSimpleName())) {
            // Payloads of any other type are dropped without notice.
            if (data instanceof ExaminationRewardNotifyData) {
                target.showRewardView((ExaminationRewardNotifyData) data);
            }
        }
    }
}
