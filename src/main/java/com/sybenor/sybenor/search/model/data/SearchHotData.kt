/*
 * Holds the hot search words for one page, each with a flag.
 */
package com.sybenor.sybenor.search.model.data

import com.sybenor.sybenor.model.BaseObject
import java.util.ArrayList

/**
 * 搜索热词数据
 */
data class SearchHotData(
    val count: String = "",
) : BaseObject() {

    // hotKey的一页展现的数据
    val hotWordFirstPageDTOList: ArrayList<HotWordFirstPageDTO> = ArrayList()
        get() = field ?: ArrayList()

    data class HotWordFirstPageDTO(
        val hotLabel: Boolean = false,
        val hotWord: String = "",
    ) : BaseObject()
}
