/*
 * Plain holder for one mark row: an image url and time text.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.bean;

public class MarkListItem {
    /**
     * 图片连接
     */
    public String url;

    /**
     * 时间
     */
    public String time;
}
