package com.sybenor.sybenor.statistics;

/**
 * Callback that receives one statistics event per onEvent call.
 */
public interface StatisticsCallback {
    void onEvent(StatisticsEvent statisticsEvent);
}
