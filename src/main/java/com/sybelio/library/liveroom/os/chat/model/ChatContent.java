/*
 * Process-wide singleton holding one string, the last chat content, which starts empty and is
 * replaced by setLastContent.
 */
package com.sybelio.library.liveroom.os.chat.model;

public class ChatContent {
    /**
     * Volatile so double-checked locking in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile ChatContent instance = null;

    public static ChatContent getInstance() {
        // 先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            synchronized (ChatContent.class) {
                // 再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new ChatContent();
                }
            }
        }
        return instance;
    }

    private ChatContent() {

    }

    private String lastContent = "";

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

}
