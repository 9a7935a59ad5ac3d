package com.sybenor.sybenor.model;

/**
 * A list row without data of its own (a footer, a section title); type tells which.
 */
public class CommonEmptyInfo extends BaseObject {
    public int type;

    public CommonEmptyInfo() {
    }

    public CommonEmptyInfo(int type) {
        this.type = type;
    }
}
