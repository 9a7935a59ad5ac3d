/*
 * Where the live room sends the exceptions it catches and does not rethrow: each one is logged
 * with its stack trace under the tag "Exception".
 */
package com.sybelio.library.liveroom.common.utils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionExecute {

    private ExceptionExecute() {
    }

    public static void process(Throwable t) {
        if (t == null) {
            return;
        }
        LiveLog.e("Exception", getStackTrace(t));
    }

    /** The throwable's stack trace as printStackTrace writes it. */
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
