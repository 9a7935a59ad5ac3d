package com.sybelio.library.share.common;

/**
 * What the common share page reports about a share a page asked for: the target picked, the
 * outcome, or a cancel. channel is the target's name (WEIXIN, QQ, ...), params the page's request.
 */
public interface CommonShareListener {

    void onShareItemClick(String channel, String params);

    void onShareResult(boolean success, String channel, String params);

    void shareCancel(String params);
}
