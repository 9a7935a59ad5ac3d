/*
 * Subscribes to ExaminationRewardNotify and passes each payload to
 * ExaminationAnswerResultFeature.showRewardView, which builds the reward popup.
 */
package com.sybelio.library.liveroom.os.green.feature.examination.reward;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class ExaminationRewardObserver extends IAnswerReportBase<ExaminationAnswerResultFeature, MsgType> {


    public ExaminationRewardObserver(ExaminationAnswerResultFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingNotify(ExaminationRewardNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> notifyClass, ExaminationAnswerResultFeature feature,
                              Object data, MessageData<Class<? extends MessageNotify>> messageData) {
        // The base handler runs first, even when the feature is null.
        super.handleMessage(notifyClass, feature, data, messageData);
        if (feature == null) return;
        // The notify is matched by simple class name, and payloads that are not
        // ExaminationRewardNotifyData are dropped.
        if (ExaminationRewardNotify.class.getSimpleName().equals(notifyClass.getSimpleName())) {
            if (!(data instanceof ExaminationRewardNotifyData)) {
                return;
            }
            feature.showRewardView((ExaminationRewardNotifyData) data);
        }
    }
}
