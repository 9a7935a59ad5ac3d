/*
 * Keeps log entries grouped by level. The verbose list holds every entry in arrival order, and
 * each other level has a list of only its own entries. The selected level decides which list get
 * and size read.
 */
package com.sybelio.catchlogger;

import com.sybelio.logger.internal.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatchLoggerFilterList {
    private Map<LogLevel, List<CatchLoggerItem>> mItemMap = new HashMap<LogLevel, List<CatchLoggerItem>>();
    private LogLevel mLogLevel = LogLevel.verbose;

    public CatchLoggerFilterList() {
        for (LogLevel item : LogLevel.values()) {
            mItemMap.put(item, new ArrayList<CatchLoggerItem>());
        }
    }

    public void addItem(CatchLoggerItem item) {
        LogLevel level = LogLevel.getLogLevelByTag(item.getLevel());
        // Verbose entries are stored once and others twice, so the verbose list is the full
        // history.
        mItemMap.get(LogLevel.verbose).add(item);
        if (level != LogLevel.verbose) {
            mItemMap.get(level).add(item);
        }
    }

    public void deleteItem(int index) {
        if (mItemMap.get(LogLevel.verbose).size() > index) {
            CatchLoggerItem tmpItem = mItemMap.get(LogLevel.verbose).get(index);
            String strLogLevel = tmpItem.getLevel();
            mItemMap.get(LogLevel.verbose).remove(index);
            LogLevel level = LogLevel.getLogLevelByTag(strLogLevel);
            // verbose级别的日志只保存在verbose列表里
            if (level != LogLevel.verbose) {
                // Dropping the head of the level list matches the removed entry when index is 0.
                // Entries enter both lists in the same order, so the oldest entry overall is also
                // the oldest of its level.
                mItemMap.get(level).remove(0);
            }
        }
    }

    public CatchLoggerItem get(int position) {
        // Falls back to the verbose list only when the selected level has no list, since the
        // constructor gives every LogLevel one.
        if (null != mItemMap.get(mLogLevel)) {
            return mItemMap.get(mLogLevel).get(position);
        } else {
            return mItemMap.get(LogLevel.verbose)
                    .get(position);
        }
    }

    public List<CatchLoggerItem> getLogListByLevel(LogLevel level) {
        return mItemMap.get(level);
    }

    public void setLevel(LogLevel level) {
        mLogLevel = level;
    }

    public int size() {
        if (null != mItemMap.get(mLogLevel)) {
            return mItemMap.get(mLogLevel).size();
        } else {
            return mItemMap.get(LogLevel.verbose).size();
        }
    }
}
