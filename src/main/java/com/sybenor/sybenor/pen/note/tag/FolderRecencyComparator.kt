/*
 * Orders folders newest first by the later of ut and ct; equal scores compare as equal.
 */
package com.sybenor.sybenor.pen.note.tag

import com.sybenor.sybenor.pen.note.PenNoteManagerRepo

/**
 * 文件夹按最近更新/创建时间倒序排序的比较器
 *
 */
class FolderRecencyComparator : Comparator<PenNoteManagerRepo.StudyImgFolder> {
    override fun compare(o1: PenNoteManagerRepo.StudyImgFolder, o2: PenNoteManagerRepo.StudyImgFolder): Int {
        val score1 = maxOf(o1.ut, o1.ct)
        val score2 = maxOf(o2.ut, o2.ct)
        // Swapped operands give descending order.
        return score2.compareTo(score1)
    }
}
