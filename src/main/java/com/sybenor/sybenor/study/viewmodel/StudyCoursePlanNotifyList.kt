/*
 * Rebinds every row of the plan list adapter, with no per-item change details.
 */
package com.sybenor.sybenor.study.viewmodel

internal fun StudyCoursePlanFragmentViewModel.notifyList() {
    listAdapter.notifyDataSetChanged()
}
