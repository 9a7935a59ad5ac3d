/*
 * Appends player log lines to a file per day (yyyy-MM-dd.log) in one directory, each line led by
 * its time. Writes run in order on one background thread; onDestory stops taking lines.
 * clearWeekHistory deletes the files of a directory that are older than a week.
 */
package com.sybelio.library.liveroom.player.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YQFileStore {

    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private final File dir;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public YQFileStore(String logFileDir) {
        dir = new File(logFileDir);
    }

    public synchronized void write(final String log) {
        if (executor == null || log == null) {
            return;
        }
        final Date now = new Date();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
                try (Writer writer = new FileWriter(new File(dir, day + ".log"), true)) {
                    writer.write(time + " " + log + "\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void clearWeekHistory(String logFileDir) {
        File[] files = new File(logFileDir).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - WEEK_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    public synchronized void onDestory() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
