/*
 * Builds a canonical string from a map: entries ordered by key, written as key=value and joined
 * with "&".
 */
package com.sybelio.library.liveroom.os.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil {

    public static String sort(Map<String, String> map) {
        if (null == map || map.isEmpty()) return null;

        // Same order as natural String ordering; a null key throws.
        TreeMap<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortMap.putAll(map);
        String temp = "";
        Set set = sortMap.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // For {b=2, a=1} this builds "&a=1&b=2"; substring(1) drops the leading "&". A null
            // value is written as "null".
            temp += "&" + key + "=" + sortMap.get(key);
        }
        return temp.substring(1);
    }
}
