/*
 * Keeps a process-wide list of the ten most recent distinct non-empty page ids, newest first.
 * Every method is static and synchronized on the class, so adds and reads from different threads
 * do not interleave.
 */
package com.sybelio.yqpen.delegate;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public class PageIdHistoryManager {

    private static final int MAX_SIZE = 10;
    /**
     * The head is the newest id and the tail the oldest. For example, adding "a" to [b, a] gives
     * [a, b].
     */
    private static final LinkedList<String> pageIdList = new LinkedList<>();

    private PageIdHistoryManager() {}

    /**
     * 新增 pageId：
     * - 如果已经存在则会先删除旧的，然后再作为“最新”插入到队列头部
     * - 队列大小不能超过 MAX_SIZE
     */
    public static synchronized void addPageId(String pageId) {
        if (pageId == null || pageId.isEmpty()) {
            return;
        }

        // 如果已经存在，先删掉（这样相同值会被移动到头部）
        pageIdList.remove(pageId);
        // 插入到队列头部
        pageIdList.addFirst(pageId);

        // 超过容量则删除尾部（最早的）
        if (pageIdList.size() > MAX_SIZE) {
            pageIdList.removeLast();
        }
    }

    public static synchronized LinkedList<String> getAllPageIds() {

        // Returns a copy, so callers can iterate or modify it without the lock and without
        // touching the history.
        return new LinkedList<>(pageIdList);
    }

    @Nullable
    public static synchronized String getLatestPageId() {
        return pageIdList.isEmpty() ? null : pageIdList.getFirst();
    }


}
