/*
 * Issues increasing ids from one counter per message type number. The key is the type alone, so
 * every pen shares the sequence for a given type, and the first id for each type is 1.
 */
package com.sybelio.library.yqpensdk.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class YQPenIdMaker {
    public static long connectTimeLong = 1L;

    public final static ConcurrentHashMap<String, AtomicInteger> umsIdMakerPoolMap = new ConcurrentHashMap<String, AtomicInteger>();

    public static long generateUmsId(String penMac, int type) {
        String typeKey = "" + type;
        // putIfAbsent ensures one counter per type even under concurrent first calls; for example,
        // type 4 yields 1, then 2, then 3.
        umsIdMakerPoolMap.putIfAbsent(typeKey, new AtomicInteger(0));
        AtomicInteger uniqIdMaker = umsIdMakerPoolMap.get(typeKey);
        if (uniqIdMaker == null) {
            uniqIdMaker = new AtomicInteger(0);
        }
        return uniqIdMaker.incrementAndGet();
    }
}
