package com.sybenor.sybenor.pen.note.tag

/**
 * UI 层使用的数据结构，用于渲染"最近标签"选项。
 */
data class PenNoteRecentTagUiModel(
    val id: String,
    val name: String,
    val selected: Boolean
)
