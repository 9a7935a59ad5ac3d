/*
 * Holds a nullable list of function entries, each with an icon, url and name, and answers lookups
 * for the names CHINESE_READING and ENGLISH_PICTURE_BOOK. The has-checks return false when the
 * list is null or empty. The getters return the url or icon of the first entry whose name matches,
 * or null when the list is null or no entry matches.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * 描述: 首页中英文阅读
 */
class MainStudyEntryData  : BaseObject() {

    var functions: ArrayList<FunctionData>? = null

    class FunctionData  : BaseObject() {
        var icon: String? = null
        var url: String? = null
        /**
         * 可能的值： CHINESE_READING 中文阅读 ，ENGLISH_PICTURE_BOOK 英文绘本
         */
        var name: String? = null
    }

    fun hasChinese(): Boolean {
        if (functions != null && functions!!.isNotEmpty()) {
            return functions!!.any { it.name == "CHINESE_READING" }
        }
        return false;
    }

    fun hasEnglish(): Boolean {
        if (functions != null && functions!!.isNotEmpty()) {
            return functions!!.any { it.name == "ENGLISH_PICTURE_BOOK" }
        }
        return false;
    }

    fun getChineseUrl(): String? {
        // When several entries share a name, only the first one's url or icon is ever returned.
        return functions?.firstOrNull { it.name == "CHINESE_READING" }?.url
    }

    fun getEnglishUrl(): String? {
        return functions?.firstOrNull { it.name == "ENGLISH_PICTURE_BOOK" }?.url
    }

    fun getChineseIcon(): String? {
        return functions?.firstOrNull { it.name == "CHINESE_READING" }?.icon
    }

    fun getEnglishIcon(): String? {
        return functions?.firstOrNull { it.name == "ENGLISH_PICTURE_BOOK" }?.icon
    }
}
