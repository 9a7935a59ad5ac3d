package com.sybelio.library.os.sdk.ai.image;

import com.sybelio.library.os.sdk.ai.image.model.HeadWareData;

/**
 * The head ornament that the native SDK draws onto the camera picture: its frames, and a callback
 * asking whether to draw it now.
 */
public class HeadWareManager {

    /** Pixel format of the frames the ornament is drawn into; value is the native id. */
    public enum FrameFormat {
        YUV_420p_YU12(0);

        public final int value;

        FrameFormat(int value) {
            this.value = value;
        }
    }

    public interface HeadWareCallBack {
        /** Whether the ornament is to be drawn now. */
        boolean isMixHeadWare();
    }

    private static HeadWareCallBack sCallBack;

    public static void setCallBack(HeadWareCallBack callBack) {
        sCallBack = callBack;
        setNativeCallBack(callBack);
    }

    /** Sets the ornament's frames (RGBA), drawn in turn into frames of the given format. */
    public static void setHeadWareData(FrameFormat format, HeadWareData[] data) {
        setHeadWareData(format.value, data);
    }

    private static native void setNativeCallBack(HeadWareCallBack callBack);

    private static synchronized native void setHeadWareData(int format, HeadWareData[] data);

    /** Removes the ornament. */
    public static synchronized native void clearHeadWare();
}
