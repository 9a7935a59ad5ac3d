/*
 * Checks an event payload against a naming rule in which each key's suffix declares the type of
 * its value. Every mismatch is reported through ExceptionExecute.process, and the payload itself
 * is never changed. The option string only labels the event in the report text.
 */
package com.sybelio.library.liveroom.log

import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import org.json.JSONArray
import org.json.JSONObject

/**
 * 直播间打点工具类
 */
object LiveRoomLogUtils {

    /**
     * Returns at once when jsonObject is null. Keys without one of the six known suffixes are
     * skipped, so only suffixed fields are constrained.
     */
    fun checkEventJSONObject(option: String?, jsonObject: JSONObject?) {

        val jsonKeys = jsonObject?.keys() ?: return
        while (jsonKeys.hasNext()) {
            val key = jsonKeys.next()
            val value = jsonObject!!.opt(key)
            // Lower-casing makes the suffix match case-insensitive, so a key such as "Score_NUM"
            // is checked as a _num field.
            var typeKey = key.lowercase()

            // 字段名后缀约定了值的类型
            when {
                typeKey.endsWith("_str") -> {

                    if (value !is String) {
                        // A mismatch is reported and the loop goes on, so one call can produce one
                        // report per mismatched field.
                        ExceptionExecute.process(java.lang.Exception("${option} 点数据字段类型与定义约束冲突, 字段名：${key} 值：${value} ===> 定义值类型为：String 实际打点类型：${value!!::class.java.simpleName}"))
                    }
                }
                typeKey.endsWith("_num") -> {
                    // Only boxed integer types pass. For example, 3.5 put under "price_num" is
                    // read back as a Double and reported. Likewise, 3 put under a _float key is
                    // read back as an Integer and fails the next branch.
                    if (value !is Int && value !is Long && value !is Short && value !is Byte) {
                        ExceptionExecute.process(java.lang.Exception("${option} 点数据字段类型与定义约束冲突, 字段名：${key} 值：${value} ===> 定义值类型为：Int/Long/Short/Byte 实际打点类型：${value!!::class.java.simpleName}"))
                    }
                }
                typeKey.endsWith("_float") -> {
                    if (value !is Double && value !is Float) {
                        ExceptionExecute.process(java.lang.Exception("${option} 点数据字段类型与定义约束冲突, 字段名：${key} 值：${value} ===> 定义值类型为：Float/Double 实际打点类型：${value!!::class.java.simpleName}"))
                    }
                }
                typeKey.endsWith("_bool") -> {
                    if (value !is Boolean) {
                        ExceptionExecute.process(java.lang.Exception("${option} 点数据字段类型与定义约束冲突, 字段名：${key} 值：${value} ===> 定义值类型为：Boolean 实际打点类型：${value!!::class.java.simpleName}"))
                    }
                }
                typeKey.endsWith("_object") -> {
                    if (value !is JSONObject) {
                        ExceptionExecute.process(java.lang.Exception("${option} 点数据字段类型与定义约束冲突, 字段名：${key} 值：${value} ===> 定义值类型为：JSONObject 实际打点类型：${value!!::class.java.simpleName}"))
                    }
                }
                typeKey.endsWith("_array") -> {
                    if (value !is JSONArray) {
                        ExceptionExecute.process(java.lang.Exception("${option} 点数据字段类型与定义约束冲突, 字段名：${key} 值：${value} ===> 定义值类型为：JSONArray 实际打点类型：${value!!::class.java.simpleName}"))
                    }
                }
            }

        }
    }

}
