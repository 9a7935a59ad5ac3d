/*
 * Holds every folder plus the filtered, recency-sorted subset shown as recent.
 */
package com.sybenor.sybenor.pen.note.tag

import com.sybenor.sybenor.pen.note.PenNoteManagerRepo

data class PenNoteTagCollections(
    val all: List<PenNoteManagerRepo.StudyImgFolder>,
    val recent: List<PenNoteManagerRepo.StudyImgFolder>
)
