package com.sybenor.sybenor.pen.note.tag

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds PenNoteTagDialogViewModel from the given tag manager so the fragment can pass that
 * manager in. Any other requested class throws IllegalArgumentException.
 */
class PenNoteTagDialogViewModelFactory(
    private val tagManager: PenNoteTagManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check also accepts a request for a supertype of the ViewModel, and that is what
        // makes the unchecked cast to T hold.
        if (modelClass.isAssignableFrom(PenNoteTagDialogViewModel::class.java)) {
            return PenNoteTagDialogViewModel(tagManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
