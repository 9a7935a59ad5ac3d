/*
 * PK summary holding both sides' scores and names plus the per-round records list.
 */
package com.sybelio.library.liveroom.os.entity.course.pk;

import java.util.List;

public class RecordInfo {
    public int leftScore;
    public int rightScore;
    public String leftName;
    public String rightName;
    public List<RecordData> records;
}
