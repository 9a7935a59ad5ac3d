/*
 * One PK round record: its index, both sides' values, outcome and type string.
 */
package com.sybelio.library.liveroom.os.entity.course.pk;

public class RecordData {
    public int index;
    public int leftVs;
    public int rightVs;
    public enum ResultType {
        WIN, LOST, MID
    }
    public ResultType resultType;
    public String type;
}
