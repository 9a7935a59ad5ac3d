package com.sybelio.yqpen.draw.model;

/**
 * One point of a page's marked area (question stem, answer area, score box outline), in paper or
 * pixel units as the page JSON gives it.
 */
public class PenCoordinate {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
