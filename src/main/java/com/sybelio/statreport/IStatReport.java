package com.sybelio.statreport;

import com.sybelio.network.api.ApiListener;

/**
 * Sends one stored log file's content. A null listener with empty content means no file is left.
 */
public interface IStatReport {
    void StatReportLog(ApiListener sendListener, String content);
}
