/*
 * Writes the given flag straight into the view model's closeAutoLight value.
 */
package com.sybenor.sybenor.correct.viewmodel

internal fun JztCorrectOcrFragmentViewModel.updateCloseAutoLight(
    isCloseAutoLight: Boolean
) {
    closeAutoLight.value = isCloseAutoLight
}
