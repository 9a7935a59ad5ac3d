/*
 * Holds the course tab view model passed at construction, for alert handling.
 */
package com.sybenor.sybenor.course.alert

import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel

class CourseAlertHolder {

    var viewModel: MainCourseTabFragmentViewModel


    constructor(viewModel: MainCourseTabFragmentViewModel) {
        this.viewModel = viewModel
    }

    fun refresh() {

    }

    /**
     * Reset goes through the private clearState method.
     */
    fun reset() {
        clearState()
    }

    private fun clearState() {

    }


}
