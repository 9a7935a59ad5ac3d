package com.sybenor.sybenor.pen.note.edit

/**
 * A tag's folder id and name, and whether the adapter shows its delete icon.
 */
data class PenNoteTagDisplay(
    val folderId: String,
    val name: String,
    val removable: Boolean = true,
)
