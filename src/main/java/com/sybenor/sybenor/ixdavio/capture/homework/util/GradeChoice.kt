/*
 * Pairs a grade's display title with its numeric grade value for selection lists.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.util

data class GradeChoice(val title: String, val value: Int)
