/*
 * One search history entry, treated as equal to another by its key text alone.
 */
package com.sybenor.sybenor.search.model.data

import com.sybenor.sybenor.model.BaseObject
import kotlin.jvm.JvmField

/**
 * 搜索记录
 */
data class SearchHistoryData(var id: Int = 0, @JvmField var key: String = "") : BaseObject() {

    /**
     * The id is ignored, so two entries with the same key count as duplicates.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is SearchHistoryData -> key == other.key
            else -> super.equals(other)
        }
    }

    /**
     * Hashes only the key, so equal entries hash alike.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + key.hashCode()
        return result
    }
}
