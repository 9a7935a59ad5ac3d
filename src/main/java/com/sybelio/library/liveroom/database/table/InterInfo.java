/*
 * One recorded interaction of a class playback (a vote, a red packet, a PK...): its type, its
 * offset in the video, its operation (0 shown, 1 operated, 2 stopped), the token that ties start
 * and stop together, and its data as JSON text. desc is the title a tag list shows for it; it is
 * not stored.
 */
package com.sybelio.library.liveroom.database.table;

import org.json.JSONObject;

public class InterInfo {

    private Long id;
    private int op;
    private String infoType;
    private long offsetTime;
    private String dataStr;
    private String token;
    private String liveId;
    private String userId;
    private String desc;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getOp() { return op; }
    public void setOp(int op) { this.op = op; }
    public String getInfoType() { return infoType; }
    public void setInfoType(String infoType) { this.infoType = infoType; }
    public long getOffsetTime() { return offsetTime; }
    public void setOffsetTime(long offsetTime) { this.offsetTime = offsetTime; }
    public String getDataStr() { return dataStr; }
    public void setDataStr(String dataStr) { this.dataStr = dataStr; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    /** The data as a JSON object, or null when there is none or it is no JSON object. */
    public JSONObject getDataJSON() {
        if (dataStr == null) {
            return null;
        }
        try {
            return new JSONObject(dataStr);
        } catch (Exception e) {
            return null;
        }
    }
}
