/*
 * A diagnostic file log of the speech (record and score) flow: each line is written with its time
 * to speech_log.txt in the app's files directory, set up by init with a context.
 */
package com.sybelio.library.liveroom.os.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogTestUtil {

    private static final FileLogTestUtil INSTANCE = new FileLogTestUtil();

    private File file;

    private FileLogTestUtil() {
    }

    public static FileLogTestUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            file = new File(context.getFilesDir(), "speech_log.txt");
        }
    }

    public synchronized void writeLog(String log) {
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + log + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
