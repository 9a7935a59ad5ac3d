/*
 * Plain holder for one mark: a time string and an image url.
 */
package com.sybelio.library.liveroom.os.three.feature.control.bean;

public class MarkListItem {
    public String time;
    public String url;
}
