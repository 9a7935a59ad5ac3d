/*
 * Plain holder for one toast's text and icon value, read and written only through its getters and
 * setters, with no checks on either field.
 */
package com.sybelio.library.liveroom.os.support.widget.toast.entity;

public class ToastEntity {

    private String toastContent;
    private int toastIcon;

    public String getToastContent() {
        return toastContent;
    }

    public int getToastIcon() {
        return toastIcon;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }

    public void setToastIcon(int toastIcon) {
        this.toastIcon = toastIcon;
    }
}
