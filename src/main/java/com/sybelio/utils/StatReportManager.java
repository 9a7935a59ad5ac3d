package com.sybelio.utils;

import com.sybelio.config.YrConfig;
import com.sybelio.statreport.IStatReport;
import com.sybelio.statreport.StatReportBehaviourLog;
import com.sybelio.statreport.StatReportLogBase;

/**
 * Starts the upload of stored log files: behaviour records of one table (files ending with
 * ".db#table", as BehaviourLogger names them) and crash logs (files ending with ".log" in the
 * crash folder). Each file is handed to the IStatReport and deleted once it has been sent.
 */
public final class StatReportManager {

    private StatReportManager() {
    }

    public static void StatReportBehaviourLog(IStatReport report, String subSuffix) {
        new StatReportBehaviourLog(ContextProvider.getApplicationContext(), YrConfig.getBehaviourLogPath(),
                subSuffix, report).StatReport();
    }

    public static void StatReportCrashLog(IStatReport report) {
        new StatReportLogBase(ContextProvider.getApplicationContext(), YrConfig.getCrashLogPath(),
                ".log", report).StatReport();
    }
}
