package com.sybelio.library.share.common.bean;

/**
 * A WeChat mini program to share or open, as a page sends it.
 */
public class ShareMiniProgramItem {
    public String title;
    public String content;
    /** Page opened by old WeChat versions that cannot open mini programs. */
    public String webpageUrl;
    /** The mini program's original id. */
    public String userName;
    public String path;
    /** Cover image (url or data). */
    public String hdImageData;
}
