/*
 * Holds one log entry as four strings: level tag, time, tag and message.
 */
package com.sybelio.catchlogger;

public class CatchLoggerItem {
    // 定义一些辅助变量
    private String mStrLevel = "";
    private String mStrTime = "";
    private String mStrTag = "";
    private String mStrMessage = "";

    public CatchLoggerItem(String level, String time, String tag,
            String message) {
        super();
        setAll(level, time, tag, message);
    }

    public String getLevel() {
        return mStrLevel;
    }

    public String getMessage() {
        return mStrMessage;
    }

    public String getTag() {
        return mStrTag;
    }

    public String getTime() {
        return mStrTime;
    }

    public void setAll(String level, String time, String tag, String message) {
        this.setLevel(level);
        this.setTime(time);
        this.setTag(tag);
        this.setMessage(message);
    }

    /**
     * Null is ignored rather than stored, so a field given null by the constructor keeps its empty
     * default and the getters never return null.
     */
    public void setLevel(String strLevel) {
        if (strLevel != null) {
            mStrLevel = strLevel;
        }
    }

    public void setMessage(String strMessage) {
        if (strMessage != null) {
            mStrMessage = strMessage;
        }
    }

    public void setTag(String strTag) {
        if (strTag != null) {
            mStrTag = strTag;
        }
    }

    public void setTime(String strTime) {
        if (strTime != null) {
            mStrTime = strTime;
        }
    }
}
