/*
 * Toast text or string resource id, both null by default.
 */
package com.sybenor.sybenor.pen.note.tag

import androidx.annotation.StringRes

data class PenNoteTagToast(
    val message: String? = null,
    @StringRes val resId: Int? = null
)
