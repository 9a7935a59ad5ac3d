/*
 * Serializes an object with Gson, leaving out each field whose name starts with a given prefix. A
 * new Gson carrying PrefixExclusionStrategy is built on every call, and any exception yields null.
 */
package com.sybenor.sybenor.correct.utils

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder

object JsonExclusion {

    fun toJsonExcludingPrefix(obj: Any?, excludeStart: String): String? {
        return try {
            val set = PrefixExclusionStrategy(excludeStart)
            val gson = GsonBuilder().addSerializationExclusionStrategy(set).create()
            gson.toJson(obj)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    class PrefixExclusionStrategy(private val excludeStart: String) : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // With prefix "m", mName is skipped and name is kept; the match is case-sensitive.
            return f.name.startsWith(excludeStart)
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }
    }
}
