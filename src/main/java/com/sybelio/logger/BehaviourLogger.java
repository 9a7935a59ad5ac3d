package com.sybelio.logger;

import android.os.Environment;

import com.sybelio.logger.internal.FlushInfo;
import com.sybelio.logger.internal.LogLevel;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps behaviour records (YrLogger.b, level special) on disk until they are uploaded. Each record
 * is a JSON object whose "table" field ("db#table") names where it belongs; without one it goes to
 * the default table, else to the first registered one. Records are buffered per table, and each
 * flush writes one file per table, named "millis.db#table", holding one JSON array line, in the
 * folder under the storage root that the log tool (LogCallBackManager) zips, and a copy of it in the
 * same folder under the app's external files folder, where the queued uploader (StatReportManager,
 * through StatReportLogBase) finds it by that suffix and deletes it once sent.
 */
public class BehaviourLogger extends LoggerBase {

    private static final int FLUSH_COUNT = 20;

    private static final Set<String> sTables = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** Tables uploaded before the others; nothing in this app marks one, so it stays empty. */
    private static final Set<String> sPriorityTables = Collections.synchronizedSet(new LinkedHashSet<String>());

    private final String mPath;
    private final String mDefaultTable;
    private final Map<String, List<String>> mBuffer = new LinkedHashMap<String, List<String>>();

    /**
     * @param path         the folder under the storage root, where the log tool (LogCallBackManager) collects it, and under the app's external files folder
     * @param defaultTable the table of records that name none; null means the first registered one
     */
    public BehaviourLogger(String path, String defaultTable) {
        mPath = path;
        mDefaultTable = defaultTable;
        setEnableLevel(LogLevel.special);
    }

    public static void addTable(String table) {
        if (!Utils.isStringEmpty(table)) {
            sTables.add(table);
        }
    }

    public static Set<String> getAllTable() {
        synchronized (sTables) {
            return new LinkedHashSet<String>(sTables);
        }
    }

    public static Set<String> getPriorityTable() {
        synchronized (sPriorityTables) {
            return new LinkedHashSet<String>(sPriorityTables);
        }
    }

    @Override
    protected void write(LogLevel level, String tag, String message) {
        if (level != LogLevel.special || Utils.isStringEmpty(message)) {
            return;
        }
        String table = null;
        try {
            table = new JSONObject(message).optString("table");
        } catch (Exception ignore) {
        }
        if (Utils.isStringEmpty(table)) {
            table = mDefaultTable;
        }
        if (Utils.isStringEmpty(table)) {
            synchronized (sTables) {
                table = sTables.isEmpty() ? null : sTables.iterator().next();
            }
        }
        if (Utils.isStringEmpty(table)) {
            return;
        }
        addTable(table);
        boolean full;
        synchronized (mBuffer) {
            List<String> list = mBuffer.get(table);
            if (list == null) {
                list = new ArrayList<String>();
                mBuffer.put(table, list);
            }
            list.add(message);
            full = list.size() >= FLUSH_COUNT;
        }
        if (full) {
            flush(null);
        }
    }

    @Override
    protected void write(LogLevel level, String time, String tag, String message) {
        write(level, tag, message);
    }

    @Override
    public int flush(FlushInfo flushInfo) {
        Map<String, List<String>> copy;
        synchronized (mBuffer) {
            if (mBuffer.isEmpty()) {
                return 0;
            }
            copy = new LinkedHashMap<String, List<String>>(mBuffer);
            mBuffer.clear();
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + mPath);
        if (!dir.exists() && !dir.mkdirs()) {
            synchronized (mBuffer) {
                for (Map.Entry<String, List<String>> e : copy.entrySet()) {
                    List<String> newer = mBuffer.get(e.getKey());
                    if (newer != null) {
                        e.getValue().addAll(newer);
                    }
                    mBuffer.put(e.getKey(), e.getValue());
                }
            }
            return -1;
        }
        int result = 1;
        for (Map.Entry<String, List<String>> e : copy.entrySet()) {
            JSONArray array = new JSONArray();
            for (String record : e.getValue()) {
                try {
                    array.put(new JSONObject(record));
                } catch (Exception ex) {
                    array.put(record);
                }
            }
            File file = new File(dir, System.currentTimeMillis() + "." + e.getKey());
            FileWriter writer = null;
            try {
                writer = new FileWriter(file, true);
                writer.write(array.toString());
                writer.write("\r\n");
            } catch (IOException ex) {
                result = -1;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            try {
                FileUtils.copyFile(file, new File(ContextProvider.getApplicationContext().getExternalFilesDir(null) + mPath + file.getName()));
            } catch (IOException ex) {
                result = -1;
            }
        }
        return result;
    }
}
