/*
 * Plain input for DanmakuItemsBeanHelper.createDanmakuItemBean: luckyReward overrides every other
 * field, and the box is drawn only when boxPre, boxEnd and boxRgb are all non-empty.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean;

public class DanmakuCreateBean {

    public boolean flow;
    public boolean owner;
    public boolean luckyGet;
    public String avatarFrame;
    public String boxPre;
    public String boxEnd;
    public String boxRgb;
    public String avatar;
    public String text;
    public boolean luckyReward;
    public String userId;
}
