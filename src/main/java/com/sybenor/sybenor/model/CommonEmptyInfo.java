package com.sybenor.sybenor.model;

/**
 * A list row with no data of its own; type says which (1 the "more" row after the school list, 3 a
 * material lesson title).
 */
public class CommonEmptyInfo extends BaseObject {
    public int type;

    public CommonEmptyInfo() {
    }

    public CommonEmptyInfo(int type) {
        this.type = type;
    }
}
