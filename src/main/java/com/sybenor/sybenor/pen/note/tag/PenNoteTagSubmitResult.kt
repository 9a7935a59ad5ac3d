/*
 * Describes the chosen folder and whether it was newly created.
 */
package com.sybenor.sybenor.pen.note.tag

data class PenNoteTagSubmitResult(
    val folderId: String,
    val folderName: String,
    val isNew: Boolean,
)
