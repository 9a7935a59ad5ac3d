/*
 * Holds one sampled pen point of a handwriting stroke, tagged with a stroke phase code, and turns
 * it into the compact JSON used in handwriting upload logs.
 */
package com.sybelio.library.handwrite.bean;

import org.json.JSONObject;

public class TrackPoint {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_MOVING = 2;
    public static final int STATUS_END = 3;

    public int status;
    public int x;
    public int y;
    public int time;

    public TrackPoint() {
    }

    public TrackPoint(int status, int x, int y, int time) {
        this.status = status;
        this.x = x;
        this.y = y;
        this.time = time;
    }

    /**
     * The key names encode the phase. A start point gives x1/y1/time, a moving point x2/y2/time
     * and an end point x3/y3/time; for example, status 2 at (5,7) yields
     * {"x2":5,"y2":7,"time":...}. STATUS_UNKNOWN or any other code leaves the object empty, but it
     * is still returned.
     */
    public JSONObject buildLogJson() {
        JSONObject logJson = new JSONObject();
        try {

            if (status == STATUS_START) {
                logJson.put("x1", x);
                logJson.put("y1", y);
                logJson.put("time", time);
            } else if (status == STATUS_MOVING) {
                logJson.put("x2", x);
                logJson.put("y2", y);
                logJson.put("time", time);
            } else if (status == STATUS_END) {
                logJson.put("x3", x);
                logJson.put("y3", y);
                logJson.put("time", time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logJson;
    }

    @Override
    public String toString() {
        return "TrackPoint{" +
                "status=" + status +
                ", x=" + x +
                ", y=" + y +
                ", time=" + time +
                '}';
    }
}
