/*
 * Null-tolerant helpers for org.json JSONArray: on a null receiver, the loops run no iterations
 * and the converters return an empty mutable list. Every element is read by index with the opt
 * accessors, so an element of the wrong type becomes a default instead of throwing. The defaults
 * are 0 for int and long, "" for string, false for boolean and NaN for double. The list order
 * always matches the array order.
 */
@file:JvmName("JSONArrayExtKt")

package com.sybelio.library.liveroom.os.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Inline, so the action can return from the enclosing function; each element is read with
 * optJSONObject.
 */
inline fun JSONArray?.forEach(action: (value: JSONObject) -> Unit) {
    if (this != null) {
        for (i in 0 until this.length()) {
            val value = optJSONObject(i) ?: JSONObject()
            action(value)
        }
    }
}

inline fun JSONArray?.forEachIndexed(action: (index: Int, value: JSONObject) -> Unit) {
    if (this != null) {
        for (i in 0 until this.length()) {
            val value = optJSONObject(i) ?: JSONObject()
            action(i, value)
        }
    }
}

fun JSONArray?.toIntList(): MutableList<Int> {
    val ret = mutableListOf<Int>()
    this?.also {
        for (i in 0 until length()) {
            val value = optInt(i)
            ret.add(value)
        }
    }
    return ret
}

fun JSONArray?.toStringList(): MutableList<String> {
    val ret = mutableListOf<String>()
    this?.also {
        for (i in 0 until length()) {
            val value = optString(i, "")
            ret.add(value)
        }
    }
    return ret
}

fun JSONArray?.toBooleanList(): MutableList<Boolean> {
    val ret = mutableListOf<Boolean>()
    this?.also {
        for (i in 0 until length()) {
            val value = optBoolean(i, false)
            ret.add(value)
        }
    }
    return ret
}

fun JSONArray?.toDoubleList(): MutableList<Double> {
    val ret = mutableListOf<Double>()
    this?.also {
        for (i in 0 until length()) {
            val value = optDouble(i)
            ret.add(value)
        }
    }
    return ret
}

fun JSONArray?.toLongList(): MutableList<Long> {
    val ret = mutableListOf<Long>()
    this?.also {
        for (i in 0 until length()) {
            val value = optLong(i)
            ret.add(value)
        }
    }
    return ret
}

/**
 * opt returns each element as stored, so nested arrays, objects and JSONObject.NULL are passed
 * through unconverted.
 */
fun JSONArray?.toList(): MutableList<Any> {
    val ret = mutableListOf<Any>()
    this?.also {
        for (i in 0 until length()) {
            val value = opt(i)
            ret.add(value)
        }
    }
    return ret
}
