package com.sybelio.library.share.common.bean;

/**
 * What a page asks CommonShareActivity to share.
 */
public class ShareInfoBean {
    public String title;
    public String content;
    /** Line shown above the targets. */
    public String shareDesc;
    public String url;
    /** Thumbnail of a link share. */
    public String icon;
    /** Image to share. */
    public String shareIcon;
    /** An image given inline (base64) and its file type. */
    public String imgStream;
    public String imgType;
    /** 1 image, 2 anything else. */
    public int shareType;
    /** The url is a file to download and share as a file. */
    public boolean shareLocalFile;
    /** Comma-separated target ids offered; empty offers all. */
    public String channels;
    public ShareMiniProgramItem shareMiniprogram;
}
