package com.sybelio.library.os.sdk.ai.image;

import com.sybelio.library.os.sdk.ai.image.model.AttentionResult;
import com.sybelio.library.os.sdk.ai.image.model.FaceDetResult;
import com.sybelio.library.os.sdk.ai.image.model.GestureDetectResult;
import com.sybelio.library.os.sdk.ai.image.model.HeadWearResult;

/**
 * Results of the AI image SDK; the native side calls these (errorCode 0 = ok).
 */
public interface AIImageSdkCallBack {

    /** 0 on success; -100 model files missing, -101 init failed. */
    void initResult(int code);

    void onDetectAttention(AttentionResult result, int errorCode);

    void onDetectFace(FaceDetResult result, int errorCode);

    void onDetectGesture(GestureDetectResult result, int errorCode);

    void onDetectHeadWearPos(HeadWearResult result, int errorCode);

    /** A log event of the SDK, with the images it wants uploaded along. */
    void onEvent(String category, String content, String[] uploadImages);
}
