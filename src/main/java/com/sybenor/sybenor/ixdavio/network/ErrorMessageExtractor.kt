/*
 * Pulls an error string out of any object by reflection, trying the names info, message and msg in
 * that order. For each name a public no-argument getter is tried before a declared field up the
 * superclass chain. Blank, non-string or unreadable values are skipped, and an empty string means
 * nothing was found.
 */
package com.sybenor.sybenor.ixdavio.network

import java.util.Locale

// Returns the first non-blank "info", "message" or "msg" value, trying the getter before the field.
fun findErrorMessage(data: Any?): String {
    for (name in arrayOf("info", "message", "msg")) {
        invokeStringGetter(data, name)?.takeIf { it.isNotBlank() }?.let { return it }
        readStringField(data, name)?.takeIf { it.isNotBlank() }?.let { return it }
    }
    return ""
}

/**
 * Uses the same lookup order and the same empty-string result as findErrorMessage.
 */
fun findErrorText(data: Any?): String {
    for (name in arrayOf("info", "message", "msg")) {
        invokeStringGetter(data, name)?.takeIf { it.isNotBlank() }?.let { return it }
        readStringField(data, name)?.takeIf { it.isNotBlank() }?.let { return it }
    }
    return ""
}

// Walks up the class hierarchy until a field with the given name is found.
private fun readStringField(data: Any?, name: String): String? {
    if (data == null) return null
    var cls: Class<*>? = data::class.java
    while (cls != null) {
        try {
            val field = cls.getDeclaredField(name)
            field.isAccessible = true
            return field.get(data) as? String
        } catch (_: NoSuchFieldException) {
            cls = cls.superclass
        } catch (_: Exception) {
            return null
        }
    }
    return null
}

private fun invokeStringGetter(data: Any?, name: String): String? {
    if (data == null) return null
    // For "msg" this builds "getMsg"; Locale.ROOT keeps the uppercasing independent of the device
    // language.
    val getterName = "get" + name.substring(0, 1).uppercase(Locale.ROOT) + name.substring(1)
    return try {
        val method = data.javaClass.methods.firstOrNull {
            it.name == getterName && it.parameterTypes.isEmpty()
        } ?: return null
        method.invoke(data) as? String
    } catch (_: Exception) {
        null
    }
}
