// Stand-in for Tencent Mars' Xlog, written for this app: appends log lines (time, level, tag, message) as
// plain text to <logDir>/<prefix>_<yyyyMMdd>.xlog instead of Mars' compressed native format.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String LEVELS = "VDIWEF";

    private int level = Log.LEVEL_VERBOSE;
    private Writer writer;

    @Override
    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        this.level = level;
        appenderClose();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    @Override
    public synchronized void log(int level, String tag, String msg) {
        if (writer == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            writer.write(time + " " + LEVELS.charAt(Math.max(0, Math.min(5, level))) + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // a line that cannot be written is lost, as with a full disk in xlog
        }
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    @Override
    public synchronized void appenderFlush() {
        try {
            if (writer != null) writer.flush();
        } catch (IOException ignored) {
            // nothing more to do
        }
    }

    @Override
    public synchronized void appenderClose() {
        try {
            if (writer != null) writer.close();
        } catch (IOException ignored) {
            // already closed
        }
        writer = null;
    }
}
