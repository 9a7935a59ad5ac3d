/*
 * Shapes one AttentionResult into the upload payload. The constructor copies its landmarks,
 * emotion class, box and attention values into a single FaceData stored in faces. RequestManager
 * then fills the remaining top-level fields and serialises the object to JSON.
 */
package com.sybelio.library.os.sdk.ai.image.network;

import com.sybelio.library.os.sdk.ai.image.model.AttentionInfo;
import com.sybelio.library.os.sdk.ai.image.model.AttentionResult;
import com.sybelio.library.os.sdk.ai.image.model.BBox;

import java.util.ArrayList;
import java.util.List;

class AttentionResultUpload extends BaseObject {

    public String version;
    public String system;
    public String deviceId;
    public String deviceModel;
    public String appkey;
    public String userId;
    public long timestamp;
    public String Id;// 用户自定义参数
    public String sign;

    public List<FaceData> faces = new ArrayList<>();

    public AttentionResultUpload(AttentionResult atResult) {
        FaceData face = new FaceData();

        face.lmks = atResult.lmks;
        face.motionCls = atResult.emotionCls;
        AttentionInfo info = atResult.attentionInfo;
        // When attentionInfo is null, the eye distances, yaw and score keep the float default of
        // 0.
        if (info != null) {
            face.lefteyedis = info.lefteyedis;
            face.righteyedis = info.righteyedis;
            face.yaw = info.yaw;
            face.attention_score = info.attention_score;
        }
        face.box = atResult.boxes;
        faces.add(face);
    }

    public static class FaceData {
        /**
         * Set when the FaceData is created inside the AttentionResultUpload constructor.
         */
        public long clientTs = System.currentTimeMillis();
        public BBox box;
        public float lefteyedis;
        public float righteyedis;
        public float yaw;
        public float attention_score;
        public float[][] lmks;
        public int motionCls;// 情绪
    }
}
