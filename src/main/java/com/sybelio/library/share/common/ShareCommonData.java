/*
 * Maps the integer share target ids to channel name strings in a static HashMap filled once at
 * class load; ids 5 and 6 have no entry, so looking them up gives null.
 */
package com.sybelio.library.share.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The share targets by id, with the names CommonShareManager gives them.
 */
public class ShareCommonData {

    public static final Map<Integer, String> SHARE_CHANNEL_MAP = new HashMap<>();

    static {
        SHARE_CHANNEL_MAP.put(0, "WEIXIN");
        SHARE_CHANNEL_MAP.put(1, "WEINXIN_CIRCLE");
        SHARE_CHANNEL_MAP.put(2, "QZONE");
        SHARE_CHANNEL_MAP.put(3, "QQ");
        SHARE_CHANNEL_MAP.put(4, "DINGTALK");
        SHARE_CHANNEL_MAP.put(7, "MINIPROGRAM");
        SHARE_CHANNEL_MAP.put(100, "COPYLINK");
    }
}
