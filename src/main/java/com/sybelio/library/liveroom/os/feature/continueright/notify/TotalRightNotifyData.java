/*
 * Holder for a total-right notification: its source, the count and whether it is an initial value.
 * The shorter constructors leave the count at 0 and isInit false.
 */
package com.sybelio.library.liveroom.os.feature.continueright.notify;

public class TotalRightNotifyData {

    // 来源
    public String from;
    // 累计连对数
    public int totalRightCount;
    public boolean isInit = false;


    public TotalRightNotifyData(String from, int totalRight, boolean isInit) {
        this.from = from;
        this.totalRightCount = totalRight;
        this.isInit = isInit;
    }
    public TotalRightNotifyData(String from, int totalRight) {
        this.from = from;
        this.totalRightCount = totalRight;
    }
    public TotalRightNotifyData(String from) {
        this.from = from;
    }

}
