package com.sybelio.yqpen.delegate;

import java.util.Map;

/**
 * Statistics callback. YQPenInterface extends this interface and re-declares the same method.
 */
public interface YQPenLogInerface {
    /**
     * 日志记录
     * @param event 事件
     * @param label 子事件
     * @param success 是否成功
     * @param object 扩展对象
     */
    void onStatisticsEvent(String event, String label, boolean success, Map<String,Object> object);
}
