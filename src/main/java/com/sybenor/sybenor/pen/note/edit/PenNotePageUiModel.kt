/*
 * Groups a page entry's ids, title, optional subtitle, tags and timestamp with its repository
 * position item.
 */
package com.sybenor.sybenor.pen.note.edit

import com.sybenor.sybenor.pen.note.PenNoteManagerRepo

data class PenNotePageUiModel(
    val pageId: String,
    val positionId: String,
    val imgId: String,
    val titleText: String,
    val subtitleText: String?,
    val tags: List<PenNoteTagDisplay>,
    val timestamp: Long,
    val source: PenNoteManagerRepo.ImgPositionItem,
)
