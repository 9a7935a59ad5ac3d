/*
 * Extension that rebuilds the view model's items by calling rebuildItemsOf and nothing else.
 */
package com.sybenor.sybenor.study.viewmodel

fun StudyCourseCalendarFragmentViewModel.rebuildItemsAfterAdvertLoad() {
    rebuildItemsOf()
}
