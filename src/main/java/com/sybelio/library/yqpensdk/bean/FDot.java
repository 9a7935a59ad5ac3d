package com.sybelio.library.yqpensdk.bean;

/**
 * A point read back from the pen's local point log: its page and position.
 */
public class FDot {
    public String pageId;
    public float x;
    public float y;
}
