/*
 * Holds one sampled pen point: drawing coordinates, pressure, a timestamp, a type code and integer
 * paper coordinates. fromJson builds a point from a JSONObject with the opt getters, so absent
 * keys give defaults instead of errors.
 */
package com.sybelio.yqpen.draw.model;

import org.json.JSONObject;

public class StrokePoint {
    //笔迹点x
    private double x;
    //笔迹点y
    private double y;
    // pen点的压力
    private int force;

    //笔迹时间
    private long timeLong;
    //笔迹类型
    private int type;
    //纸面坐标
    private int paperX;
    private int paperY;

    /**
     * optDouble returns NaN for a missing x or y, while optInt and optLong return 0; the timeLong
     * key is stored through setTimestamp.
     */
    public static StrokePoint fromJson(JSONObject pointJson) {
        StrokePoint point = new StrokePoint();
        point.setX(pointJson.optDouble("x"));
        point.setY(pointJson.optDouble("y"));
        point.setForce(pointJson.optInt("force"));
        point.setTimestamp(pointJson.optLong("timeLong"));
        point.setType(pointJson.optInt("type"));
        point.setPaperX(pointJson.optInt("paperX"));
        point.setPaperY(pointJson.optInt("paperY"));
        return point;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes the same force field as setForce.
     */
    public void setPressure(int force) {
        this.force = force;
    }

    /**
     * Writes the same timeLong field as setTimeLong.
     */
    public void setTimestamp(long timeStamp) {
        this.timeLong = timeStamp;
    }

    public int getPaperX() {
        return paperX;
    }

    public void setPaperX(int paperX) {
        this.paperX = paperX;
    }

    public int getPaperY() {
        return paperY;
    }

    public void setPaperY(int paperY) {
        this.paperY = paperY;
    }
}
