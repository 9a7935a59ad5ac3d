/*
 * Null-tolerant helpers that check collections for emptiness, join strings with a separator and
 * copy a JSONArray into a list of strings.
 */
package com.sybelio.library.liveroom.common.utils.system

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONArray

object CollectionsUtil {
    /**
     * 判断集合是否为空，空包括两种情况，1、null 2、isEmpty
     */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean {
        return if (null == collection || collection.isEmpty()) {
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean {
        return if (null != collection && !collection.isEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * 将集合用某个分隔符分隔开形成的字符串
     */
    @JvmStatic
    fun join(collection: Collection<String>, split: String?): String {
        val buffer = StringBuffer()
        var first = true
        for (string in collection) {
            // The separator goes before every element but the first, empty ones included:
            // ["", "b"] joined with "," gives ",b". A null split appends the text "null".
            if (!first) {
                buffer.append(split)
            }
            first = false
            buffer.append(string)
        }
        return buffer.toString()
    }

    @JvmStatic
    fun jsonArrayStringToListString(jsonArray: JSONArray?): List<String> {
        val values: MutableList<String> = ArrayList()
        // A null array yields an empty list.
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // optString gives an empty string where no value exists at that index.
                val value: String = jsonArray.optString(i)
                values.add(value)
            }
        }
        return values
    }
}
